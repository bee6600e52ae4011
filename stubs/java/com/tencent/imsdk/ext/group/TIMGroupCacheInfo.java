// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.group), which no registry serves. No IM
// server is reached: groups are the ones created or chatted in on this device (LocalStore).
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.LocalStore;

/** A group as cached on the device: its details. */
public class TIMGroupCacheInfo {
    private final TIMGroupDetailInfo groupInfo;

    public TIMGroupCacheInfo(LocalStore.Group group) {
        groupInfo = new TIMGroupDetailInfo(group);
    }

    public TIMGroupDetailInfo getGroupInfo() {
        return groupInfo;
    }
}
