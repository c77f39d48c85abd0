/*
 * Lists four legal-document rows, each opening ActivityTrenmContent with its own contentType
 * extra, plus a back row that closes the screen. initView sets the title and back icon and looks
 * up the rows; initData then attaches the row listeners, so it depends on initView having run
 * first, while bindEvent only wires the back row.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.overseas_ah100.R;

public class ActivitySystemAboutLaw extends BaseFragmentActivity {

    /**
     * These rows are looked up in initView and only given listeners in initData.
     */
    private RelativeLayout rl_LbsPrivate;
    private RelativeLayout rl_LbsService;
    private RelativeLayout rl_LbsServiceStatement;
    private RelativeLayout rl_LbsLicense;
    @Override
    protected int initLayout() {
        return R.layout.view_system_about_lbs;
    }

    @Override
    protected void initView() {
        mTitleTextView.setText(getResources().getString(R.string.system_about_law));
        setLeftTextViewBackground(R.drawable.view_left);
        rl_LbsPrivate=(RelativeLayout) findViewById(R.id.rl_lbs_private);
        rl_LbsService=(RelativeLayout) findViewById(R.id.rl_lbs_service);
        rl_LbsServiceStatement=(RelativeLayout) findViewById(R.id.rl_lbs_service_statement);
        rl_LbsLicense=(RelativeLayout) findViewById(R.id.rl_lbs_license);
    }

    @Override
    protected void initData() {
        // Rows map to content pages in order: private "3", service "4", service statement "5",
        // license "6"; changing a value changes which page ActivityTrenmContent is asked for.
        rl_LbsPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivitySystemAboutLaw.this, ActivityTrenmContent.class);
                intent.putExtra("contentType", "3");
                startActivity(intent);
            }
        });
        rl_LbsService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivitySystemAboutLaw.this, ActivityTrenmContent.class);
                intent.putExtra("contentType", "4");
                startActivity(intent);
            }
        });
        rl_LbsServiceStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivitySystemAboutLaw.this, ActivityTrenmContent.class);
                intent.putExtra("contentType", "5");
                startActivity(intent);
            }
        });
        rl_LbsLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivitySystemAboutLaw.this, ActivityTrenmContent.class);
                intent.putExtra("contentType", "6");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void bindEvent() {
        // The back row only finishes this activity, returning to the screen that started it.
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }
}
