/*
 * Shows the body water percentage from the shared ModeMeasureValue bean, labels two boundary
 * values of the water scale and places a marker image along that scale. initData fills the labels
 * from MeasureStandUtils.getWaterPercentTagVals and formats the reading as a locale percentage
 * with one decimal. It maps the reading through getWaterPercentStand to a fraction, and
 * setSflSignPos converts that fraction into a clamped pixel offset for UtilsAnimation. A missing
 * or "0.0" reading becomes -1, which hides the marker.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.common.NumberFormatter;
import com.huawei.overseas_ah100.model.ModeMeasureValue;
import com.huawei.overseas_ah100.util.DensityUtil;
import com.huawei.overseas_ah100.util.MeasureStandUtils;
import com.huawei.overseas_ah100.util.UtilUnit;
import com.huawei.overseas_ah100.util.UtilsAnimation;

public class ActivityCompositionSf extends BaseFragmentActivity {
    /** tag */
    private static final String TAG = "ActivityCompositionWeight";

    private ImageView iv_compositionSfFlags;
    private RelativeLayout rl_compositionSfFlags;
    private TextView tv_sfTag_one;
    private TextView tv_sfTag_two;
    private TextView tv_compositionSf_value;
    private int screenWidth;
    private UtilsAnimation animation;

    @Override
    protected int initLayout() {
        return R.layout.composition_sf_layout;
    }

    @Override
    protected void initView() {
        iv_compositionSfFlags = (ImageView) findViewById(R.id.iv_compositionSfFlags);
        rl_compositionSfFlags = (RelativeLayout) findViewById(R.id.rl_compositionSfFlags);

        tv_sfTag_one = (TextView) findViewById(R.id.tv_compositionSfTag_one);
        tv_sfTag_two = (TextView) findViewById(R.id.tv_compositionSfTag_two);

        tv_compositionSf_value = (TextView) findViewById(R.id.tv_compositionSf_value);

    }

    @Override
    protected void initData() {
        animation = new UtilsAnimation();

        setTitleTextView(getResources().getString(R.string.measure_fat_moisture));
        setLeftTextViewBackground(R.drawable.view_left);

        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ModeMeasureValue mBean = ModeMeasureValue.getMeasureBean();
        String sf = mBean.getTagSf();

        float[] waterPercentText = MeasureStandUtils.getWaterPercentTagVals();

        // 设置tag的文本信息
        tv_sfTag_one.setText(waterPercentText[0] + "");
        // The labels use the first two array entries in Java's default float-to-string form, not
        // the locale formatter used for the reading. They are set before the reading check, so
        // they appear even when there is no reading.
        tv_sfTag_two.setText(waterPercentText[1] + "");

        if (sf == null || sf.equals("") || sf.equals("0.0")) {
            setSflSignPos(-1);
        } else {
            // 获取屏幕宽度
            screenWidth = UtilUnit.getScreenWidth(this);

            // screenWidth, set just above, is read by setSflSignPos only on this branch; the -1
            // path never uses it.
            tv_compositionSf_value.setText(NumberFormatter.formatPercentLocale(1, Float.parseFloat
                    (sf)));

            setSflSignPos(MeasureStandUtils.getWaterPercentStand(Float.parseFloat(sf)));
        }
    }

    @Override
    protected void bindEvent() {
    }

    /**
     * 设置水分的标识位置
     *
     * @param percent
     */
    private void setSflSignPos(float percent) {
        boolean outZero = (percent == -1);
        if (outZero) {// 0的情况特殊处理
            iv_compositionSfFlags.setVisibility(View.GONE);
        } else {
            // The stand value is clamped to [0, 0.99]; for example 0.45 stays 0.45 and 1.2 becomes
            // 0.99.
            float char_valu =
                    Math.max(0, Math.min(0.99f, percent));// 提取出有效的原始标识值(position/TotalWidth)
            int imgWidth = screenWidth - DensityUtil.dip2px(this, 50f);
            animation.setSfTagIcon(char_valu, iv_compositionSfFlags);
            // If imgWidth is 930 px, a fraction of 0.45 gives 418.5, which the int cast truncates
            // to 418 px.
            int char_ll_padding = (int) (imgWidth * char_valu); // 取得绝对像素位置

            // 位置处理，代入屏幕最小像素

            if (char_ll_padding < DensityUtil.dip2px(mContext, 10)) {
                // The offset is kept between 10 dp from the left and 15 dp short of imgWidth; the
                // right limit is checked only when the left one did not apply.
                char_ll_padding = DensityUtil.dip2px(mContext, 10);
            } else if (char_ll_padding > imgWidth - DensityUtil.dip2px(mContext, 15)) {
                char_ll_padding = imgWidth - DensityUtil.dip2px(mContext, 15);
            }
            animation.AnimationAdmin(iv_compositionSfFlags, char_ll_padding -
                    DensityUtil.px2dip(mContext, 66));
        }
    }
}
