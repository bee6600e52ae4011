/*
 * A single method with no arguments, so the caller gets no result data or error code.
 */
package com.drarano.mnrtclib.callback;

/**
 * 退出房间回调
 */
public interface MNExitRoomCallback {

    void onExitRoom();
}
