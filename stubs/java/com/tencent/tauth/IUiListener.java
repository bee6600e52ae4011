package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's result listener (the three methods the app overrides).
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
