/*
 * Shows the user's weight from the shared ModeMeasureValue bean in kilograms or pounds, labels
 * three reference weights along a scale and places a marker image on that scale. initData reads
 * the stored "unit" preference and converts both the labels and the reading to pounds when it is
 * not the KG value. It derives the marker fraction from the bean's BMI through
 * MeasureStandUtils.getWeightStand. setWeightSignPos turns that fraction into a clamped pixel
 * offset for UtilsAnimation.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.common.UnitChange;
import com.huawei.overseas_ah100.common.WeightUnit;
import com.huawei.overseas_ah100.model.ModeMeasureValue;
import com.huawei.overseas_ah100.util.DensityUtil;
import com.huawei.overseas_ah100.util.MeasureStandUtils;
import com.huawei.overseas_ah100.util.SpecialText;
import com.huawei.overseas_ah100.util.UtilUnit;
import com.huawei.overseas_ah100.util.UtilsAnimation;
import com.huawei.overseas_ah100.util.UtilsText;

public class ActivityCompositionWeight extends BaseFragmentActivity {
    /** tag */
    private static final String TAG = "ActivityCompositionWeight";

    private ImageView iv_compositionWeightFlags;
    private RelativeLayout rl_compositionWeightFlags;

    private TextView tv_weightTag_one;
    private TextView tv_weightTag_two;
    private TextView tv_weightTag_three;
    private TextView tv_compositionWeight_value;
    private int screenWidth;

    private UtilsAnimation animation;

    @Override
    protected int initLayout() {
        return R.layout.composition_weight_layout;
    }

    @Override
    protected void initView() {
        iv_compositionWeightFlags = (ImageView) findViewById(R.id.iv_compositionWeightFlags);
        rl_compositionWeightFlags = (RelativeLayout) findViewById(R.id.rl_compositionWeightFlags);

        tv_weightTag_one = (TextView) findViewById(R.id.tv_compositionWeightTag_one);
        // Field names and view ids cross here: tv_weightTag_three holds the view with id ..._two
        // and tv_weightTag_two holds the view with id ..._three. With the setText calls below, the
        // view with id ..._two shows the second reference weight and the view with id ..._three
        // shows the third.
        tv_weightTag_three = (TextView) findViewById(R.id.tv_compositionWeightTag_two);
        tv_weightTag_two = (TextView) findViewById(R.id.tv_compositionWeightTag_three);

        tv_compositionWeight_value = (TextView) findViewById(R.id.tv_compositionWeight_value);

    }

    @Override
    protected void initData() {

        animation = new UtilsAnimation();

        setTitleTextView(getResources().getString(R.string.history_weight));
        setLeftTextViewBackground(R.drawable.view_left);

        ModeMeasureValue mBean = ModeMeasureValue.getMeasureBean();
        String weight = mBean.getTagWeight();

        float[] weightStandVals = MeasureStandUtils.getRefeWeightTagVals();

        String weightOne = weightStandVals[0] + "";
        String weightTwo = weightStandVals[1] + "";
        String weightThree = weightStandVals[2] + "";

        String unit = getDataEditor("unit");

        // 默认为千克单位
        String unitText = getString(R.string.user_info_weight_unit);

        // Any stored unit other than the KG enum's string, including no stored unit at all, is
        // treated as pounds; the labels are converted as strings through UtilsText.kgTolb.
        if (!WeightUnit.KG.toString().equals(unit)) {// 磅
            weightOne = UtilsText.kgTolb(weightOne);
            weightTwo = UtilsText.kgTolb(weightTwo);
            weightThree = UtilsText.kgTolb(weightThree);
            unitText = getString(R.string.user_info_weight_unit_ft);
        }

        tv_weightTag_one.setText(weightOne);
        tv_weightTag_three.setText(weightTwo);
        tv_weightTag_two.setText(weightThree);

        // Only null or empty hides the marker; "0.0" is parsed and shown like any other reading.
        if (weight == null || weight.equals("")) {
            setWeightSignPos(-1);
        } else {
            // The weight is formatted as kilograms; "\b" separates the number from the unit label.
            // The pound branch recomputes the text from UnitChange.kgToLb on the raw value rather
            // than converting the formatted string.
            String text =
                    SpecialText.numberLocaleOneDecimal(this, Float.parseFloat(weight)) + "\b" + unitText;

            // 如果是磅，需要转换
            if (!WeightUnit.KG.toString().equals(unit)) {// 磅
                text =
                        SpecialText.numberLocaleOneDecimal(this, UnitChange.kgToLb(Float.parseFloat(weight)))
                                + "\b" + unitText;
            }

            tv_compositionWeight_value.setText(text);

            // 获取屏幕宽度
            screenWidth = UtilUnit.getScreenWidth(this);
            // The marker follows the BMI value, not the weight, so getTagBmi must also hold a
            // parseable number whenever a weight is present.
            setWeightSignPos(MeasureStandUtils.getWeightStand(Float.parseFloat(mBean.getTagBmi())));
        }
    }

    @Override
    protected void bindEvent() {
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置体重的标识位置
     *
     * @param percent
     */
    private void setWeightSignPos(float percent) {

        boolean outZero = (percent == -1);
        if (outZero) {// 0的情况特殊处理
            iv_compositionWeightFlags.setVisibility(View.GONE);
        } else {
            // Clamped to [0, 0.99]; for example a stand value of 0.7 stays 0.7 and 2 becomes 0.99.
            float char_valu =
                    Math.max(0, Math.min(0.99f, percent));// 提取出有效的原始标识值(position/TotalWidth)

            int imgWidth = screenWidth - DensityUtil.dip2px(this, 50f);
            animation.setFourTagIcon(char_valu, iv_compositionWeightFlags);
            // With imgWidth 930 px and 0.7, the offset is 651 px, inside both limits. Where 15 dp
            // is 45 px, 0.99 gives 920, which is above 885 and is pulled back to 885.
            int char_ll_padding = (int) (imgWidth * char_valu); // 取得绝对像素位置

            // 位置处理，代入屏幕最小像素
            if (char_ll_padding < DensityUtil.dip2px(mContext, 10)) {
                char_ll_padding = DensityUtil.dip2px(mContext, 10);
            } else if (char_ll_padding > imgWidth - DensityUtil.dip2px(mContext, 15)) {
                char_ll_padding = imgWidth - DensityUtil.dip2px(mContext, 15);
            }
            animation.AnimationAdmin(iv_compositionWeightFlags, char_ll_padding -
                    DensityUtil.px2dip(mContext, 66));
        }
    }
}
