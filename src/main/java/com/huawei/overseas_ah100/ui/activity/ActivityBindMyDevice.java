/*
 * Shows one scale's address and either unbinds it or binds it to the current account through a
 * Bluetooth certification round trip. Binding runs in this order: the confirm dialog, then
 * waitCertification arms a 30 second timeout and a waiting dialog, connectDevice connects to the
 * stored BluetoothDevice, onDeviceConnected sends the bind-user command, and onBindSuccess leads
 * to bindDeviceAddress saving the address. Each step goes through mCertificationHandler as a
 * message whose what is KEY_WHAT and whose arg1 names the step, so removeMessages(KEY_WHAT) drops
 * every pending step at once. The certification type held in the AppStateSendAuxiliary singleton
 * decides the layout, the back behaviour and where success leads.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.util.UToast;
import com.huawei.overseas_ah100.ApplicationHelper;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.common.FieldNames;
import com.huawei.overseas_ah100.common.AppStateSendAuxiliary;
import com.huawei.overseas_ah100.model.ModelScaleData;
import com.huawei.overseas_ah100.sqlite.ScaleDao;
import com.huawei.overseas_ah100.util.HuaweiAccountUtil;
import com.huawei.overseas_ah100.view.MyCustomDialog;
import com.huawei.overseas_ah100.view.MyDialogCertification;

public class ActivityBindMyDevice extends BaseFragmentActivity {

    private static final String TAG = "ActivityBindMyDevice";
    private TextView bindSearchDeviceName_tv;
    /**
     * Despite its name this text button serves both unbind and direct bind; onClick chooses
     * between them by isBind.
     */
    private TextView mBindSearchDevice_btn;
    /**
     * Bind button, shown for a new device and in FAILURE_CERTIFICATION; it opens the certification
     * confirm dialog.
     */
    private Button bind_device_bind_add;
    /**
     * Intent extra "yes" or "no"; it selects the layout in initData and the branch taken in
     * onClick.
     */
    private String isBind = null;
    private TextView tv_certification_ts;
    private ImageView iv_certification_ts;
    /**
     * Scale address shown in the name line and saved on the scale record on bind; onDiscovered
     * connects only to a device whose address equals it.
     */
    private String address;
    /**
     * Parsed from the "settingBind" extra; a value of 1 changes the back key, which then just
     * finishes when bound and does nothing extra when unbound.
     */
    private int bindHome = 0;
    /**
     * 验证计时
     */
    private static final int KEY_CERTIFICATION_TIMING = 30 * 1000;
    /**
     * The only what value mCertificationHandler handles; the constants below travel in arg1 to
     * name the step.
     */
    private static final int KEY_WHAT = 101;
    private static final int KEY_BLE_CERTIFICATION = 102;
    private static final int KEY_BLE_CERTIFICATION_RESULT = 103;
    private static final int KEY_BLE_CERTIFICATION_TIME_OUT = 105;
    private static final int KEY_BLE_DIS_BLE = 106;
    private static final int ONRESUME_KEY_BLE_DIS_BLE = 107;

    @Override
    protected int initLayout() {
        return R.layout.view_bind_my_device;
    }

    @Override
    protected void initView() {
        bindSearchDeviceName_tv = (TextView) findViewById(R.id.bindSearchDeviceName_tv);
        mBindSearchDevice_btn = (TextView) findViewById(R.id.bindSearchDeviceCancl_btn);
        bind_device_bind_add = (Button) findViewById(R.id.bind_device_bind_add);
        tv_certification_ts = (TextView) findViewById(R.id.tv_certification_ts);
        iv_certification_ts = (ImageView) findViewById(R.id.iv_certification_ts);
        // Outside Chinese the name line drops to 12, which setTextSize(float) reads as sp.
        if (!ApplicationHelper.isChinaLanguage()) {
            bindSearchDeviceName_tv.setTextSize(12f);
        }
    }

    @Override
    protected void initData() {
        setLeftTextViewBackground(R.drawable.view_left);
        address = getIntent().getStringExtra("address");
        isBind = getIntent().getStringExtra("isBind");
        String settingbind = getIntent().getStringExtra("settingBind");
        if (settingbind != null) {
            // Integer.parseInt throws NumberFormatException for a non-numeric extra; a missing
            // extra leaves bindHome at 0.
            bindHome = Integer.parseInt(settingbind);
        }
        // In FAILURE_CERTIFICATION the stored certification address replaces the intent's address.
        // The saved binding is cleared up front, so the scale stays unbound until onBindSuccess.
        if (AppStateSendAuxiliary.getInstance().getCertificationType() == FieldNames.FAILURE_CERTIFICATION) {
            String bindAddress = AppStateSendAuxiliary.getInstance().getCertificationBindAddress();
            address = bindAddress;
            setTitleTextView(getResources().getString(R.string.bind_device_title));
            tv_certification_ts.setVisibility(View.VISIBLE);
            iv_certification_ts.setVisibility(View.VISIBLE);
            mBindSearchDevice_btn.setText(getResources().getString(R.string.bind_device_bind));
            mBindSearchDevice_btn.setVisibility(View.GONE);
            bind_device_bind_add.setVisibility(View.VISIBLE);
            bind_device_bind_add.setEnabled(true);
            clearScaleState();
        } else {
            // With a missing or empty address outside FAILURE_CERTIFICATION, the views keep their layout
            // defaults.
            if ((address != null) && !address.equals("")) {
                // Only the exact string "no" selects the new-device layout; any other value gets
                // the bound layout.
                if (isBind.equals("no")) {//新设配
                    setTitleTextView(getResources().getString(R.string.bind_device_title));
                    mBindSearchDevice_btn.setText(getResources().getString(R.string.bind_device_bind));
                    mBindSearchDevice_btn.setVisibility(View.GONE);
                    bind_device_bind_add.setVisibility(View.VISIBLE);
                } else {//已绑定
                    setTitleTextView(getResources().getString(R.string.bind_my_device_is));
                    // A bound scale gets no bind button; the remaining text button now reads as
                    // unbind and is handled in onClick.
                    bind_device_bind_add.setEnabled(false);
                    bind_device_bind_add.setVisibility(View.GONE);
                    mBindSearchDevice_btn.setText(getResources().getString(R.string.bind_device_bind_no));
                }
            }
        }

        // The address is concatenated as is, so a null address shows as "(null)"; the leading
        // U+200E mark and the tab come before and after the app name.
        String text = "\u200e" + getString(R.string.app_name) + "\t" + "(" + address + ")";
        bindSearchDeviceName_tv.setText(text);
    }

    @Override
    protected void bindEvent() {
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In FAILURE_CERTIFICATION, leaving drops the binding, restarts at ActivityMain and resets
                // the type to FIRST_CERTIFICATION instead of just closing.
                if (AppStateSendAuxiliary.getInstance().getCertificationType() == FieldNames.FAILURE_CERTIFICATION) {
                    cancelSuccessful();
                } else {
                    finish();
                }
            }
        });
        // The text button goes to onClick below.
        mBindSearchDevice_btn.setOnClickListener(this);
        bind_device_bind_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyCustomDialog.Builder dialog = new MyCustomDialog.Builder(ActivityBindMyDevice.this);
                dialog.setMessage(getResources().getString(R.string.certification_said));
                dialog.setDeleteType(3, 1);
                dialog.setPositiveButton(mContext.getResources().getString(R.string.system_clear_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // waitCertification runs before connectDevice, so the timeout is
                                // armed even when connectDevice finds no listener or device and
                                // does nothing; the user then sees the timeout screen after 30 s.
                                dialog.dismiss();
                                waitCertification();
                                connectDevice();
                            }
                        });
                dialog.setNegativeButton(mContext.getResources().getString(R.string.system_clear_cancl),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Removes a timeout still pending from an earlier attempt; this
                                // dialog arms none unless OK is pressed.
                                mCertificationHandler.removeCallbacks(certificationRunn);
                            }
                        });
                dialog.create().show();
                // Registered after show(); when called it also removes any pending timeout.
                dialog.setDialogDisListener(new MyCustomDialog.Builder.DialogDisCallBack() {
                    @Override
                    public void dialogDis() {
                        mCertificationHandler.removeCallbacks(certificationRunn);
                    }
                });

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bindSearchDeviceCancl_btn://取消绑定
                // This check is against "yes", while initData checks "no"; a null isBind therefore
                // lands in the direct bind branch.
                if (isBind != null && isBind.equals("yes")) {//已绑定
                    MyCustomDialog.Builder builder = new MyCustomDialog.Builder(this);
                    builder.setMessage(getResources().getString(R.string.bind_device_delete));
                    builder.setDeleteType(2, 3);
                    builder.setPositiveButton(getResources().getString(R.string.system_clear_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Unbinding clears the address, the flag, the record's address
                                    // and both stored versions, disconnects, then restarts at
                                    // ActivityMain with searchDeviceType "2".
                                    clearScaleState();
                                    pullDataEditor("bleVer", "");
                                    pullDataEditor("scaleVer", "");
                                    BlueToothMessageListener btMsgListener = ApplicationHelper.instance.getBtMsgListener();
                                    if (btMsgListener != null) {
                                        btMsgListener.disConnectAndStopScan();
                                    }
                                    Intent intent = new Intent(ActivityBindMyDevice.this, ActivityMain.class);
                                    intent.putExtra("searchDeviceType", "2");
                                    startActivity(intent);
                                    stopApp();
                                    clearTask();
                                }
                            });
                    builder.setNegativeButton(getResources().getString(R.string.system_clear_cancl),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();

                } else {//新设配
                    // This branch saves the address without any certification: the record gets it,
                    // the flag becomes "yes", and removeTopActivity runs three times.
                    ModelScaleData modelScaleData = ApplicationHelper.instance.getModelScaleData();
                    if (modelScaleData != null) {
                        modelScaleData.setScaleAddress(address);
                        ScaleDao.updateData(modelScaleData);
                        // Each record update is followed by queryFirst(mHandler), the same pair
                        // used in bindDeviceAddress and clearScaleState.
                        ScaleDao.queryFirst(mHandler);
                    }
                    pullDataEditor("isBind", "yes");
                    removeTopActivity();
                    removeTopActivity();
                    removeTopActivity();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 延迟断开连接并停止扫描
        if (AppStateSendAuxiliary.getInstance().getCertificationType() == FieldNames.FAILURE_CERTIFICATION) {
            // Pending certification steps are dropped first, so only this delayed disconnect
            // remains after each resume in FAILURE_CERTIFICATION. The timeout runnable is not touched here.
            mCertificationHandler.removeMessages(KEY_WHAT);
            Message msgs = Message.obtain();
            msgs.arg1 = ONRESUME_KEY_BLE_DIS_BLE;
            msgs.what = KEY_WHAT;
            // The disconnect runs only if the screen still exists after 500 ms, since onDestroy
            // removes all KEY_WHAT messages.
            mCertificationHandler.sendMessageDelayed(msgs, 500L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are removed so that no queued step or timeout reaches a destroyed screen, for
        // example one that would start ActivityCertificationTimeOut after leaving.
        mCertificationHandler.removeMessages(KEY_WHAT);
        mCertificationHandler.removeCallbacks(certificationRunn);
    }

    /**
     * Built in a field initializer with the no-argument Handler constructor, so it uses the Looper
     * of the thread constructing the activity; only the four step codes are handled, anything else
     * is ignored.
     */
    private Handler mCertificationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case KEY_WHAT: //场景验证相关
                    switch (msg.arg1) {
                        // Posted by connectDevice right after the connect request; it replaces the
                        // waiting dialog with a new one and restarts the 30 s timeout through
                        // waitCertification.
                        case KEY_BLE_CERTIFICATION:
                            if (MyDialogCertification.myDialogCertification != null) {
                                MyDialogCertification.myDialogCertification.dismiss();
                                MyDialogCertification.myDialogCertification = null;
                            }
                            waitCertification();
                            break;
                        // The runnable and all queued steps are removed first, so a bind result
                        // already queued is dropped; then a disconnect is scheduled 500 ms later
                        // and the timeout screen opens.
                        case KEY_BLE_CERTIFICATION_TIME_OUT:
                            mCertificationHandler.removeCallbacks(certificationRunn);
                            mCertificationHandler.removeMessages(KEY_WHAT);
                            Message msgTimeOut = Message.obtain();
                            msgTimeOut.arg1 = ONRESUME_KEY_BLE_DIS_BLE;
                            msgTimeOut.what = KEY_WHAT;
                            mCertificationHandler.sendMessageDelayed(msgTimeOut, 500L);
                            if (MyDialogCertification.myDialogCertification != null) {
                                MyDialogCertification.myDialogCertification.dismiss();
                                MyDialogCertification.myDialogCertification = null;
                            }
                            startActivity(new Intent(ActivityBindMyDevice.this, ActivityCertificationTimeOut.class));
                            break;
                        // Cancelling the timeout first means a bind that succeeds at, say, 29 s
                        // does not also open the timeout screen; the link is dropped before the
                        // address is saved.
                        case KEY_BLE_CERTIFICATION_RESULT:
                            mCertificationHandler.removeCallbacks(certificationRunn);
                            mCertificationHandler.removeMessages(KEY_WHAT);
                            //绑定结果返回
                            BlueToothMessageListener btListener = ApplicationHelper.instance.getBtMsgListener();
                            if (btListener != null) {
                                btListener.disConnectAndStopScan();
                            }
                            bindDeviceAddress();
                            break;
                        // Sent 500 ms after onResume in FAILURE_CERTIFICATION and 500 ms after a
                        // timeout.
                        case ONRESUME_KEY_BLE_DIS_BLE://断开连接
                            BlueToothMessageListener onResumeBtMsgListener = ApplicationHelper.instance.getBtMsgListener();
                            if (onResumeBtMsgListener != null) {
                                onResumeBtMsgListener.disConnectAndStopScan();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Outside FAILURE_CERTIFICATION, only the first back press (repeat count 0) is handled. In
        // FAILURE_CERTIFICATION, cancelSuccessful runs for the back key. super.onKeyDown runs in every case.
        if (AppStateSendAuxiliary.getInstance().getCertificationType() != FieldNames.FAILURE_CERTIFICATION) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                // With the saved flag "yes" and bindHome 0, back runs removeTopActivity three
                // times, like the direct bind branch of onClick; when unbound with bindHome 0 it
                // runs once.
                if (getDataEditor("isBind").equals("yes")) {
                    if (bindHome == 1) {
                        finish();
                    } else {
                        removeTopActivity();
                        removeTopActivity();
                        removeTopActivity();
                    }
                } else if (bindHome != 1) {
                    removeTopActivity();
                }

            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelSuccessful();
        }
        return super.onKeyDown(keyCode, event);
    }

    /********************************************************************
     * 场景验证
     ********************************************************************/
    private void connectDevice() {
        // Uses the device saved by onDiscovered; if it or the listener is null nothing is sent,
        // and only the timeout armed by waitCertification will fire.
        BlueToothMessageListener btMessageListener = ApplicationHelper.instance.getBtMsgListener();
        BluetoothDevice bluetoothDevice = AppStateSendAuxiliary.getInstance().getBluetoothDevice();
        if ((btMessageListener != null) && (bluetoothDevice != null)) {
            btMessageListener.stopScanDevice();
            btMessageListener.startConnectDevice(bluetoothDevice);
            Message msg = Message.obtain();
            msg.what = KEY_WHAT;
            msg.arg1 = KEY_BLE_CERTIFICATION;
            mCertificationHandler.sendMessage(msg);
        }
    }

    @Override
    public void onDeviceConnected() {
        // The scale key string is converted by HuaweiAccountUtil.String2Bytes and sent as the
        // bind-user command; a null record, key or weightDataHandle sends nothing, and the attempt
        // ends in the timeout.
        ModelScaleData modelScaleData = ApplicationHelper.instance.getModelScaleData();
        if (modelScaleData != null) {
            String userId = modelScaleData.getScaleKey();
            if (userId != null) {
                byte[] byteImei = HuaweiAccountUtil.String2Bytes(userId);
                if (weightDataHandle != null) {
                    weightDataHandle.sendBindUserCmd(byteImei);
                }

            }

        }
    }

    /**
     * Wake, sleep and disconnect events are ignored on this screen.
     */
    @Override
    public void onScaleWake() {

    }

    @Override
    public void onScaleSleep() {

    }

    @Override
    public void onBindSuccess() {
        // Posting rather than acting here hands the result to mCertificationHandler, in order with
        // the other steps.
        Message msg = Message.obtain();
        msg.arg1 = KEY_BLE_CERTIFICATION_RESULT;
        msg.what = KEY_WHAT;
        mCertificationHandler.sendMessage(msg);
    }

    /**
     * Saves the address on the scale record and the flag "yes". FIRST_CERTIFICATION then
     * restarts at ActivityMain with searchDeviceType "1", and FAILURE_CERTIFICATION just finishes;
     * both set SUCCESSFUL_CERTIFICATION.
     * Any other type leaves this screen open.
     */
    private void bindDeviceAddress() {
        // Dismisses the shared waiting dialog and nulls the static reference, so later handler
        // cases skip it.
        if (MyDialogCertification.myDialogCertification != null) {
            MyDialogCertification.myDialogCertification.dismiss();
            MyDialogCertification.myDialogCertification = null;
        }
        UToast.ShowShort(ActivityBindMyDevice.this, getResources().getString(R.string.certification_binded));
        ModelScaleData modelScaleData = ApplicationHelper.instance.getModelScaleData();
        if (modelScaleData != null) {
            modelScaleData.setScaleAddress(address);
            ScaleDao.updateData(modelScaleData);
            ScaleDao.queryFirst(mHandler);
        }
        pullDataEditor("isBind", "yes");
        switch (AppStateSendAuxiliary.getInstance().getCertificationType()) {
            case FieldNames.FIRST_CERTIFICATION:
                Intent intent = new Intent(ActivityBindMyDevice.this, ActivityMain.class);
                intent.putExtra("searchDeviceType", "1");
                startActivity(intent);

                stopApp();
                clearTask();
                AppStateSendAuxiliary.getInstance().setCertificationType(FieldNames.SUCCESSFUL_CERTIFICATION);
                break;
            case FieldNames.FAILURE_CERTIFICATION:
                AppStateSendAuxiliary.getInstance().setCertificationType(FieldNames.SUCCESSFUL_CERTIFICATION);
                finish();
                break;
        }

    }

    @Override
    public void onDisConnected() {
    }


    @Override
    public void onDiscovered(BluetoothDevice device) {
        // Scan results are matched by exact string equality with address; a match stops scanning,
        // stores the device in AppStateSendAuxiliary for connectDevice and connects at once.
        if (device != null) {
            String mac = device.getAddress();
            if (address != null && !address.equals("")) {
                if (address.equals(mac)) {//是当前绑定设备
                    BlueToothMessageListener btMessageListener = ApplicationHelper.instance.getBtMsgListener();
                    if ((btMessageListener != null) && (device != null)) {
                        btMessageListener.stopScanDevice();
                        AppStateSendAuxiliary.getInstance().setBluetoothDevice(device);
                        btMessageListener.startConnectDevice(device);
                    }
                }
            }

        }
    }

    /**
     * Posted by waitCertification with a 30000 ms delay; it only turns the timeout into a
     * KEY_BLE_CERTIFICATION_TIME_OUT step, so all handling stays in handleMessage.
     */
    private Runnable certificationRunn = new Runnable() {
        @Override
        public void run() {

            Message msg = Message.obtain();
            msg.arg1 = KEY_BLE_CERTIFICATION_TIME_OUT;
            msg.what = KEY_WHAT;
            mCertificationHandler.sendMessage(msg);
        }
    };

    private void waitCertification() {
        // Removing first makes each call restart the timer: calls at 0 s and at 10 s leave one
        // timeout due at 40 s, not two.
        mCertificationHandler.removeCallbacks(certificationRunn);
        mCertificationHandler.postDelayed(certificationRunn, KEY_CERTIFICATION_TIMING);
        // Each call shows a new dialog; the KEY_WHAT cases dismiss the one held in
        // MyDialogCertification.myDialogCertification.
        MyDialogCertification.Builder dialog = new MyDialogCertification.Builder(this);
        dialog.setMessage(getResources().getString(R.string.certification_wait));

        dialog.create().show();
    }

    /**
     * Drops the binding and the stored versions, restarts at ActivityMain without extras and
     * resets the type; unlike the unbind dialog it does not call disConnectAndStopScan itself.
     */
    private void cancelSuccessful() {
        clearScaleState();
        pullDataEditor("bleVer", "");
        pullDataEditor("scaleVer", "");
        Intent intent = new Intent(ActivityBindMyDevice.this, ActivityMain.class);
        startActivity(intent);
        stopApp();
        clearTask();
        AppStateSendAuxiliary.getInstance().setCertificationType(FieldNames.FIRST_CERTIFICATION);
    }

    /**
     * Clears the saved address, sets the flag to "no" and nulls the record's address; the stored
     * versions are kept, so callers clear those themselves when needed.
     */
    private void clearScaleState() {
        pullDataEditor("address", "");
        pullDataEditor("isBind", "no");
        ModelScaleData modelScaleData = ApplicationHelper.instance.getModelScaleData();
        if (modelScaleData != null) {
            modelScaleData.setScaleAddress(null);
            ScaleDao.updateData(modelScaleData);
            ScaleDao.queryFirst(mHandler);
        }
    }
}
