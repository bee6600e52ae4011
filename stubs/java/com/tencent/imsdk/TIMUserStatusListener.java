// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk), which no registry serves. No IM server is
// reached: answers come from what the app gave the SDK, kept on the device in memory (LocalStore).
package com.tencent.imsdk;

/** Told when the login is taken away. */
public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
