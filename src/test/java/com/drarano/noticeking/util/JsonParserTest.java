/*
 * Checks JsonParser's two readers: dictation results that are joined into text, and translation
 * results read by key.
 */
package com.drarano.noticeking.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonParserTest {

    /** 听写结果取每个词的第一个候选拼起来；坏的 json 得到空串 */
    @Test
    public void iatResultJoinsFirstCandidates() {
        // Each ws element holds candidate words in cw, and only the first w of each is kept. 明甜 is
        // dropped, so the output is 明天开会。
        String json = "{\"sn\":1,\"ls\":false,\"ws\":[{\"cw\":[{\"w\":\"明天\"},{\"w\":\"明甜\"}]},"
                + "{\"cw\":[{\"w\":\"开会\"}]},{\"cw\":[{\"w\":\"。\"}]}]}";
        assertEquals("明天开会。", JsonParser.parseIatResult(json));
        // Malformed JSON gives an empty string, not an exception.
        assertEquals("", JsonParser.parseIatResult("not json"));
    }

    /** 翻译结果取 trans_result 里的原文或译文，没有时为 null */
    @Test
    public void transResultReadsKeyOrNull() {
        String json = "{\"trans_result\":{\"src\":\"你好\",\"dst\":\"hello\"}}";
        assertEquals("hello", JsonParser.parseTransResult(json, "dst"));
        assertEquals("你好", JsonParser.parseTransResult(json, "src"));
        // Without a trans_result object the reader returns null.
        assertNull(JsonParser.parseTransResult("{}", "dst"));
    }
}
