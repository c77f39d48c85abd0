/*
 * Holds a per-user summary: name, numeric id, date text and unit text, plus average weight, fat
 * and muscle and their changes. The fields are protected, so subclasses and same-package classes
 * can read and write them directly. Every value starts as 0 or null until set.
 */
package com.huawei.overseas_ah100.model;

public class BodyInfo{
    /**
     * No constructor fills any field, so userName, date and unit stay null and the numbers stay 0
     * until a setter or direct write runs.
     */
    protected String  userName;

    protected int userId;
    protected String date;
    protected String unit;

    protected float weightAverage;// 体重
    protected float fatAverage;// 以脂肪的形式存在
    protected float muscleAverage;//以肌肉的形式存在

    protected float weightChange;// 体重变化
    protected float fatChange;// 以脂肪形式体重变化
    protected float muscleChange;// 以肌肉形式体重变化

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getWeightAverage() {
        return weightAverage;
    }

    public void setWeightAverage(float weightAverage) {
        this.weightAverage = weightAverage;
    }

    public float getFatAverage() {
        return fatAverage;
    }

    public void setFatAverage(float fatAverage) {
        this.fatAverage = fatAverage;
    }

    public float getMuscleAverage() {
        return muscleAverage;
    }

    public void setMuscleAverage(float muscleAverage) {
        this.muscleAverage = muscleAverage;
    }

    public float getWeightChange() {
        return weightChange;
    }

    public void setWeightChange(float weightChange) {
        this.weightChange = weightChange;
    }

    public float getFatChange() {
        return fatChange;
    }

    public void setFatChange(float fatChange) {
        this.fatChange = fatChange;
    }

    public float getMuscleChange() {
        return muscleChange;
    }

    public void setMuscleChange(float muscleChange) {
        this.muscleChange = muscleChange;
    }

    /**
     * Prints the six numbers and the unit only. userName, userId and date are left out, so
     * summaries for different users or dates can print identical text.
     */
    @Override
    public String toString() {
        return "BodyInfo{" +
                "weightAverage=" + weightAverage +
                ", fatAverage=" + fatAverage +
                ", muscleAverage=" + muscleAverage +
                ", weightChange=" + weightChange +
                ", fatChange=" + fatChange +
                ", muscleChange=" + muscleChange +
                ", unit='" + unit + '\'' +
                '}';
    }
}
