package com.huawei.overseas_ah100.interfaces;

import com.belvavex.btlibrary.ble.bean.CustomBean;

/**
 * 正在測量接口
 */

public interface MeasureModelCall {

    /**
     * 体重显示
     */
    void getMeasure();

    /**
     * 读到脂肪信息
     */
    void getSaid();

    /**
     * 亚健康人体状态或人体正确站姿
     */
    void getDisnncondr();

    /**
     * 测量的数据
     *
     * @param bean
     */
    void getUserBean(CustomBean bean, boolean isCalculate);

    /**
     * 测量的异常数据
     */
    void getBleError();

}
