package com.huawei.overseas_ah100.util;

import android.content.Context;

public class UtilUnit {

    /**
     * @return the screen's width in px
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
