/*
 * Weight limits in kilograms and the matching limits in pounds.
 */
package com.huawei.overseas_ah100.common;

public class TargetHelp {

    public static final float KG_MIN_WEIGHT = 10.0f;
    public static final float KG_MAX_WEIGHT = 150.0f;
    //计算单位
    public static final float LB_MIN_WEIGHT = 22.0f;//10 * 2.2046
    /**
     * Both pound limits are the kilogram limits times 2.2046 cut to whole pounds; kgToLb(150)
     * gives about 330.69, just above this value.
     */
    public static final float LB_MAX_WEIGHT = 330.0f;//150 * 2.2046

}
