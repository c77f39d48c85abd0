package com.huawei.overseas_ah100.model;

/**
 *  曲线图类型，形如：
 *  -----------------------
 *   weight
 *  体重曲线
 *  -----------------------
 *   fat
 *  脂肪曲线
 *  -----------------------
 *   muscle
 *  肌肉曲线
 *  -----------------------
 */

public enum CurveType
{
    /**
     * Reordering these constants changes ordinal() and the order that values() returns.
     */
    WEIGHT, FAT, MUSCLE
}
