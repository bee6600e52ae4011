/*
 * Handler that passes each delivered Message to an IHandlerDo it holds only weakly, so queued
 * messages do not keep that receiver reachable.
 */
package com.drarano.noticeking.ui.fragment.live.helper;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class HandlerDelegate extends Handler {

    private WeakReference<IHandlerDo>  mWeakReference = null;

    public HandlerDelegate(IHandlerDo handlerDo) {
        mWeakReference = new WeakReference<IHandlerDo>(handlerDo);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        IHandlerDo handlerDo = mWeakReference.get();
        // Receiver already collected: the message is dropped without effect.
        if(handlerDo == null){
            return;
        }
        handlerDo.handleMessage(msg);
    }
}
