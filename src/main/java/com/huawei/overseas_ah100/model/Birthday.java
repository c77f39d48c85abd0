/*
 * Holds a year, month and day given at construction; there are no setters, so the values never
 * change.
 */
package com.huawei.overseas_ah100.model;

/**
 * A date of birth.
 */
public class Birthday {

    private int year;
    private int month;
    private int day;

    public Birthday(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
