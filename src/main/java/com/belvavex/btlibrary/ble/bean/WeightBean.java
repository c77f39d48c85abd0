package com.belvavex.btlibrary.ble.bean;

/**
 * The live weight the scale shows while someone stands on it.
 */
public class WeightBean {

    private float weight;

    public WeightBean(float weight) {
        this.weight = weight;
    }

    public float getWeight() {
        return weight;
    }
}
