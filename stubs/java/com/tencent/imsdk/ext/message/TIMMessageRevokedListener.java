// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.message), which no registry serves. No IM
// server is reached: answers come from what the app gave the SDK, kept on the device (LocalStore).
package com.tencent.imsdk.ext.message;

/** Hears that a message was revoked. */
public interface TIMMessageRevokedListener {
    void onMessageRevoked(TIMMessageLocator locator);
}
