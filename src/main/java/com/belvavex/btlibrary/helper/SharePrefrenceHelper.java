package com.belvavex.btlibrary.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A thin wrapper over one SharedPreferences file, chosen with open().
 */
public class SharePrefrenceHelper {

    private final Context context;
    private SharedPreferences preferences;

    public SharePrefrenceHelper(Context context) {
        this.context = context;
    }

    public void open(String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value, or -1 when there is none
     */
    public int getInt(String key) {
        return preferences.getInt(key, -1);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
