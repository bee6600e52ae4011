package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's init callback (the speech SDK is not served by any registry).
 * The stand-in engines call it once, on the main thread, after they are created.
 */
public interface InitListener {
    void onInit(int code);
}
