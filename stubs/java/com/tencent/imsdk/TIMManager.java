// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk), which no registry serves. No IM server is
// reached: answers come from what the app gave the SDK, kept on the device in memory (LocalStore).
package com.tencent.imsdk;

/** Entry point: login, logout, message listeners and conversations. */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** An empty id or signature fails with 6017; otherwise the user is logged in on this device. */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        LocalStore.login(identifier, userSig, cb);
    }

    public void logout(TIMCallBack cb) {
        LocalStore.logout(cb);
    }

    /** The logged-in user's id, or "" when nobody is logged in. */
    public String getLoginUser() {
        return LocalStore.loginUser;
    }

    /** 0: the formal environment (the only one here). */
    public int getEnv() {
        return 0;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !LocalStore.listeners.contains(listener)) {
            LocalStore.listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        LocalStore.listeners.remove(listener);
    }

    public void setUserConfig(TIMUserConfig config) {
        LocalStore.config = config == null ? new TIMUserConfig() : config;
    }

    /** The conversation with this peer, created when it does not exist yet. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return LocalStore.conversation(type, peer);
    }
}
