/*
 * Shows the visceral fat reading stored in the shared ModeMeasureValue bean and places a marker
 * image along a scale under it. initData reads the value and formats it to one locale-aware
 * decimal. It then converts the value through MeasureStandUtils.getFatLevelStand into a fraction
 * of the scale, and setNzzfdjSignPos turns that fraction into a pixel offset for UtilsAnimation. A
 * null, empty or "0.0" reading is passed on as -1, which hides the marker and needs no screen
 * width.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.model.ModeMeasureValue;
import com.huawei.overseas_ah100.util.DensityUtil;
import com.huawei.overseas_ah100.util.MeasureStandUtils;
import com.huawei.overseas_ah100.util.SpecialText;
import com.huawei.overseas_ah100.util.UtilUnit;
import com.huawei.overseas_ah100.util.UtilsAnimation;

/**
 * 内脏脂肪
 */
public class ActivityCompositionRzzf extends BaseFragmentActivity {

    private static final String TAG = "ActivityCompositionRzzf";

    private ImageView iv_compositionRzzfFlags;
    private RelativeLayout rl_compositionRzzfFlags;
    private TextView tv_compositionRzzf_value;
    private int screenWidth;
    private UtilsAnimation animation;

    @Override
    protected int initLayout() {
        return R.layout.composition_rzzf_layout;
    }

    @Override
    protected void initView() {
        iv_compositionRzzfFlags = (ImageView) findViewById(R.id.iv_compositionRzzfFlags);
        rl_compositionRzzfFlags = (RelativeLayout) findViewById(R.id.rl_compositionRzzfFlags);
        tv_compositionRzzf_value = (TextView) findViewById(R.id.tv_compositionRzzf_value);
    }

    @Override
    protected void initData() {
        animation = new UtilsAnimation();
        setTitleTextView(getResources().getString(R.string.measure_fat_visceral));
        setLeftTextViewBackground(R.drawable.view_left);
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ModeMeasureValue mBean = ModeMeasureValue.getMeasureBean();
        String rzzf = mBean.getTagRzzf();

        // Only null, empty and "0.0" count as no reading; any other string must parse as a float,
        // or Float.parseFloat throws.
        if (rzzf == null || rzzf.equals("") || rzzf.equals("0.0")) {
            setNzzfdjSignPos(-1);
        } else {
            // screenWidth is filled only on this branch because setNzzfdjSignPos reads it only
            // when the marker is shown.
            screenWidth = UtilUnit.getScreenWidth(this);
            String text = "" + SpecialText.numberLocaleOneDecimal(this, Float.parseFloat(rzzf));
            tv_compositionRzzf_value.setText(text);

            setNzzfdjSignPos(MeasureStandUtils.getFatLevelStand(Float.parseFloat(rzzf)));
        }

    }

    @Override
    protected void bindEvent() {
    }

    /**
     * 设置 脂肪内脏等级
     *
     * @param percent
     */
    private void setNzzfdjSignPos(float percent) {
        boolean outZero = (percent == -1);
        if (outZero) {// 0的情况特殊处理
            iv_compositionRzzfFlags.setVisibility(View.GONE);
        } else {
            // Clamping to [0, 0.99] keeps the marker short of the far right end; for example 1.3
            // becomes 0.99 and -0.2 becomes 0.
            float char_valu =
                    Math.max(0, Math.min(0.99f, percent));// 提取出有效的原始标识值(position/TotalWidth)

            int imgWidth = screenWidth - DensityUtil.dip2px(this, 50f);
            animation.setRzzfTagIcon(char_valu, iv_compositionRzzfFlags);
            int char_ll_padding = (int) (imgWidth * char_valu); // 取得绝对像素位置

            // 位置处理，代入屏幕最小像素
            if (char_ll_padding < DensityUtil.dip2px(mContext, 10)) {
                // The offset is held at least 10 dp from the left end and at least 15 dp short of
                // imgWidth; a fraction of 0 gives offset 0, which is raised to the 10 dp floor.
                char_ll_padding = DensityUtil.dip2px(mContext, 10);
            } else if (char_ll_padding > imgWidth - DensityUtil.dip2px(mContext, 15)) {
                char_ll_padding = imgWidth - DensityUtil.dip2px(mContext, 15);
            }
            animation.AnimationAdmin(iv_compositionRzzfFlags, char_ll_padding -
                    DensityUtil.px2dip(mContext, 66));
        }

    }
}
