/*
 * Detects emoji by code point range in isEmoji. As an input filter, filter() first checks the
 * incoming slice and keeps it untouched when no emoji is found; otherwise it rebuilds the slice
 * without the matching code points. containsEmoji applies the same walk to a plain string.
 */
package com.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 表情过滤：作为输入框的 InputFilter 时丢掉输入里的 emoji，containsEmoji 判断一段文字里有没有 emoji。
 * 中文、字母、数字和常用标点都不算 emoji。
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only source[start, end) is new input; dest is what the field already holds and is left
        // alone.
        CharSequence input = source.subSequence(start, end);
        if (!containsEmoji(input.toString())) {
            // 没有表情时原样接受
            return null;
        }
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < input.length()) {
            // The walk steps by code point, so an emoji above 0xFFFF, stored as two chars, is
            // tested and skipped as one unit.
            int codePoint = Character.codePointAt(input, i);
            if (!isEmoji(codePoint)) {
                builder.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        // For the input a, U+1F600, b, this returns ab. An all-emoji slice returns an empty
        // string, which blocks the input. The result is a plain String, so spans on the source are
        // not kept.
        return builder.toString();
    }

    /**
     * 是否包含 emoji 表情
     *
     * @param source 文字，null 或空串为 false
     */
    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        int i = 0;
        while (i < source.length()) {
            int codePoint = source.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * 单个码点是否是 emoji：辅助平面的表情与符号、杂项符号和装饰符号、
     * 以及组成表情的连接符、变体选择符和键帽符
     */
    private static boolean isEmoji(int codePoint) {
        // Besides whole emoji, the joiner, variation selectors, keycap mark and flag tags also
        // count, so the parts of a combined sequence are all removed.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // 表情、交通、补充符号等
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号、装饰符号
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // 箭头与星形等
                || (codePoint >= 0x2190 && codePoint <= 0x21FF) // 箭头
                || (codePoint >= 0x2300 && codePoint <= 0x23FF) // 技术符号（手表、沙漏等）
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) // 变体选择符
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F) // 旗帜标签
                || codePoint == 0x200D                            // 零宽连接符
                || codePoint == 0x20E3                            // 键帽
                || codePoint == 0x3030 || codePoint == 0x303D
                || codePoint == 0x3297 || codePoint == 0x3299
                || codePoint == 0x00A9 || codePoint == 0x00AE
                || codePoint == 0x2122 || codePoint == 0x2139;
    }
}
