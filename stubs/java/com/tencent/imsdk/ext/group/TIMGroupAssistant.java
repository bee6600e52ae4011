// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.group), which no registry serves. No IM
// server is reached: groups are the ones created or chatted in on this device (LocalStore).
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.LocalStore;
import com.tencent.imsdk.TIMGroupMemberInfo;

import java.util.ArrayList;
import java.util.List;

/** The user's groups as cached on the device, read synchronously. */
public class TIMGroupAssistant {
    private static final TIMGroupAssistant INSTANCE = new TIMGroupAssistant();

    public static TIMGroupAssistant getInstance() {
        return INSTANCE;
    }

    /** The groups with these ids, or all of them when ids is null. */
    public List<TIMGroupCacheInfo> getGroups(List<String> ids) {
        List<TIMGroupCacheInfo> list = new ArrayList<>();
        for (LocalStore.Group g : LocalStore.groups()) {
            if (ids == null || ids.contains(g.id)) list.add(new TIMGroupCacheInfo(g));
        }
        return list;
    }

    public TIMGroupCacheInfo getGroupInfo(String groupId) {
        LocalStore.Group g = LocalStore.findGroup(groupId);
        return g == null ? null : new TIMGroupCacheInfo(g);
    }

    public List<TIMGroupMemberInfo> getGroupMembers(String groupId) {
        LocalStore.Group g = LocalStore.findGroup(groupId);
        return g == null ? new ArrayList<TIMGroupMemberInfo>() : g.memberList();
    }
}
