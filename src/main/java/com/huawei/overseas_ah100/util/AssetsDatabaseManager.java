package com.huawei.overseas_ah100.util;

import android.content.Context;

/**
 * Sets up the databases bundled in assets. The app bundles none: its tables are made by the open
 * helpers, so there is nothing to set up.
 */
public class AssetsDatabaseManager {

    public static void initManager(Context ctx) {
    }
}
