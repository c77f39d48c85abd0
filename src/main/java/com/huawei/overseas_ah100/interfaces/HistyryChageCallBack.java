/*
 * Declares one callback method that takes no arguments and returns nothing.
 */
package com.huawei.overseas_ah100.interfaces;

/**
 * 修改历史数据接口
 */

public interface HistyryChageCallBack {
    void getChangeHistory();
}
