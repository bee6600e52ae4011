/*
 * Receives soft-keyboard shown or hidden changes with the root height left visible.
 */
package com.drarano.noticeking.ui.fragment.live.helper;

public interface ISoftKeyboardShowListener {
    void isSoftKeyboardShow(boolean isShow, int currentRootHeight);
}
