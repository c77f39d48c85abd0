/*
 * Static number formatters built on DecimalFormat, NumberFormat and BigDecimal: comma grouping,
 * whole numbers, scientific notation, rounding to a float, fixed decimal places and percentages.
 */
package com.huawei.overseas_ah100.common;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 数字格式化大小
 */

public class NumberFormatter {
    /**
     * 格式化，分三位一个逗号
     */
    public static String formatComma(double value) {
        // The pattern always prints two decimals but forces no integer digit, so 1234567.891 gives
        // "1,234,567.89" and 0.5 gives ".50"; separator symbols come from the default locale.
        DecimalFormat df = new DecimalFormat(",###.00");
        return df.format(value);
    }

    /**
     * 格式化，取整数
     */
    public static String formatInt(double value) {
        // DecimalFormat rounds HALF_EVEN by default, so 2.5 gives "2" and 3.5 gives "4".
        DecimalFormat df = new DecimalFormat("#");
        return df.format(value);
    }

    /**
     * 格式化，科学计数
     */
    public static String formatScience(double value) {
        DecimalFormat df = new DecimalFormat("#.####E0");
        return df.format(value);
    }

    /**
     * 格式化，取任意位小数
     */
    public static float format(final int scale, final double value) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored slightly below
        // 2.675, rounds half-up at scale 2 to 2.67.
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        // The rounded result goes back to float, so it may again not be exactly representable.
        return bigDecimal.floatValue();
    }

    public static String formatLocale(final int scale, final double value) {
        String formatScale;
        // Scales outside 0 to 4 fall back to two decimal places.
        switch (scale) {
            case 0:
                formatScale = "0";
                break;
            case 1:
                formatScale = "0.0";
                break;
            case 2:
                formatScale = "0.00";
                break;
            case 3:
                formatScale = "0.000";
                break;
            case 4:
                formatScale = "0.0000";
                break;
            default:
                formatScale = "0.00";
                break;
        }
        // Default rounding is HALF_EVEN and the decimal separator follows the default locale, so
        // 1.25 with scale 1 gives "1.2".
        DecimalFormat df = new DecimalFormat(formatScale);
        return df.format(value);
    }
    public static String formatPercentLocale(final int scale, final double value) {
        NumberFormat nt = NumberFormat.getPercentInstance();
        //设置允许显示的小数位数
        nt.setMinimumFractionDigits(scale);
        //设置四舍五入方式，这里用HALF_UP方式，即"四舍五入"
        nt.setRoundingMode(RoundingMode.HALF_UP);
        //value为百分数,需要先将value缩小100倍,
        //并且加上一个极小数0.000001
        double newValue = (value + 0.000001f) / 100;
        // For value 23.45 and scale 1: 23.45 is stored just below the half, the nudge lifts the
        // quotient just above 0.2345, and HALF_UP gives 23.5%. Raising the minimum fraction digits
        // also raises the maximum, so exactly scale digits are shown.
        return nt.format(newValue);
    }

}
