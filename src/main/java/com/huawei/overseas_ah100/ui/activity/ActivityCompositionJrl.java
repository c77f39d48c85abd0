/*
 * Shows the value from getTagJrl of the shared ModeMeasureValue bean with a weight unit, two
 * reference values from MeasureStandUtils.getRefeMuscleTagVals as tag labels, and a flag icon
 * placed along a bar at the fraction getMuscleStand returns. The stored "unit" setting chooses
 * between the values as given and their UtilsText.kgTolb form, for both labels and value. initData
 * writes into the views that initView finds, so initView must run first. setJrlSignPos turns the
 * fraction into a clamped pixel offset for UtilsAnimation, and with no value the flag is hidden.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.common.WeightUnit;
import com.huawei.overseas_ah100.model.ModeMeasureValue;
import com.huawei.overseas_ah100.util.DensityUtil;
import com.huawei.overseas_ah100.util.MeasureStandUtils;
import com.huawei.overseas_ah100.util.SpecialText;
import com.huawei.overseas_ah100.util.UtilUnit;
import com.huawei.overseas_ah100.util.UtilsAnimation;
import com.huawei.overseas_ah100.util.UtilsText;

public class ActivityCompositionJrl extends BaseFragmentActivity {
    private static final String TAG = "ActivityCompositionJrl";

    private ImageView iv_compositionJrlFlags;
    private RelativeLayout rl_compositionJrlFlags;
    private TextView tv_compositionJrlTag_one;
    private TextView tv_compositionJrlTag_two;
    private TextView tv_compositionJrl_value;
    private UtilsAnimation animation;
    /**
     * Pixel width of the screen. It is filled in initData only when a value exists, right before
     * setJrlSignPos uses it.
     */
    private int screenWidth;

    @Override
    protected int initLayout() {
        return R.layout.composition_jrl_layout;
    }

    @Override
    protected void initView() {
        iv_compositionJrlFlags = (ImageView) findViewById(R.id.iv_compositionJrlFlags);
        rl_compositionJrlFlags = (RelativeLayout) findViewById(R.id.rl_compositionJrlFlags);
        tv_compositionJrlTag_one = (TextView) findViewById(R.id.tv_compositionJrlTag_one);
        tv_compositionJrlTag_two = (TextView) findViewById(R.id.tv_compositionJrlTag_two);
        tv_compositionJrl_value = (TextView) findViewById(R.id.tv_compositionJrl_value);
    }

    @Override
    protected void initData() {
        animation = new UtilsAnimation();
        // ActionBar初始化
        setTitleTextView(getResources().getString(R.string.measure_fat_muscle));
        setLeftTextViewBackground(R.drawable.view_left);
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompositionJrl.this.finish();
            }
        });

        //测量数据
        ModeMeasureValue mBean = ModeMeasureValue.getMeasureBean();
        String jrl = mBean.getTagJrl();

        float[] muscle = MeasureStandUtils.getRefeMuscleTagVals();

        String jrlOne = muscle[0] + "";
        String jrlTwo = muscle[1] + "";

        // Anything other than WeightUnit.KG's exact string, including null, selects the kgTolb
        // form; the comparison is called on the constant, so a null unit does not throw.
        String unit = getDataEditor("unit");
        if (!WeightUnit.KG.toString().equals(unit)) {
            tv_compositionJrlTag_one.setText(UtilsText.kgTolb(jrlOne));
            tv_compositionJrlTag_two.setText(UtilsText.kgTolb(jrlTwo));
        } else {
            tv_compositionJrlTag_one.setText(jrlOne);
            tv_compositionJrlTag_two.setText(jrlTwo);
        }

        // Only null, empty or exactly "0.0" count as no data; any other non-numeric text makes
        // Float.parseFloat throw NumberFormatException.
        if (jrl == null || jrl.equals("") || jrl.equals("0.0")) {
            setJrlSignPos(-1);//没有数据
        } else {
            screenWidth = UtilUnit.getScreenWidth(this);
            // The position is computed from the raw jrl value before any unit conversion, so the
            // flag does not move when the unit changes.
            setJrlSignPos(MeasureStandUtils.getMuscleStand(Float.parseFloat(jrl)));
            // Number and unit are joined by "\b". In the non-KG branch, the kgTolb string is
            // parsed back to a float so SpecialText can show it with one decimal, and the unit
            // string becomes user_info_weight_unit_ft.
            String nextLanguage = SpecialText.numberLocaleOneDecimal(this, Float.parseFloat(jrl)) +
                    "\b" + getString(R.string.user_info_weight_unit);
            if (!WeightUnit.KG.toString().equals(unit)) {
                nextLanguage = SpecialText.numberLocaleOneDecimal(this, Float.parseFloat(UtilsText.kgTolb(jrl))) +
                        "\b" + getString(R.string.user_info_weight_unit_ft);
            }
            tv_compositionJrl_value.setText(nextLanguage);
        }
    }

    @Override
    protected void bindEvent() {

    }

    private void setJrlSignPos(float jrlPos) {
        if (jrlPos == -1) {
            //未测量或测量值不合理
            iv_compositionJrlFlags.setVisibility(View.GONE);
        } else {
            // After clamping to 0..0.99, the bar is the screen width minus 50dp. Example: with
            // 930px for the bar and a fraction of 0.7, the offset is 651, which stays unchanged
            // when the 10dp and 15dp margins are 30 and 45 pixels.
            jrlPos = Math.max(0, Math.min(0.99f, jrlPos));
            int imgWidth = screenWidth - DensityUtil.dip2px(this, 50);
            animation.setThreeTagIcon(jrlPos, iv_compositionJrlFlags);
            int char_jrlRl_padding = (int) (imgWidth * jrlPos);
            // A fraction near the ends is pulled inside the bar. With the same numbers, 0.01 gives
            // 9, which is raised to 30, and 0.99 gives 920, which is lowered to 885.
            if (char_jrlRl_padding < DensityUtil.dip2px(mContext, 10)) {
                char_jrlRl_padding = DensityUtil.dip2px(mContext, 10);
            } else if (char_jrlRl_padding > (imgWidth - DensityUtil.dip2px(mContext, 15))) {
                char_jrlRl_padding = imgWidth - DensityUtil.dip2px(mContext, 15);
            }
            // The final offset passed to AnimationAdmin is reduced by what DensityUtil.px2dip
            // returns for 66.
            animation.AnimationAdmin(iv_compositionJrlFlags, char_jrlRl_padding - DensityUtil.px2dip(mContext,66));

        }
    }
}
