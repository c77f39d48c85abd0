package com.huawei.overseas_ah100.util;

import android.content.Context;

/**
 * Keeps the context that databases bundled in assets are opened with. The app bundles none: its
 * tables are made by the open helpers.
 */
public class AssetsDatabaseManager {

    private static Context context;

    public static void initManager(Context ctx) {
        context = ctx;
    }
}
