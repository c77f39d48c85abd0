/*
 * Runs the device settings screen with three rows: device info and binding, clearing user data on
 * the scale, and firmware update. Firmware update first checks that the phone battery is above 10%
 * using a one-shot battery receiver. It then posts message 1 to mHandler, which runs
 * startCheckOtaInfo and then updateApp or update. Version checks compare stored scale and BLE
 * versions in isNeedOta. The result is stored in AppStateAuxiliary, which also drives the red
 * update dot. Opening the screen with extra scaleUpdateType "1" goes straight to the OTA screen
 * and closes this one when it returns.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.util.AppConfig;
import com.belvavex.btlibrary.util.UToast;
import com.huawei.overseas_ah100.ApplicationHelper;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.common.AppStateAuxiliary;
import com.huawei.overseas_ah100.model.ModelScaleData;
import com.huawei.overseas_ah100.view.MyCustomDialog;
import com.huawei.overseas_ah100.view.MyDialogClearInfo;

/**
 * 系统设置的界面
 */
@SuppressWarnings("ALL")
public class ActivitySystem extends BaseFragmentActivity {

    private static final String TAG = ActivitySystem.class.getSimpleName();
    /**
     * Request code for the clear-data screen; onActivityResult does not act on it.
     */
    private static final int SYSTEM_CLEAR_DATA = 1001;// 系统清除数据
    /**
     * Request code for the OTA screen; its result may finish this activity.
     */
    private static final int SYSTEM_UPDATE_SCALE = 1002; //O包升级
    /**
     * Broadcast action that hides the update dot.
     */
    public static final String UPDATE_SCALE_SCOUE = "update_scale_scoue";
    /**
     * Red dot shown while a firmware update is pending.
     */
    private ImageView systemUpdateRound_iv;
    /**
     * what 1 runs the OTA check after the battery test; what 2 re-evaluates versions and only
     * updates the dot.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    startCheckOtaInfo();
                    break;
                case 2:
                    updateApp(1);
                    break;
            }
        }
    };


    @Override
    protected int initLayout() {
        return R.layout.view_system;
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        findViewById(R.id.systemAbout_rl).setOnClickListener(this);
        findViewById(R.id.systemClear_rl).setOnClickListener(this);
        findViewById(R.id.systemUpdate_rl).setOnClickListener(this);
        systemUpdateRound_iv = (ImageView) findViewById(R.id.systemUpdateRound_iv);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        setTitleTextView(getResources().getString(R.string.user_setting_device_tite));
        setLeftTextViewBackground(R.drawable.view_left);

        //注册广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addAction(UPDATE_SCALE_SCOUE);
        // Only senders holding this permission string are delivered to the receiver.
        registerReceiver(receiver, filter, "com.huawei.overseas_ah100.revice", null);
        String scaleUpdateType = getIntent().getStringExtra("scaleUpdateType");
        // scaleUpdateType "1" means the activity was opened to update right away: updateApp(2)
        // then calls update() without showing the prompt.
        if (scaleUpdateType != null && scaleUpdateType.equals("1")) {
            updateApp(2);
        }

    }

    /**
     * event
     */
    @Override
    protected void bindEvent() {
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 广播接收者
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(UPDATE_SCALE_SCOUE)) {
                // Another component reports the update is done, so the dot is hidden.
                systemUpdateRound_iv.setVisibility(View.GONE);
            } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                int current = intent.getExtras().getInt("level");//获得当前电量
                int total = intent.getExtras().getInt("scale");//获得手机总电量
                int powerInfo = (current * 100 / total);
                if (powerInfo <= 10) {
                    UToast.ShowShort(ActivitySystem.this, getResources().getString(R.string.phone_low_batter));
                    return;
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reset first, then shown only while the shared version-update flag is set.
        systemUpdateRound_iv.setVisibility(View.GONE);
        if (AppStateAuxiliary.getInstance().isVersionUpdate()) {
            systemUpdateRound_iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(receiver);
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.systemAbout_rl:// 关于蓝牙设备
                ModelScaleData modelScaleData = ApplicationHelper.instance.getModelScaleData();
                // With no scale data the click does nothing; an empty address opens binding,
                // otherwise the bound-device page with its address.
                if (modelScaleData != null) {
                    String address = modelScaleData.getScaleAddress();
                    if (address == null || address.equals("")) {
                        startActivity(new Intent(this, ActivityBind.class));
                    } else {
                        Intent intent = new Intent(this, ActivityBindMyDevice.class);
                        intent.putExtra("isBind", "yes");
                        intent.putExtra("settingBind", "1");
                        intent.putExtra("address", address);
                        startActivity(new Intent(intent));
                    }
                }
                break;
            case R.id.systemClear_rl:// 清除数据
                final BlueToothMessageListener btMessageListener = ApplicationHelper.instance.getBtMsgListener();
                // Both a missing listener and a disconnected scale give the same toast and no
                // dialog.
                if (btMessageListener == null) {
                    Toast.makeText(ActivitySystem.this, getResources().getString(R.string.scanning_device_please), Toast.LENGTH_LONG).show();
                    break;
                }
                if (!btMessageListener.getConnectState()) {
                    Toast.makeText(ActivitySystem.this, getResources().getString(R.string.scanning_device_please), Toast.LENGTH_LONG).show();
                    break;
                }
                MyDialogClearInfo.Builder builder = new MyDialogClearInfo.Builder(this);
                builder.setMessage(getResources().getString(R.string.system_clear_user_history));
                builder.setPositiveButton(getResources().getString(R.string.system_clear_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Checked again on confirm because the connection may have dropped
                                // while the dialog was open.
                                if (!btMessageListener.getConnectState()) {
                                    dialog.dismiss();
                                    Toast.makeText(ActivitySystem.this, getResources().getString(R.string.scanning_device_please), Toast.LENGTH_LONG).show();
                                    return;
                                }
                                dialog.dismiss();
                                Intent intent = new Intent(ActivitySystem.this, ActivityUpdataApp.class);
                                intent.putExtra("adminType", "3");
                                startActivityForResult(intent, SYSTEM_CLEAR_DATA);
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.system_clear_cancl),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();

                break;
            case R.id.systemUpdate_rl:// 升级蓝牙设备
                boolean isBleState = AppStateAuxiliary.getInstance().getBleObjectState();
                if (isBleState) {
                    if (AppStateAuxiliary.getInstance().isVersionUpdate()) {
                        IntentFilter filter = new IntentFilter();
                        // ACTION_BATTERY_CHANGED is a sticky broadcast, so battReceiver gets the
                        // current level soon after registering.
                        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
                        registerReceiver(battReceiver, filter);
                    } else {
                        UToast.ShowShort(this, getString(R.string.warn_firmwarebenew));
                    }
                }

                break;
            default:
                break;
        }
    }

    //电量检测，余电>10%才能 升级

    private BroadcastReceiver battReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Unregistered on first delivery, so each click gives one battery check.
                unregisterReceiver(battReceiver);
                int current = intent.getExtras().getInt("level");//获得当前电量
                int total = intent.getExtras().getInt("scale");//获得手机总电量
                // Integer percent: level 10 of scale 100 gives 10 and is refused, level 11 gives
                // 11 and continues; a scale of 0 would throw.
                int powerInfo = (current * 100 / total);
                if (powerInfo <= 10) {
                    UToast.ShowShort(ActivitySystem.this, getResources().getString(R.string.phone_low_batter));
                    return;
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    // Runs startCheckOtaInfo on the main thread through mHandler.
                    mHandler.sendMessage(msg);
                }
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SYSTEM_UPDATE_SCALE) {
            String scaleUpdateType = getIntent().getStringExtra("scaleUpdateType");
            // Opened only for the update, so returning from OTA closes this screen as well.
            if (scaleUpdateType != null && scaleUpdateType.equals("1")) {
                finish();
            }
        }
    }

    @Override
    public void onLowPower() {

    }

    @Override
    public void onGotScaleVersion(int bleVer, int scaleVer, int coefficientVer, int arithmeticVer) {
        super.onGotScaleVersion(bleVer, scaleVer, coefficientVer, arithmeticVer);
        Message msg = Message.obtain();
        // A newly reported version only refreshes the dot (goType 1), without any dialog.
        msg.what = 2;
        if (mHandler != null)
            mHandler.sendMessage(msg);
    }

    private void startCheckOtaInfo() {
        boolean isBleState = AppStateAuxiliary.getInstance().getBleObjectState();
        if (isBleState) {
            // Continues only when isSleep is true; otherwise the user gets the scanning toast.
            if (!ApplicationHelper.instance.isSleep) {
                Toast.makeText(ActivitySystem.this, getResources().getString(R.string.scanning_device_please), Toast.LENGTH_LONG).show();
                return;
            }
            if (AppConfig.mode == AppConfig.AppMode.AUTO_TEST) {
                // AUTO_TEST mode skips the prompt and the version check and launches OTA with type
                // 2.
                update(2);
            } else {
                updateApp(2);
            }
        }
    }

    /**
     * Returns {needsUpdate, type}: type 1 when only the scale version is low, 2 when only the BLE
     * version is low, 3 when both are, and -1 when neither; missing or empty versions count as
     * current.
     */
    private String[] isNeedOta() {
        boolean isNeedUpdate = false;
        int type = -1;
        {
            String otaScaleVer = getDataEditor("scaleVer");
            // Example: stored "4000" parses to 4000, which is below 0x1000 (4096), so type becomes
            // 1; a non-numeric value would throw.
            if (otaScaleVer != null && !otaScaleVer.equals("") && Integer.parseInt(otaScaleVer) < 0x1000) {
                isNeedUpdate = true;
                type = 1;
            }

        }

        {
            String otaBleVer = getDataEditor("bleVer");
            if (otaBleVer != null && !otaBleVer.equals("") && Integer.parseInt(otaBleVer) < 0x3fd) {
                if (isNeedUpdate) {
                    type = 3;
                } else {
                    isNeedUpdate = true;
                    type = 2;
                }
            }
        }
        // Returned as strings; updateApp parses them back.
        return new String[]{isNeedUpdate + "", type + ""};
    }

    private void updateApp(int goType) {

        String[] strOta = isNeedOta();
        boolean isNeedUpdate = Boolean.parseBoolean(strOta[0]);
        int type = Integer.parseInt(strOta[1]);
        final int typeTemp = type;

        if (isNeedUpdate) {
            // Stored globally so onResume and the dialog confirm see the same result.
            AppStateAuxiliary.getInstance().setVersionUpdate(true);
        } else {
            AppStateAuxiliary.getInstance().setVersionUpdate(false);
        }

        if (isNeedUpdate) {
            // goType 1 only toggles the dot; goType 2 prompts, or updates at once when
            // scaleUpdateType is "1".
            switch (goType) {
                case 1:
                    if (systemUpdateRound_iv != null) {
                        systemUpdateRound_iv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    String scaleUpdateType = getIntent().getStringExtra("scaleUpdateType");
                    if (scaleUpdateType != null && scaleUpdateType.equals("1")) {
                        update(typeTemp);
                    } else {
                        MyCustomDialog.Builder builder = new MyCustomDialog.Builder(this);
                        builder.setMessage(getResources().getString(R.string.system_update_gu));// 升级提示
                        builder.setDeleteType(3, 0);
                        builder.setPositiveButton(getResources().getString(R.string.system_clear_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        boolean isBleState = AppStateAuxiliary.getInstance().getBleObjectState();
                                        if (isBleState) {
                                            String[] strOta = isNeedOta();
                                            boolean isNeedUpdate = Boolean.parseBoolean(strOta[0]);
                                            // Versions and the shared flag are checked again on
                                            // confirm, because they may have changed while the
                                            // dialog was open.
                                            if (isNeedUpdate && AppStateAuxiliary.getInstance().isVersionUpdate()) {

                                                int type = Integer.parseInt(strOta[1]);
                                                update(type);
                                            } else {
                                                UToast.ShowShort(ActivitySystem.this, getString(R.string.warn_firmwarebenew));
                                            }

                                        }
                                    }
                                });
                        builder.setNegativeButton(getResources().getString(R.string.system_clear_cancl),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        if (this != null) {
                            builder.create().show();
                        }
                    }
                    break;
            }
        } else {
            switch (goType) {
                case 1:
                    if (this != null) {
                        // No update needed: goType 1 hides the dot, goType 2 tells the user the
                        // firmware is current.
                        systemUpdateRound_iv.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (this != null) {
                        Toast.makeText(this, mContext.getResources().getString(R.string.warn_firmwarebenew), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }


    private void update(int type) {
        // type tells the OTA screen which parts to update, as computed by isNeedOta; its result
        // comes back under SYSTEM_UPDATE_SCALE.
        Intent intent = new Intent(this, ActivityUpdateOta.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, SYSTEM_UPDATE_SCALE);
    }
}
