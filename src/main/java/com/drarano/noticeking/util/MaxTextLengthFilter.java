/*
 * Caps a text field at a fixed character count by trimming each insertion to the room left, and
 * shows the toast whenever typed or pasted text is cut or refused.
 */
package com.drarano.noticeking.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.drarano.noticeking.App;

/**
 * 输入长度限制：超过 maxLength 个字符的部分不输入，并提示 toastText
 */
public class MaxTextLengthFilter implements InputFilter {

    private final int mMaxLength;
    private final String toastText;

    public MaxTextLengthFilter(int maxLength, String toastText) {
        this.mMaxLength = maxLength;
        this.toastText = toastText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left is the cap minus the text that survives once the replaced range is removed.
        // For example, with a cap of 10, 8 characters present, nothing selected and 5 typed: keep
        // = 2, the toast shows, and only the first 2 are inserted.
        int keep = mMaxLength - (dest.length() - (dend - dstart));
        if (keep < end - start) {
            ToolToast.showToast(App.getContext(), toastText);
        }
        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            return null; // 原样输入
        } else {
            keep += start;
            // 不把代理对拆开
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }
}
