/*
 * Declares four callbacks. One receives BMI, weight and fat with the algorithm builder, time text
 * and database helper. Another receives a user name and create flag.
 */
package com.huawei.overseas_ah100.interfaces;

import com.chipsea.healthscale.CsAlgoBuilderEx;
import com.huawei.overseas_ah100.sqlite.ProviderFatOpenHelper;

/**
 * 检测历史配置，保存用户接口
 */

public interface MeasureResultFace {
    void getFat(float bmi, float weight, float fat,
                CsAlgoBuilderEx algoBuilder, String timeInfo, ProviderFatOpenHelper helper);

    void getFatError();

    void checkMeasure();

    void getUserId(boolean iscreate, String name, ProviderFatOpenHelper helper, String timeinfo);
}
