package com.huawei.overseas_ah100.util;

import com.huawei.overseas_ah100.model.CutdowmTime;
import com.huawei.overseas_ah100.model.ModeClock;
import com.huawei.overseas_ah100.model.NowClock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The countdown to the scale's next alarm. Weekdays count from 1 (Monday) to 7 (Sunday), the
 * order of the alarms' repeat days.
 */
public class CutdownUtil {

    private static final int WEEK_SECONDS = 7 * 24 * 3600;

    /**
     * @return seconds from now until the next time the clock comes round, within a week
     */
    private static int secondsUntil(NowClock clock) {
        Calendar now = Calendar.getInstance();
        int weekday = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        int nowSeconds = (((weekday - 1) * 24 + now.get(Calendar.HOUR_OF_DAY)) * 60 + now.get(Calendar.MINUTE)) * 60
                + now.get(Calendar.SECOND);
        int clockSeconds = (((clock.getWeek() - 1) * 24 + clock.getHour()) * 60 + clock.getMinute()) * 60 + clock.getSecond();
        int left = clockSeconds - nowSeconds;
        return left <= 0 ? left + WEEK_SECONDS : left;
    }

    public static CutdowmTime doCutdown(NowClock clock) {
        int left = secondsUntil(clock);
        return new CutdowmTime(left / 86400, left / 3600 % 24, left / 60 % 60, left % 60);
    }

    /**
     * @return the clock that comes round first, or null for none
     */
    public static NowClock getRecentlyClock(List<NowClock> clocks) {
        NowClock recently = null;
        int least = Integer.MAX_VALUE;
        for (NowClock clock : clocks) {
            int left = secondsUntil(clock);
            if (left < least) {
                least = left;
                recently = clock;
            }
        }
        return recently;
    }

    /**
     * @return the alarms in the order of their time of day
     */
    public static List<ModeClock> clockSorting(List<ModeClock> clocks) {
        List<ModeClock> sorted = new ArrayList<ModeClock>(clocks);
        Collections.sort(sorted, new Comparator<ModeClock>() {
            @Override
            public int compare(ModeClock a, ModeClock b) {
                return (a.getHour() * 60 + a.getMinute()) - (b.getHour() * 60 + b.getMinute());
            }
        });
        return sorted;
    }
}
