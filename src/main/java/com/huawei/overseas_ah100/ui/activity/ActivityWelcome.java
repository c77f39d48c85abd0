/*
 * Shows the first-run guide: one page per image in imgIds, each with its own caption placed over
 * it, paged through a ViewPager. A row of dots is built with one dot per page. After layout the
 * spacing between two dots is measured, and onPageScrolled uses that spacing to slide the selected
 * dot along as the user swipes. On the last page the start button appears; it opens the main
 * screen, stores is_first_enter as false in "BoolFile", and finishes this screen.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvavex.btlibrary.helper.SharePrefrenceHelper;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityWelcome extends BaseFragmentActivity implements ViewPager.OnPageChangeListener{

    private static final String TAG = ActivityWelcome.class.getSimpleName();
    private ViewPager vpWelcome;
    private List<View> mViewList;
    private LinearLayout llGuidePoint;
    private Button btnStart;
    /**
     * Pixel distance between the left edges of two neighbouring dots; it stays 0 until the first
     * layout pass, so scrolling before then keeps the selected dot at margin 0.
     */
    private int mPointWidth;
    private View viewPointSelect;
    private AtomicInteger what = new AtomicInteger(0);
    /**
     * Its length sets both the page count and the dot count; only indices 0 to 3 have captions in
     * the switch below, and any other index keeps the default values.
     */
    private int[] imgIds = new int[]{R.drawable.yindao1, R.drawable.yindao2, R.drawable.yindao3, R.drawable.yindao4};

    @Override
    protected int initLayout() {
        return R.layout.view_welcome;
    }

    @Override
    protected void initView() {

        vpWelcome = (ViewPager) findViewById(R.id.vp_welcome);
        llGuidePoint = (LinearLayout) findViewById(R.id.ll_guide_point);
        viewPointSelect = findViewById(R.id.view_point_select);
        btnStart = (Button) findViewById(R.id.btn_start);

        LayoutInflater lf = getLayoutInflater();
        mViewList = new ArrayList<>();
        int count = imgIds.length;
        for (int i = 0; i < count; i++) {
            // Inflated with no parent because the pager adapter adds each page to the ViewPager
            // later.
            ViewGroup container = (ViewGroup) lf.inflate(R.layout.item_guide, null);
            ImageView iv = (ImageView) container.findViewById(R.id.iv_guide_item);
            TextView tv = new TextView(container.getContext());
            String text = null;
            int color = -1;
            int leftMargin = -1;
            int bottomMargin = -1;
            int width = 0;
            switch (i) {
                case 0:
                    text = getString(R.string.guide_first);
                    color = getResources().getColor(R.color.text_color_white);
                    leftMargin = (int) getResources().getDimension(R.dimen.dp_60);
                    bottomMargin = (int) getResources().getDimension(R.dimen.dp_950);
                    width = (int) getResources().getDimension(R.dimen.dp_600);
                    break;
                case 1:
                    text = getString(R.string.guide_second);
                    color = getResources().getColor(R.color.text_color_white);
                    leftMargin = (int) getResources().getDimension(R.dimen.dp_40);
                    bottomMargin = (int) getResources().getDimension(R.dimen.dp_280);
                    width = (int) getResources().getDimension(R.dimen.dp_1000);
                    break;
                case 2:
                    text = getString(R.string.guide_third);
                    color = getResources().getColor(R.color.text_color_white);
                    leftMargin = (int) getResources().getDimension(R.dimen.dp_78);
                    bottomMargin = (int) getResources().getDimension(R.dimen.dp_660);
                    width = (int) getResources().getDimension(R.dimen.dp_660);
                    break;
                case 3:
                    text = getString(R.string.guide_fourth);
                    color = getResources().getColor(R.color.text_color_brown);
                    leftMargin = (int) getResources().getDimension(R.dimen.dp_40);
                    bottomMargin = (int) getResources().getDimension(R.dimen.dp_456);
                    width = (int) getResources().getDimension(R.dimen.dp_1000);
                    break;
                default:
                    break;
            }
            // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX; a
            // plain setTextSize would treat the value as sp and scale it a second time.
            float textSizes = getResources().getDimension(R.dimen.sp_58);
            tv.setWidth(width);
            tv.setLineSpacing(1.0f, 1.3f);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes);
            tv.setTextColor(color);
            tv.setText(text);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            // With ALIGN_PARENT_BOTTOM, the bottom margin sets how far the caption sits above the
            // page bottom, and the left margin sets its indent.
            lp.setMargins(leftMargin, 0, 0, bottomMargin);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            container.addView(tv, lp);
            iv.setBackgroundResource(imgIds[i]);
            mViewList.add(container);
        }
        if(mViewList != null && !mViewList.isEmpty()){ //Only set the adapter when there are pages
                vpWelcome.setAdapter(new GuidePagerAdapter(mViewList));

        }
        //Initialize guide polka dot
        int pointSize = (int) getResources().getDimension(R.dimen.dp_28);
        for (int i = 0; i < count; i++) {
            View point = new View(this);
            point.setBackgroundResource(R.drawable.view_welcome_round_normal);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointSize, pointSize);
            // Every dot after the first is spaced one dot width from the previous one. Example:
            // pointSize 28px gives left edges 0, 56 and 112, so mPointWidth becomes 56.
            if (i > 0) {
                params.leftMargin = pointSize;
            }
            point.setLayoutParams(params);
            llGuidePoint.addView(point);
        }

        //Measure the distance between two guide dots once laid out
        llGuidePoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // remove listening
                llGuidePoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Requires at least two dots; with a single image, getChildAt(1) returns null.
                mPointWidth = llGuidePoint.getChildAt(1).getLeft() - llGuidePoint.getChildAt(0).getLeft();
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvent() {
        vpWelcome.setOnPageChangeListener(this);
        //Click buttons
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityWelcome.this, ActivityMain.class));
                SharePrefrenceHelper spHelper = new SharePrefrenceHelper(ActivityWelcome.this);
                spHelper.open("BoolFile");
                // The flag is written to the "BoolFile" preferences after the main screen has been
                // started and before this screen finishes.
                spHelper.putBoolean("is_first_enter", false);
                finish();
            }
        });
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //Reset selected points position
        int len = (int) (mPointWidth * positionOffset) + position * mPointWidth;
        // The cast requires viewPointSelect's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPointSelect.getLayoutParams();
        params.leftMargin = len;
        viewPointSelect.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
        //Show btnStart only on the last page
        if (position == mViewList.size() - 1) {
            btnStart.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout, so the page layout does not move
            // when the button appears.
            btnStart.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onBluetoothClosed() {

    }

}
