/*
 * Trims blank runs from both ends of an HTML string with two anchored patterns, leaving the middle
 * untouched.
 */
package com.common.util;

import java.util.regex.Pattern;

/**
 * 富文本（html）处理
 */
public class HtmlUtil {

    /**
     * 空白：空格、制表、换行、&nbsp;、全角空格、<br>，以及只含这些内容的空段落 <p></p>、<div></div>
     */
    private static final String BLANK = "(?:\\s|\u00a0|\u3000|&nbsp;|<br\\s*/?>)";
    /**
     * The \1 backreference makes the closing tag match the opening one, and attributes are
     * allowed. Only BLANK items may sit inside, so a block that wraps another empty block is kept.
     */
    private static final String EMPTY_BLOCK = "(?:<(p|div)(?:\\s[^>]*)?>" + BLANK + "*</\\1>)";
    private static final Pattern HEAD = Pattern.compile("^(?:" + BLANK + "|" + EMPTY_BLOCK + ")+", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAIL = Pattern.compile("(?:" + BLANK + "|" + EMPTY_BLOCK + ")+$", Pattern.CASE_INSENSITIVE);

    /**
     * 去掉 html 首尾的空白（含 &nbsp;、<br>、空段落），中间内容不变；只有空白时返回空串
     */
    public static String delSpace(String html) {
        if (html == null) {
            return "";
        }
        // For &nbsp;<p><br></p>Hi<br>, HEAD removes &nbsp; and the empty p, leaving Hi<br>; TAIL
        // then removes <br>, giving Hi.
        String result = HEAD.matcher(html).replaceFirst("");
        return TAIL.matcher(result).replaceFirst("");
    }
}
