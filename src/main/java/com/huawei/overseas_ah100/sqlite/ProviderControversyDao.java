/*
 * Stores and reads rows of the SQLCipher table controversy_data for one user. insert maps its
 * thirty string arguments onto the COLUMNS names by position. queryByUser returns each of a user's
 * rows as a map of column name to text, sorted by the time column. deleteItemData removes one row
 * by its _id. Every method does its database work while holding the lock of the object
 * ProviderControversyOpenHelper.getHelper() returns.
 */
package com.huawei.overseas_ah100.sqlite;

import android.content.ContentValues;
import android.content.Context;

import com.huawei.overseas_ah100.util.PP;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Offline records in doubt (from an earlier year, or marked suspect by the scale), kept until the
 * user keeps or discards them.
 */
public class ProviderControversyDao {

    // 加密过的字符串
    public static final byte[] c = {108, 122, 101, 119, 116};

    private static final String TABLE = "controversy_data";

    /** the columns after _id, in the order insert takes them */
    private static final String[] COLUMNS = {"id", "weight", "fat", "zk", "year", "month", "data", "hour", "minth",
            "second", "sf", "jcdx", "rzzf", "jrl", "gl", "bmi", "physicalAge", "scour", "dbz", "weightValue", "fatValue",
            "sfValue", "jcdxValue", "rzzfValue", "jrlValue", "glValue", "bmiValue", "dbzValue", "sex", "time"};

    /**
     * Gets the writable database from the helper, passing the string PP.p() returns. Each caller
     * runs this inside its synchronized block, so the open happens under the lock too.
     */
    private static SQLiteDatabase db() {
        return ProviderControversyOpenHelper.getHelper().getWritableDatabase(PP.p());
    }

    /**
     * context is not used. Because row is paired with COLUMNS by index, userId goes into the id
     * column, day into data and minute into minth.
     */
    public static void insert(Context context, String userId, String weight, String fat, String zk, String year,
                              String month, String day, String hour, String minute, String second, String sf,
                              String jcdx, String rzzf, String jrl, String gl, String bmi, String physicalAge,
                              String scour, String dbz, String weightValue, String fatValue, String sfValue,
                              String jcdxValue, String rzzfValue, String jrlValue, String glValue, String bmiValue,
                              String dbzValue, String sex, String time) {
        // The order here must match COLUMNS entry for entry. Swapping two arguments stores each
        // under the other's column, and no error is raised.
        String[] row = {userId, weight, fat, zk, year, month, day, hour, minute, second, sf, jcdx, rzzf, jrl, gl, bmi,
                physicalAge, scour, dbz, weightValue, fatValue, sfValue, jcdxValue, rzzfValue, jrlValue, glValue,
                bmiValue, dbzValue, sex, time};
        ContentValues values = new ContentValues();
        // Every value is put as a string, so numbers are stored as text; a null argument stores
        // SQL NULL.
        for (int i = 0; i < COLUMNS.length; i++) {
            values.put(COLUMNS[i], row[i]);
        }
        ProviderControversyOpenHelper helper = ProviderControversyOpenHelper.getHelper();
        synchronized (helper) {
            db().insert(TABLE, null, values);
        }
    }

    /**
     * @return the user's records in doubt, oldest first, each as a map from column name to text
     */
    public static List<Map<String, String>> queryByUser(String userId) {
        ProviderControversyOpenHelper helper = ProviderControversyOpenHelper.getHelper();
        synchronized (helper) {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            // The user id is bound as a query argument. Rows come back sorted by the values of the
            // time column, so oldest-first holds only if those values sort in date order.
            Cursor cursor = db().rawQuery("select * from controversy_data where id = ? order by time", new String[]{userId});
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<String, String>();
                // _id is read on top of COLUMNS because deleteItemData takes it to remove a single
                // row.
                row.put("_id", cursor.getString(cursor.getColumnIndex("_id")));
                for (String column : COLUMNS) {
                    // A NULL column comes back from getString as null, so the map holds a null
                    // entry for it.
                    row.put(column, cursor.getString(cursor.getColumnIndex(column)));
                }
                rows.add(row);
            }
            // The cursor is closed after the loop, while still under the lock.
            cursor.close();
            return rows;
        }
    }

    /**
     * context is not used. id is the _id from queryByUser, not the user id, and an _id that does
     * not exist deletes nothing.
     */
    public static void deleteItemData(Context context, String id) {
        ProviderControversyOpenHelper helper = ProviderControversyOpenHelper.getHelper();
        synchronized (helper) {
            db().delete(TABLE, "_id = ?", new String[]{id});
        }
    }
}
