/*
 * Exercises DateUtil's conversions between calendars, display strings and epoch-second strings,
 * running under Robolectric with a plain Application. Every expected value comes from the calendar
 * helper divided by 1000, so the assertions hold in whatever default time zone the test runs. Only
 * the getDateDetail test depends on the real current time.
 */
package com.drarano.noticeking.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilTest {

    /**
     * Builds a local-time Calendar for one minute. clear() zeroes the seconds and milliseconds, so
     * getTimeInMillis / 1000 is a whole number of seconds. The month argument is 1-based, hence
     * month - 1 for Calendar.
     */
    private static Calendar calendar(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c;
    }

    /** 选择器填入的中文时间串与服务器的秒数互相转换 */
    @Test
    public void chineseFormatRoundTripsThroughSeconds() {
        Calendar c = calendar(2017, 11, 11, 9, 5);
        // Hour and minute must be zero-padded: 9:05 becomes 09:05.
        String text = DateUtil.getYYYYMMDDHHmmByCalendar_(c);
        assertEquals("2017年11月11日 09:05", text);
        String seconds = DateUtil.getSecondByStr_(text);
        // The parsed seconds must equal the calendar's millis / 1000, so parsing is exact to the
        // minute and uses the same default zone as the helper.
        assertEquals(String.valueOf(c.getTimeInMillis() / 1000), seconds);
        assertEquals("2017年11月11日 09:05", DateUtil.getDelayTime(seconds));
        assertEquals(c.getTime(), DateUtil.getDateByStr_(text));
    }

    /** 日程的四种输入格式都能转成秒数，格式不对时为 "" */
    @Test
    public void scheduleFormatsParseToTheSameSecond() {
        // All four parsers are compared with this one value, so each must land on the same local
        // instant. The two-digit 17 in getSecondByStrYearAfter must read as 2017, and the run of
        // spaces in getSecondByStr must be tolerated.
        String expected = String.valueOf(calendar(2017, 11, 11, 11, 11).getTimeInMillis() / 1000);
        assertEquals(expected, DateUtil.getSecondByStr_conect("2017-11-11 11:11"));
        assertEquals(expected, DateUtil.getSecondByStrYearAfter("11/11/17 11:11"));
        assertEquals(expected, DateUtil.getSecondByStr("2017/11/11   11:11"));
        assertEquals(expected, DateUtil.getSecondByStr_("20171111 1111", "yyyyMMdd HHmm"));
        // Unparseable input yields an empty string rather than an exception.
        assertEquals("", DateUtil.getSecondByStr_conect("not a date"));
    }

    /** 结束时间由开始时间加分钟得到，开始时间不变 */
    @Test
    public void intCalendarAddsMinutesWithoutChangingTheStart() {
        Calendar start = calendar(2020, 1, 31, 23, 40);
        // The 30 seconds set here are expected to be gone from the result.
        start.set(Calendar.SECOND, 30);
        // 31 Jan 23:40 plus 30 minutes crosses both the day and the month boundary, giving 1 Feb
        // 00:10.
        Calendar end = DateUtil.getIntCalendar(start, 30);
        assertEquals("2020-02-01 00:10", DateUtil.getYYYYMMDD_HHmmByCalendar_(end));
        assertEquals(0, end.get(Calendar.SECOND));
        // The start still reads 40 minutes, so getIntCalendar is required to leave its argument
        // unchanged.
        assertEquals(40, start.get(Calendar.MINUTE));
    }

    /** 验证码次数按天比较：日期串为 年-月-日 */
    @Test
    public void dataStringIsYearMonthDay() {
        long seconds = calendar(2021, 3, 4, 15, 0).getTimeInMillis() / 1000;
        // Splitting on '-' must give exactly three parts, with month and day zero-padded.
        String[] parts = DateUtil.getDataString(seconds).split("-");
        assertEquals(3, parts.length);
        assertEquals("2021", parts[0]);
        assertEquals("03", parts[1]);
        assertEquals("04", parts[2]);
    }

    /** 同一天的时间段只写一次日期，跨天写两个完整时间 */
    @Test
    public void periodShowsDateOnceWithinOneDay() {
        String start = String.valueOf(calendar(2021, 3, 4, 9, 0).getTimeInMillis() / 1000);
        String sameDay = String.valueOf(calendar(2021, 3, 4, 11, 30).getTimeInMillis() / 1000);
        String nextDay = String.valueOf(calendar(2021, 3, 5, 11, 30).getTimeInMillis() / 1000);
        // Within one day the end keeps only its time after a dash. Across days it is written with
        // its full date.
        assertEquals("2021-03-04 09:00-11:30", DateUtil.getDateStrByStartEnd(start, sameDay));
        assertTrue(DateUtil.getDateStrByStartEnd(start, nextDay).endsWith("2021-03-05 11:30"));
    }

    /** 相对日期：今天、明天、后天，更远为空 */
    @Test
    public void dateDetailNamesNearDays() {
        // Offsets are taken from the current time. 0 days must read 今天 and 1 day 明天, while 5 days
        // lies past the named range and gives an empty string.
        Calendar now = Calendar.getInstance();
        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Calendar later = (Calendar) now.clone();
        later.add(Calendar.DAY_OF_MONTH, 5);
        assertEquals("今天", DateUtil.getDateDetail(String.valueOf(now.getTimeInMillis() / 1000)));
        assertEquals("明天", DateUtil.getDateDetail(String.valueOf(tomorrow.getTimeInMillis() / 1000)));
        assertEquals("", DateUtil.getDateDetail(String.valueOf(later.getTimeInMillis() / 1000)));
    }

    /** 通话时长 */
    @Test
    public void durationShowsHoursOnlyWhenNeeded() {
        // 65 seconds is under an hour, so only mm:ss appears. 3661 = 1 h 1 min 1 s, so the hour
        // field is added.
        assertEquals("01:05", DateUtil.convertSecondToString(65));
        assertEquals("01:01:01", DateUtil.convertSecondToString(3661));
    }
}
