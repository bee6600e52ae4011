/*
 * EditText that tells a registered callback when the user chooses Paste from the text context
 * menu. onPaste runs before the superclass performs the paste, so the callback sees the text as it
 * was before. Other menu items pass straight through, and the superclass result is always
 * returned.
 */
package com.drarano.noticeking.ui.view.EditText;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 功能描述：自定义编辑框（监听复制粘贴事件）
 */
@SuppressLint("AppCompatCustomView")
public class MonitorPasteEditText extends EditText {

    public MonitorPasteEditText(Context context) {
        super(context);
    }

    public MonitorPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorPasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.paste:
                if (mOnPasteCallback != null) {
                    mOnPasteCallback.onPaste();
                }
                break;
            default:break;
        }
        return super.onTextContextMenuItem(id);
    }

    public void setOnPasteCallback(OnPasteCallback callback) {
        this.mOnPasteCallback = callback;
    }

    /**
     * Null until setOnPasteCallback is called; pasting still works without it.
     */
    OnPasteCallback mOnPasteCallback;

    public interface OnPasteCallback {
        void onPaste();
    }
}
