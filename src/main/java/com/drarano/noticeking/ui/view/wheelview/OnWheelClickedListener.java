/*
 * Callback that gets the wheel and the index of the clicked item.
 */
package com.drarano.noticeking.ui.view.wheelview;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
