/*
 * Robolectric tests that drive the app through a simulated Phone and its scale to check offline
 * records, the history list, the report and sharing. Records are put on the scale with dates
 * counted back from today, and the link is dropped and restored so the app fetches them on
 * reconnect. Results are read from toasts, view texts and the stored history, where user "1" is
 * the first user made by Steps.toFirstUser. JUnit builds a new instance per test, so each test
 * gets its own Phone.
 */
package com.huawei.overseas_ah100.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.huawei.overseas_ah100.host.Phone;
import com.huawei.overseas_ah100.sqlite.ProviderControversyDao;
import com.huawei.overseas_ah100.ui.activity.ActivityHistoryData;
import com.huawei.overseas_ah100.ui.activity.ActivityHistoryReport;
import com.huawei.overseas_ah100.ui.activity.ShareActivity;
import com.huawei.overseas_ah100.util.UtilsFat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Offline records, the history list, the report, sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private final Phone phone = new Phone();

    /**
     * Builds "yyyy-MM-dd" plus one space plus the given time; with days 2 and "07:30" the date is
     * two calendar days before today. Locale.ENGLISH keeps the digits plain whatever the default
     * locale.
     */
    private static String daysAgo(int days, String time) {
        Calendar day = Calendar.getInstance();
        // A negative amount moves back, and Calendar carries over month and year ends.
        day.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime()) + " " + time;
    }

    /** the scale drops the link and comes back, as when the phone was away */
    private void reconnect() throws Exception {
        phone.scale.turnOff();
        phone.waitFor(1);
        phone.scale.turnOn();
        // The five seconds give the app time to reconnect and pull the scale's stored records
        // before the test asserts.
        phone.waitFor(5);
    }

    @Test
    public void offlineRecordsAreStoredAndListedByDay() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        // The last argument is false here; the suspect-record test passes true for a record that
        // must be confirmed.
        phone.scaleRecord(71.8f, 510, daysAgo(1, "07:30"), false);
        phone.scaleRecord(71.5f, 505, daysAgo(1, "19:30"), false);
        phone.scaleRecord(71.2f, 500, daysAgo(2, "07:30"), false);
        reconnect();
        assertEquals("Offline records received", phone.lastToast());
        // The latest record is yesterday at 19:30 (71.5), not the earliest or the heaviest, so
        // queryHistoryWeight returns the newest stored weight.
        assertEquals(71.5f, UtilsFat.queryHistoryWeight("1"), 0.01f);

        phone.tap("rb_trend");
        phone.tap("tv_mian_trend_title_right");
        assertTrue(phone.activity() instanceof ActivityHistoryData);
        ListView days = (ListView) phone.view("lv_historyData");
        // Three records fall on two distinct days, giving two rows.
        assertEquals(2, days.getAdapter().getCount());
        assertFalse(phone.activity().findViewById(com.huawei.overseas_ah100.R.id.tv_historyData).isShown());
        assertEquals("Weight", phone.text("adapterItemHistoryWeight_text_tv"));
        assertEquals("Body fat", phone.text("adapterItemHistoryFat_text_tv"));

        // The row is found by its shown text; a long press asks for a delete, confirmed with OK.
        phone.longTap("71.5kg");
        phone.tap("OK");
        assertEquals("Record deleted", phone.lastToast());
        // With 71.5 gone, the newest left is yesterday at 07:30, which is 71.8.
        assertEquals(71.8f, UtilsFat.queryHistoryWeight("1"), 0.01f);
    }

    @Test
    public void aSuspectRecordWaitsForTheUserToKeepIt() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        phone.scaleRecord(70.5f, 500, daysAgo(1, "08:00"), true);
        reconnect();
        assertTrue(phone.text("offline_measureTitle_err").startsWith("Offline records to confirm (1)"));
        // A zero tolerance demands exactly 0, meaning nothing was stored before the user chose.
        assertEquals(0f, UtilsFat.queryHistoryWeight("1"), 0f);
        phone.tap("offline_positiveButton_err");
        phone.waitFor(1);
        // Confirming moves the record into the history and, as the next line checks, out of the
        // pending table.
        assertEquals(70.5f, UtilsFat.queryHistoryWeight("1"), 0.01f);
        assertTrue(ProviderControversyDao.queryByUser("1").isEmpty());
        phone.tap("rb_first");
        assertEquals("70.5kg", phone.text("tv_measureNowWeight_value"));
    }

    @Test
    public void aScaleWithNoRecordsChangesNothing() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        reconnect();
        assertEquals(0f, UtilsFat.queryHistoryWeight("1"), 0f);
        // Even with no records to fetch, the byte 0x02 appears among what the scale received.
        assertTrue(phone.scale.received.contains(0x02));
    }

    @Test
    public void theReportOpensFromHomeAndIsShared() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        phone.scale.weigh(72.4f, 500);
        phone.waitFor(1);
        phone.tap("adapterHistoryDataCharWeight_view_ll");
        assertTrue(phone.activity() instanceof ActivityHistoryReport);
        assertEquals("Anna", phone.text("tv_report_name"));
        phone.tap("mainrRightTextView_rl");
        assertTrue(phone.activity() instanceof ShareActivity);

        phone.tap("rl_share_to");
        // The chooser wraps the send intent, and the image travels as a content Uri under the
        // app's package authority rather than as a file path.
        Intent chooser = phone.outsideRequest();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("com.huawei.overseas_ah100", image.getAuthority());

        phone.tap("mainRightTextView_iv");
        phone.waitFor(1);
        assertEquals("Saved to the gallery", phone.lastToast());
        // The saved image is share.png in the app's external pictures folder.
        File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(
                android.os.Environment.DIRECTORY_PICTURES), "share.png");
        assertTrue(saved.exists());
        assertNotNull(saved);
    }
}
