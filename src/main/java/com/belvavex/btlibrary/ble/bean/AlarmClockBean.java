package com.belvavex.btlibrary.ble.bean;

/**
 * One of the scale's five alarm slots. An hour or minute of 255 is an empty slot.
 */
public class AlarmClockBean {

    private int no;
    private int hour;
    private int minute;
    /** seven entries of 0/1, one a weekday */
    private int[] weekRepeat = new int[7];
    private boolean onOff;
    private boolean lanClock;

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int[] getWeekRepeatNum() {
        return weekRepeat;
    }

    public void setWeekRepeat(int[] weekRepeat) {
        this.weekRepeat = weekRepeat;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public boolean isLanClock() {
        return lanClock;
    }

    public void setLanClock(boolean lanClock) {
        this.lanClock = lanClock;
    }
}
