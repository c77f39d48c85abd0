/*
 * Holds one body composition record: a measurement time text plus eleven numeric values. It is
 * filled in one step by the twelve-argument constructor, or field by field through setters after
 * the no-argument constructor. toString prints every field.
 */
package com.huawei.overseas_ah100.model;

public class BodyIndex{

    private float basalMetabolicRate;// 基础代谢率（卡路里）
    /**
     * Leaves every number at 0 and measureTime at null, so an unset value cannot be told from a
     * measured 0 without knowing which setters ran.
     */
    public BodyIndex(){

    }
    /**
     * Parameters run in this order: time, basal metabolic rate, bone, fat, muscle, protein,
     * visceral fat, water, weight, BMI, body age, score. This differs from the field declarations.
     * Nine adjacent floats mean swapped arguments still compile: passing weight where fat belongs
     * stores it as fat.
     */
    public BodyIndex(String measuretime,float basalMetabolicRate,float boneVolume,
                     float fat,float muscleVolume,float protein,float visceralFat,
                     float waterrate,float weight,float bmi,int bodyAge, int bodyScore) {
        this.basalMetabolicRate=basalMetabolicRate;
        this.boneVolume=boneVolume;
        this.fat=fat;
        this.measureTime=measuretime;
        this.muscleVolume=muscleVolume;
        this.protein=protein;
        this.visceralFat=visceralFat;
        this.waterRate=waterrate;
        this.weight=weight;
        this.bmi=bmi;
        this.bodyAge=bodyAge;
        this.bodyScore=bodyScore;
    }

    /**
     * These fields are declared below the constructor, but Java creates all fields before any
     * constructor body runs, so the assignments above reach them.
     */
    private float bmi;// bmi指数 身体质量指数
    private int bodyAge;  //身体年龄 岁
    private int bodyScore; //身体评分


    private float boneVolume;// 骨量 千克

    private float fat;// 体脂率 百分比 %

    private String measureTime;// 测量时间

    private float muscleVolume;// 肌肉量 千克

    private float protein;// 蛋白质 %

    private float visceralFat;// 内脏脂肪等级

    private float waterRate;// 水分率 百分比 %

    private float weight;// 体重 千克

    public int getBodyScore() {
        return bodyScore;
    }

    public void setBodyScore(int bodyScore) {
        this.bodyScore = bodyScore;
    }

    public int getBodyAge() {
        return bodyAge;
    }



    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }


    public float getBasalMetabolicRate() {
        return basalMetabolicRate;
    }

    public void setBasalMetabolicRate(float basalMetabolicRate) {
        this.basalMetabolicRate = basalMetabolicRate;
    }

    public float getBoneVolume() {
        return boneVolume;
    }

    public void setBoneVolume(float boneVolume) {
        this.boneVolume = boneVolume;
    }

    public float getFat() {
        return fat;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public float getMuscleVolume() {
        return muscleVolume;
    }

    public void setMuscleVolume(float muscleVolume) {
        this.muscleVolume = muscleVolume;
    }

    public float getProtein() {
        return protein;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public float getVisceralFat() {
        return visceralFat;
    }

    public void setVisceralFat(float visceralFat) {
        this.visceralFat = visceralFat;
    }

    public float getWaterRate() {
        return waterRate;
    }

    public void setWaterRate(float waterRate) {
        this.waterRate = waterRate;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * Lists fields in a different order from their declarations. measureTime is printed unquoted,
     * and as "null" when unset, so the output cannot tell a null time from the text "null".
     */
    @Override
    public String toString() {
        return "BodyIndex{" +
                "basalMetabolicRate=" + basalMetabolicRate +
                ", weight=" + weight +
                ", fat=" + fat +
                ", waterRate=" + waterRate +
                ", visceralFat=" + visceralFat +
                ", muscleVolume=" + muscleVolume +
                ", boneVolume=" + boneVolume +
                ", protein=" + protein +
                ", measureTime=" + measureTime +
                ", bmi=" + bmi +
                ", bodyAge=" + bodyAge +
                ", bodyScore=" + bodyScore +
                '}';
    }
}
