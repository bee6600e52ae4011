package com.common.util;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
// App 要等启动链上的各部分都到齐才编译，这里只用到输入框
@Config(application = Application.class)
public class EmojiFilterTest {

    /** 认证、地址等输入：中文、字母、数字和标点不算表情，表情（含组合表情、符号表情）算 */
    @Test
    public void containsEmojiFlagsEmojiButNotChineseText() {
        assertFalse(EmojiFilter.containsEmoji("上海市浦东新区 张江路88号，A座（3楼）!"));
        assertFalse(EmojiFilter.containsEmoji(""));
        assertFalse(EmojiFilter.containsEmoji(null));
        assertTrue(EmojiFilter.containsEmoji("会议室\uD83D\uDE00"));          // 😀
        assertTrue(EmojiFilter.containsEmoji("\u2764\uFE0F"));                // ❤️
        assertTrue(EmojiFilter.containsEmoji("1\uFE0F\u20E3"));               // 1️⃣
        assertTrue(EmojiFilter.containsEmoji("\uD83D\uDC68\u200D\uD83D\uDCBB")); // 👨‍💻
    }

    /** 作为输入框的过滤器：表情被丢掉，其余文字原样留下 */
    @Test
    public void filterDropsEmojiAndKeepsTheRest() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{new EmojiFilter()});
        editText.setText("张三\uD83D\uDE00李四\u2764\uFE0Fabc");
        assertEquals("张三李四abc", editText.getText().toString());
        editText.setText("没有表情的文字");
        assertEquals("没有表情的文字", editText.getText().toString());
    }
}
