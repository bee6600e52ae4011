/*
 * Callback that receives a height change as a single int value.
 */
package com.drarano.noticeking.ui.view;

public interface MoveViewListener {
    void onHeightChange(int chang);
}
