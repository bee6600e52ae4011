/*
 * Handler that passes each message on to a HandlerCallBack held only by weak reference, so pending
 * messages do not keep the callback reachable; once the callback has been collected, messages are
 * dropped without effect.
 */
package com.drarano.mnrtclib.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 处理Handler的内存泄露
 */
public class CommonHandler extends Handler {

    public WeakReference<HandlerCallBack> tWeakReference;

    public CommonHandler(HandlerCallBack callBack) {
        tWeakReference = new WeakReference<>(callBack);
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        HandlerCallBack tHandlerCallBack = tWeakReference.get();
        if (tHandlerCallBack != null) {
            tHandlerCallBack.handleMessage(msg);
        }
    }


    public interface HandlerCallBack {
        void handleMessage(Message msg);
    }

}
