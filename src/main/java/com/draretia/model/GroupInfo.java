/*
 * Lazily created singleton that keeps a map from group id to the SDK's cached group info.
 * Construction subscribes to GroupEvent and RefreshEvent and loads the full list. After that,
 * GroupEvent ADD and UPDATE replace one entry and DEL removes one. Any other notification,
 * including every RefreshEvent, reloads the whole map. getGroupName reads through the map, then
 * falls back to the SDK cache and to the local Group table.
 */
package com.draretia.model;

import android.text.TextUtils;

import com.drarano.noticeking.bean.Group;
import com.draretia.event.GroupEvent;
import com.draretia.event.RefreshEvent;
import com.tencent.imsdk.ext.group.TIMGroupAssistant;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.litepal.crud.DataSupport;

/**
 * 用户所在群的缓存：群 id 到群资料，随群变化通知更新
 */
public class GroupInfo implements Observer {

    private static GroupInfo instance;

    /**
     * Keyed by the group id taken from each info's group info.
     */
    private final Map<String, TIMGroupCacheInfo> groups = new HashMap<>();

    /**
     * Synchronized so concurrent first calls create and subscribe only one instance.
     */
    public static synchronized GroupInfo getInstance() {
        if (instance == null) {
            instance = new GroupInfo();
        }
        return instance;
    }

    private GroupInfo() {
        GroupEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        // The first load happens here, so the map is filled before getInstance returns.
        refresh();
    }

    /**
     * 重新读取本地的群列表
     */
    public void refresh() {
        // Cleared first so groups no longer in the SDK list drop out.
        groups.clear();
        for (TIMGroupCacheInfo info : TIMGroupAssistant.getInstance().getGroups(null)) {
            groups.put(info.getGroupInfo().getGroupId(), info);
        }
    }

    public void updateGroup(TIMGroupCacheInfo info) {
        if (info == null) return;
        // Uses the same key as refresh, so an existing entry is replaced.
        groups.put(info.getGroupInfo().getGroupId(), info);
    }

    /**
     * 群名：IM 群资料中的名称，没有时取通讯录中保存的群名，都没有为 ""
     */
    public String getGroupName(String id) {
        if (id == null) return "";
        TIMGroupCacheInfo info = groups.get(id);
        if (info == null) {
            // A miss is looked up in the SDK cache and remembered on success, so later calls skip
            // that lookup.
            info = TIMGroupAssistant.getInstance().getGroupInfo(id);
            if (info != null) groups.put(id, info);
        }
        if (info != null && !TextUtils.isEmpty(info.getGroupInfo().getGroupName())) {
            return info.getGroupInfo().getGroupName();
        }
        try {
            // LitePal query on the Group table by id; the first match is used.
            Group group = DataSupport.where("groupid = ?", id).findFirst(Group.class);
            if (group != null && !TextUtils.isEmpty(group.getGname())) return group.getGname();
        } catch (Exception ignored) {
            // 通讯录的群表还未建立
        }
        return "";
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof GroupEvent && data instanceof GroupEvent.NotifyCmd) {
            GroupEvent.NotifyCmd cmd = (GroupEvent.NotifyCmd) data;
            switch (cmd.type) {
                case ADD:
                case UPDATE:
                    // A null ADD payload is ignored by updateGroup; UPDATE never carries null
                    // because GroupEvent filters it out.
                    updateGroup((TIMGroupCacheInfo) cmd.data);
                    break;
                case DEL:
                    groups.remove((String) cmd.data);
                    break;
                default:
                    refresh();
                    break;
            }
        } else {
            // The only other registered observable is RefreshEvent, and it always triggers a full
            // reload.
            refresh();
        }
    }
}
