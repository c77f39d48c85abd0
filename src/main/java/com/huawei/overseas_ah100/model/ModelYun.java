/*
 * Bundles one measurement for upload: the btlibrary CustomBean, weight and fat as floats, and the
 * time as text, all fixed at construction.
 */
package com.huawei.overseas_ah100.model;

import com.belvavex.btlibrary.ble.bean.CustomBean;

/**
 * A measurement to be uploaded.
 */
public class ModelYun {

    private CustomBean bean;
    private float weight;
    private float fat;
    private String time;

    public ModelYun(CustomBean bean, float weight, float fat, String time) {
        this.bean = bean;
        this.weight = weight;
        this.fat = fat;
        this.time = time;
    }

    public CustomBean getBean() {
        return bean;
    }

    public float getWeight() {
        return weight;
    }

    public float getFat() {
        return fat;
    }

    public String getTime() {
        return time;
    }
}
