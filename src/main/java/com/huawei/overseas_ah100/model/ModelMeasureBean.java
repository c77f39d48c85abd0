/*
 * Bundles one measurement: the CustomBean it came from, ten float values, integer score, physical
 * age and sex, time text and eight text fields. It is filled in one step by the
 * twenty-three-argument constructor, or piece by piece through setters after the empty
 * constructor. No field is derived from another, so text and numbers stay exactly as each caller
 * supplied them.
 */
package com.huawei.overseas_ah100.model;

import com.belvavex.btlibrary.ble.bean.CustomBean;

public class ModelMeasureBean {
    /**
     * Holds the CustomBean reference passed in, so later changes made through that object show
     * through getmBean.
     */
    private CustomBean mBean;
    private float weight;
    private float fat;
    private float sf;
    private float jcdx;
    private float rzzf;
    private float jrl;
    private float gl;
    private float dbz;
    private float bmi;
    /**
     * No range check is made on scour, physicalAge or sex; any int is stored.
     */
    private int scour;
    private int physicalAge;
    private float zk;
    private String time;
    private int sex;
    /**
     * Eight text fields declared together, with nothing keeping them in step with the floats. Only
     * bmiValueText and dbzValueText carry a Text suffix, which matters when matching getters and
     * setters.
     */
    private String bmiValueText,fatValue,sfValue,
            jcdxValue, rzzfValue,muscleValue,boneValue,dbzValueText;

    /**
     * Leaves every float and int at 0 and mBean, time and all eight texts at null, so 0 cannot be
     * told from a value never set.
     */
    public ModelMeasureBean() {
    }

    /**
     * Takes twenty-three arguments in declaration order: the CustomBean, nine floats through bmi,
     * score and physical age, zk, time, sex, then the eight texts. Runs of same-typed parameters
     * mean a swapped pair still compiles: fat and sf exchanged would store each in the other's
     * field.
     */
    public ModelMeasureBean(CustomBean mBean, float weight, float fat, float sf, float jcdx,
                            float rzzf, float jrl, float gl, float dbz, float bmi, int scour,
                            int physicalAge, float zk, String time, int sex, String bmiValueText,
                            String fatValue, String sfValue, String jcdxValue, String rzzfValue,
                            String muscleValue, String boneValue, String dbzValueText) {
        this.mBean = mBean;
        this.weight = weight;
        this.fat = fat;
        this.sf = sf;
        this.jcdx = jcdx;
        this.rzzf = rzzf;
        this.jrl = jrl;
        this.gl = gl;
        this.dbz = dbz;
        this.bmi = bmi;
        this.scour = scour;
        this.physicalAge = physicalAge;
        this.zk = zk;
        this.time = time;
        this.sex = sex;
        this.bmiValueText = bmiValueText;
        this.fatValue = fatValue;
        this.sfValue = sfValue;
        this.jcdxValue = jcdxValue;
        this.rzzfValue = rzzfValue;
        this.muscleValue = muscleValue;
        this.boneValue = boneValue;
        this.dbzValueText = dbzValueText;
    }

    public CustomBean getmBean() {
        return mBean;
    }

    public void setmBean(CustomBean mBean) {
        this.mBean = mBean;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getFat() {
        return fat;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public float getSf() {
        return sf;
    }

    public void setSf(float sf) {
        this.sf = sf;
    }

    public float getJcdx() {
        return jcdx;
    }

    public void setJcdx(float jcdx) {
        this.jcdx = jcdx;
    }

    public float getRzzf() {
        return rzzf;
    }

    public void setRzzf(float rzzf) {
        this.rzzf = rzzf;
    }

    public float getJrl() {
        return jrl;
    }

    public void setJrl(float jrl) {
        this.jrl = jrl;
    }

    public float getGl() {
        return gl;
    }

    public void setGl(float gl) {
        this.gl = gl;
    }

    public float getDbz() {
        return dbz;
    }

    public void setDbz(float dbz) {
        this.dbz = dbz;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public int getScour() {
        return scour;
    }

    public void setScour(int scour) {
        this.scour = scour;
    }

    public int getPhysicalAge() {
        return physicalAge;
    }

    public void setPhysicalAge(int physicalAge) {
        this.physicalAge = physicalAge;
    }

    public float getZk() {
        return zk;
    }

    public void setZk(float zk) {
        this.zk = zk;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBmiValueText() {
        return bmiValueText;
    }

    public void setBmiValueText(String bmiValueText) {
        this.bmiValueText = bmiValueText;
    }

    public String getFatValue() {
        return fatValue;
    }

    public void setFatValue(String fatValue) {
        this.fatValue = fatValue;
    }

    public String getSfValue() {
        return sfValue;
    }

    public void setSfValue(String sfValue) {
        this.sfValue = sfValue;
    }

    public String getJcdxValue() {
        return jcdxValue;
    }

    public void setJcdxValue(String jcdxValue) {
        this.jcdxValue = jcdxValue;
    }

    public String getRzzfValue() {
        return rzzfValue;
    }

    public void setRzzfValue(String rzzfValue) {
        this.rzzfValue = rzzfValue;
    }

    public String getMuscleValue() {
        return muscleValue;
    }

    public void setMuscleValue(String muscleValue) {
        this.muscleValue = muscleValue;
    }

    public String getBoneValue() {
        return boneValue;
    }

    public void setBoneValue(String boneValue) {
        this.boneValue = boneValue;
    }

    public String getDbzValueText() {
        return dbzValueText;
    }

    public void setDbzValueText(String dbzValueText) {
        this.dbzValueText = dbzValueText;
    }
}
