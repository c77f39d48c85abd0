/*
 * Shows the value from getTagFat of the shared ModeMeasureValue bean as a one-decimal percentage,
 * three reference values from MeasureStandUtils.getFatPercentTagVals as tag labels, and a flag
 * icon placed along a bar at the fraction getFatPercentStand returns. initData writes into the
 * views that initView finds, so initView must run first. setFatSignPos turns the fraction into a
 * pixel offset, picks the icon through UtilsAnimation.setFourTagIcon, and hands the offset to
 * AnimationAdmin. With no value, the flag is hidden, but the tag labels are still filled.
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

public class ActivityCompositionFat extends BaseFragmentActivity {
    private static final String TAG = "ActivityCompositionWeight";

    private ImageView iv_compositionFatFlags;
    private RelativeLayout rl_compositionFatFlags;
    private TextView tv_fatTag_one;
    private TextView tv_fatTag_two;
    private TextView tv_fatTag_three;
    private TextView tv_compositionFat_value;

    /**
     * Pixel width of the screen. It is set only when a value exists, right before setFatSignPos
     * uses it to size the bar.
     */
    private int screenWidth;
    private UtilsAnimation animation;

    @Override
    protected int initLayout() {
        return R.layout.composition_fat_layout;
    }

    @Override
    protected void initView() {
        iv_compositionFatFlags = (ImageView) findViewById(R.id.iv_compositionFatFlags);
        rl_compositionFatFlags = (RelativeLayout) findViewById(R.id.rl_compositionFatFlags);
        tv_fatTag_one = (TextView) findViewById(R.id.tv_compositionFatTag_one);
        tv_fatTag_two = (TextView) findViewById(R.id.tv_compositionFatTag_two);
        tv_fatTag_three = (TextView) findViewById(R.id.tv_compositionFatTag_three);
        tv_compositionFat_value = (TextView) findViewById(R.id.tv_compositionFat_value);

    }

    @Override
    protected void initData() {
        animation = new UtilsAnimation();
        // ActionBar初始化
        setTitleTextView(getResources().getString(R.string.measure_fat));
        setLeftTextViewBackground(R.drawable.view_left);
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompositionFat.this.finish();
            }
        });

        //测量数据
        ModeMeasureValue mBean = ModeMeasureValue.getMeasureBean();
        String fat = mBean.getTagFat();

        // The labels are set before the value is checked, so they appear even with no data. A
        // float joined with "" always prints a decimal part: 20f becomes "20.0".
        float[] weightStandVals = MeasureStandUtils.getFatPercentTagVals();
        String fatOne = weightStandVals[0] + "";
        String fatTwo = weightStandVals[1] + "";
        String fatThree = weightStandVals[2] + "";

        tv_fatTag_one.setText(fatOne + "");
        tv_fatTag_two.setText(fatTwo + "");
        tv_fatTag_three.setText(fatThree + "");

        // Only the exact text "0.0" is treated as no data; other zero forms are parsed, and a
        // non-numeric string makes Float.parseFloat throw NumberFormatException.
        if (fat == null || fat.equals("") || fat.equals("0.0")) {
            setFatSignPos(-1);//没有数据
        } else {
            screenWidth = UtilUnit.getScreenWidth(this);
            tv_compositionFat_value.setText(NumberFormatter.formatPercentLocale(1, Float.parseFloat(fat)));
            setFatSignPos(MeasureStandUtils.getFatPercentStand(Float.parseFloat(fat)));
        }
    }

    @Override
    protected void bindEvent() {

    }

    private void setFatSignPos(float fatPos) {
        if (fatPos == -1) {
            iv_compositionFatFlags.setVisibility(View.GONE);
        } else {

            // The -1 sentinel is handled above, and any other negative result clamps to 0, which
            // later lifts the offset to the 10dp minimum. Example: with a 930px bar and a fraction
            // of 0.25, the offset is 232 (232.5 truncated), which sits inside the 10dp to bar −
            // 15dp range.
            fatPos = Math.max(0, Math.min(0.99f, fatPos));
            int imgWidth = screenWidth - DensityUtil.dip2px(this, 50);
            // The icon choice uses the clamped fraction, not the pixel offset, so it does not
            // depend on screen size.
            animation.setFourTagIcon(fatPos, iv_compositionFatFlags);
            int char_ll_padding = (int) (imgWidth * fatPos);
            if (char_ll_padding < DensityUtil.dip2px(mContext, 10)) {
                char_ll_padding = DensityUtil.dip2px(mContext, 10);
            } else if (char_ll_padding > (imgWidth - DensityUtil.dip2px(mContext, 15))) {
                char_ll_padding = imgWidth - DensityUtil.dip2px(mContext, 15);
            }
            // The clamped offset is passed on after subtracting what DensityUtil.px2dip returns
            // for 66.
            animation.AnimationAdmin(iv_compositionFatFlags, char_ll_padding - DensityUtil.px2dip(mContext,66));
        }
    }
}
