package com.huawei.overseas_ah100.model;

/**
 * Information about an app update.
 */
public class ModeAppInfo {


    public ModeAppInfo() {
    }
}
