/*
 * Pair of callbacks marking when a wheel scroll starts and when it finishes.
 */
package com.drarano.noticeking.ui.view.wheelview;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
