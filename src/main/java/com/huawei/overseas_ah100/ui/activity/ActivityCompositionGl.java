/*
 * Shows the value from getTagGl of the shared ModeMeasureValue bean with a weight unit, two
 * reference values from MeasureStandUtils.refeBoneTagVals as tag labels, and a flag icon placed
 * along a bar at the fraction getRefeBoneStand returns. The stored "unit" setting decides whether
 * the labels and the value are shown as given or through UtilsText.kgTolb. initData writes into
 * the views that initView finds, so initView must run first. setGlSignPos turns the fraction into
 * a pixel offset for UtilsAnimation, and with no value the flag is hidden.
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

public class ActivityCompositionGl extends BaseFragmentActivity {
    private static final String TAG = "ActivityCompositionGl";

    private ImageView iv_compositionGlFlags;
    private RelativeLayout rl_compositionGlFlags;
    private TextView tv_compositionGlTag_one;
    private TextView tv_compositionGlTag_two;
    private TextView tv_compositionGl_value;
    private UtilsAnimation animation;
    /**
     * Pixel width of the screen. It is set only on the path with a value, before setGlSignPos
     * reads it.
     */
    private int screenWidth;

    @Override
    protected int initLayout() {
        return R.layout.composition_gl_layout;
    }

    @Override
    protected void initView() {
        iv_compositionGlFlags = (ImageView) findViewById(R.id.iv_compositionGlFlags);
        rl_compositionGlFlags = (RelativeLayout) findViewById(R.id.rl_compositionGlFlags);
        tv_compositionGlTag_one = (TextView) findViewById(R.id.tv_compositionGlTag_one);
        tv_compositionGlTag_two = (TextView) findViewById(R.id.tv_compositionGlTag_two);
        tv_compositionGl_value = (TextView) findViewById(R.id.tv_compositionGl_value);
    }

    @Override
    protected void initData() {
        animation = new UtilsAnimation();
        // ActionBar初始化
        setTitleTextView(getResources().getString(R.string.measure_fat_bone));
        setLeftTextViewBackground(R.drawable.view_left);
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompositionGl.this.finish();
            }
        });

        //测量数据
        ModeMeasureValue mBean = ModeMeasureValue.getMeasureBean();
        //骨量
        String gl = mBean.getTagGl();

        float[] bone = MeasureStandUtils.refeBoneTagVals();

        String boneOne = bone[0] + "";
        String boneTwo = bone[1] + "";


        // Any stored unit that is not exactly WeightUnit.KG's string, including a missing one,
        // selects the kgTolb form for both labels and the value.
        String unit = getDataEditor("unit");
        if (!WeightUnit.KG.toString().equals(unit)) {
            tv_compositionGlTag_one.setText(UtilsText.kgTolb(boneOne));
            tv_compositionGlTag_two.setText(UtilsText.kgTolb(boneTwo));
        } else {
            tv_compositionGlTag_one.setText(boneOne);
            tv_compositionGlTag_two.setText(boneTwo);
        }

        // The exact text "0.0", empty or null means no data; the labels above are filled
        // regardless.
        if (gl == null || gl.equals("") || gl.equals("0.0")) {
            setGlSignPos(-1);//没有数据
        } else {
            // Number and unit are joined by a "\b" character. In the non-KG branch, the string
            // from kgTolb is parsed back to a float so SpecialText can reformat it with one
            // decimal, and the unit string switches to user_info_weight_unit_ft.
            String weightText = SpecialText.numberLocaleOneDecimal(this, Float.parseFloat(gl)) + "\b" + getString(R.string.user_info_weight_unit);
            if (!WeightUnit.KG.toString().equals(unit)) {
                weightText = SpecialText.numberLocaleOneDecimal(this, Float.parseFloat(UtilsText.kgTolb(gl))) + "\b" + getString(R.string.user_info_weight_unit_ft);

            }
            tv_compositionGl_value.setText(weightText);
            screenWidth = UtilUnit.getScreenWidth(this);
            // The position always comes from the unconverted gl value, so the flag lands in the
            // same place whichever unit is shown.
            setGlSignPos(MeasureStandUtils.getRefeBoneStand(Float.parseFloat(gl)));
        }
    }

    @Override
    protected void bindEvent() {

    }

    private void setGlSignPos(float glPos) {
        //未测量或测量值不合理
        if (glPos == -1) {
            iv_compositionGlFlags.setVisibility(View.GONE);
        } else {
            //保证进程值在0-0.99f之间
            glPos = Math.max(0, Math.min(0.99f, glPos));

            // Bar width is the screen width minus 50dp in pixels. Example: if that is 930 and the
            // fraction is 0.4, the raw offset is 372.
            int imgWidth = screenWidth - DensityUtil.dip2px(this, 50);
            int char_glRl_padding = (int) (imgWidth * glPos);
            animation.setThreeTagIcon(glPos, iv_compositionGlFlags);

            // The offset is kept between 10dp and bar width − 15dp. Example: with 30 and 45 pixels
            // for those margins on a 930px bar, 0.99 gives 920, which is lowered to 885, and 0.0
            // gives 0, which is raised to 30.
            if (char_glRl_padding < DensityUtil.dip2px(mContext, 10)) {
                char_glRl_padding = DensityUtil.dip2px(mContext, 10);
            } else if (char_glRl_padding > (imgWidth - DensityUtil.dip2px(mContext, 15))) {
                char_glRl_padding = imgWidth - DensityUtil.dip2px(mContext, 15);
            }
            // The clamped offset is passed on after subtracting what DensityUtil.px2dip returns
            // for 66.
            animation.AnimationAdmin(iv_compositionGlFlags, char_glRl_padding - DensityUtil.px2dip(mContext,66));

        }
    }
}
