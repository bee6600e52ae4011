// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.sns), which no registry serves. No IM
// server is reached: the friend list is what the app added on this device (LocalStore).
package com.tencent.imsdk.ext.sns;

/** Whom to add, with the remark, friend group and greeting. */
public class TIMAddFriendRequest {
    private final String identifier;
    private String addWording = "";
    private String remark = "";
    private String friendGroup = "";

    public TIMAddFriendRequest(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setFriendGroup(String friendGroup) {
        this.friendGroup = friendGroup;
    }

    public String getFriendGroup() {
        return friendGroup;
    }
}
