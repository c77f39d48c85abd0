/*
 * Builds a Birthday for the current day by formatting the clock and slicing fixed character
 * positions, then uses it to count full years since a given birthday. getCurDate returns null if
 * parsing fails, and birthdayToAge then returns 0.
 */
package com.huawei.overseas_ah100.util;

import com.huawei.overseas_ah100.model.Birthday;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * TransformUtil
 */

public class TransformUtil {

    /**
     * 获取当前时间
     * @return Birthday
     */
    public static Birthday getCurDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间

        int curYear = 0;
        int curMonth = 0;
        int curDay = 0;
        // The pattern keeps fixed positions: characters 0 to 4 are the year, 5 to 7 the month and
        // 8 to 10 the day, and the substrings depend on them.
        String str = formatter.format(curDate);
        StringBuffer sb = new StringBuffer(str);
        String year = sb.substring(0, 4);
        String month = sb.substring(5, 7);
        String day = sb.substring(8, 10);
        try {
            curYear = Integer.parseInt(year);
            curMonth = Integer.parseInt(month);
            curDay = Integer.parseInt(day);
        } catch (Exception e) {
            // Any parse failure sets all three parts to 0, so the check below leaves the result
            // null.
            curDay = 0;
            curMonth = curDay;
            curYear = curDay;
        }
        Birthday curBirthday = null;
        if (curYear > 0 && curMonth > 0 && curDay > 0) {
            curBirthday = new Birthday(curYear, curMonth, curDay);
        }
        return curBirthday;
    }

    /**
     * 将生日转换成年龄
     * 通过出生日期算出是几周岁
     *
     * @param one Birthday
     * @return age
     */
    public static int birthdayToAge(Birthday one) {
        int year = 0;
        // The argument one must be non-null once the current date is available, because its
        // getters are called without a check.
        Birthday curDate = getCurDate();
        if (curDate != null) {
            year = curDate.getYear() - one.getYear();
            // The difference is reduced by one when this year's birthday is still ahead. For
            // example, a difference of 30 with birth month 6, day 15 and today month 6, day 10
            // gives 29.
            if (curDate.getMonth() < one.getMonth()) {
                year--;
            } else if (curDate.getMonth() == one.getMonth() && curDate.getDay() < one.getDay()) {
                year--;
            }
        }
        return year;
    }
}
