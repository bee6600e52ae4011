/*
 * Hashes strings and file contents with MD5 and formats the digest as hex through
 * ETool.getHexString.
 */
package com.drarano.noticeking.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5：字符串与文件的 32 位小写十六进制摘要
 */
public class MD5 {

    private static final String TAG = "MD5";

    /**
     * 字符串的 MD5
     */
    public static String encrypt(String str) {
        // Null is hashed as the empty string, so it gets the same result as "".
        return MA.getMD5Str(str == null ? "" : str);
    }

    /**
     * 文件内容的 MD5，读取失败返回 null
     */
    public static String getFileMD5(File file) {
        // Missing files and directories give null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                // Reads in 8 KB chunks so large files are hashed without loading them whole; len
                // limits each update to the bytes actually read.
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                // Closing in finally releases the file even when an IOException occurs while
                // reading.
                in.close();
            }
            return ETool.getHexString(digest.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            MontLog.e(TAG, "getFileMD5: " + e);
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
