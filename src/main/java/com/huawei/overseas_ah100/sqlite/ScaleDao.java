package com.huawei.overseas_ah100.sqlite;

import android.content.ContentValues;
import android.os.Handler;

import com.huawei.overseas_ah100.ApplicationHelper;
import com.huawei.overseas_ah100.model.ModelScaleData;
import com.huawei.overseas_ah100.util.PP;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import java.security.SecureRandom;

/**
 * The scale the app is bound to, one row in scale_data. The row is made on first use, with the
 * key that the bind command sends to the scale.
 */
public class ScaleDao {

    /** what of the message that carries the ModelScaleData */
    public static final int QUERY_SCALE = 1201;

    private static SQLiteDatabase db() {
        return ProviderUserOpenHelper.getHelper().getWritableDatabase(PP.p());
    }

    /**
     * Loads the scale row into ApplicationHelper and hands it to the handler.
     */
    public static void queryFirst(Handler handler) {
        ModelScaleData data;
        ProviderUserOpenHelper helper = ProviderUserOpenHelper.getHelper();
        synchronized (helper) {
            Cursor c = db().rawQuery("select * from scale_data order by _id limit 1", null);
            if (c.moveToFirst()) {
                data = new ModelScaleData(c.getString(c.getColumnIndex("scale_address")),
                        c.getString(c.getColumnIndex("scale_key")));
            } else {
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                StringBuilder hex = new StringBuilder();
                for (byte b : key) {
                    hex.append(String.format("%02X", b & 0xFF));
                }
                data = new ModelScaleData(null, hex.toString());
                ContentValues values = new ContentValues();
                values.put("scale_key", data.getScaleKey());
                db().insert("scale_data", null, values);
            }
            c.close();
        }
        ApplicationHelper.instance.setModelScaleData(data);
        if (handler != null) {
            handler.obtainMessage(QUERY_SCALE, data).sendToTarget();
        }
    }

    /**
     * Stores the scale's address (null when unbound).
     */
    public static void updateData(ModelScaleData data) {
        ContentValues values = new ContentValues();
        values.put("scale_address", data.getScaleAddress());
        ProviderUserOpenHelper helper = ProviderUserOpenHelper.getHelper();
        synchronized (helper) {
            db().update("scale_data", values, "scale_key = ?", new String[]{data.getScaleKey()});
        }
    }
}
