package com.common.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HtmlUtilTest {

    /** 只有空白、&nbsp;、换行和空段落的正文算空 */
    @Test
    public void blankHtmlBecomesEmpty() {
        assertEquals("", HtmlUtil.delSpace("  &nbsp;<br> <div><br></div><p>&nbsp; </p>\n"));
        assertEquals("", HtmlUtil.delSpace("\u3000\u00a0"));
        assertEquals("", HtmlUtil.delSpace(null));
    }

    /** 去掉首尾空白，中间的空格与换行保留 */
    @Test
    public void innerSpacesStay() {
        assertEquals("明天 9点<br>开会", HtmlUtil.delSpace("<br>&nbsp; 明天 9点<br>开会 <div><br></div>"));
        assertEquals("<b>会议</b>", HtmlUtil.delSpace("<b>会议</b>"));
    }
}
