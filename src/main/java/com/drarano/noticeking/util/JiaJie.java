/*
 * Encrypts strings and decrypts byte arrays with AES using a key supplied by the caller. Both
 * methods return null on null input or on any cipher error, logging the error.
 */
package com.drarano.noticeking.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密（二维码、签到码、用户 id 用）：AES/ECB/PKCS5Padding，密钥为调用方传入的
 * 16 字节（MA.getMD5(密钥串)）。明文按 UTF-8 编码；失败返回 null。
 */
public class JiaJie {

    private static final String TAG = "JiaJie";

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static byte[] encrypt(String content, byte[] key) {
        if (content == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // AES accepts only 16-, 24- or 32-byte keys. A 16-byte digest from MA.getMD5 selects
            // AES-128; any other length makes init throw, so null is returned.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            MontLog.e(TAG, "encrypt: " + e);
            return null;
        }
    }

    public static byte[] decrypt(byte[] content, byte[] key) {
        if (content == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            // The result is the raw plaintext bytes; decoding them as UTF-8 mirrors encrypt. A
            // wrong key or damaged data usually fails the padding check and gives null.
            return cipher.doFinal(content);
        } catch (Exception e) {
            MontLog.e(TAG, "decrypt: " + e);
            return null;
        }
    }
}
