/*
 * Callback telling the owner that a rich media layout is about to start playing.
 */
package com.drarano.noticeking.ui.view.richView;

public interface RichMediaResetListener {

    void onReset(Object richMediaLayout);
}
