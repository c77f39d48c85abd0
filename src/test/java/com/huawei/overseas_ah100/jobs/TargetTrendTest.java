/*
 * Robolectric tests of the target weight set from home and from settings, and of the trend tab's
 * day averages and change. Values are set with the ruler views, then read back either from view
 * texts through the shown helper or from the current user loaded by ProviderUserDao.queryFirst.
 * The trend test stores a record dated yesterday on the scale, reconnects so the app fetches it,
 * then weighs twice today.
 */
package com.huawei.overseas_ah100.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.overseas_ah100.host.Phone;
import com.huawei.overseas_ah100.sqlite.ProviderUserDao;
import com.huawei.overseas_ah100.ui.activity.ActivityTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The target weight and the trends.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetTrendTest {

    private final Phone phone = new Phone();

    private static float shown(String text) {
        // Keeps only digits and dots, so "4.4kg" parses as 4.4.
        return Float.parseFloat(text.replaceAll("[^0-9.]", ""));
    }

    @Test
    public void aTargetSetOnHomeIsStoredInKgAndTheRestShown() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        phone.scale.weigh(72.4f, 500);
        phone.waitFor(1);
        phone.ruler("main_rulerview", 68.0f);
        assertEquals(68.0f, shown(phone.text("main_tv_mbtz")), 0.01f);
        phone.tap("iv_measureSaveTargetWeight");
        phone.waitFor(1);
        assertEquals("Target saved", phone.lastToast());
        // Reloads user "1" from storage into the current CustomBean, so the target read next is
        // the stored one.
        ProviderUserDao.queryFirst("1");
        assertEquals(68.0f, CustomBean.getCurrentBean().getTarget(), 0.01f);
        // The rest to lose is 72.4 minus 68.0, which is 4.4.
        assertTrue(phone.text("tv_measureIsTarget_value").startsWith("4.4"));
    }

    @Test
    public void settingsTargetUsesPoundsWhenTheUnitIsLb() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        phone.scale.weigh(72.4f, 500);
        phone.waitFor(1);
        phone.tap("rb_first");
        phone.tap("tv_mian_first_title_right");
        phone.tap("userSettingSwitch_btn");
        phone.waitFor(1);
        phone.tap("userSetting_target_rl");
        assertTrue(phone.activity() instanceof ActivityTarget);
        assertTrue(phone.text("target_weight").endsWith("lb"));
        phone.ruler("target_rulerview", 150.0f);
        phone.tap("target_iv_save");
        phone.waitFor(1);
        ProviderUserDao.queryFirst("1");
        // 150 lb times 0.45359 is 68.04 kg; the target is stored in kg whatever the unit shown.
        assertEquals(68.04f, CustomBean.getCurrentBean().getTarget(), 0.05f);
    }

    @Test
    public void theTrendTabShowsDayAveragesAndTheChange() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        // The record carries yesterday's date with the current hour and minute.
        phone.scaleRecord(70.0f, 500, format.format(day.getTime()), false);
        phone.scale.turnOff();
        phone.waitFor(1);
        phone.scale.turnOn();
        phone.waitFor(4);
        phone.scale.weigh(71.0f, 500);
        phone.waitFor(1);
        phone.scale.weigh(72.0f, 500);
        phone.waitFor(1);
        phone.tap("rb_trend");
        phone.waitFor(1);
        // Today's 71.0 and 72.0 average to 71.5.
        assertEquals(71.5f, shown(phone.text("mHistoryWeightAverageOne_tv")), 0.01f);
        // The change from yesterday's 70.0 to today's average of 71.5 is 1.5.
        assertEquals(1.5f, shown(phone.text("historyWeightChangeValueOne_tv")), 0.01f);
    }
}
