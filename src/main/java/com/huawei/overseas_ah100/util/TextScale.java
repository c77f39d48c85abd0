/*
 * Shrinks a TextView's text whenever a layout pass leaves the view wider than a given bound. The
 * listener is never removed, so it runs on every global layout of the tree and cuts 2 px each time
 * the check fails.
 */
package com.huawei.overseas_ah100.util;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * TextScale
 */

public class TextScale {
    /**
     * 自动缩放
     * @param tv tv
     * @param limitWidth limitWidth
     */
    public static void autoReduce(final TextView tv, final int limitWidth) {
        if (tv != null) {
            tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {

                    // The check uses the view's own width rather than measured text width, with an
                    // 8 px margin. For example, with limitWidth 300, a width of 295 exceeds 292,
                    // so a 40 px size drops to 38 px.
                    float size = tv.getTextSize();
                    int textWidth = tv.getWidth();
                    if (textWidth > limitWidth - 8) {
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size - 2);
                        // Requesting layout starts another pass, which calls this listener again,
                        // so shrinking repeats while the view is still too wide.
                        tv.requestLayout();
                    }

                }
            });
        }

    }
}
