/*
 * Converts kilograms to pounds with a fixed-point factor; for example 50 kg gives about 110.23 lb.
 */
package com.huawei.overseas_ah100.common;

/**
 * 单位转换
 */

public class UnitChange {
    // kg转lb，系数2.2046的16位定点数 (144480 / 65536)
    public static float kgToLb(float weight) {
        weight *= 144480;
        weight /= 65536;
        return weight;
    }
}
