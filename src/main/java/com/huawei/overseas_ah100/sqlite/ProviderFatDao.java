/*
 * Writes and deletes rows of fat_data in the encrypted fat.db that ProviderFatOpenHelper opens.
 * insert maps its parameters one to one onto columns and adds one row, deleteIdToData removes a
 * row by its _id, and deleteIdToFatData removes every row of one user. Each write holds the lock
 * of the shared ProviderFatOpenHelper, so the writes of different threads run one after another.
 */
package com.huawei.overseas_ah100.sqlite;

import android.content.ContentValues;
import android.content.Context;

import com.huawei.overseas_ah100.util.PP;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The measurements in fat_data.
 */
public class ProviderFatDao {

    // 加密过的字符串
    public static final byte[] c = {106, 119, 100, 122, 111};
    public static final byte[] d = {118, 107, 120, 104, 97};
    public static final byte[] e = {122, 103, 113, 106, 98};

    private static final String TABLE = "fat_data";

    /**
     * getWritableDatabase(String) of SQLCipher opens the encrypted file with the passphrase that
     * PP.p() returns.
     */
    private static SQLiteDatabase db() {
        return ProviderFatOpenHelper.getHelper().getWritableDatabase(PP.p());
    }

    /**
     * Stores one measurement. The levels: weightValue and bmiValue the BMI level, physcailValue
     * the protein level.
     */
    public static void insert(Context context, String uid, String weight, String fat, String sf, String jcdx,
                              String rzzf, String jrl, String gl, String bmi, String physicalAge, String remark,
                              String sex, String scour, String dbz, String time, String weightValue, String fatValue,
                              String sfValue, String jcdxValue, String rzzfValue, String jrlValue, String glValue,
                              String bmiValue, String dbzValue, String flag) {
        // Every value goes in as text, because every column but _id is declared TEXT.
        ContentValues values = new ContentValues();
        values.put("char_user_id", uid);
        values.put("char_weight", weight);
        values.put("char_fat", fat);
        values.put("char_sf", sf);
        values.put("char_jcdx", jcdx);
        values.put("char_rzzf", rzzf);
        values.put("char_jrl", jrl);
        values.put("char_gl", gl);
        values.put("char_bmi", bmi);
        values.put("char_physacil_age", physicalAge);
        values.put("char_remark", remark);
        values.put("char_sex", sex);
        values.put("char_scour", scour);
        values.put("char_dbz", dbz);
        values.put("fat_time", time);
        values.put("weightValue", weightValue);
        values.put("fatValue", fatValue);
        values.put("sfValue", sfValue);
        values.put("jcdxValue", jcdxValue);
        values.put("rzzfValue", rzzfValue);
        values.put("jrlValue", jrlValue);
        values.put("glValue", glValue);
        values.put("bmiValue", bmiValue);
        values.put("physcailValue", dbzValue);
        values.put("is_synchronous", flag);
        // The lock is the same helper object that db() then asks for the database.
        ProviderFatOpenHelper helper = ProviderFatOpenHelper.getHelper();
        synchronized (helper) {
            db().insert(TABLE, null, values);
        }
    }

    /**
     * @return how many records were deleted
     */
    public static int deleteIdToData(Context context, String id) {
        // The match is on the row key _id, so at most one row goes; an id with no row returns 0.
        ProviderFatOpenHelper helper = ProviderFatOpenHelper.getHelper();
        synchronized (helper) {
            return db().delete(TABLE, "_id = ?", new String[]{id});
        }
    }

    /**
     * Removes every measurement stored under this char_user_id, whatever its is_synchronous flag.
     */
    public static void deleteIdToFatData(String userId) {
        ProviderFatOpenHelper helper = ProviderFatOpenHelper.getHelper();
        synchronized (helper) {
            db().delete(TABLE, "char_user_id = ?", new String[]{userId});
        }
    }
}
