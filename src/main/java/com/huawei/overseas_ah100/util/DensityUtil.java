package com.huawei.overseas_ah100.util;

import android.content.Context;
import android.os.SystemClock;

/**
 * dp and px.
 */
public class DensityUtil {

    /** taps closer together than this count as one */
    private static final long DOUBLE_CLICK_TIME = 800;

    private static long lastClickTime;

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @return true when the last tap was less than DOUBLE_CLICK_TIME ago
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now - lastClickTime < DOUBLE_CLICK_TIME;
        lastClickTime = now;
        return fast;
    }
}
