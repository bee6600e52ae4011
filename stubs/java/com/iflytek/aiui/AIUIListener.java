package com.iflytek.aiui;

/**
 * Stand-in for the iFlytek AIUI SDK's event listener.
 */
public interface AIUIListener {
    void onEvent(AIUIEvent event);
}
