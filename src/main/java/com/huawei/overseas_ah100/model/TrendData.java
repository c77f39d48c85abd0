/*
 * Holds a list of measure values and a list of times as given, with no check that their lengths
 * match.
 */
package com.huawei.overseas_ah100.model;

import java.util.List;

/**
 * Averages per period, newest first, with their period keys.
 */
public class TrendData {

    private List<String> measureData;
    private List<String> timeList;

    public TrendData(List<String> measureData, List<String> timeList) {
        this.measureData = measureData;
        this.timeList = timeList;
    }

    public List<String> getMeasureData() {
        return measureData;
    }

    public List<String> getTimeList() {
        return timeList;
    }
}
