package com.huawei.overseas_ah100.sqlite;

import android.content.Context;

import com.huawei.overseas_ah100.ApplicationHelper;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * The database of the offline records that wait for the user to keep or discard them (controversy_data). One shared helper: callers lock on it.
 */
public class ProviderControversyOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "controversy.db";
    private static final int DB_VERSION = 1;

    private static ProviderControversyOpenHelper helper;

    private final Context context;

    private ProviderControversyOpenHelper() {
        super(ApplicationHelper.getContext(), DB_NAME, null, DB_VERSION);
        context = ApplicationHelper.getContext();
    }

    /**
     * @return the helper of the running Application, the same object on every call
     */
    public static synchronized ProviderControversyOpenHelper getHelper() {
        if (helper == null || helper.context != ApplicationHelper.getContext()) {
            helper = new ProviderControversyOpenHelper();
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE controversy_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, weight TEXT, fat TEXT, zk TEXT, year TEXT, month TEXT, data TEXT, hour TEXT, minth TEXT, second TEXT, sf TEXT, jcdx TEXT, rzzf TEXT, jrl TEXT, gl TEXT, bmi TEXT, physicalAge TEXT, scour TEXT, dbz TEXT, weightValue TEXT, fatValue TEXT, sfValue TEXT, jcdxValue TEXT, rzzfValue TEXT, jrlValue TEXT, glValue TEXT, bmiValue TEXT, dbzValue TEXT, sex TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
