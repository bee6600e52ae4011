package com.drarano.noticeking.ui.view.EditText;

import java.util.List;

/**
 * 功能描述：编辑框相关监听
 */
public interface ExtendRichEditTextListener {
    /**
     * 光标变化监听
     *
     * @param selStart
     * @param selEnd
     * @param styles
     */
    void onCursorChange(int selStart, int selEnd, List<Integer> styles);
}
