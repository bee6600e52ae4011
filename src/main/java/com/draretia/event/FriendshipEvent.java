/*
 * Singleton bridge from the IM SDK's friendship callbacks to java.util.Observable observers. init
 * wraps the user config so the SDK keeps friendship data locally and reports changes to this
 * instance. Each callback marks the observable changed and sends a NotifyCmd. Its type says what
 * happened, and its data carries the SDK list, or null for READ_MSG.
 */
package com.draretia.event;

import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.sns.TIMFriendshipProxyListener;
import com.tencent.imsdk.ext.sns.TIMUserConfigSnsExt;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 好友关系链变化通知，观察者收到 NotifyCmd
 */
public class FriendshipEvent extends Observable implements TIMFriendshipProxyListener {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static FriendshipEvent instance = new FriendshipEvent();

    private FriendshipEvent() {
    }

    public static FriendshipEvent getInstance() {
        return instance;
    }

    /**
     * 返回的配置须交给 TIMManager.setUserConfig，好友变化才会通知到这里
     */
    public TIMUserConfig init(TIMUserConfig config) {
        return new TIMUserConfigSnsExt(config)
                .enableFriendshipStorage(true)
                .setFriendshipProxyListener(this);
    }

    @Override
    public void OnAddFriends(List<TIMUserProfile> users) {
        notify(NotifyType.ADD, users);
    }

    /**
     * data 为被删除好友 id 的 ArrayList
     */
    @Override
    public void OnDelFriends(List<String> identifiers) {
        // Copied into an ArrayList so observers get the documented type whatever list
        // implementation the SDK passes.
        notify(NotifyType.DEL, new ArrayList<>(identifiers));
    }

    @Override
    public void OnFriendProfileUpdate(List<TIMUserProfile> profiles) {
        notify(NotifyType.PROFILE_UPDATE, profiles);
    }

    /**
     * 好友申请消息已读
     */
    public void OnFriendshipMessageRead() {
        // Not an SDK callback; callers invoke it directly.
        notify(NotifyType.READ_MSG, null);
    }

    private void notify(NotifyType type, Object data) {
        // Without setChanged, notifyObservers calls no observer.
        setChanged();
        notifyObservers(new NotifyCmd(type, data));
    }

    /**
     * A non-static inner class, so each command keeps a reference to the singleton.
     */
    public class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * This class sends only ADD, DEL, READ_MSG and PROFILE_UPDATE.
     */
    public enum NotifyType {
        REFRESH,
        ADD,
        DEL,
        ADD_REQ,
        READ_MSG,
        PROFILE_UPDATE,
        GROUP_UPDATE,
    }
}
