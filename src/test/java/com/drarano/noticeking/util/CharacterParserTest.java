/*
 * Checks that getSelling turns Chinese characters into toneless pinyin, keeps Latin letters and
 * digits as they are, and maps null to an empty string instead of failing.
 */
package com.drarano.noticeking.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * 好友列表按 getSelling 的结果分组排序：汉字换成无声调拼音，其他字符不变。
 */
public class CharacterParserTest {

    @Test
    public void chineseBecomesPinyinAndOtherCharactersStay() {
        CharacterParser parser = CharacterParser.getInstance();

        assertEquals("zhangsan", parser.getSelling("张三"));
        // 吕 must come out as lv, so the ü sound is written with a plain v, and the A1 after it
        // passes through untouched.
        assertEquals("lvA1", parser.getSelling("吕A1"));
        assertEquals("", parser.getSelling(null));
    }
}
