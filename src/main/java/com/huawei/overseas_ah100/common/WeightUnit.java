/*
 * Pairs each weight unit constant with the label its toString returns: "LB" for pounds, lowercase
 * "kg" for kilograms.
 */
package com.huawei.overseas_ah100.common;

public enum WeightUnit
{

    LB("LB"), KG("kg");

    private String unit = "";

    private WeightUnit(String unit)
    {
        this.unit = unit;
    }

    @Override
    public String toString()
    {
        return unit;
    }
}
