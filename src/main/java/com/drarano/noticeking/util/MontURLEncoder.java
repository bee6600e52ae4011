/*
 * Percent-encodes a string by running URLEncoder and then undoing the spots where its output
 * differs from encodeURIComponent; null input returns null.
 */
package com.drarano.noticeking.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL 编码，结果与 JS 的 encodeURIComponent 一致，页面用 decodeURIComponent 即可还原：
 * 空格编为 %20（不是 +），字母、数字和 - _ . ! ~ * ' ( ) 不编码
 */
public class MontURLEncoder {

    public static String encode(String s, String enc) throws UnsupportedEncodingException {
        if (s == null) {
            return null;
        }
        // URLEncoder writes a space as +, so every + in its output stands for a space, because a
        // literal plus in the input was already written as %2B.
        return URLEncoder.encode(s, enc)
                .replace("+", "%20")
                .replace("%21", "!")
                .replace("%27", "'")
                .replace("%28", "(")
                .replace("%29", ")")
                .replace("%7E", "~");
    }
}
