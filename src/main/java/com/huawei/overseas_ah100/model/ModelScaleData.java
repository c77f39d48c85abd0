package com.huawei.overseas_ah100.model;

/**
 * The scale the app is bound to: its address (null when unbound) and the key sent with the bind command.
 */
public class ModelScaleData {

    private String scaleAddress;
    private String scaleKey;

    public ModelScaleData(String scaleAddress, String scaleKey) {
        this.scaleAddress = scaleAddress;
        this.scaleKey = scaleKey;
    }

    public String getScaleAddress() {
        return scaleAddress;
    }

    public String getScaleKey() {
        return scaleKey;
    }

    public void setScaleAddress(String scaleAddress) {
        this.scaleAddress = scaleAddress;
    }
}
