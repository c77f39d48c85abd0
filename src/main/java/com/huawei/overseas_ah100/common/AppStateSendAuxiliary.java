/*
 * Process-wide singleton that stages app status values and publishes them through an AppContext to
 * an AppState's listener. Callers run initAppState first, and a listener must be registered on the
 * public appState through initAppStateInterFace before anything is delivered. A value is stored
 * with a setter and then delivered by the matching send method; send methods do nothing before
 * initAppState. Besides these, it holds plain flags for scale sleep, sending certification,
 * certification type, screen-versus-button certification, the connected BluetoothDevice, the
 * current activity name and an address for the certification prompt.
 */
package com.huawei.overseas_ah100.common;

import android.bluetooth.BluetoothDevice;

/**
 * 相关信息辅助类
 */
public class AppStateSendAuxiliary {
    private static final String TAG = "BaseStateAuxiliary";
    private static AppStateSendAuxiliary baseStateAuxiliary; // 单例
    private boolean isScaleSleep = false;// scale是否进入sleep
    public boolean IS_SCALE_SLEEP = true;//     Scale进入sleep状态
    public boolean NO_SCALE_SLEEP = false;//    Scale未进入sleep状态
    private boolean isSendCertification = false;//是否发送认证
    public boolean IS_SEND_CERTIFICATION = true;//发送认证
    public boolean NO_SEND_CERTIFICATION = false;//不发送认证
    //  未认证前不能进入，跳转到认证页面，如果屏幕点击不用跳转，那么就认证失败   false为屏幕点击 true为手机按钮
    public boolean isScreenCertification = true;
    //认证类型
    public int app_certificationType = 0;
    /**
     * Replaced by a fresh AppState on every initAppState call, which drops any listener registered
     * on the old instance.
     */
    public AppState appState;
    public AppContext appContext;
    /**
     * Stays -1 after initAppState until setLoginUserId stores an id.
     */
    private int userLoginId; // 登录用户id
    private String bindAddress;     // 绑定设备的地址
    /**
     * Not reset by initAppState, so a value set earlier survives re-initialisation.
     */
    private boolean isCertification;  // 是否认证设备信息
    private BluetoothDevice bluetoothDevice;
    // 当前的Activity name
    public String activityName;
    // 认证提示页面认证地址
    private String certificationBindAddress="";
    private AppStateSendAuxiliary() {

    }

    public static synchronized AppStateSendAuxiliary getInstance() {

        if (baseStateAuxiliary == null) {
            synchronized (AppStateSendAuxiliary.class) {
                if (baseStateAuxiliary == null) {
                    baseStateAuxiliary = new AppStateSendAuxiliary();
                }
            }
        }
        return baseStateAuxiliary;
    }

    /**
     * 初始化状态
     */
    public void initAppState() {
        // A new AppState starts with no listener, so initAppStateInterFace must be run on it again
        // before any send method reaches a listener.
        appState = new AppState();
        appState.setBindAddress("");
        // -1 makes AppContext report not logged in until a real id is published.
        appState.setLoginState(-1);
        appContext = new AppContext(appState);

        // Only login id, bind address and certification address are reset; certification, sleep,
        // device and the other flags keep their values.
        userLoginId = -1;//未登陆
        bindAddress = "";//未绑定设备
        certificationBindAddress="";
    }

    /**
     * Stores the id; sendLoginState then publishes it.
     */
    public int setLoginUserId(int id) {
        userLoginId = id;
        // Returns the stored value, which is the argument passed in.
        return userLoginId;
    }

    /**
     * 发送登录状态
     */
    public void sendLoginState() {
        if (appState != null && appContext != null) {
            // The staged id is copied into appState first because AppContext decides from
            // appState's value, not from this class.
            appState.setLoginState(userLoginId);
            appContext.sendLoginState();
        }
    }


    /**
     * 绑定设备的地址
     */
    public String setBindAddress(String address) {
        // Stores the address; sendBindAddressState publishes it, and an empty address is reported
        // as not bound.
        bindAddress = address;
        return bindAddress;
    }


    /**
     * 是否绑定设备
     */
    public void sendBindAddressState() {
        if (appState != null && appContext != null) {
            // Same order as sendLoginState: copy into appState, then let AppContext choose between
            // the bound and not-bound callbacks.
            appState.setBindAddress(bindAddress);
            appContext.sendBindAddressState();
        }
    }

    /**
     * 是否认证
     */
    public void setCertificationState(boolean isCertification) {
        // Only staged; nothing is delivered until sendCertificationState runs.
        this.isCertification = isCertification;
    }

    /**
     * 是否认证
     */
    public void sendCertificationState() {
        if (appState != null && appContext != null) {
            appState.setCertification(isCertification);
            appContext.sendIsCertificationState();
        }
    }


    //======================获取设备=================================

    /**
     * 获取bluetoothDevice
     */
    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    /**
     * 设置bluetoothDevice
     */
    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * 认证类型
     */
    public int getCertificationType() {
        // Starts at 0, which matches none of the FieldNames certification values 1, 2 or 3, until
        // set; the field is also public and can be written directly.
        return app_certificationType;
    }

    /**
     * 认证类型
     */
    public void setCertificationType(int certificationType) {
        app_certificationType = certificationType;
    }


    /**
     * 是否发送认证
     */
    public boolean isEndCertification() {
        // Reads the send-certification flag, which starts false.
        return isSendCertification;
    }

    /**
     * 是否发送认证
     */
    public void setEndCertification(boolean endCertification) {
        isSendCertification = endCertification;
    }

    //======================scale状态==================================

    /**
     * 是否进入sleep
     */
    public boolean isScaleSleep() {
        // Starts false and changes only through setScaleSleep.
        return isScaleSleep;
    }

    /**
     * 进入sleep状态
     */
    public void setScaleSleep(boolean scaleSleep) {
        isScaleSleep = scaleSleep;
    }

    //======================其他状态===============================

    /**
     * 未认证前不能进入，跳转到认证页面，如果屏幕点击不用跳转，那么就认证失败   false为屏幕点击 true为手机按钮
     */
    public boolean isScreenCertification() {
        // Starts true; per the field's comment, true means the phone button path and false a
        // screen tap.
        return isScreenCertification;
    }

    /**
     * 未认证前不能进入，跳转到认证页面，如果屏幕点击不用跳转，那么就认证失败   false为屏幕点击 true为手机按钮
     */
    public void setScreenCertification(boolean screenCertification) {
        isScreenCertification = screenCertification;
    }

    /**
     * 获取当前的Activity name
     */
    public String getActivityName() {
        // Null until setActivityName is called.
        return activityName;
    }

    /**
     * 设置当前的Activity name
     */
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }


    public String getCertificationBindAddress() {
        // Starts as an empty string and is reset to one by initAppState.
        return certificationBindAddress;
    }

    public void setCertificationBindAddress(String certificationBindAddress) {
        this.certificationBindAddress = certificationBindAddress;
    }
}
