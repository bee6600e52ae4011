/*
 * Checks TimeUtil's two time formats, for the conversation list and for the chat, against times
 * built relative to now, so the expected text does not depend on the run date. Inputs are seconds
 * taken from local Calendars.
 */
package com.draretia.utils;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

public class TimeUtilTest {

    /**
     * Integer division drops the milliseconds the Calendar still carries.
     */
    private static long seconds(Calendar c) {
        return c.getTimeInMillis() / 1000;
    }

    /**
     * Sets the hour and minute today and zeroes the seconds. Milliseconds keep their current
     * value, which seconds() discards.
     */
    private static Calendar today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    /** 会话列表：今天只显示时分，昨天显示"昨天"，往年带年份，没有时间不显示 */
    @Test
    public void conversationTimeShowsLessForRecentMessages() {
        assertEquals("09:05", TimeUtil.getTimeStr(seconds(today(9, 5))));
        Calendar yesterday = today(23, 59);
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals("昨天", TimeUtil.getTimeStr(seconds(yesterday)));
        Calendar lastYear = today(8, 0);
        // Moves to March 4 of the previous year, keeping 08:00, so the expected text is the
        // two-digit year followed by 03-04.
        lastYear.set(lastYear.get(Calendar.YEAR) - 1, Calendar.MARCH, 4);
        assertEquals(String.format("%02d-03-04", (lastYear.get(Calendar.YEAR)) % 100), TimeUtil.getTimeStr(seconds(lastYear)));
        assertEquals("", TimeUtil.getTimeStr(0));
    }

    /** 聊天界面：昨天和今年早些时候的消息都带时分 */
    @Test
    public void chatTimeKeepsHoursAndMinutes() {
        Calendar yesterday = today(7, 30);
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals("昨天 07:30", TimeUtil.getChatTimeStr(seconds(yesterday)));

        Calendar now = Calendar.getInstance();
        // On January 1 or 2, January 1 is today or yesterday and would get another format, so the
        // check is skipped on those days.
        assumeTrue(now.get(Calendar.DAY_OF_YEAR) > 2);
        Calendar newYear = today(10, 15);
        newYear.set(Calendar.MONTH, Calendar.JANUARY);
        newYear.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals("01-01 10:15", TimeUtil.getChatTimeStr(seconds(newYear)));
    }
}
