// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk), which no registry serves. No IM server is
// reached: answers come from what the app gave the SDK, kept on the device in memory (LocalStore).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** A message: its elements, and once sent or stored, its conversation, sender, time and state. */
public class TIMMessage {
    final List<TIMElem> elems = new ArrayList<>();
    TIMConversation conversation;
    String sender = "";
    TIMMessageStatus status = TIMMessageStatus.Sending;
    long timestamp = System.currentTimeMillis() / 1000;
    final long uniqueId = LocalStore.nextId();
    final String msgId = String.valueOf(uniqueId);
    boolean read = true;

    /** Returns 0 when the element was added, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        String user = LocalStore.currentUser();
        return sender == null || sender.isEmpty() || sender.equals(user);
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long timestamp() {
        return timestamp;
    }

    public boolean isRead() {
        return read;
    }

    /** The receive option of the message's group; messages outside groups are received and notified. */
    public TIMGroupReceiveMessageOpt getRecvFlag() {
        if (conversation != null && conversation.getType() == TIMConversationType.Group) {
            return LocalStore.recvOpt(conversation.getPeer());
        }
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }

    public TIMUserProfile getSenderProfile() {
        return LocalStore.profileOf(sender);
    }

    /** Deletes the message from its conversation on the device. */
    public boolean remove() {
        return LocalStore.removeMessage(this);
    }
}
