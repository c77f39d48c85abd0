package com.huawei.overseas_ah100.common;

/**
 * 存储文件名
 */

public final class FileNames {
    /**
     * 存储boolean类型参数的文件名
     */
    public static final String BOOL_FILE = "BoolFile";

    /**
     * 存储字符串类型参数的文件名
     */
    public static final String STRING_FILE = "StringFile";

    /**
     * 存储int类型参数的文件名
     */
    public static final String INT_FILE = "IntFile";
}
