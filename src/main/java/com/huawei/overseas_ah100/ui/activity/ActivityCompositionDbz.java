/*
 * Shows the value from getTagDbz of the shared ModeMeasureValue bean as a one-decimal percentage,
 * plus a flag icon placed along a bar at the fraction MeasureStandUtils.getDbzStand returns.
 * initView looks up the views, and initData fills the title bar, the value text and the flag, so
 * initView must run first. setDbzSignPos turns the fraction into a pixel offset and hands it to
 * UtilsAnimation. With no value, the flag is hidden and the value text is left as the layout has
 * it.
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

public class ActivityCompositionDbz extends BaseFragmentActivity {
    private static final String TAG = "ActivityCompositionDbz";

    private ImageView iv_compositionDbzFlags;
    private RelativeLayout rl_compositionDbzFlags;
    private TextView tv_compositionDbz_value;
    /**
     * Screen width in pixels. It is set in initData just before setDbzSignPos reads it, and stays
     * 0 on the no-data path, where it is never read.
     */
    private int screenWidth;
    private UtilsAnimation animation;

    @Override
    protected int initLayout() {
        return R.layout.composition_dbz_layout;
    }

    @Override
    protected void initView() {
        iv_compositionDbzFlags = (ImageView) findViewById(R.id.iv_compositionDbzFlags);
        rl_compositionDbzFlags = (RelativeLayout) findViewById(R.id.rl_compositionDbzFlags);
        tv_compositionDbz_value = (TextView) findViewById(R.id.tv_compositionDbz_value);

    }

    @Override
    protected void initData() {
        animation = new UtilsAnimation();
        // ActionBar初始化
        setTitleTextView(getResources().getString(R.string.measure_fat_dbz));
        setLeftTextViewBackground(R.drawable.view_left);
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompositionDbz.this.finish();
            }
        });

        //测量数据
        ModeMeasureValue mBean = ModeMeasureValue.getMeasureBean();
        String dbz = mBean.getTagDbz();

        // Only the exact string "0.0" counts as zero; "0" or "0.00" reach Float.parseFloat, which
        // throws NumberFormatException for non-numeric text.
        if (dbz == null || dbz.equals("") || dbz.equals("0.0")) {
            setDbzSignPos(-1);//没有数据
        } else {
            screenWidth = UtilUnit.getScreenWidth(this);
            tv_compositionDbz_value.setText(NumberFormatter.formatPercentLocale(1,Float.parseFloat(dbz)));
            setDbzSignPos(MeasureStandUtils.getDbzStand(Float.parseFloat(dbz)));
        }
    }

    @Override
    protected void bindEvent() {

    }

    private void setDbzSignPos(float dbzPos) {
        if (dbzPos == -1) {
            //未测量或测量值不合理
            iv_compositionDbzFlags.setVisibility(View.GONE);
        } else {
            // After clamping, offset = bar width × fraction, then held between 10dp and bar width
            // − 15dp. Example: if dip2px gives 150, 30 and 45 for 50, 10 and 15 on a 1080px
            // screen, the bar is 930 wide. 0.5 gives 465, unchanged; 0.01 gives 9, raised to 30;
            // 0.99 gives 920, lowered to 885.
            dbzPos = Math.max(0, Math.min(0.99f, dbzPos));
            int imgWidth = screenWidth - DensityUtil.dip2px(ActivityCompositionDbz.this, 50);
            int char_ll_padding = (int) (imgWidth * dbzPos);
            animation.setThreeTagIcon(dbzPos, iv_compositionDbzFlags);
            if (char_ll_padding < DensityUtil.dip2px(mContext, 10)) {
                char_ll_padding = DensityUtil.dip2px(mContext, 10);
            } else if (char_ll_padding > (imgWidth - DensityUtil.dip2px(mContext, 15))) {
                char_ll_padding = imgWidth - DensityUtil.dip2px(mContext, 15);
            }
            animation.AnimationAdmin(iv_compositionDbzFlags, char_ll_padding - DensityUtil.px2dip(mContext,66));
        }
    }

}
