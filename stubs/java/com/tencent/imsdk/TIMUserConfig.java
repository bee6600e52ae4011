// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk), which no registry serves. No IM server is
// reached: answers come from what the app gave the SDK, kept on the device in memory (LocalStore).
package com.tencent.imsdk;

/**
 * Settings and listeners handed to TIMManager.setUserConfig. The ext wrappers
 * (TIMUserConfigMsgExt, ...Sns..., ...Group...) copy what they wrap, so the listeners set on any of
 * them reach the manager.
 */
public class TIMUserConfig {
    TIMRefreshListener refreshListener;
    /** Kept for the ext wrappers: revoke listener, friendship proxy listener, group assistant listener. */
    protected Object revokedListener;
    protected Object friendshipProxyListener;
    protected Object groupAssistantListener;
    protected boolean storage = true;
    protected boolean readReceipt;

    public TIMUserConfig() {
    }

    protected TIMUserConfig(TIMUserConfig other) {
        if (other != null) {
            refreshListener = other.refreshListener;
            revokedListener = other.revokedListener;
            friendshipProxyListener = other.friendshipProxyListener;
            groupAssistantListener = other.groupAssistantListener;
            storage = other.storage;
            readReceipt = other.readReceipt;
        }
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
        return this;
    }
}
