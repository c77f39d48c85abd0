package com.huawei.overseas_ah100.util;

import com.huawei.overseas_ah100.common.FieldNames;
import com.huawei.overseas_ah100.model.BodyIndex;
import com.huawei.overseas_ah100.sqlite.ProviderFatOpenHelper;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * The body-score radar: each figure of the newest measurement scored from 0 to 100, 100 inside
 * its normal range and less the further it lies outside; 0 when there is no figure.
 */
public class BodyIndexAnalyzer {

    /**
     * @return the user's newest measurement, or null when there is none
     */
    public static BodyIndex queryBodyIndexFromDB(String userId) {
        ProviderFatOpenHelper helper = ProviderFatOpenHelper.getHelper();
        synchronized (helper) {
            SQLiteDatabase db = helper.getReadableDatabase(PP.p());
            Cursor c = db.rawQuery("select * from fat_data where char_user_id = ? order by fat_time desc limit 0,1",
                    new String[]{userId});
            BodyIndex index = null;
            if (c.moveToFirst()) {
                index = new BodyIndex(get(c, FieldNames.DB_MEASURE_TIME), number(c, FieldNames.DB_BASE_METABOLIC_RATE),
                        number(c, FieldNames.DB_BONE_VOLUME), number(c, FieldNames.DB_FAT),
                        number(c, FieldNames.DB_MUSCLE_VOLUME), number(c, FieldNames.DB_PROTEIN),
                        number(c, FieldNames.DB_VISCERAL_FAT), number(c, FieldNames.DB_WATER_RATE),
                        number(c, FieldNames.DB_WEIGHT), number(c, FieldNames.DB_BMI),
                        (int) number(c, FieldNames.DB_BODY_AGE), (int) number(c, FieldNames.DB_BODY_SCORE));
            }
            c.close();
            return index;
        }
    }

    private static String get(Cursor c, String column) {
        return c.getString(c.getColumnIndex(column));
    }

    private static float number(Cursor c, String column) {
        String value = get(c, column);
        return value == null || value.isEmpty() ? 0 : Float.parseFloat(value);
    }

    /**
     * 100 inside [low, high]; outside, 100 less twice the distance in percent of the nearer end,
     * down to 10.
     */
    private static float score(float value, float low, float high) {
        if (value <= 0) {
            return 0;
        }
        if (value >= low && value <= high) {
            return 100;
        }
        float off = value < low ? (low - value) / low : (value - high) / high;
        return Math.max(10, 100 - 200 * off);
    }

    public float getFatRateScore(float fat) {
        return score(fat, 10, 25);
    }

    public float getBoneVolumeScore(float bone) {
        return score(bone, 1.8f, 3.2f);
    }

    public float getMuscleVolumeScore(float muscle) {
        return score(muscle, 22, 60);
    }

    public float getVisceralFatScore(float visceralFat) {
        return score(visceralFat, 1, 9.5f);
    }

    public float getBasalMetabolicRateScore(float bmr) {
        return score(bmr, 1010, 1550);
    }

    public float getWaterRateScore(float water) {
        return score(water, 45, 65);
    }

    public float getBMIScore(float bmi) {
        return score(bmi, 18.5f, 24);
    }

    public float getProteinScore(float protein) {
        return score(protein, 16, 20);
    }
}
