// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.group), which no registry serves. No IM
// server is reached: groups are the ones created or chatted in on this device (LocalStore).
package com.tencent.imsdk.ext.group;

/** A request to join a group, or an invitation, waiting to be handled. */
public class TIMGroupPendencyItem {
    private final String groupId;
    private final String fromUser;
    private final long addTime;

    TIMGroupPendencyItem(String groupId, String fromUser, long addTime) {
        this.groupId = groupId;
        this.fromUser = fromUser;
        this.addTime = addTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public long getAddTime() {
        return addTime;
    }
}
