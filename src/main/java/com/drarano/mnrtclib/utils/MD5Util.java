/*
 * Hashes bytes to MD5 and hex-encodes the digest, and applies that to the app's first signing
 * certificate.
 */
package com.drarano.mnrtclib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具
 */
public class MD5Util {

    /**
     * 返回 bytes 的 MD5，32 位小写十六进制
     */
    public static String encryptionMD5(byte[] bytes) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return toHex(md5.digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this is wrapped as unchecked instead of
            // making callers handle it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 当前应用签名证书的 MD5（32 位小写十六进制）；取不到签名时返回空串
     */
    public static String getSignMd5Str(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed; no signatures or an unknown package name give
            // the empty string.
            if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                return encryptionMD5(packageInfo.signatures[0].toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking avoids sign extension: byte -1 gives nibbles 15 and 15, so "ff"; forDigit
            // yields lowercase letters.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
