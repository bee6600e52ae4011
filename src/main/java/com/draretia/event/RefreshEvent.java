/*
 * Singleton Observable that forwards the IM SDK's refresh callbacks to its observers once init has
 * registered it on the user config.
 */
package com.draretia.event;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

/**
 * 本地数据（重新）加载完成的通知，如登录后
 */
public class RefreshEvent extends Observable implements TIMRefreshListener {

    private static RefreshEvent instance = new RefreshEvent();

    private RefreshEvent() {
    }

    public static RefreshEvent getInstance() {
        return instance;
    }

    /**
     * 返回的配置须交给 TIMManager.setUserConfig
     */
    public TIMUserConfig init(TIMUserConfig config) {
        // The config returned by setRefreshListener is handed back so the caller can pass it on.
        return config.setRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        setChanged();
        // A full refresh sends null as data, which observers can tell apart from the conversation
        // list sent below.
        notifyObservers();
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
        setChanged();
        notifyObservers(conversations);
    }
}
