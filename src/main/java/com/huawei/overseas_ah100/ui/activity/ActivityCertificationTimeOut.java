/*
 * Shows the certification failure screen that the bind screen opens after its timeout. Setting it
 * up disconnects and stops scanning, and both the back area and the result text just close it.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.huawei.overseas_ah100.ApplicationHelper;
import com.huawei.overseas_ah100.R;

public class ActivityCertificationTimeOut extends BaseFragmentActivity {

    private TextView tv_certificationErrpr_res;

    @Override
    protected int initLayout() {
        return R.layout.activity_certification_timeout_layout;
    }

    @Override
    protected void initView() {
        tv_certificationErrpr_res = (TextView) findViewById(R.id.tv_certificationErrpr_res);
    }

    @Override
    protected void initData() {
        setLeftTextViewBackground(R.drawable.view_left);
        setTitleTextView(getResources().getString(R.string.certification_failure));
        // Skipped when no listener is registered; the bind screen also schedules its own
        // disconnect 500 ms after the timeout.
        BlueToothMessageListener onResumeBtMsgListener = ApplicationHelper.instance.getBtMsgListener();
        if (onResumeBtMsgListener != null) {
            onResumeBtMsgListener.disConnectAndStopScan();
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
        // Tapping the result text only closes this screen and returns to the one below.
        tv_certificationErrpr_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
