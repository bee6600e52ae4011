/*
 * Installs input filters on an EditText that strip unwanted characters from each edit and then cap
 * the total length.
 */
package com.drarano.noticeking.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 输入框的输入限制
 */
public class ViewUtil {

    /**
     * 禁止输入空格，并限制最大长度
     */
    public static void setEditTextInhibitInputSpace(EditText editText, int maxLength) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String input = source.subSequence(start, end).toString();
                if (input.contains(" ")) {
                    return input.replace(" ", "");
                }
                return null;
            }
        };
        // setFilters replaces any filters set earlier, including a maxLength from XML. The length
        // filter runs after the space filter, so removed spaces do not count toward maxLength.
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 禁止输入空格、中文和表情（如密码框），并限制最大长度
     */
    public static void setEditTextInhibitInputSpace_Chinese_Emotion(EditText editText, int maxLength) {
        // Matches whitespace, the basic CJK block, surrogate and supplementary-plane characters,
        // and the U+2600–U+27FF symbol block, which covers most emoji.
        final Pattern forbidden = Pattern.compile("[\\s\\u4e00-\\u9fa5\\ud800-\\udfff\\u2600-\\u27ff\\x{10000}-\\x{10ffff}]");
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String input = source.subSequence(start, end).toString();
                String result = forbidden.matcher(input).replaceAll("");
                // Returning null when nothing was removed keeps the original text and its spans.
                return result.equals(input) ? null : result;
            }
        };
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(maxLength)});
    }
}
