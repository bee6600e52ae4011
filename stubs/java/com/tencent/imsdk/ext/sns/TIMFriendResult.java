// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.sns), which no registry serves. No IM
// server is reached: the friend list is what the app added on this device (LocalStore).
package com.tencent.imsdk.ext.sns;

/** The outcome for one user of an add or delete. */
public class TIMFriendResult {
    private final String identifier;
    private final TIMFriendStatus status;

    TIMFriendResult(String identifier, TIMFriendStatus status) {
        this.identifier = identifier;
        this.status = status;
    }

    public String getIdentifer() {
        return identifier;
    }

    public TIMFriendStatus getStatus() {
        return status;
    }
}
