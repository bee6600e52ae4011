/*
 * Validates ID numbers by format, birth date and check digit, using a non-lenient date parse.
 */
package com.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用的格式校验
 */
public class RegularExpress {

    /**
     * 十八位身份证前十七位的加权因子
     */
    private static final int[] ID_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * 加权和除以 11 的余数对应的校验码
     */
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 校验大陆居民身份证号：十八位（出生日期有效、末位校验码正确，x 大小写均可）或老的十五位
     *
     * @param id 身份证号
     * @return 是否有效
     */
    public static boolean checkId(String id) {
        if (id == null) {
            return false;
        }
        id = id.trim();
        // The 15-digit form has no check digit; its six-digit birth date gets a 19 prefix and is
        // checked as a date only.
        if (id.matches("^[1-9]\\d{14}$")) {
            return isDate("19" + id.substring(6, 12));
        }
        if (!id.matches("^[1-9]\\d{16}[0-9Xx]$")) {
            return false;
        }
        if (!isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        // Example: for the 17 digits 10000019900101000 the weighted sum is 86, and 86 % 11 = 9
        // maps to 3, so the full number must end in 3.
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHT[i];
        }
        // Lowercase x is accepted because the last character is uppercased before the compare.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK[sum % 11];
    }

    /**
     * yyyyMMdd 是否是一个不晚于今天的有效日期
     */
    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects dates such as 19900230 instead of rolling them over.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // The parsed date is midnight of that day, so today itself passes.
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
