/*
 * Tests under Robolectric the record store behind history and trends. It covers day counts across
 * a daylight-saving change, grouping by day, day averages delivered through a Handler, and where
 * offline results go by year. Records go in through measured for user "1", and the counts and
 * averages assume each test starts with none.
 */
package com.huawei.overseas_ah100.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.huawei.overseas_ah100.ApplicationHelper;
import com.huawei.overseas_ah100.model.BodyInfo;
import com.huawei.overseas_ah100.model.BodyTrend;
import com.huawei.overseas_ah100.model.ModeHistoryData;
import com.huawei.overseas_ah100.model.UserInfo;
import com.huawei.overseas_ah100.sqlite.ProviderControversyDao;
import com.huawei.overseas_ah100.sqlite.ProviderFatDao;
import com.huawei.overseas_ah100.sqlite.ProviderUserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The rules under the history and the trends: days, doubtful offline records, averages.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryRulesTest {

    /**
     * Inserts one record for user "1" with the given time, weight and fat; all other columns are
     * fixed values.
     */
    private static void measured(String time, String weight, String fat) {
        ProviderFatDao.insert(RuntimeEnvironment.getApplication(), "1", weight, fat, "55.0", "1500", "5.0", "50.0",
                "2.8", "23.0", "30", "", "0", "80", "18.0", time, "2", "2", "1", "1", "1", "1", "1", "2", "1", "1");
    }

    @Test
    public void aDaylightSavingChangeDoesNotShortenTheDayCount() {
        TimeZone zone = TimeZone.getDefault();
        // This zone has a 23-hour day; finally puts the previous default back so other tests keep
        // their own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // clocks went forward on 29 March 2026
            assertEquals(1, UtilsData.CompareDate("2026-03-30", "2026-03-29"));
            assertEquals("2", UtilsData.getIntervalDays(2026, 3, 28, 2026, 3, 30));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void recordsAreGroupedByDayNewestFirst() {
        measured("2026-03-02 07:30:00", "70.0", "20.0");
        measured("2026-03-02 19:30:00", "70.4", "20.2");
        measured("2026-03-04 07:30:00", "69.8", "19.9");
        List<String> days = UtilsFat.queryHistoryDateList("1");
        assertEquals(2, days.size());
        // Two records on 2 March and one on 4 March make two days, newest first.
        assertEquals("2026-03-04", days.get(0));
        List<ModeHistoryData> second = UtilsFat.queryHistoryByDate("1", days.get(1));
        assertEquals(2, second.size());
    }

    @Test
    public void dayAveragesLeaveOutRecordsWithoutFatAndGiveTheChange() throws Exception {
        measured("2026-03-02 07:30:00", "70.0", "20.0");
        measured("2026-03-03 07:30:00", "71.0", "21.0");
        measured("2026-03-03 19:30:00", "72.0", "0.0");
        final BodyInfo[] info = new BodyInfo[1];
        // The trend comes back as a BodyTrend in a message on the main looper.
        TrendDBUtil.queryTrendInfoByLogic("1", "%Y:%m:%d", "kg", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                info[0] = ((BodyTrend) msg.obj).getBodyInfo();
            }
        });
        // The message can arrive after the call returns, so the test sleeps and runs the main
        // looper's queue, at most 50 times 20 ms. If nothing arrives, info[0] stays null and the
        // assertions below fail.
        for (int i = 0; i < 50 && info[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The two days average 70.0 and (71.0 + 72.0) / 2 = 71.5, so the record with fat 0.0 still
        // counts toward weight. Fat averages 21.0 rather than (21.0 + 0.0) / 2 = 10.5. The changes
        // are 71.5 - 70.0 = 1.5 and 21.0 - 20.0 = 1.0.
        assertEquals(71.5f, info[0].getWeightAverage(), 0.001f);
        assertEquals(21.0f, info[0].getFatAverage(), 0.001f);
        assertEquals(1.5f, info[0].getWeightChange(), 0.001f);
        assertEquals(1.0f, info[0].getFatChange(), 0.001f);
    }

    @Test
    public void anOfflineRecordFromAnEarlierYearWaitsInTheDoubtTable() {
        UserInfo anna = new UserInfo();
        anna.setUid(1);
        anna.setNike("Anna");
        anna.setBirthday("1990-01-01");
        anna.setHeight(170);
        new ProviderUserDao().saveUser(anna);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        FatResultBean old = new FatResultBean(70f, 500, 20f, lastYear, 6, 1, 7, 30, 0, false);
        UtilsFat.asOfflineFatValue(activity, activity, ApplicationHelper.instance.mBuilderEx, old, "kg",
                lastYear + "-06-01 07:30:00", "1");
        // Last year's result stays out of the history, so the latest weight reads 0, and it waits
        // as one record in the doubt table.
        assertEquals(0f, UtilsFat.queryHistoryWeight("1"), 0f);
        assertEquals(1, ProviderControversyDao.queryByUser("1").size());

        int year = Calendar.getInstance().get(Calendar.YEAR);
        FatResultBean recent = new FatResultBean(71f, 500, 20f, year, 1, 1, 7, 30, 0, false);
        UtilsFat.asOfflineFatValue(activity, activity, ApplicationHelper.instance.mBuilderEx, recent, "kg",
                year + "-01-01 07:30:00", "1");
        // This year's result goes straight into the history, and the doubt table still holds only
        // the earlier record.
        assertEquals(71f, UtilsFat.queryHistoryWeight("1"), 0.001f);
        assertTrue(ProviderControversyDao.queryByUser("1").size() == 1);
    }
}
