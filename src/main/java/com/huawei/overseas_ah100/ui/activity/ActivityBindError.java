/*
 * Shows the failed-search screen. The left title button, the bindErrpr_res view and the
 * Bluetooth-opened callback all just finish it, returning to whichever screen opened it.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;

/**
 * 搜索绑定错误界面
 */
public class ActivityBindError extends BaseFragmentActivity {

    private TextView bindErrpr_res;

    @Override
    protected int initLayout() {
        return R.layout.view_bind_error;
    }

    @Override
    protected void initView() {
        bindErrpr_res = (TextView) findViewById(R.id.bindErrpr_res);
    }

    @Override
    protected void initData() {
        mTitleTextView.setTextColor(getResources().getColor(R.color.main_measure_jiu));
        setTitleTextView(getResources().getString(R.string.search_device));
        setLeftTextViewBackground(R.drawable.view_left);
    }

    @Override
    protected void bindEvent() {
        // 左键目标监听
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bindErrpr_res.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * When Bluetooth comes back on, the screen closes by itself; if ActivityBind opened it, that
     * screen's resume then starts a new scan and timeout.
     */
    @Override
    public void onBluetoothOpened() {
        finish();
    }
}
