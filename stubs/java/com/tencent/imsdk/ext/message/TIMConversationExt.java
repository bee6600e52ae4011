// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.message), which no registry serves. No IM
// server is reached: answers come from what the app gave the SDK, kept on the device (LocalStore).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.LocalStore;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

/** More on a conversation: its kept messages, unread count, read marks, drafts and revokes. */
public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** Up to count messages older than lastMsg (the latest when null), the newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        LocalStore.succeed(cb, LocalStore.messages(conversation, count, lastMsg));
    }

    /** The latest count messages, the newest first. */
    public List<TIMMessage> getLastMsgs(long count) {
        return LocalStore.messages(conversation, (int) count, null);
    }

    public long getUnreadMessageNum() {
        return LocalStore.unread(conversation);
    }

    /** Marks read the messages up to lastRead, or all of them when it is null. */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack cb) {
        LocalStore.markRead(conversation, lastRead);
        LocalStore.succeed(cb);
    }

    public void revokeMessage(TIMMessage msg, TIMCallBack cb) {
        LocalStore.revoke(msg, cb);
    }

    /** Sets the draft; null clears it. */
    public void setDraft(TIMMessageDraft draft) {
        LocalStore.setDraft(conversation, draft);
    }

    public TIMMessageDraft getDraft() {
        return (TIMMessageDraft) LocalStore.draft(conversation);
    }

    public boolean hasDraft() {
        return LocalStore.draft(conversation) != null;
    }
}
