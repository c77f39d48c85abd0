package com.huawei.overseas_ah100.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A NumberPicker whose shown values carry a unit label.
 */
public class WeightNumberPicker extends NumberPicker {

    private boolean showRound;
    private String label = "";

    public WeightNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the picker wraps round from its last value to its first.
     */
    public void setShowRound(boolean showRound) {
        this.showRound = showRound;
        setWrapSelectorWheel(showRound);
    }

    /**
     * @param label the unit shown after each value
     * @param show whether it is shown
     */
    public void setLabel(String label, boolean show) {
        this.label = show ? " " + label : "";
    }

    @Override
    public void setDisplayedValues(String[] values) {
        String[] labelled = null;
        if (values != null) {
            labelled = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                labelled[i] = values[i] + label;
            }
        }
        super.setDisplayedValues(labelled);
        setWrapSelectorWheel(showRound);
    }
}
