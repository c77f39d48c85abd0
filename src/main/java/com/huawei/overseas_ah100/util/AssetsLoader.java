package com.huawei.overseas_ah100.util;

import android.content.Context;

/**
 * Where the WebView finds the pages bundled in assets.
 */
public class AssetsLoader {

    private static final String ASSET_URL = "file:///android_asset/";

    /**
     * @return the URL of the bundled page; the same text for the same name
     */
    public static String getHtmlPath(Context context, String fileName) {
        return ASSET_URL + (fileName == null ? "" : fileName);
    }
}
