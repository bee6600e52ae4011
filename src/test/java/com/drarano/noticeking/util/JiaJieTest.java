/*
 * Checks the encryption round trip used for QR codes. Text is encrypted with JiaJie under an
 * MD5-derived key, turned into hex and back with ETool, then decrypted. It also checks that a
 * different key does not recover the text, and that MA and MD5 agree on lowercase hex digests.
 */
package com.drarano.noticeking.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JiaJieTest {

    /** 二维码：加密后转十六进制写进码里，扫码时转回字节解密，得到原来的逗号分隔串 */
    @Test
    public void qrTextSurvivesEncryptHexAndDecrypt() throws Exception {
        String text = "TZW007,10004,通知123";
        byte[] cipher = JiaJie.encrypt(text, MA.getMD5("QR_KEY"));
        String hex = ETool.getHexString(cipher);
        byte[] plain = JiaJie.decrypt(ETool.toByteArray(hex), MA.getMD5("QR_KEY"));
        assertEquals(text, new String(plain, StandardCharsets.UTF_8));
    }

    /** 别的钥匙解不开（解密失败返回 null，调用方把码当普通文本处理） */
    @Test
    public void wrongKeyGivesNullOrOtherText() {
        byte[] cipher = JiaJie.encrypt("TZW007,10004,1", MA.getMD5("QR_KEY"));
        byte[] plain = JiaJie.decrypt(cipher, MA.getMD5("OTHER_KEY"));
        // With the wrong key, decryption may either return null or return different bytes, so the
        // content is asserted only in the second case.
        if (plain != null) {
            assertNotEquals("TZW007,10004,1", new String(plain, StandardCharsets.UTF_8));
        }
        // A three-byte input under the right key must make decrypt return null.
        assertNull(JiaJie.decrypt(new byte[]{1, 2, 3}, MA.getMD5("QR_KEY")));
    }

    /** 签名与文件校验用的 MD5 是 32 位小写十六进制 */
    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MA.getMD5Str("abc"));
        // getMD5 returns the raw 16-byte digest, while getMD5Str gives its 32-character hex form.
        assertEquals(16, MA.getMD5("abc").length);
        assertEquals(MA.getMD5Str("abc"), MD5.encrypt("abc"));
    }
}
