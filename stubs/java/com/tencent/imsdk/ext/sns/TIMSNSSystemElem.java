// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.sns), which no registry serves. No IM
// server is reached: the friend list is what the app added on this device (LocalStore).
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;

import java.util.ArrayList;
import java.util.List;

/** A friendship notice: who was added, deleted, or asked to be added. */
public class TIMSNSSystemElem extends TIMElem {
    private final TIMSNSSystemType subType;
    private final List<String> users;

    public TIMSNSSystemElem(TIMSNSSystemType subType, List<String> users) {
        type = TIMElemType.SNSTips;
        this.subType = subType;
        this.users = users == null ? new ArrayList<String>() : new ArrayList<>(users);
    }

    public TIMSNSSystemType getSubType() {
        return subType;
    }

    public List<String> getRequestAddFriendUserList() {
        return subType == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND_REQ ? users : new ArrayList<String>();
    }

    public List<String> getAddFriendList() {
        return subType == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND ? users : new ArrayList<String>();
    }

    public List<String> getDelFriendList() {
        return subType == TIMSNSSystemType.TIM_SNS_SYSTEM_DEL_FRIEND ? users : new ArrayList<String>();
    }
}
