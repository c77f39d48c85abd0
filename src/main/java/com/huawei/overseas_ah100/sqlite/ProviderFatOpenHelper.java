/*
 * Creates and opens the encrypted fat.db that holds the fat_data table. getHelper keeps one
 * instance and hands it to every caller, and the DAOs lock on it.
 */
package com.huawei.overseas_ah100.sqlite;

import android.content.Context;

import com.huawei.overseas_ah100.ApplicationHelper;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * The database of the measurements (fat_data). One shared helper: callers lock on it.
 */
public class ProviderFatOpenHelper extends SQLiteOpenHelper {

    /**
     * The file lives in the app's database folder.
     */
    private static final String DB_NAME = "fat.db";
    private static final int DB_VERSION = 1;

    private static ProviderFatOpenHelper helper;

    private final Context context;

    private ProviderFatOpenHelper() {
        super(ApplicationHelper.getContext(), DB_NAME, null, DB_VERSION);
        context = ApplicationHelper.getContext();
    }

    /**
     * @return the helper of the running Application, the same object on every call
     */
    public static synchronized ProviderFatOpenHelper getHelper() {
        // A new helper is built only when ApplicationHelper.getContext() now returns a different
        // object from the one this helper was built with.
        if (helper == null || helper.context != ApplicationHelper.getContext()) {
            helper = new ProviderFatOpenHelper();
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when fat.db is first created. Every value column is TEXT, so numbers are
        // stored as strings, which the readers must parse.
        db.execSQL("CREATE TABLE fat_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, char_user_id TEXT, char_weight TEXT, char_fat TEXT, char_sf TEXT, char_jcdx TEXT, char_rzzf TEXT, char_jrl TEXT, char_gl TEXT, char_bmi TEXT, char_physacil_age TEXT, char_remark TEXT, char_sex TEXT, char_scour TEXT, char_dbz TEXT, fat_time TEXT, weightValue TEXT, fatValue TEXT, sfValue TEXT, jcdxValue TEXT, rzzfValue TEXT, jrlValue TEXT, glValue TEXT, bmiValue TEXT, physcailValue TEXT, is_synchronous TEXT)");
    }

    /**
     * SQLiteOpenHelper calls this only when DB_VERSION is above the version stored in the file,
     * and it changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
