/*
 * Holds a countdown split into days, hours, minutes and seconds, fixed at construction; nothing
 * here carries over or checks the ranges of the parts.
 */
package com.huawei.overseas_ah100.model;

/**
 * The time left until the next alarm.
 */
public class CutdowmTime {

    private int days;
    private int hours;
    private int minutes;
    private int secs;

    public CutdowmTime(int days, int hours, int minutes, int secs) {
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.secs = secs;
    }

    public int getDays() {
        return days;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSecs() {
        return secs;
    }
}
