/*
 * An immutable measurement value that WeightDataHandle.readRecord builds for both live results and
 * history records; only getters expose its fields.
 */
package com.belvavex.btlibrary.ble.bean;

/**
 * A measurement from the scale: weight (kg), impedance, body fat (%) and the scale's clock at the
 * time; an offline record may be marked suspect by the scale.
 */
public class FatResultBean {

    private float weight;
    /**
     * Holds the impedance field of the scale's record.
     */
    private float resistance;
    private float fat;
    private int year;
    private int month;
    private int date;
    private int hour;
    private int minute;
    private int second;
    /**
     * True when the last byte of the record is non-zero.
     */
    private boolean suspectedData;

    /**
     * When built by readRecord, weight and fat arrive already divided by 10 (a raw 705 becomes
     * 70.5). Resistance and year are raw 16-bit values, and month through second each come from a
     * single byte.
     */
    public FatResultBean(float weight, float resistance, float fat, int year, int month, int date,
                         int hour, int minute, int second, boolean suspectedData) {
        this.weight = weight;
        this.resistance = resistance;
        this.fat = fat;
        this.year = year;
        this.month = month;
        this.date = date;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.suspectedData = suspectedData;
    }

    public float getWeight() {
        return weight;
    }

    public float getResistance() {
        return resistance;
    }

    public float getFat() {
        return fat;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDate() {
        return date;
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

    public boolean isSuspectedData() {
        return suspectedData;
    }
}
