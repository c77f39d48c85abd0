/*
 * Shows the value from getTagJcdx of the shared ModeMeasureValue bean as a whole number with the
 * unit_kcal string, two integer reference values from MeasureStandUtils.getBMRTagVals as tag
 * labels, and a flag placed along a bar at the fraction getBMRStand computes from that value and
 * getTagWeight. initData writes into the views that initView finds, so initView must run first.
 * setJcdxlSignPos clamps the fraction, converts it to a pixel offset and hands it to
 * UtilsAnimation. If either value is missing, the flag is hidden.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.model.ModeMeasureValue;
import com.huawei.overseas_ah100.util.DensityUtil;
import com.huawei.overseas_ah100.util.LanguageSwitcher;
import com.huawei.overseas_ah100.util.MeasureStandUtils;
import com.huawei.overseas_ah100.util.SpecialText;
import com.huawei.overseas_ah100.util.UtilUnit;
import com.huawei.overseas_ah100.util.UtilsAnimation;
import com.huawei.overseas_ah100.util.UtilsText;

public class ActivityCompositionJcdx extends BaseFragmentActivity {
    private static final String TAG = "ActivityCompositionWeight";

    private ImageView iv_compositionJcdxFlags;
    private RelativeLayout rl_compositionJcdxFlags;
    private TextView tv_jcdxTag_one;
    private TextView tv_jcdxTag_two;
    private TextView tv_compositionJcdx_value;
    private UtilsAnimation animation;
    private int screenWidth;

    @Override
    protected int initLayout() {
        return R.layout.composition_jcdx_layout;
    }

    @Override
    protected void initView() {
        iv_compositionJcdxFlags = (ImageView) findViewById(R.id.iv_compositionJcdxFlags);
        rl_compositionJcdxFlags = (RelativeLayout) findViewById(R.id.rl_compositionJcdxFlags);
        tv_jcdxTag_one = (TextView) findViewById(R.id.tv_jcdxTag_one);
        tv_jcdxTag_two = (TextView) findViewById(R.id.tv_jcdxTag_two);
        tv_compositionJcdx_value = (TextView) findViewById(R.id.tv_compositionJcdx_value);

    }

    @Override
    protected void initData() {
        animation = new UtilsAnimation();
        // ActionBar初始化
        setTitleTextView(getResources().getString(R.string.measure_fat_basis));
        setLeftTextViewBackground(R.drawable.view_left);
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompositionJcdx.this.finish();
            }
        });

        //测量数据
        ModeMeasureValue mBean = ModeMeasureValue.getMeasureBean();
        //基础代谢
        String jcdx = mBean.getTagJcdx();
        //体重
        String weight = mBean.getTagWeight();

        float[] bmrText = MeasureStandUtils.getBMRTagVals();

        // The (int) cast drops the fraction rather than rounding, so 1350.8 shows as "1350".
        tv_jcdxTag_one.setText((int) bmrText[0] + "");
        tv_jcdxTag_two.setText((int) bmrText[1] + "");

        // Both strings must be present. Only the jcdx value is checked for "0.0", so a weight of
        // "0.0" still reaches getBMRStand.
        if (weight == null || weight.equals("") || jcdx == null || jcdx.equals("") || jcdx.equals("0.0")) {
            //没有数据
            setJcdxlSignPos(-1);
        } else {
            // Integer.parseInt below throws NumberFormatException unless the string built here is
            // a whole number such as "1500"; Float.parseFloat accepts either form.
            jcdx = UtilsText.giveNum(jcdx) + "";

            screenWidth = UtilUnit.getScreenWidth(this);
            // Unlike the other values in this set, the position here depends on two inputs: the
            // normalized jcdx value and the weight.
            setJcdxlSignPos(MeasureStandUtils.getBMRStand(Float.parseFloat(jcdx), Float.parseFloat(weight)));
            String nextLanguage = SpecialText.numberLocaleComma(this, Integer.parseInt(jcdx)) +
                    "\b" + getResources().getString(R.string.unit_kcal);
            // When the current language is "ar", the unit comes before the number; every other
            // language gets number, then unit. Both parts are joined by "\b".
            if (LanguageSwitcher.getCurLanguage(this).equals("ar")) {
                nextLanguage = mContext.getResources().getString(R.string.unit_kcal) + "\b" +
                        SpecialText.numberLocaleComma(this, Integer.parseInt(jcdx));
            }
            tv_compositionJcdx_value.setText(nextLanguage);
        }
    }

    @Override
    protected void bindEvent() {

    }

    private void setJcdxlSignPos(float jcdxPos) {
        //未测量或测量值不合理
        if (jcdxPos == -1) {
            iv_compositionJcdxFlags.setVisibility(View.GONE);
        } else {
            //保证进程值在0-0.99f之间
            jcdxPos = Math.max(0, Math.min(0.99f, jcdxPos));
            // Example: on a 720px screen where dip2px gives 100 for 50, the bar is 620 wide. A
            // fraction of 0.99 then gives 613.
            int imgWidth = screenWidth - DensityUtil.dip2px(this, 50);

            animation.setThreeTagIcon(jcdxPos, iv_compositionJcdxFlags);


            int char_jcdxRl_padding = (int) (imgWidth * jcdxPos);
            // The offset is kept between 10dp and bar width − 15dp. With 20 and 30 pixels for
            // those margins on the 620px bar, 613 is lowered to 590, and a fraction of 0.02 gives
            // 12, which is raised to 20.
            if (char_jcdxRl_padding < DensityUtil.dip2px(mContext, 10)) {
                char_jcdxRl_padding = DensityUtil.dip2px(mContext, 10);
            } else if (char_jcdxRl_padding > (imgWidth - DensityUtil.dip2px(mContext, 15))) {
                char_jcdxRl_padding = imgWidth - DensityUtil.dip2px(mContext, 15);
            }
            // The offset is shifted by what DensityUtil.px2dip returns for 66 before the flag is
            // animated.
            animation.AnimationAdmin(iv_compositionJcdxFlags,
                    char_jcdxRl_padding - DensityUtil.px2dip(mContext,66));
        }
    }
}
