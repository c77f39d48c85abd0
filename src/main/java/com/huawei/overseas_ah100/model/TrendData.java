package com.huawei.overseas_ah100.model;

import java.util.List;

/**
 * Averages per period, newest first, with their period keys.
 */
public class TrendData {

    private List<String> mesaureData;
    private List<String> timeList;

    public TrendData(List<String> mesaureData, List<String> timeList) {
        this.mesaureData = mesaureData;
        this.timeList = timeList;
    }

    public List<String> getMeasureData() {
        return mesaureData;
    }

    public List<String> getTimeList() {
        return timeList;
    }
}
