/*
 * Builds the normal editor, then turns input off. Because the page is still loading at that point,
 * the contentEditable change is queued and runs when the page finishes.
 */
package com.common.ui.view.re;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只显示、不能编辑的富文本（通知正文预览）
 */
public class RichEditorDisEdit extends RichEditor {

    public RichEditorDisEdit(Context context) {
        super(context);
        setInputEnabled(false);
    }

    public RichEditorDisEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputEnabled(false);
    }

    public RichEditorDisEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputEnabled(false);
    }
}
