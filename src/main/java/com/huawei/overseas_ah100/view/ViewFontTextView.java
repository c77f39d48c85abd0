/*
 * Adds nothing to TextView but the constructor used when inflating it from a layout.
 */
package com.huawei.overseas_ah100.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView of the large figures.
 */
public class ViewFontTextView extends TextView {

    public ViewFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
