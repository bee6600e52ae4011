/*
 * Edit text that undoes any insertion of two or more chars containing a char outside the ranges
 * isEmojiCharacter accepts. Before each change the watcher stores the text and cursor. If a
 * rejected char is found after the change, it shows a toast, restores the stored text and moves
 * the cursor to the end. The resetText flag marks that restoring setText, so the watcher skips the
 * change it causes itself.
 */
package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.drarano.noticeking.R;
import com.drarano.noticeking.util.ToolToast;

public class NoEmojiEditText extends AppCompatEditText
{
    /**
     * 是否是设置文本时生成的输入框文字变化
     */
    private boolean resetText;

    /**
     * 输入的内容
     */
    private String inputAfterText;

    /**
     * 输入内容的开始位置
     */
    private int cursorPos;

    /**
     * Used only for the toast and its string resource.
     */
    private Context mContext;

    // 构造方法:
    public NoEmojiEditText(Context context) {
        super(context);
        mContext = context;
        initEditText();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mContext = context;
        initEditText();

    }

    /**
     * The restoring setText runs inside onTextChanged and fires the watcher again synchronously.
     * With resetText true, that nested beforeTextChanged keeps the old snapshot, and the nested
     * onTextChanged takes the else branch, which clears the flag for the next real edit.
     */
    private void initEditText(){
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (!resetText) {
                    cursorPos = getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!resetText) {
                    if (before == 0) {
                        // Single-char insertions are not checked. An emoji such as U+1F600 arrives
                        // as two UTF-16 surrogate chars, so count is 2 and it is checked.
                        if (count >= 2) {
                            // 判断是否包含表情符号
                            String selection = s.subSequence(cursorPos,
                                    cursorPos + count).toString();
                            // The checked range is the count chars starting at the cursor position
                            // saved before the change.
                            if (containsEmoji(selection)) {
                                resetText = true;
                                // 是表情符号就将文本还原为输入表情符号之前的内容
                                ToolToast.showToast(mContext, mContext.getString(R.string.not_input_emoji));
                                setText(inputAfterText);
                                CharSequence text = getText();
                                // 更改文本后，将光标移到末尾
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText,
                                            text.length());
                                }
                            }

                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 检测是否有emoji表情
     *
     * @param source
     * @return
     */
    public static boolean containsEmoji(String source) {
        // Returns true at the first char that isEmojiCharacter rejects. An empty string returns
        // false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是普通字符（非Emoji）
     *
     * @param codePoint 比较的单个字符
     * @return
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Returns true for accepted chars: NUL, tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD.
        // It rejects the other control chars, 0xFFFE, 0xFFFF and the surrogate range 0xD800 to
        // 0xDFFF. Each half of a surrogate pair falls in that surrogate range, so a surrogate pair
        // is rejected.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }


    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
