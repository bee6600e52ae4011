// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.group), which no registry serves. No IM
// server is reached: groups are the ones created or chatted in on this device (LocalStore).
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.LocalStore;

/** A group's details, read from the group kept on the device. */
public class TIMGroupDetailInfo {
    private final LocalStore.Group group;

    public TIMGroupDetailInfo(LocalStore.Group group) {
        this.group = group;
    }

    public String getGroupId() {
        return group.id;
    }

    public String getGroupName() {
        return group.name;
    }

    public String getGroupType() {
        return group.type;
    }

    public String getFaceUrl() {
        return group.faceUrl;
    }

    public long getCreateTime() {
        return group.createTime;
    }
}
