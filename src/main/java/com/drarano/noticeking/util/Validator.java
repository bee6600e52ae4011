/*
 * Static string checks and extractors for digits, phone numbers, emails, passwords, web addresses
 * and Chinese text. Every method tolerates null: the predicates return false and the extractors
 * return an empty string. Checks built on String.matches must match the whole input, while
 * isContainChinese needs only one matching character.
 */
package com.drarano.noticeking.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校验与字符串提取：号码、邮箱、密码、网址、中英文
 */
public class Validator {

    /** 纯数字 */
    private static final String REGEX_NUM = "^[0-9]+$";
    /** 密码：6-16位字母或数字 */
    private static final String REGEX_PASSWORD = "^[a-zA-Z0-9]{6,16}$";
    /** 邮箱 */
    private static final String REGEX_EMAIL = "^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]{2,}$";
    /** 纯英文字母 */
    private static final String REGEX_EN = "^[a-zA-Z]+$";
    /** 纯中文 */
    private static final String REGEX_CHINESE_NAME = "^[\\u4e00-\\u9fa5]+$";
    /** 中文字符 */
    private static final String REGEX_CHINESE = "[\\u4e00-\\u9fa5]";

    /**
     * 是否为非空的纯数字
     */
    public static boolean isNum(String str) {
        // Needs at least one ASCII digit, so an empty string gives false.
        return str != null && str.matches(REGEX_NUM);
    }

    /**
     * 号码的统一形式：去掉空格、"-" 和 "+86" 前缀
     */
    public static String addMobile(String phone) {
        if (phone == null) {
            return "";
        }
        // Separators are stripped before the prefix test. "+86 138-0000-0000" first becomes
        // "+8613800000000", then "13800000000". Only one leading "+86" is removed; a "0086" or
        // bare "86" prefix stays.
        String result = phone.replace(" ", "").replace("-", "");
        if (result.startsWith("+86")) {
            result = result.substring(3);
        }
        return result;
    }

    /**
     * 开头连续的数字，如 "13800000000abc@x.com" 得到 "13800000000"
     */
    public static String getFrontNumber(String str) {
        if (str == null) {
            return "";
        }
        int i = 0;
        // Character.isDigit also accepts non-ASCII digits such as full-width ones, unlike the
        // [0-9] classes used elsewhere in this class.
        while (i < str.length() && Character.isDigit(str.charAt(i))) {
            i++;
        }
        // When the first character is not a digit, i stays 0 and the result is empty.
        return str.substring(0, i);
    }

    /**
     * 开头连续的非数字，如 "张三13800000000" 得到 "张三"
     */
    public static String getFrontChar(String str) {
        if (str == null) {
            return "";
        }
        int i = 0;
        while (i < str.length() && !Character.isDigit(str.charAt(i))) {
            i++;
        }
        return str.substring(0, i);
    }

    /**
     * 是否网址（http/https 开头）
     */
    public static boolean isWebPage(String str) {
        if (str == null) {
            return false;
        }
        // Leading spaces and upper-case schemes are accepted, because the text is trimmed and
        // lowercased before the prefix test.
        String lower = str.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * 是否含有中文
     */
    public static boolean isContainChinese(String str) {
        // find() succeeds at the first character in the basic CJK range, so mixed text such as
        // "abc中" counts.
        return str != null && Pattern.compile(REGEX_CHINESE).matcher(str).find();
    }

    /**
     * 是否全是中文（姓名）
     */
    public static boolean checkNameChese(String name) {
        return name != null && name.matches(REGEX_CHINESE_NAME);
    }

    /**
     * 简称的每个字都出现在全称里
     */
    public static boolean checkNameContais(String fullName, String shortName) {
        if (TextUtils.isEmpty(fullName) || TextUtils.isEmpty(shortName)) {
            return false;
        }
        // Order and repetition are ignored. "会议室" with "室会" gives true, and "会会" needs only one 会
        // in the full name.
        for (int i = 0; i < shortName.length(); i++) {
            if (fullName.indexOf(shortName.charAt(i)) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否全是英文字母
     */
    public static boolean isEn(String str) {
        return str != null && str.matches(REGEX_EN);
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches(REGEX_EMAIL);
    }

    /**
     * 密码为6-16位字母或数字
     */
    public static boolean isPassword(String password) {
        return password != null && password.matches(REGEX_PASSWORD);
    }

    /**
     * 去掉空格、制表符、回车、换行
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        // \s already covers tab, carriage return and newline. The pattern also matches empty runs,
        // which replaceAll replaces with nothing, so only whitespace is removed.
        Matcher m = Pattern.compile("\\s*|\t|\r|\n").matcher(str);
        return m.replaceAll("");
    }

    /**
     * 去掉数字后剩下的部分
     */
    public static String splitNotNumber(String str) {
        if (str == null) {
            return "";
        }
        // Only ASCII digits are removed, so "A1b2" gives "Ab".
        return str.replaceAll("[0-9]", "");
    }

    /**
     * 取出所有数字
     */
    public static String getNumbers(String str) {
        if (str == null) {
            return "";
        }
        // Keeps the ASCII digits in their order, so "tel: 138-00" gives "13800".
        return str.replaceAll("[^0-9]", "");
    }

    /**
     * 去掉中文
     */
    public static String filterChinese(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll(REGEX_CHINESE, "");
    }
}
