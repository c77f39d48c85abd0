/*
 * Pairs a title with a float score, both fixed at construction.
 */
package com.huawei.overseas_ah100.model;

/**
 * One score of the radar.
 */
public class RadarIndex {

    private String title;
    private float score;

    public RadarIndex(String title, float score) {
        this.title = title;
        this.score = score;
    }

    public String getTitle() {
        return title;
    }

    public float getScore() {
        return score;
    }
}
