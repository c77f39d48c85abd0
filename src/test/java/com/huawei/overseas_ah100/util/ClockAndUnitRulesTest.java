/*
 * Checks, under Robolectric, the countdown to an alarm, how alarms are picked and sorted, kilogram
 * and pound conversions, and how drags on the decimal ruler become values. inMinutes builds alarms
 * from the real current time, so the expected countdowns hold whenever the tests run.
 */
package com.huawei.overseas_ah100.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.huawei.overseas_ah100.model.CutdowmTime;
import com.huawei.overseas_ah100.model.ModeClock;
import com.huawei.overseas_ah100.model.NowClock;
import com.huawei.overseas_ah100.widget.rulerview.DecimalScaleRulerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The countdown to the next alarm, kg and lb, and the ruler's value.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockAndUnitRulesTest {

    /** the alarm moment of the week this many minutes from now */
    private static NowClock inMinutes(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        // Calendar numbers Sunday 1 to Saturday 7, and (day + 5) % 7 + 1 turns that into Monday 1
        // to Sunday 7. For example, Sunday gives (1 + 5) % 7 + 1 = 7. Seconds are dropped, so the
        // alarm falls up to a minute before the requested offset.
        return new NowClock((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0);
    }

    @Test
    public void theCountdownRunsToTheNextTimeTheAlarmComesRound() {
        CutdowmTime soon = CutdownUtil.doCutdown(inMinutes(61));
        assertEquals(0, soon.getDays());
        // 61 minutes less the dropped seconds is still more than an hour, which gives 0 days and 1
        // hour.
        assertEquals(1, soon.getHours());
        // an alarm a minute ago comes round next week
        CutdowmTime past = CutdownUtil.doCutdown(inMinutes(-1));
        assertEquals(6, past.getDays());
        // A week less one to two minutes leaves 6 days and 23 hours.
        assertEquals(23, past.getHours());
    }

    @Test
    public void theNearestAlarmIsChosenAndNoneGivesNull() {
        NowClock later = inMinutes(300);
        NowClock sooner = inMinutes(30);
        // The list's own nearer object comes back, 30 minutes away against 300.
        assertSame(sooner, CutdownUtil.getRecentlyClock(Arrays.asList(later, sooner)));
        assertNull(CutdownUtil.getRecentlyClock(new ArrayList<NowClock>()));
    }

    @Test
    public void alarmsAreSortedByTimeOfDay() {
        ModeClock evening = new ModeClock();
        evening.setHour(21);
        ModeClock morning = new ModeClock();
        morning.setHour(7);
        morning.setMinute(30);
        // Hour 7 and minute 30 come before hour 21, even though morning is listed second.
        List<ModeClock> sorted = CutdownUtil.clockSorting(Arrays.asList(evening, morning));
        assertSame(morning, sorted.get(0));
    }

    @Test
    public void kilogramsAndPoundsConvertBothWays() {
        assertEquals("159.6", UtilsText.kgTolb("72.4"));
        assertEquals(159.6f, UtilsText.originalKgTolbOneNum(72.4f), 0.0001f);
        assertEquals(72.4f, UtilsText.originalLbTokg(UtilsText.originalKgTolb(72.4f)), 0.001f);
    }

    @Test
    public void theRulerMovesByTenthsAndStopsAtItsEnds() {
        DecimalScaleRulerView ruler = new DecimalScaleRulerView(RuntimeEnvironment.getApplication(), null);
        ruler.setParam(10, 20, 30, 40, 12);
        ruler.initViewParam(50, 30, 150, 1);
        final float[] value = new float[1];
        ruler.setValueChangeListener(v -> value[0] = v);
        long t = SystemClock.uptimeMillis();
        ruler.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 0, 0));
        ruler.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 375, 0, 0));
        // The 125-pixel drag to the left lands on 51.3, a whole number of tenths.
        assertEquals(51.3f, value[0], 0.0001f);
        ruler.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, -20000, 0, 0));
        // Far past the end, the value stops exactly at 150, the third argument of initViewParam.
        assertEquals(150f, value[0], 0f);
    }
}
