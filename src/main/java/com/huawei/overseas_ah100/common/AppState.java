/*
 * Holds the app's certification flag, bound device address and login state, and forwards status
 * events to a single registered AppStateInterface. AppContext reads the values and picks which
 * notify method to call. Each notify method does nothing until initAppStateInterFace has supplied
 * a listener.
 */
package com.huawei.overseas_ah100.common;

import com.huawei.overseas_ah100.interfaces.state_model.AppStateInterface;

/**
 * 这里描述app的各种状态
 */

public class AppState {
    private static final String TAG = "AppState";
    //======================属性=============================

    private boolean isCertification;  // 是否认证设备信息

    private String bindAddress;     // 绑定设备的地址


    /**
     * Set to -1 by AppStateSendAuxiliary.initAppState and to the staged user id when a login is
     * published.
     */
    private int loginState; // 是否登录

    /**
     * Only one listener is kept; each initAppStateInterFace call replaces the previous one.
     */
    private AppStateInterface interfacesList; // 抽象状态接口的引用

    //=======================方法=============================
    // 获取认证状态
    public boolean isCertification() {
        return isCertification;
    }

    // 设置认证状态
    public void setCertification(boolean certification) {
        isCertification = certification;
    }

    public String getBindAddress() {
        return bindAddress;
    }

    public void setBindAddress(String bindAddress) {
        this.bindAddress = bindAddress;
    }

    /**
     * The int field is returned widened to long.
     */
    public long getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    /**
     * 传递接口引用，到此类中
     */
    public void initAppStateInterFace(AppStateInterface appStateInterface) {
        interfacesList = appStateInterface;
    }

    /**
     * 是否登陆，登陆了
     */
    public void isLoginIn() {
        if (interfacesList != null) {
            interfacesList.isLogin();
        }
    }

    /**
     * 是否登陆，没有登陆
     */
    public void noLogined() {
        if (interfacesList != null) {
            // The not-logged-in case is delivered through the listener's isLogined method.
            interfacesList.isLogined();
        }
    }

    /**
     * 是否绑定设备,已经绑定设备
     */
    public void isBindAddress() {
        if (interfacesList != null) {
            interfacesList.isBind();
        }
    }

    /**
     * 是否绑定设备,没有绑定设备
     */
    public void noBindAddress() {
        if (interfacesList != null) {
            // The not-bound case is delivered through the listener's isBinded method.
            interfacesList.isBinded();
        }
    }

    /**
     * 是否已经认证
     */
    public void sendIsCertification(boolean isCertification) {
        if (interfacesList != null) {
            // The flag is passed through unchanged, so one callback carries both outcomes.
            interfacesList.isCertification(isCertification);
        }
    }
}
