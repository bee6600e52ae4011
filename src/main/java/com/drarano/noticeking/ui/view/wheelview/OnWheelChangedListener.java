/*
 * Callback that gets the wheel, its old value and its new value.
 */
package com.drarano.noticeking.ui.view.wheelview;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
