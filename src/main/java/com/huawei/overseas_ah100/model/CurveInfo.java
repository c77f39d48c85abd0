/*
 * Carries what a trend curve needs: values and dates as two text lists, a unit and a target. Any
 * field can be replaced after construction.
 */
package com.huawei.overseas_ah100.model;

import java.util.List;

/**
 * The points of a trend curve, their dates, the unit and the target (-1 for none).
 */
public class CurveInfo {

    /**
     * Values are text, so whatever draws the curve must parse them; nothing checks that values and
     * dates have the same length.
     */
    private List<String> values;
    private List<String> dates;
    private String unit;
    private float target;

    public CurveInfo(List<String> values, List<String> dates, String unit, float target) {
        this.values = values;
        this.dates = dates;
        this.unit = unit;
        this.target = target;
    }

    public List<String> getValues() {
        return values;
    }

    public List<String> getDates() {
        return dates;
    }

    public String getUnit() {
        return unit;
    }

    public float getTarget() {
        return target;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public void setDates(List<String> dates) {
        this.dates = dates;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setTarget(float target) {
        this.target = target;
    }
}
