package com.huawei.overseas_ah100.interfaces.state_model;

/**
 * Activity状态接口
 */

public interface AppStateInterface {

    /**
     * Only this callback carries a value; the others just signal a state.
     */
    void isCertification(boolean isConsent);// 是否同意协议

    void isLogined();// 是否显示登陆

    void isLogin();// 否登陆

    void isBinded();// 是否绑定设备

    void isBind();// 跳转绑定页面
}
