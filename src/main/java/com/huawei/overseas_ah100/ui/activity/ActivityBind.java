/*
 * Searches for a device to bind. Each resume starts a BLE scan and a 30-second timeout. The first
 * discovered device named "CH100S" (any letter case) with an address opens ActivityBindMyDevice
 * with that address and isBind "no", and isGotoBindView then ignores further discoveries until the
 * next resume. A timeout or Bluetooth being turned off opens ActivityBindError for result, while
 * pausing cancels the timeout and stops scanning and connection. In auto-test mode a fixed address
 * is opened after SCAN_TIME instead.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.util.AppConfig;
import com.huawei.overseas_ah100.ApplicationHelper;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.common.AppStateSendAuxiliary;
import com.huawei.overseas_ah100.util.DensityUtil;

/**
 * 绑定设备界面
 */
public class ActivityBind extends BaseFragmentActivity {
    private static final String TAG = "ActivityBind";

    /**
     * This is the request code for both paths that open the error screen.
     */
    public static final int BIND_ERROR = 1002;

    /**
     * This handler only carries the bleRunn timeout.
     */
    private Handler mHandler = new Handler();
    private Handler mAutoTestHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (AUTO_TEST == msg.what) {
                Intent intent = new Intent(ActivityBind.this, ActivityBindMyDevice.class);
                intent.putExtra("address", "C8:B2:1E:30:8E:48");
                intent.putExtra("isBind", "no");
                startActivity(intent);
            }
        };
    };

    private static final int AUTO_TEST = 9999;
    /**
     * 搜索设备留住时间3S
     */
    private static final int SCAN_TIME = 3000;

    private ImageView mBindDevice;

    /**
     * 是否已经进入绑定页面
     */
    private boolean isGotoBindView = true;
    private TextView bindDevice_ts;

    @Override
    protected int initLayout() {
        return R.layout.view_bind;
    }

    @Override
    protected void initView() {
        mBindDevice = (ImageView) findViewById(R.id.bindDevice);
        bindDevice_ts = (TextView) findViewById(R.id.bindDevice_ts);
    }

    @Override
    protected void initData() {
        mTitleTextView.setTextColor(getResources().getColor(R.color.main_measure_jiu));
        setTitleTextView(getResources().getString(R.string.device_activation));
        setLeftTextViewBackground(R.drawable.view_left);

        ((ApplicationHelper) getApplication()).isBindSearch = true;
        // The hint text moves vertically by about 30dp over one second and reverses endlessly,
        // since -1 is an infinite repeat count.
        TranslateAnimation mAnimation = new TranslateAnimation(1f, 1f, 1f,
                DensityUtil.dip2px(ApplicationHelper.getContext(), 30));
        mAnimation.setDuration(1000);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.REVERSE);
        bindDevice_ts.setAnimation(mAnimation);

        ApplicationHelper.instance.isBindSearch = true;

        // 自动化测试中，3秒后自动跳转到下一个流程
        if (AppConfig.AppMode.AUTO_TEST == AppConfig.mode) {
            Message message = Message.obtain();
            message.what = AUTO_TEST;
            // SCAN_TIME (3000 ms) is used only for this auto-test delay; the real scan timeout is
            // the 30-second value in isCertificationStartDevice.
            mAutoTestHandler.sendMessageDelayed(message, SCAN_TIME);
        }

    }

    @Override
    protected void bindEvent() {
        mBindDevice.setOnClickListener(this);
        // 左键目标监听
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        isCertificationStartDevice();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling the timeout here stops it from opening the error screen while this screen is
        // in the background, including after a device was found and the bind screen opened.
        mHandler.removeCallbacks(bleRunn);

        BlueToothMessageListener btListener = ApplicationHelper.instance.getBtMsgListener();
        if (btListener != null) {
            btListener.disConnectAndStopScan();
        }
    }

    /**
     * 搜索并绑定设备
     */
    private void isCertificationStartDevice() {

        // 进入搜索绑定页面
        isGotoBindView = true;

        // 扫描设备
        BlueToothMessageListener btListener = ApplicationHelper.instance.getBtMsgListener();
        if (btListener != null) {
            btListener.startScanDevice();
        }

        // Removing before posting keeps at most one pending timeout across repeated resumes. The
        // delay is 30 × 1000 = 30000 ms.
        mHandler.removeCallbacks(bleRunn);
        mHandler.postDelayed(bleRunn, 30 * 1000);
    }

    @Override
    public void onDiscovered(final BluetoothDevice device) {
        final String deviceName = device.getName();
        final String mac = device.getAddress();
        // 判断设备是否是CH100S设备
        if ((deviceName != null && deviceName.equalsIgnoreCase("CH100S")) && mac != null
                && isGotoBindView) {
            // The flag is cleared before posting, so a second matching discovery that arrives
            // before the runnable runs is ignored.
            isGotoBindView = false;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // 进入到绑定页面之后，就不再监听搜索页面的设备了
                    isGotoBindView = false;

                    // The found device is stored in the AppStateSendAuxiliary singleton before the
                    // bind screen opens.
                    AppStateSendAuxiliary.getInstance().setBluetoothDevice(device);

                    Intent intent = new Intent(ActivityBind.this, ActivityBindMyDevice.class);
                    intent.putExtra("address", mac);
                    intent.putExtra("isBind", "no");
                    startActivity(intent);
                }
            });

        }
    }

    @Override
    public void onBluetoothClosed() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 蓝牙已关闭，关闭定时器
                mHandler.removeCallbacks(bleRunn);

                Intent intent = new Intent(ActivityBind.this, ActivityBindError.class);
                // The error screen opens without stopping the scan first, unlike the timeout path.
                startActivityForResult(intent, BIND_ERROR);
            }
        });

    }

    /**
     * This is the scan timeout posted by isCertificationStartDevice. It asks the listener for its
     * delayed disconnect and scan stop, then opens the error screen.
     */
    Runnable bleRunn = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    BlueToothMessageListener btListener = ApplicationHelper.instance
                            .getBtMsgListener();
                    if (btListener != null) {
                        btListener.delayDisconnectAndStopScan();
                    }
                    // 扫描超时
                    Intent intent = new Intent(ActivityBind.this, ActivityBindError.class);
                    startActivityForResult(intent, BIND_ERROR);
                }
            });
        }
    };

}
