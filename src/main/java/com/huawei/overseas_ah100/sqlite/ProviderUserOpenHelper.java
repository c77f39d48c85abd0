package com.huawei.overseas_ah100.sqlite;

import android.content.Context;

import com.huawei.overseas_ah100.ApplicationHelper;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * The database of the family members (user_data) and the bound scale (scale_data). One shared helper: callers lock on it.
 */
public class ProviderUserOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "user.db";
    private static final int DB_VERSION = 1;

    private static ProviderUserOpenHelper helper;

    private final Context context;

    private ProviderUserOpenHelper() {
        super(ApplicationHelper.getContext(), DB_NAME, null, DB_VERSION);
        context = ApplicationHelper.getContext();
    }

    /**
     * @return the helper of the running Application, the same object on every call
     */
    public static synchronized ProviderUserOpenHelper getHelper() {
        if (helper == null || helper.context != ApplicationHelper.getContext()) {
            helper = new ProviderUserOpenHelper();
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, hu_id TEXT, bt_id TEXT, user_name TEXT, user_height TEXT, user_weight TEXT, user_impedance TEXT, user_sex TEXT, user_birthday TEXT, user_icon BLOB, user_target TEXT, user_target_time TEXT, user_regist_time TEXT)");
        db.execSQL("CREATE TABLE scale_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, scale_address TEXT, scale_key TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
