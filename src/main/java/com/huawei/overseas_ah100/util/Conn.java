package com.huawei.overseas_ah100.util;

/**
 * conn
 */
public class Conn {
    // 加密过的字符串
    public static final byte[] e = {119, 111, 106, 116, 100};
}
