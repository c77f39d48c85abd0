package com.huawei.overseas_ah100.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Pictures above a text.
 */
public class DrawableUtil {

    public static void drawableTop(TextView textView, int drawableRes) {
        drawableTop(textView, drawableRes, 0);
    }

    /**
     * @param padding px between the picture and the text
     */
    public static void drawableTop(TextView textView, int drawableRes, int padding) {
        Drawable drawable = textView.getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setCompoundDrawablePadding(padding);
    }
}
