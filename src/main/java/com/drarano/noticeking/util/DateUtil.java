package com.drarano.noticeking.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具。服务器的时间都是秒数的字符串（如 "1700000000"）。
 * 方法名以 "_" 结尾的用中文格式 "yyyy年MM月dd日 HH:mm"；
 * getYYYYMMDD_HHmmByCalendar_ 与 getSecondByStr_conect 用 "yyyy-MM-dd HH:mm"。
 */
public class DateUtil {

    private static final String TAG = "DateUtil";

    /** 中文日期时间 */
    private static final String FORMAT_CN = "yyyy年MM月dd日 HH:mm";
    /** 横线日期时间 */
    private static final String FORMAT_LINE = "yyyy-MM-dd HH:mm";

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    private static String formatSecond(String second, String pattern) {
        try {
            return format(pattern).format(new Date(Long.parseLong(second.trim()) * 1000));
        } catch (Exception e) {
            MontLog.e(TAG, "formatSecond: " + second + " " + e);
            return "";
        }
    }

    private static String parseToSecond(String str, String pattern) {
        try {
            return String.valueOf(format(pattern).parse(str.trim()).getTime() / 1000);
        } catch (Exception e) {
            MontLog.e(TAG, "parseToSecond: " + str + " " + e);
            return "";
        }
    }

    private static Date parseToDate(String str, String pattern) {
        try {
            return format(pattern).parse(str.trim());
        } catch (Exception e) {
            MontLog.e(TAG, "parseToDate: " + str + " " + e);
            return new Date(System.currentTimeMillis());
        }
    }

    /**
     * 当前时间秒数的字符串
     */
    public static String getTimeStmp() {
        return String.valueOf(getTimeStmpLong());
    }

