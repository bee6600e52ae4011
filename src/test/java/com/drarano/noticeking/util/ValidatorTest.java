/*
 * Checks Validator's string rules: password length and characters, email shape, phone
 * normalisation, splitting names from numbers for card recognition, digit and web-address tests,
 * and whether a short company name uses only characters of the full name.
 */
package com.drarano.noticeking.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValidatorTest {

    /** 注册、找回密码：6-16 位字母或数字 */
    @Test
    public void passwordIsSixToSixteenLettersOrDigits() {
        // abc123 (6 characters) and the 16-character value sit on the two bounds and pass. 5 or 17
        // characters, a space, or Chinese characters all fail.
        assertTrue(Validator.isPassword("abc123"));
        assertTrue(Validator.isPassword("abcdefgh12345678"));
        assertFalse(Validator.isPassword("abc12"));
        assertFalse(Validator.isPassword("abcdefgh123456789"));
        assertFalse(Validator.isPassword("abc 123"));
        assertFalse(Validator.isPassword("密码abc123"));
    }

    @Test
    public void emailNeedsNameDomainAndSuffix() {
        assertTrue(Validator.isEmail("a.b@mail.example.com"));
        // An address with no dot-separated suffix after the domain fails, and so does one with no
        // @ part.
        assertFalse(Validator.isEmail("a.b@mail"));
        assertFalse(Validator.isEmail("mail.example.com"));
    }

    /** 号码统一去掉空格、横线和 +86，作为本地查找的键 */
    @Test
    public void addMobileNormalisesPhone() {
        assertEquals("13800000000", Validator.addMobile("+86 138-0000-0000"));
        // A number without +86 comes back unchanged, and null gives an empty string.
        assertEquals("85212345678", Validator.addMobile("85212345678"));
        assertEquals("", Validator.addMobile(null));
    }

    /** 名片识别：把 "张三13800000000" 拆成名字和号码 */
    @Test
    public void ocrSplitsNameAndNumber() {
        // In these examples getFrontChar keeps the characters before the first digit, and
        // getFrontNumber keeps the digits before the first non-digit.
        assertEquals("张三", Validator.getFrontChar("张三13800000000"));
        assertEquals("13800000000", Validator.getFrontNumber("13800000000a@b.com"));
        // splitNotNumber and getNumbers gather the non-digits and the digits from anywhere in the
        // string, so a name split by a number joins back as 张三.
        assertEquals("张三", Validator.splitNotNumber("张13800000000三"));
        assertEquals("13800000000", Validator.getNumbers("张13800000000三"));
        assertTrue(Validator.checkNameChese("张三"));
        // A single digit among the Chinese characters is enough to fail checkNameChese.
        assertFalse(Validator.checkNameChese("张三1"));
        assertEquals("a@b.com", Validator.filterChinese("邮箱a@b.com"));
    }

    @Test
    public void numAndWebPageChecks() {
        assertTrue(Validator.isNum("0123"));
        // An empty string does not count as a number.
        assertFalse(Validator.isNum(""));
        assertFalse(Validator.isNum("12a"));
        // The scheme check ignores case, and a local path is not a web page.
        assertTrue(Validator.isWebPage("HTTPS://x.example/a.png"));
        assertFalse(Validator.isWebPage("/sdcard/a.png"));
    }

    /** 企业简称的每个字都要在全称里 */
    @Test
    public void shortNameMustComeFromFullName() {
        // 某科技 passes because each of its characters appears in the full name. 网 and 络 do not
        // appear, so 某网络 fails.
        assertTrue(Validator.checkNameContais("某某科技有限公司", "某科技"));
        assertFalse(Validator.checkNameContais("某某科技有限公司", "某网络"));
    }
}
