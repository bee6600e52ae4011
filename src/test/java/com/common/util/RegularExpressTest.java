package com.common.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegularExpressTest {

    /** 十八位身份证：校验码对、出生日期有效才通过，末位 x 不分大小写 */
    @Test
    public void checkIdAcceptsValidEighteenDigitNumbers() {
        assertTrue(RegularExpress.checkId("11010519491231002X"));
        assertTrue(RegularExpress.checkId("11010519491231002x"));
        assertTrue(RegularExpress.checkId("440301199003074511"));
        assertTrue(RegularExpress.checkId(" 440301199003074511 "));
    }

    /** 校验码错、日期无效（2 月 30 日）、位数不对、含字母、空都不通过 */
    @Test
    public void checkIdRejectsWrongNumbers() {
        assertFalse(RegularExpress.checkId("440301199003074512"));
        assertFalse(RegularExpress.checkId("110101199002301236"));
        assertFalse(RegularExpress.checkId("44030119900307451"));
        assertFalse(RegularExpress.checkId("4403011990030745A1"));
        assertFalse(RegularExpress.checkId(""));
        assertFalse(RegularExpress.checkId(null));
    }

    /** 老的十五位身份证：只看位数和出生日期（19xx 年） */
    @Test
    public void checkIdAcceptsFifteenDigitNumbersWithValidDate() {
        assertTrue(RegularExpress.checkId("110105491231002"));
        assertFalse(RegularExpress.checkId("110105491331002"));
    }
}
