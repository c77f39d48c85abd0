package com.huawei.overseas_ah100.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The level bands the dashboard and the report colour the figures by.
 */
public class LevelRulesTest {

    @Test
    public void bodyFatLevelsFollowSexAndAgeBands() {
        // men up to 39: 26+ very high, 21-26 high, 10-21 normal, below low
        assertEquals(0, UtilsFat.fatXinHLevel(null, 0, 26.0f, 30));
        assertEquals(1, UtilsFat.fatXinHLevel(null, 0, 22.0f, 30));
        assertEquals(2, UtilsFat.fatXinHLevel(null, 0, 15.0f, 30));
        assertEquals(3, UtilsFat.fatXinHLevel(null, 0, 9.9f, 30));
        // the same fat is normal for a woman, and the bands move up with age
        assertEquals(2, UtilsFat.fatXinHLevel(null, 1, 22.0f, 30));
        assertEquals(2, UtilsFat.fatXinHLevel(null, 0, 23.0f, 65));
    }

    @Test
    public void bmiLevelsFollowTheWhoCutOffs() {
        assertEquals(3, UtilsFat.weightXinHWTOLevel(null, 18.4f));
        assertEquals(2, UtilsFat.weightXinHWTOLevel(null, 24.9f));
        assertEquals(1, UtilsFat.weightXinHWTOLevel(null, 25f));
        assertEquals(0, UtilsFat.weightXinHWTOLevel(null, 30f));
    }

    @Test
    public void bmiIsRoundedToOneDecimal() {
        assertEquals(22.9f, UtilsFat.getBmi(70f, 175f), 0.0001f);
    }
}
