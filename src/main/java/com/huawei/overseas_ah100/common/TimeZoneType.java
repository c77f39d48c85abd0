/*
 * Holds one time-zone value in a static field shared process-wide; it is 0 until setTimeZone runs,
 * and the public field can also be written directly.
 */
package com.huawei.overseas_ah100.common;

/**
 * 时区
 */

public class TimeZoneType {
    public static int timeZone;
    /**
     * 设置时区
     */
    public static void setTimeZone(int seTtimeZone) {
        TimeZoneType.timeZone = seTtimeZone;
    }

    /**
     * 获取时区
     */
    public static int getTimeZone() {
        return timeZone;
    }
}
