// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk), which no registry serves. No IM server is
// reached: answers come from what the app gave the SDK, kept on the device in memory (LocalStore).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** A chat with one user (C2C) or a group; keeps its messages, oldest first. */
public class TIMConversation {
    final TIMConversationType type;
    final String peer;
    final List<TIMMessage> messages = new ArrayList<>();
    Object draft;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public String getGroupName() {
        return type == TIMConversationType.Group ? LocalStore.groupName(peer) : "";
    }

    /** Keeps the message in this conversation and tells the message listeners about it. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        LocalStore.send(this, msg, true, cb);
    }

    /** An online message (e.g. "typing") is not kept and reaches no one on this device. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        LocalStore.send(this, msg, false, cb);
    }
}
