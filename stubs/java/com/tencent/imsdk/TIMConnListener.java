// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk), which no registry serves. No IM server is
// reached: answers come from what the app gave the SDK, kept on the device in memory (LocalStore).
package com.tencent.imsdk;

/** Told about the connection state. */
public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
