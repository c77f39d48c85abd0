package com.huawei.overseas_ah100.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * A two-state switch that shows the word and text colour of its state.
 */
public class BTToggleBtn extends ToggleButton {

    private int colorTrue;
    private int colorFalse;
    private boolean hasColors;

    public BTToggleBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextTrueAndFalse(String textTrue, String textFalse) {
        setTextOn(textTrue);
        setTextOff(textFalse);
        setChecked(isChecked());
    }

    public void setTextColorTrueAndFalse(int colorTrue, int colorFalse) {
        this.colorTrue = colorTrue;
        this.colorFalse = colorFalse;
        hasColors = true;
        setChecked(isChecked());
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setText(checked ? getTextOn() : getTextOff());
        if (hasColors) {
            setTextColor(checked ? colorTrue : colorFalse);
        }
    }
}
