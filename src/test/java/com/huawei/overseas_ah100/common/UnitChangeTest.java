/*
 * Checks the kilogram-to-pound conversion, and that the app's string resources load under
 * Robolectric.
 */
package com.huawei.overseas_ah100.common;

import static org.junit.Assert.assertEquals;

import com.huawei.overseas_ah100.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnitChangeTest {

    @Test
    public void kilogramsBecomePoundsByTheFixedPointFactor() {
        // 100 kg must give 220.46 lb within 0.01, and zero must stay exactly zero.
        assertEquals(220.46f, UnitChange.kgToLb(100f), 0.01f);
        assertEquals(0f, UnitChange.kgToLb(0f), 0f);
    }

    @Test
    public void theAppsOwnResourcesResolve() {
        assertEquals("kg", RuntimeEnvironment.getApplication().getString(R.string.unit_weight_kg));
    }
}
