package com.huawei.overseas_ah100.model;

/**
 *  日期类型，形如：
 *  -----------------------
 *   day
 *  最近条数
 *  -----------------------
 *   week
 *  最近一周
 *  -----------------------
 *   month
 *  最近一月
 *  -----------------------
 *   year
 *  最近一年
 *  -----------------------
 */

public enum DateType
{
    /**
     * Adding or moving a constant shifts ordinal() and the values() order.
     */
    DAY, WEEK, MONTH, YEAR
}
