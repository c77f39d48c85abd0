package com.huawei.overseas_ah100.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Date;
import java.util.Locale;

/**
 * special text
 */

public class SpecialText {

    /**
     * 设置多处局部文字字号
     *
     * @param value 所有文字
     * @param boldArray 改变字号的文字
     * @param color 文字颜色
     * @param times 字号倍数，大于1放大，小于1缩小
     * @return special text
     */
    public static Spannable severalBold(String value, String[] boldArray, int color, float times) {
        // If value is null, null is returned. boldArray must then also be non-null.
        SpannableString spannableString = null;
        if (value != null) {
            spannableString = new SpannableString(value);
            for (String bold : boldArray) {
                // Only the first occurrence is resized. Every entry must occur in value, because
                // indexOf returns -1 otherwise and setSpan rejects a negative start.
                int begin = value.indexOf(bold);
                // Only relative size changes here. No bold style span is applied.
                spannableString.setSpan(new RelativeSizeSpan(times), begin, begin + bold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            //整段文字颜色
            spannableString.setSpan(new ForegroundColorSpan(color), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 设置局部文字字号
     *
     * @param value 所有文字
     * @param bold 改变字号的文字
     * @param color 文字颜色
     * @param times 字号倍数，大于1放大，小于1缩小
     * @return spannable text
     */
    public static Spannable setBold(String value, String bold, int color, float times) {
        // If value is null, null is returned and tv.setText receives null.
        SpannableString spannableString = null;
        if (value != null) {
            spannableString = new SpannableString(value);
            // bold must occur in value. A -1 from indexOf makes setSpan throw.
            int begin = value.indexOf(bold);
            spannableString.setSpan(new RelativeSizeSpan(times), begin, begin + bold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(color), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 获取Spannable text
     *
     * @param tv textview
     * @param value value
     * @param unit unit
     */
    public static void showSpan(TextView tv, float value, String unit) {
        if (tv != null) {
            StringBuilder belowText = new StringBuilder();
            // The unit is appended after the number. For example, 62.0f with "kg" gives "62.0kg"
            // in an English locale and "62,0kg" in a German one. Only "kg" is shrunk to 0.7 size.
            belowText.append(numberLocaleOneDecimal(tv.getContext(), value)).append(unit);
            int color = tv.getContext().getResources().getColor(R.color.main_history_avg_text);
            Spannable spanText = setBold(belowText.toString(), unit, color, 0.7f);
            tv.setText(spanText);
        }
    }

    /**
     * showSpan
     *
     * @param tv tv
     * @param value value
     * @param unit unit
     * @param color color
     */
    public static void showSpan(TextView tv, float value, String unit, int color) {
        if (tv != null) {
            StringBuilder belowText = new StringBuilder();
            belowText.append(numberLocaleOneDecimal(tv.getContext(), value)).append(unit);
            Spannable spanText = setBold(belowText.toString(), unit, color, 0.7f);
            tv.setText(spanText);

        }
    }

    /**
     * showSpan
     *
     * @param tv tv
     * @param value value
     * @param unit unit
     * @param color color
     * @param times times
     */
    public static void showSpan(TextView tv, float value, String unit, int color, float times) {
        if (tv != null) {
            StringBuilder belowText = new StringBuilder();
            belowText.append(numberLocaleOneDecimal(tv.getContext(), value)).append(unit);
            Spannable spanText = setBold(belowText.toString(), unit, color, times);
            tv.setText(spanText);

        }
    }

    /**
     * 显示数值和单位
     *
     * @param tv textview
     * @param startValue startValue
     * @param endValue endValue
     */
    public static void showValueIntervalUnit(TextView tv, float startValue, String endValue) {
        if (tv != null) {
            Resources res = tv.getContext().getResources();
            int color = res.getColor(R.color.main_history_avg_text);
            Locale loc = res.getConfiguration().locale;
            String str = res.getString(R.string.value_interval_unit);
            // R.string.value_interval_unit must accept two string-compatible arguments. The number
            // goes first and endValue second.
            String text = String.format(loc, str, numberLocaleOneDecimal(tv.getContext(), startValue), endValue);
            // A factor of 1f leaves the size unchanged, so only the colour takes effect. endValue
            // must appear in the formatted text.
            Spannable spanText = setBold(text, endValue, color, 1f);
            tv.setText(spanText);
        }
    }

    /**
     * 显示数值和单位
     *
     * @param tv textview
     * @param startValue startValue
     * @param endValue endValue
     */
    public static void showValueIntervalUnit(TextView tv, float startValue, int textcolor, String endValue) {
        if (tv != null) {
            Resources res = tv.getContext().getResources();
            Locale loc = res.getConfiguration().locale;
            String str = res.getString(R.string.value_interval_unit);
            String text = String.format(loc, str, numberLocaleOneDecimal(tv.getContext(), startValue), endValue);
            Spannable spanText = setBold(text, endValue, textcolor, 1f);
            tv.setText(spanText);
        }
    }

    /**
     * 显示数值和单位
     *
     * @param tv textview
     * @param startValue startValue
     * @param endValue endValue
     */
    public static void showValueIntervalUnit(TextView tv, int startValue, String endValue) {
        if (tv != null) {
            Resources res = tv.getContext().getResources();
            int color = res.getColor(R.color.main_history_avg_text);
            Locale loc = res.getConfiguration().locale;
            String str = res.getString(R.string.value_interval_unit);
            // Unlike the float variants, this one groups thousands. For example, 12345 becomes
            // "12,345" in English.
            String text = String.format(loc, str, numberLocaleComma(tv.getContext(), startValue), endValue);
            Spannable spanText = setBold(text, endValue, color, 1f);
            tv.setText(spanText);
        }
    }

    /**
     * 国际化日期设置.
     *
     * @param ctx context
     * @param year 年
     * @param month 月
     * @param date 日
     * @return 日期
     */
    public static String internationalDate(Context ctx, int year, int month, int date) {
        String value = "";
        if (ctx == null) {
            return value;
        }
        DateFormat f = DateFormat.getDateInstance(DateFormat.FULL, ctx.getResources().getConfiguration().locale);
        // This deprecated constructor takes the year minus 1900 and a zero-based month, so month 1
        // becomes 0. It is lenient and uses the default time zone, so out-of-range days or months
        // roll over into the next month or year.
        value = f.format(new Date(year - 1900, month - 1, date, 0, 0, 0));
        return value;
    }

    /**
     * 国际化日期设置.
     *
     * @param ctx context
     * @param year 年
     * @param month 月
     * @param day 日
     * @return 日期
     */
    public static String internationalDateMedium(Context ctx, int year, int month, int day) {
        String value = "";
        if (ctx == null) {
            return value;
        }
        DateFormat f = DateFormat.getDateInstance(DateFormat.MEDIUM, ctx.getResources().getConfiguration().locale);
        value = f.format(new Date(year - 1900, month - 1, day, 0, 0, 0));
        return value;
    }

    /**
     * 国际化日期设置Short.
     *
     * @param ctx Short
     * @param year 年
     * @param month 月
     * @param day 日
     * @return 日期
     */
    public static String internationalDateShort(Context ctx, int year, int month, int day) {
        String value = "";
        if (ctx == null) {
            return value;
        }
        DateFormat f = DateFormat.getDateInstance(DateFormat.SHORT, ctx.getResources().getConfiguration().locale);
        value = f.format(new Date(year - 1900, month - 1, day, 0, 0, 0));
        return value;
    }

    /**
     * 国际化日期设置.
     *
     * @param ctx ctx
     * @param year 年
     * @param month 月
     * @param date 日
     * @param hours hours
     * @param minute minute
     * @param second second
     * @return 日期
     */
    public static String internationalDatedetail(Context ctx, int year, int month, int date,
                                                 int hours, int minute, int second) {
        String value = "";
        if (ctx == null) {
            return value;
        }
        // This is a date-only FULL format, so hours, minutes and seconds never appear in the
        // output. They only matter if they roll the date over, such as hours set to 24.
        DateFormat f = DateFormat.getDateInstance(DateFormat.FULL, ctx.getResources().getConfiguration().locale);
        value = f.format(new Date(year - 1900, month - 1, date, hours, minute, second));
        return value;
    }

    /**
     * getMonths
     * @param locale locale
     * @return months
     */
    public static String[] getMonths(Locale locale) {
        DateFormatSymbols dfs = new DateFormatSymbols(locale);
        // The returned array has 13 entries. The twelfth index, Calendar.UNDECIMBER, is unused in
        // the Gregorian calendar.
        return dfs.getMonths();
    }

    /**
     * 获取WeekDays
     * @param locale locale
     * @return WeekDays
     */
    public static String[] getWeekDays(Locale locale) {
        DateFormatSymbols dfs = new DateFormatSymbols(locale);
        // The returned array has 8 entries. Index 0 is unused, and indices 1 to 7 match
        // Calendar.SUNDAY through Calendar.SATURDAY.
        return dfs.getWeekdays();
    }

    /**
     * 获取getShortMonths
     * @param locale locale
     * @return ShortMonths
     */
    public static String[] getShortMonths(Locale locale) {
        DateFormatSymbols dfs = new DateFormatSymbols(locale);
        return dfs.getShortMonths();
    }

    /**
     * 获取ShortWeekDays
     * @param locale locale
     * @return ShortWeekDays
     */
    public static String[] getShortWeekDays(Locale locale) {
        DateFormatSymbols dfs = new DateFormatSymbols(locale);
        // This uses the same indexing as getWeekDays, where index 0 is unused and indices 1 to 7
        // are Sunday through Saturday.
        return dfs.getShortWeekdays();
    }

    /**
     * 千分位
     *
     * @param ctx ctx
     * @param value value
     * @return 千分位
     */
    public static String numberLocaleComma(Context ctx, int value) {
        Locale local = ctx.getResources().getConfiguration().locale;
        // The grouping separator follows the locale. For example, 12345 becomes "12,345" in
        // English and "12.345" in German.
        return String.format(local, "%,d", value);
    }

    /**
     * 本地化数字
     *
     * @param ctx ctx
     * @param value value
     * @return 本地化数字
     */
    public static String numberLocale(Context ctx, int value) {
        Locale local = ctx.getResources().getConfiguration().locale;
        return String.format(local, "%d", value);
    }

    /**
     * 个位加零
     *
     * @param ctx ctx
     * @param value value
     * @return 个位加零
     */
    public static String numberZerofillLocale(Context ctx, int value) {
        Locale local = ctx.getResources().getConfiguration().locale;
        // The result is padded to two characters. For example, 7 becomes "07" and 12 stays "12".
        return String.format(local, "%02d", value);
    }

    /**
     * numberLocaleOneDecimal
     *
     * @param ctx ctx
     * @param value value
     * @return numberLocale text
     */
    public static String numberLocaleOneDecimal(Context ctx, float value) {
        Locale local = ctx.getResources().getConfiguration().locale;
        // The value is rounded to one decimal place with the locale's decimal separator. For
        // example, 3.04f becomes "3.0" in English.
        return String.format(local, "%.1f", value);
    }

}
