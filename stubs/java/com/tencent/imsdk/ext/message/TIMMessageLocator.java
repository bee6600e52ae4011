// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.message), which no registry serves. No IM
// server is reached: answers come from what the app gave the SDK, kept on the device (LocalStore).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversationType;

/** Identifies a message: its conversation, unique id, time and whether the user sent it. */
public class TIMMessageLocator {
    final TIMConversationType conversationType;
    final String conversationId;
    final long uniqueId;
    final long timestamp;
    final boolean self;

    TIMMessageLocator(TIMConversationType conversationType, String conversationId, long uniqueId, long timestamp, boolean self) {
        this.conversationType = conversationType;
        this.conversationId = conversationId;
        this.uniqueId = uniqueId;
        this.timestamp = timestamp;
        this.self = self;
    }

    public TIMConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }
}
