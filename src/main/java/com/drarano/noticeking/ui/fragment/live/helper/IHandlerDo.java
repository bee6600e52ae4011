/*
 * Callback that gets the messages HandlerDelegate receives on its looper's thread.
 */
package com.drarano.noticeking.ui.fragment.live.helper;

import android.os.Message;

public interface IHandlerDo {
    void handleMessage(Message msg);
}
