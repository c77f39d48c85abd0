package com.huawei.overseas_ah100.common;

/**
 * app的字段
 */

public class AppField {
    // 加密过的字符串
    public static final byte[] d = {112, 98, 117, 103, 123};
}
