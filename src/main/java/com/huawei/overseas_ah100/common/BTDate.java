/*
 * Date helpers: isToday checks a yyyy-MM-dd string against the current date, and
 * getDateWithoutYear reparses such a string and formats it as month and day in a pattern chosen by
 * the locale's language. The input is always parsed with English rules; only the output pattern
 * and month names follow the given locale.
 */
package com.huawei.overseas_ah100.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间日期处理器
 *
 */

public final class BTDate {
    public static String TODAY = "today";
    /**
     * 比较传输过来日期是不是今天
     *
     * @param date1 string类型的日期形式yyyy-MM-dd
     * @return 是否为今天
     */
    public static boolean isToday(String date1) {
        // A new formatter is built per call; SimpleDateFormat instances are not thread-safe, so
        // this keeps concurrent calls independent.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // Today is formatted in the device's default time zone.
        String str = formatter.format(curDate);
        boolean result = false;
        // The comparison is exact text, so a date without zero-padded month or day, or with extra
        // time text, never matches.
        if (str.equals(date1)) {
            result = true;
        }
        return result;
    }

    /**
     * 日期yyyy-MM-dd型显示成国际化显示不带年的格式
     */
    public static String getDateWithoutYear(String date, Locale locale) {
        // Null is returned for null, empty or unparseable input, because the parse exception is
        // caught and ignored.
        String result = null;
        if (date != null && !date.isEmpty()) {
            Date date1;
            try {
                date1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
                SimpleDateFormat sdf = new SimpleDateFormat(getFormat(locale), locale);
                result = sdf.format(date1);
            } catch (Exception e) {
            }
        }
        return result;
    }


    //国家时间化
    private static String getFormat(Locale locale) {
        String result = "MMMd";
        // getLanguage gives the language code without region, so regional variants of a language
        // share one pattern.
        switch (locale.getLanguage()) {
            case "nl":
                result = "d MMM";
                break;
            case "en":
                result = "MMM d";
                break;
            case "fr":
                result = "d MMM";
                break;
            case "de":
                result = "d. MMM";
                break;
            case "hu":
                result = "MMMd.";
                break;
            case "pl":
                result = "MMMd";
                break;
            case "it":
                result = "d MMM";
                break;
            case "cs":
                result = "d. MMM";
                break;
            case "pt":
                result = "d MMM";
                break;
            case "ro":
                result = "d MMM";
                break;
            case "sk":
                result = "d. MMM";
                break;
            case "ru":
                result = "d MMM";
                break;
            case "es":
                result = "d MMM";
                break;
            case "ar":
                result = "MMM d";
                break;
            case "tr":
                result = "d MMM";
                break;
            // Languages not listed, for example Chinese, keep "MMMd", which puts the day right
            // after the month name with no space.
            default:
                break;
        }
        return result;
    }


}
