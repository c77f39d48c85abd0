/*
 * Turns the values held in an AppState into calls on that AppState's notify methods: a login state
 * of zero or more means logged in, a non-empty bind address means bound, and the certification
 * flag is passed straight through. Every method does nothing when no AppState was given.
 */
package com.huawei.overseas_ah100.common;

/**
 * 负责state和interface之间的传递
 */

public class AppContext {
    private static final String TAG = "AppContext";
    //========初始化参数==========
    private AppState appState;

    public AppContext(AppState appState) {
        this.appState = appState;  //需要传递过来appState值，提供判断
    }

    public void sendLoginState() {
        if (appState != null) {
            // For example the initial value -1 reports not logged in, while a user id of 0 reports
            // logged in.
            if (appState.getLoginState() >= 0) {
                appState.isLoginIn();
            } else {
                appState.noLogined();
            }
        }
    }

    public void sendBindAddressState() {
        if (appState != null) {
            String bindAddress = appState.getBindAddress();
            // Null and empty addresses both count as not bound.
            if (bindAddress != null && !bindAddress.equals("")) {
                appState.isBindAddress();
            } else {
                appState.noBindAddress();
            }
        }
    }

    /**
     * 是否认证设备信息
     */
    public void sendIsCertificationState() {
        if (appState != null) {
            boolean isCertification = appState.isCertification();
            appState.sendIsCertification(isCertification);
        }
    }
}
