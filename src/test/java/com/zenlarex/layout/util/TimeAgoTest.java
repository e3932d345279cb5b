/*
 * Checks TimeAgo.DateDifference at each unit boundary by subtracting whole seconds from the
 * current time, plus one time in the future and one 400-day gap that falls back to a full
 * timestamp.
 */
package com.zenlarex.layout.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeAgoTest {
    private static String ago(long seconds) {
        // Only a few milliseconds pass between this clock read and the one inside DateDifference,
        // which stays under a second, so each boundary's count is not shifted.
        return TimeAgo.DateDifference(System.currentTimeMillis() - seconds * 1000);
    }

    @Test
    public void unitsGrowWithTheGapUntilTheFullDate() {
        long minute = 60, hour = 3600, day = 86400;
        assertEquals("1 second ago", ago(1));
        assertEquals("59 seconds ago", ago(59));
        assertEquals("1 minute ago", ago(minute));
        assertEquals("59 minutes ago", ago(hour - 1));
        assertEquals("1 hour ago", ago(hour));
        assertEquals("23 hours ago", ago(day - 1));
        assertEquals("1 day ago", ago(day));
        assertEquals("6 days ago", ago(7 * day - 1));
        assertEquals("1 week ago", ago(7 * day));
        assertEquals("4 weeks ago", ago(30 * day - 1));
        assertEquals("1 month ago", ago(30 * day));
        assertEquals("11 months ago", ago(360 * day - 1));
        // A time two hours and half a second ahead gives the same text as a past one of that size.
        assertEquals("2 hours ago", TimeAgo.DateDifference(System.currentTimeMillis() + 2 * hour * 1000 + 500));

        long yearAgo = System.currentTimeMillis() - 400 * day * 1000;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(yearAgo)), TimeAgo.DateDifference(yearAgo));
    }
}
