package com.huawei.overseas_ah100.model;

import java.util.List;

/**
 * The scores the body-score radar shows, on a scale of levels.
 */
public class RadarInfo {

    private List<RadarIndex> indexes;
    private int levels;

    public RadarInfo(List<RadarIndex> indexes, int levels) {
        this.indexes = indexes;
        this.levels = levels;
    }

    public List<RadarIndex> getIndexes() {
        return indexes;
    }

    public int getLevels() {
        return levels;
    }
}