    /**
     * 当前时间秒数
     */
    public static long getTimeStmpLong() {
        return System.currentTimeMillis() / 1000;
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份，1-12
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * "yyyy年MM月dd日 HH:mm" 转秒数
     */
    public static String getSecondByStr_(String str) {
        return parseToSecond(str, FORMAT_CN);
    }

    /**
     * 按给定格式把时间串转秒数，解析失败返回 ""
     */
    public static String getSecondByStr_(String str, String pattern) {
        return parseToSecond(str, pattern);
    }

    /**
     * "yyyy-MM-dd HH:mm" 转秒数
     */
    public static String getSecondByStr_conect(String str) {
        return parseToSecond(str, FORMAT_LINE);
    }

    /**
     * "MM/dd/yy HH:mm" 转秒数
     */
    public static String getSecondByStrYearAfter(String str) {
        return parseToSecond(str, "MM/dd/yy HH:mm");
    }

    /**
     * "yyyy/MM/dd HH:mm" 转秒数
     */
    public static String getSecondByStr(String str) {
        return parseToSecond(str.replaceAll("\\s+", " "), "yyyy/MM/dd HH:mm");
    }

    /**
     * "yyyy年MM月dd日 HH:mm" 转 Date
     */
    public static Date getDateByStr_(String str) {
        return parseToDate(str, FORMAT_CN);
    }

    /**
     * 输入框里的时间（"yyyy年MM月dd日 HH:mm" 或 "yyyy-MM-dd HH:mm"）转 Date
     */
    public static Date getDateByStr(String str) {
        if (str.contains("年")) {
            return parseToDate(str, FORMAT_CN);
        }
        return parseToDate(str, FORMAT_LINE);
    }

    /**
     * "yyyy-MM-dd" 转 Date
     */
    public static Date getyyyyMMddToDate(String str) {
        return parseToDate(str, "yyyy-MM-dd");
    }

    /**
     * Calendar 转 "yyyy年MM月dd日 HH:mm"
     */
    public static String getYYYYMMDDHHmmByCalendar_(Calendar calendar) {
        return format(FORMAT_CN).format(calendar.getTime());
    }

    /**
     * Calendar 转 "yyyy-MM-dd HH:mm"
     */
    public static String getYYYYMMDD_HHmmByCalendar_(Calendar calendar) {
        return format(FORMAT_LINE).format(calendar.getTime());
    }

    /**
     * Calendar 转 "yyyy年MM月dd日"（只有日期）
     */
    public static String getYYYYMMDDHHmmByCalendar2(Calendar calendar) {
        return format("yyyy年MM月dd日").format(calendar.getTime());
    }

    /**
     * Calendar 转 "yyyy-MM-dd"
     */
    public static String getYYYYMMDDByCalendar(Calendar calendar) {
        return format("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * Calendar 转 "HH:mm"
     */
    public static String getTimeStrByCalendar(Calendar calendar) {
        return format("HH:mm").format(calendar.getTime());
    }

    /**
     * 秒数转 Calendar
     */
    public static Calendar getCalendarBySecond(String second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(second.trim()) * 1000);
        return calendar;
    }

    /**
     * 在 calendar 的基础上加 minute 分钟，秒与毫秒清零，返回新的 Calendar（不改传入的 calendar）
     */
    public static Calendar getIntCalendar(Calendar calendar, int minute) {
        Calendar result = (Calendar) calendar.clone();
        result.add(Calendar.MINUTE, minute);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }

    /**
     * 秒数转 "yyyy-MM-dd HH:mm"
     */
    public static String getYYYYMMDDHHmmBySecond(String second) {
        return formatSecond(second, FORMAT_LINE);
    }

    /**
     * 秒数转 "yyyy年MM月dd日 HH:mm"
     */
    public static String getYYYYMMDDHHmmBySecondday(String second) {
        return formatSecond(second, FORMAT_CN);
    }

    /**
     * 秒数转 "MM月dd日 HH:mm"
     */
    public static String getMonthDayHHMMBySecond(String second) {
        return formatSecond(second, "MM月dd日 HH:mm");
    }

    /**
     * 秒数转 "yyyy-MM-dd"
     */
    public static String getDataString(long second) {
        return format("yyyy-MM-dd").format(new Date(second * 1000));
    }

    /**
     * 定时发送时间（秒数）的显示："yyyy年MM月dd日 HH:mm"
     */
    public static String getDelayTime(String second) {
        return formatSecond(second, FORMAT_CN);
    }

    /**
     * 秒数按给定格式显示，格式为空时用 "yyyy-MM-dd HH:mm"
     */
    public static String timeStamp2Date(String second, String pattern) {
        if (second == null || second.isEmpty() || "null".equals(second)) {
            return "";
        }
        if (pattern == null || pattern.isEmpty()) {
            pattern = FORMAT_LINE;
        }
        return formatSecond(second, pattern);
    }

    /**
     * 毫秒转 "yyyyMMddHHmmss"，用于文件名
     */
    public static String getYYYYMMDDHHmmssByMillis(long millis) {
        return format("yyyyMMddHHmmss").format(new Date(millis));
    }

    /**
     * 毫秒转 "yyyyMMddHHmmssSSS"，用于生成客户标识
     */
    public static String getYYYYMMDDHHmmssSSSByMillis(long millis) {
        return format("yyyyMMddHHmmssSSS").format(new Date(millis));
    }

    /**
     * 毫秒转 "yyyy-MM-dd HH:mm"
     */
    public static String getDateStr(long millis) {
        return format(FORMAT_LINE).format(new Date(millis));
    }

    /**
     * 开始、结束（秒数）的时间段：同一天为 "yyyy-MM-dd HH:mm-HH:mm"，否则 "yyyy-MM-dd HH:mm 至 yyyy-MM-dd HH:mm"
     */
    public static String getDateStrByStartEnd(String start, String end) {
        String startStr = formatSecond(start, FORMAT_LINE);
        String endStr = formatSecond(end, FORMAT_LINE);
        if (startStr.length() == 16 && endStr.length() == 16 && startStr.substring(0, 10).equals(endStr.substring(0, 10))) {
            return startStr + "-" + endStr.substring(11);
        }
        return startStr + " 至 " + endStr;
    }

    /**
     * 签到副标题用的时间段，格式同 getDateStrByStartEnd
     */
    public static String getDateTime(String start, String end) {
        return getDateStrByStartEnd(start, end);
    }

    /**
     * 开始时间（秒数）离今天的远近：今天、明天、后天；更远返回 ""
     */
    public static String getDateDetail(String second) {
        try {
            Calendar target = getCalendarBySecond(second);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            long diff = target.getTimeInMillis() - today.getTimeInMillis();
            if (diff < 0) {
                return "";
            }
            long days = diff / (24L * 60 * 60 * 1000);
            if (days == 0) {
                return "今天";
            } else if (days == 1) {
                return "明天";
            } else if (days == 2) {
                return "后天";
            }
        } catch (Exception e) {
            MontLog.e(TAG, "getDateDetail: " + e);
        }
        return "";
    }

    /**
     * 秒数转 "MM月dd日 周X HH:mm"
     */
    public static String getMonthDayWeekHhSsToHhSs(String second) {
        try {
            Calendar calendar = getCalendarBySecond(second);
            String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            return format("MM月dd日").format(calendar.getTime()) + " "
                    + weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1] + " "
                    + format("HH:mm").format(calendar.getTime());
        } catch (Exception e) {
            MontLog.e(TAG, "getMonthDayWeekHhSsToHhSs: " + e);
            return "";
        }
    }

    /**
     * 毫秒转 "yyyy-MM-dd HH:mm"
     */
    public static String getYYYYMMDD_HHmmByMillis(long millis) {
        return format(FORMAT_LINE).format(new Date(millis));
    }

    /**
     * 毫秒转 "yyyy年MM月dd日 HH:mm"
     */
    public static String getYYYYMMDDHHmmByMillis(long millis) {
        return format(FORMAT_CN).format(new Date(millis));
    }

    /**
     * 今天 "yyyy-MM-dd"
     */
    public static String getNowYYMMDD() {
        return format("yyyy-MM-dd").format(new Date());
    }

    /**
     * 秒数的时长转 "HH:mm:ss"（不足一小时为 "mm:ss"）
     */
    public static String convertSecondToString(long second) {
        long hour = second / 3600;
        long minute = second % 3600 / 60;
        long sec = second % 60;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, sec);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minute, sec);
    }

    /**
     * Excel 2007 的日期数值（自 1900-01-00 起的天数，小数部分为一天内的时间）转 Date
     *
     * @param use1904windowing 是否 1904 日期系统
     */
    public static Date getDate_Excel2007(boolean use1904windowing, double value) {
        int wholeDays = (int) Math.floor(value);
        int millisecondsInDay = (int) ((value - wholeDays) * 24L * 60 * 60 * 1000 + 0.5);
        Calendar calendar = Calendar.getInstance();
        int startYear = 1900;
        int dayAdjust = -1; // 1900-01-01 是第 1 天
        if (use1904windowing) {
            startYear = 1904;
            dayAdjust = 1; // 1904-01-02 是第 1 天
        } else if (wholeDays < 61) {
            // Excel 把 1900 年当作闰年，2 月 29 日之前的日期少减一天
            dayAdjust = 0;
        }
        calendar.clear();
        calendar.set(startYear, Calendar.JANUARY, wholeDays + dayAdjust, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, millisecondsInDay);
        return calendar.getTime();
    }
}
