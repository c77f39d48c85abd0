/*
 * Holds the weight, muscle, fat and date of one record as text. muscle can be set but has no
 * getter, so only weight, fat and date can be read back.
 */
package com.huawei.overseas_ah100.model;

/**
 * Weight, muscle and fat of one record, as text, with its date.
 */
public class WeightBean {

    private String weight;
    private String muscle;
    private String date;
    private String fat;

    public WeightBean() {
    }

    public String getWeight() {
        return weight;
    }

    public String getDate() {
        return date;
    }

    public String getFat() {
        return fat;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }
}
