/*
 * Plain JUnit checks of WatchVideoTimeUtil.formatTime: values under an hour print as mm:ss with
 * the milliseconds dropped, an hour or more adds an hh field, and negative input prints as zero.
 */
package com.drarano.noticeking.ui.fragment.live.watchVideo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WatchVideoTimeUtilTest {

    @Test
    public void playerMillisecondsShowAsMinutesAndSecondsBelowAnHour() {
        assertEquals("00:00", WatchVideoTimeUtil.formatTime(0));
        assertEquals("00:00", WatchVideoTimeUtil.formatTime(999));
        assertEquals("01:05", WatchVideoTimeUtil.formatTime(65_000));
        assertEquals("59:59", WatchVideoTimeUtil.formatTime(3_599_999));
    }

    @Test
    public void anHourOrMoreAddsHoursAndNegativeCountsAsZero() {
        assertEquals("01:00:00", WatchVideoTimeUtil.formatTime(3_600_000));
        // 3,725,000 ms is 3725 s, which is 1 h 2 min 5 s.
        assertEquals("01:02:05", WatchVideoTimeUtil.formatTime(3_725_000));
        assertEquals("00:00", WatchVideoTimeUtil.formatTime(-5));
    }
}
