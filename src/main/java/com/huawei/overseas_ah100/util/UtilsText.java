package com.huawei.overseas_ah100.util;

import android.content.Context;
import android.provider.Settings;

import com.huawei.overseas_ah100.common.UnitChange;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Locale;

/**
 * Number texts, kg/lb, and the defaults and names of the user forms. Number texts use '.' so that
 * Float.parseFloat reads them back.
 */
public class UtilsText {

    /** the lb of one kg: UnitChange's fixed-point factor 144480 / 65536 */
    private static final float LB_PER_KG = UnitChange.kgToLb(1f);

    /**
     * @return the number rounded to a whole
     */
    public static int giveNum(String value) {
        return Math.round(Float.parseFloat(value));
    }

    /**
     * @return the number with one decimal
     */
    public static String aData(float value) {
        return String.format(Locale.ENGLISH, "%.1f", value);
    }

    public static float saveOneNum(float value) {
        return Math.round(value * 10) / 10f;
    }

    public static String kgTolb(String kg) {
        return kgTolb(Float.parseFloat(kg));
    }

    /**
     * @return the weight in lb, one decimal
     */
    public static String kgTolb(float kg) {
        return aData(UnitChange.kgToLb(kg));
    }

    public static float originalKgTolb(float kg) {
        return UnitChange.kgToLb(kg);
    }

    public static float originalKgTolbOneNum(float kg) {
        return saveOneNum(UnitChange.kgToLb(kg));
    }

    public static float originalLbTokg(float lb) {
        return lb / LB_PER_KG;
    }

    /**
     * @return the middle of the recommended weight range, one decimal
     */
    public static float avgTargetWeight(float[] range) {
        return saveOneNum((range[0] + range[1]) / 2);
    }

    /**
     * @return the birthday the forms start from: 1 January, 30 years ago
     */
    public static String getNormalBirthday() {
        return (Calendar.getInstance().get(Calendar.YEAR) - 30) + "-01-01";
    }

    /**
     * @return the height the forms start from, in cm
     */
    public static String getNormalHeight() {
        return "170";
    }

    /**
     * @return age in whole years on the current date
     */
    public static int getAge(int curYear, int curMonth, int curDay, int year, int month, int day) {
        int age = curYear - year;
        if (curMonth < month || (curMonth == month && curDay < day)) {
            age--;
        }
        return age;
    }

    /**
     * @return the nickname as stored: without leading and trailing blanks
     */
    public static String setNewName(String name) {
        return name.trim();
    }

    /**
     * @return the stored nickname as shown
     */
    public static String getNewName(String name) {
        return name;
    }

    /**
     * @return the labels of the height picker, 100 to 220 cm
     */
    public static String[] getHeightValue(Context context) {
        String[] values = new String[121];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(100 + i);
        }
        return values;
    }

    /**
     * @return a MAC-like id of this phone ("XX:XX:XX:XX:XX:XX"), the same on every call; the scale
     * tells users apart by it and the user number
     */
    public static String generateMac(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("SHA-256").digest(String.valueOf(androidId).getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StringBuilder mac = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                mac.append(':');
            }
            mac.append(String.format("%02X", hash[i] & 0xFF));
        }
        return mac.toString();
    }
}
