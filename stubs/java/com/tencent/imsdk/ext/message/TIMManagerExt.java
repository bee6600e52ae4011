// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.message), which no registry serves. No IM
// server is reached: answers come from what the app gave the SDK, kept on the device (LocalStore).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.LocalStore;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

import java.util.List;

/** The conversation list and local storage. */
public class TIMManagerExt {
    private static final TIMManagerExt INSTANCE = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return INSTANCE;
    }

    /** Conversations that hold a message or a draft, the most recent first. */
    public List<TIMConversation> getConversationList() {
        return LocalStore.conversationList();
    }

    /** Removes the conversation from the list; its messages go with it here. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        return LocalStore.deleteConversation(type, peer);
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return LocalStore.deleteConversation(type, peer);
    }

    /** Opens the user's local storage before login, so conversations can be listed. */
    public void initStorage(String identifier, TIMCallBack cb) {
        LocalStore.initStorage(identifier, cb);
    }
}
