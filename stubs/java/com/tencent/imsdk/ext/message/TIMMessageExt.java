// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.message), which no registry serves. No IM
// server is reached: answers come from what the app gave the SDK, kept on the device (LocalStore).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.LocalStore;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

/** More on a message: read marks, removal, and its locator for revokes. */
public class TIMMessageExt {
    private final TIMMessage msg;

    public TIMMessageExt(TIMMessage msg) {
        this.msg = msg;
    }

    /** True when the locator points at this message. */
    public boolean checkEquals(TIMMessageLocator locator) {
        if (msg == null || locator == null) return false;
        TIMConversation c = msg.getConversation();
        return locator.uniqueId == msg.getMsgUniqueId()
                && (c == null || (c.getType() == locator.conversationType && c.getPeer().equals(locator.conversationId)));
    }

    public TIMMessageLocator getMessageLocator() {
        TIMConversation c = msg.getConversation();
        return new TIMMessageLocator(c == null ? null : c.getType(), c == null ? "" : c.getPeer(),
                msg.getMsgUniqueId(), msg.timestamp(), msg.isSelf());
    }

    public boolean remove() {
        return msg.remove();
    }

    public boolean isRead() {
        return msg.isRead();
    }
}
