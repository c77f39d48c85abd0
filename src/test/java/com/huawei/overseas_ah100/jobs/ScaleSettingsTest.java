/*
 * Robolectric tests of the settings that talk to the simulated scale: alarms, the kg/lb unit,
 * firmware updates of both boards, clearing all data, and keeping the link across screen changes
 * and exit. Each test reaches the settings through toSettings or Steps.toFirstUser and then checks
 * the scale model's fields (alarms, unit, versions, the update header fields, the user) next to
 * toasts and view texts. Alarm tests wait for the scale's answers before tapping. The update tests
 * poll until the success toast and compare the header's count and check with values computed from
 * the same asset image.
 */
package com.huawei.overseas_ah100.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TimePicker;

import com.huawei.overseas_ah100.host.Phone;
import com.huawei.overseas_ah100.ui.activity.ActivityClock;
import com.huawei.overseas_ah100.ui.activity.ActivityUpdateOta;
import com.huawei.overseas_ah100.util.UtilsFat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;

/**
 * Alarms, kg/lb, firmware update, clearing the data, the link.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleSettingsTest {

    private final Phone phone = new Phone();

    /**
     * Home tab, then the title's right button, which opens the settings screen.
     */
    private void toSettings() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        phone.tap("rb_first");
        phone.tap("tv_mian_first_title_right");
    }

    @Test
    public void alarmsAreAddedEditedSwitchedOffAndDeletedOnTheScale() throws Exception {
        toSettings();
        phone.tap("userSetting_remind_rl");
        // until the scale has answered the reads, neither the empty text, the countdown nor + shows
        assertFalse(phone.activity().findViewById(com.huawei.overseas_ah100.R.id.iv_clock_no).isShown());
        assertFalse(phone.activity().findViewById(com.huawei.overseas_ah100.R.id.clockAdd).isShown());
        // Two seconds let the scale answer the alarm reads, after which the empty view shows.
        phone.waitFor(2);
        assertTrue(phone.activity() instanceof ActivityClock);
        assertTrue(phone.view("iv_clock_no").isShown());
        assertFalse(phone.activity().findViewById(com.huawei.overseas_ah100.R.id.rl_clock_yes).isShown());

        phone.tap("clockAdd");
        for (String day : new String[]{"Mon", "Tue", "Wed", "Thu", "Fri"}) {
            phone.tap(day);
        }
        phone.tap("clockCreate_save");
        phone.waitFor(1);
        assertEquals("Alarm saved on the scale", phone.lastToast());
        assertTrue(phone.activity() instanceof ActivityClock);
        assertEquals(7, phone.scale.alarms[0].hour);
        // The mask has its five low bits set, one for each of the five days tapped.
        assertEquals(0b0011111, phone.scale.alarms[0].week);
        assertTrue(phone.scale.alarms[0].on);

        // The list row is found by its time text, 07:00 being the default time the new alarm took.
        phone.tap("07:00");
        ((TimePicker) phone.view("clockCreate_time")).setMinute(30);
        phone.tap("clockCreate_save");
        phone.waitFor(1);
        assertEquals(30, phone.scale.alarms[0].minute);

        phone.tap("clockItem_switch");
        phone.waitFor(1);
        assertFalse(phone.scale.alarms[0].on);

        phone.tap("07:30");
        phone.tap("clockCreate_delete");
        phone.waitFor(1);
        // A deleted slot's hour reads 255 on the scale model, and the empty view returns.
        assertEquals(255, phone.scale.alarms[0].hour);
        assertTrue(phone.view("iv_clock_no").isShown());
    }

    /** the days the countdown shows */
    private int countdownDays() {
        // The two digit views are joined before parsing, so "0" and "4" give 4 and "1" and "2"
        // give 12.
        return Integer.parseInt(phone.text("clockDay_one") + phone.text("clockDay_two"));
    }

    /** adds an alarm at 07:00 on the weekday this many days from today */
    private void addAlarmInDays(int days) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        phone.tap("clockAdd");
        // The short English day name of the target date, so 2 days from a Monday taps "Wed".
        phone.tap(day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH));
        phone.tap("clockCreate_save");
        phone.waitFor(1);
    }

    @Test
    public void theCountdownFollowsANewNearerAlarmAndTheSwitch() throws Exception {
        toSettings();
        phone.tap("userSetting_remind_rl");
        phone.waitFor(2);
        addAlarmInDays(4);
        int toFirst = countdownDays();
        // the user takes a few seconds over the next alarm; the countdown reads the wall clock
        Thread.sleep(3000);
        addAlarmInDays(2);
        // The nearer alarm is two days sooner, so the countdown drops by exactly two.
        assertEquals(toFirst - 2, countdownDays());
        Thread.sleep(3000);
        // the nearer alarm comes second in the list of two alarms at 07:00
        ((android.view.ViewGroup) phone.view("clockList_lv")).getChildAt(1)
                .findViewById(com.huawei.overseas_ah100.R.id.clockItem_switch).performClick();
        phone.waitFor(1);
        // With the nearer alarm off, the countdown goes back to the first alarm's days.
        assertEquals(toFirst, countdownDays());
    }

    @Test
    public void theUnitGoesToTheScaleAndEveryScreenShowsPounds() throws Exception {
        toSettings();
        phone.tap("userSettingSwitch_btn");
        phone.waitFor(1);
        assertEquals(1, phone.scale.unit);
        phone.back();
        phone.tap("tv_mian_first_title_right");
        // The switch reads unchecked with the text "lb" once pounds are chosen.
        assertFalse(((android.widget.Checkable) phone.view("userSettingSwitch_btn")).isChecked());
        assertEquals("lb", phone.text("userSettingSwitch_btn"));
        phone.back();
        phone.scale.weigh(72.4f, 500);
        phone.waitFor(1);
        // 72.4 kg times about 2.2046 is 159.61, shown to one decimal as 159.6lb.
        assertEquals("159.6lb", phone.text("tv_measureNowWeight_value"));
    }

    @Test
    public void anOldFirmwareIsUpdatedFromSettings() throws Exception {
        // A scale version below 0x1000 makes the app offer the update, and the new firmware
        // reports 0x1000.
        phone.scale.scaleVersion = 0x0F00;
        toSettings();
        phone.tap("userSetting_device_rl");
        assertTrue(phone.view("systemUpdateRound_iv").isShown());
        phone.scale.turnOn();
        phone.tap("systemUpdate_rl");
        phone.tap("OK");
        assertTrue(phone.activity() instanceof ActivityUpdateOta);
        // the firmware goes package by package over the link
        for (int i = 0; i < 30 && !"Firmware updated".equals(phone.lastToast()); i++) {
            phone.pause();
        }
        assertEquals("Firmware updated", phone.lastToast());
        assertEquals(0x1000, phone.scale.scaleVersion);
        assertTrue(phone.scale.received.contains(0x09) && phone.scale.received.contains(0x0A));
        // the scale board's image: 20 packages, checked by the XOR of its bytes
        assertTheHeaderCountsAndXors(2, "OTA_SCALE_CH100_V9101_23B9_20170915.bin");
    }

    private void assertTheHeaderCountsAndXors(int otaType, String image) throws Exception {
        byte[] bytes = asset(image);
        assertEquals(otaType, phone.scale.otaType);
        // One package per 16 bytes with integer division, so a 320-byte image gives 20.
        assertEquals(bytes.length / 16, phone.scale.otaCount);
        byte xor = 0;
        for (byte b : bytes) {
            // XOR is order-free, so the check depends only on the image's bytes.
            xor ^= b;
        }
        assertEquals(xor, phone.scale.otaCheck);
    }

    private void updateTheBleBoardFromSettings() throws Exception {
        // The BLE board starts at 1000 and must report 1021 after the update.
        phone.scale.bleVersion = 1000;
        toSettings();
        phone.tap("userSetting_device_rl");
        phone.scale.turnOn();
        phone.tap("systemUpdate_rl");
        phone.tap("OK");
        for (int i = 0; i < 30 && !"Firmware updated".equals(phone.lastToast()); i++) {
            phone.pause();
        }
        assertEquals(1021, phone.scale.bleVersion);
    }

    @Test
    public void aNewerScaleGetsItsBleBoardUpdatedWithACrcCheckedHeader() throws Exception {
        // This scale version makes the app send a CRC in the header instead of the XOR.
        phone.scale.scaleVersion = 0x1200;
        updateTheBleBoardFromSettings();
        assertEquals(1, phone.scale.otaType);
        byte crc = 0;
        for (byte b : asset("OTA_BLE_V1040_20170825.bin")) {
            crc ^= b;
            for (int bit = 0; bit < 8; bit++) {
                // CRC-8 with polynomial 0x07, start value 0, most significant bit first; the byte
                // cast keeps only eight bits after each shift.
                crc = (byte) ((crc & 0x80) != 0 ? (crc << 1) ^ 0x07 : crc << 1);
            }
        }
        assertEquals(crc, phone.scale.otaCheck);
    }

    @Test
    public void theBleBoardOfAScaleWithoutCrcGetsItsOwnCountAndXor() throws Exception {
        // Without a version set here, the scale keeps its default version and the header carries
        // the count and XOR with type 1.
        updateTheBleBoardFromSettings();
        assertTheHeaderCountsAndXors(1, "OTA_BLE_V1040_20170825.bin");
    }

    private static byte[] asset(String name) throws Exception {
        java.io.InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getAssets().open(name);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        // Reads 512-byte chunks until read returns no more bytes, collecting the whole asset.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void clearingTheDataEmptiesTheScaleAndTheApp() throws Exception {
        toSettings();
        // Back to home so a weighing is stored before the data is cleared.
        phone.back();
        phone.scale.weigh(72.4f, 500);
        phone.waitFor(1);
        phone.tap("tv_mian_first_title_right");
        phone.tap("userSetting_device_rl");
        phone.tap("systemClear_rl");
        phone.tap("weight_error_positiveButton");
        phone.waitFor(1);
        assertEquals("All users and records were cleared", phone.lastToast());
        // Clearing removes the user from the scale as well as the app's records.
        assertNull(phone.scale.user);
        assertEquals(0f, UtilsFat.queryHistoryWeight("1"), 0f);
    }

    @Test
    public void theScreenGoingOffDropsTheLinkAndComingBackRestoresIt() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        assertTrue(phone.scale.isConnected());
        phone.screen(false);
        // Four seconds for the link to drop after the screen goes off, and two for it to return
        // after it comes back on.
        phone.waitFor(4);
        assertFalse(phone.scale.isConnected());
        phone.screen(true);
        phone.waitFor(2);
        assertTrue(phone.scale.isConnected());

        phone.back();
        assertEquals("Press Back again to exit", phone.lastToast());
        phone.back();
        // A second Back within the toast's window exits, leaving no activity and the link closed.
        assertNull(phone.activity());
        assertFalse(phone.scale.isConnected());
    }
}
