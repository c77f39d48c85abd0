/*
 * A mutable bean for one alarm: its id, hour and minute, repeat flags per weekday, an on/off
 * status and an isLanClock flag. Being Serializable, it carries its week array with it when
 * serialized.
 */
package com.huawei.overseas_ah100.model;

import java.io.Serializable;

/**
 * One of the scale's alarms as the alarm screens show it.
 */
public class ModeClock implements Serializable {

    private int id;
    private int hour;
    private int minute;
    /**
     * AdapterClock reads week[i] == 1 as repeating on day i, Monday first. getWeek returns this
     * array itself, not a copy, so changes made through it show in the clock.
     */
    private int[] week;
    private boolean status;
    private boolean isLanClock;

    public ModeClock() {
    }

    public int getId() {
        return id;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int[] getWeek() {
        return week;
    }

    public boolean isStatus() {
        return status;
    }

    public boolean isLanClock() {
        return isLanClock;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setWeek(int[] week) {
        this.week = week;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setIsLanClock(boolean isLanClock) {
        this.isLanClock = isLanClock;
    }
}
