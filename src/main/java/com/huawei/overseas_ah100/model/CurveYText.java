package com.huawei.overseas_ah100.model;

/**
 * A label of the curve's y axis and where it stands.
 */
public class CurveYText {

    private String text;
    private float textY;

    public CurveYText(String text, float textY) {
        this.text = text;
        this.textY = textY;
    }

    public String getText() {
        return text;
    }

    public float getTextY() {
        return textY;
    }
}
