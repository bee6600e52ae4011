/*
 * Computes MD5 digests of UTF-8 strings, both as raw bytes and as a hex string through
 * ETool.getHexString.
 */
package com.drarano.noticeking.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要：getMD5 得到 16 字节（也用作 JiaJie 的密钥），getMD5Str 得到 32 位小写十六进制串
 */
public class MA {

    public static byte[] getMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return md.digest(str.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only wraps a checked exception that
            // should not occur.
            throw new IllegalStateException(e);
        }
    }

    public static String getMD5Str(String str) {
        try {
            return ETool.getHexString(getMD5(str));
        } catch (Exception e) {
            return "";
        }
    }
}
