/*
 * Singleton that relays the IM SDK's group-assistant callbacks to Observable observers as
 * NotifyCmd objects. init enables local group storage and registers this instance as the listener.
 * Member join, quit and update callbacks carry no group data, so each looks up the cached group
 * and re-sends it as an UPDATE. Group add, delete and update map directly to ADD, DEL and UPDATE.
 */
package com.draretia.event;

import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.ext.group.TIMGroupAssistant;
import com.tencent.imsdk.ext.group.TIMGroupAssistantListener;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.group.TIMUserConfigGroupExt;

import java.util.List;
import java.util.Observable;

/**
 * 群变化通知，观察者收到 NotifyCmd：ADD/UPDATE 带 TIMGroupCacheInfo，DEL 带群 id
 */
public class GroupEvent extends Observable implements TIMGroupAssistantListener {

    private static GroupEvent instance = new GroupEvent();

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
        return instance;
    }

    /**
     * 返回的配置须交给 TIMManager.setUserConfig，群变化才会通知到这里
     */
    public TIMUserConfig init(TIMUserConfig config) {
        return new TIMUserConfigGroupExt(config)
                .enableGroupStorage(true)
                .setGroupAssistantListener(this);
    }

    @Override
    public void onMemberJoin(String groupId, List<TIMGroupMemberInfo> members) {
        // The member list is ignored; observers receive the whole group's cached info instead.
        onGroupUpdate(TIMGroupAssistant.getInstance().getGroupInfo(groupId));
    }

    @Override
    public void onMemberQuit(String groupId, List<String> members) {
        onGroupUpdate(TIMGroupAssistant.getInstance().getGroupInfo(groupId));
    }

    @Override
    public void onMemberUpdate(String groupId, List<TIMGroupMemberInfo> members) {
        onGroupUpdate(TIMGroupAssistant.getInstance().getGroupInfo(groupId));
    }

    @Override
    public void onGroupAdd(TIMGroupCacheInfo info) {
        notify(NotifyType.ADD, info);
    }

    @Override
    public void onGroupDelete(String groupId) {
        notify(NotifyType.DEL, groupId);
    }

    @Override
    public void onGroupUpdate(TIMGroupCacheInfo info) {
        // A null info, such as from a failed lookup in the member callbacks, sends nothing, so an
        // UPDATE never carries null data.
        if (info == null) return;
        notify(NotifyType.UPDATE, info);
    }

    private void notify(NotifyType type, Object data) {
        // Without setChanged, notifyObservers calls no observer.
        setChanged();
        notifyObservers(new NotifyCmd(type, data));
    }

    public class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    public enum NotifyType {
        /**
         * This class never sends REFRESH.
         */
        REFRESH,
        ADD,
        DEL,
        UPDATE,
    }
}
