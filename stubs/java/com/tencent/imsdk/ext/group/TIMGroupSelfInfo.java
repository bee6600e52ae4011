// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.group), which no registry serves. No IM
// server is reached: groups are the ones created or chatted in on this device (LocalStore).
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.LocalStore;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;

/** The user's own place in a group. */
public class TIMGroupSelfInfo {
    private final LocalStore.Group group;

    public TIMGroupSelfInfo(LocalStore.Group group) {
        this.group = group;
    }

    public TIMGroupMemberRoleType getRole() {
        return LocalStore.role(group);
    }

    public TIMGroupReceiveMessageOpt getRecvMsgOption() {
        return group.recvOpt;
    }

    public String getNameCard() {
        TIMGroupMemberInfo self = group.self();
        return self == null ? "" : self.getNameCard();
    }
}
