/*
 * Checks that MontURLEncoder.encode matches encodeURIComponent: a space becomes %20, the marks
 * !'()*~-_. stay as they are, and other characters become UTF-8 percent escapes.
 */
package com.drarano.noticeking.util;

import org.junit.Test;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;

public class MontURLEncoderTest {

    /** 编码结果与 JS 的 encodeURIComponent 一致：空格为 %20，!'()*~ 不编码，中文按 UTF-8 编码 */
    @Test
    public void encodesLikeEncodeURIComponent() throws Exception {
        assertEquals("a%20b", MontURLEncoder.encode("a b", "UTF-8"));
        assertEquals("!'()*~-_.", MontURLEncoder.encode("!'()*~-_.", "UTF-8"));
        assertEquals("%E9%80%9A%E7%9F%A5%26%3D%2B", MontURLEncoder.encode("通知&=+", "UTF-8"));

        String text = "会议 (二楼) 100% + ~";
        // Any literal + left in the output is turned into %2B first, because URLDecoder would
        // otherwise read it as a space.
        assertEquals(text, URLDecoder.decode(MontURLEncoder.encode(text, "UTF-8").replace("+", "%2B"), "UTF-8"));
    }
}
