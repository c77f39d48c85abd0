/*
 * Gathers lists of weight, fat and muscle values, their measure dates and a BodyInfo, all through
 * setters. Only the measure dates and the BodyInfo can be read back, because the other three lists
 * have no getters.
 */
package com.huawei.overseas_ah100.model;

import java.util.List;

/**
 * The averages of the periods a trend pager shows, and the one it shows.
 */
public class BodyTrend {

    private List<String> weights;
    private List<String> fats;
    private List<String> muscles;
    private List<String> measureDates;
    private BodyInfo bodyInfo;

    public BodyTrend() {
    }

    public List<String> getMeasureDates() {
        return measureDates;
    }

    public BodyInfo getBodyInfo() {
        return bodyInfo;
    }

    public void setWeights(List<String> weights) {
        this.weights = weights;
    }

    public void setFats(List<String> fats) {
        this.fats = fats;
    }

    public void setMuscles(List<String> muscles) {
        this.muscles = muscles;
    }

    public void setMeasureDates(List<String> measureDates) {
        this.measureDates = measureDates;
    }

    public void setBodyInfo(BodyInfo bodyInfo) {
        this.bodyInfo = bodyInfo;
    }
}
