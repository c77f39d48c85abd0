/*
 * Holds a moment of the week as weekday, hour, minute and second, fixed at construction. Nothing
 * here fixes which number means which weekday or checks the ranges.
 */
package com.huawei.overseas_ah100.model;

/**
 * A moment of the week (weekday, hour, minute, second).
 */
public class NowClock {

    private int week;
    private int hour;
    private int minute;
    private int second;

    public NowClock(int week, int hour, int minute, int second) {
        this.week = week;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getWeek() {
        return week;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }
}
