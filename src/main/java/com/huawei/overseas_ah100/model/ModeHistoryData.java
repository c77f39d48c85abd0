/*
 * A Serializable bean holding one measurement record as text: report id, weight and fat, sex,
 * time, unit, and weightValue and fatValue fields that sit beside weight and fat. Every field is a
 * String and stays null until its setter runs. Nothing here parses a value or ties weight to
 * weightValue, so any conversion is left to the code that fills or reads the record.
 */
package com.huawei.overseas_ah100.model;

import java.io.Serializable;

/**
 * One fat_data record as the history list and the report pass it on.
 */
public class ModeHistoryData implements Serializable {

    private String reportId;
    private String weight;
    private String fat;
    private String sex;
    private String time;
    private String weightValue;
    private String fatValue;
    private String unit;

    public ModeHistoryData() {
    }

    public String getReportId() {
        return reportId;
    }

    public String getWeight() {
        return weight;
    }

    public String getFat() {
        return fat;
    }

    public String getSex() {
        return sex;
    }

    public String getTime() {
        return time;
    }

    public String getWeightValue() {
        return weightValue;
    }

    public String getFatValue() {
        return fatValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWeightValue(String weightValue) {
        this.weightValue = weightValue;
    }

    public void setFatValue(String fatValue) {
        this.fatValue = fatValue;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
