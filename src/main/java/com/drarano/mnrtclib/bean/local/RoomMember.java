/*
 * Mutable record of one room participant: user ID, a user data string and an IStreamDescription
 * for the stream. The getters and setters read and write the public fields directly, with no
 * checks.
 */
package com.drarano.mnrtclib.bean.local;

import com.drarano.mnrtclib.utils.manager.IStreamDescription;

// 房间成员信息
public class RoomMember {
    public String mUserID;
    public String mUserData;
    public IStreamDescription mStreamInfo;

    /**
     * Stores each argument as given, null included.
     */
    public RoomMember(String mUserID, String mUserData, IStreamDescription mStreamInfo) {
        this.mUserID = mUserID;
        this.mUserData = mUserData;
        this.mStreamInfo = mStreamInfo;
    }

    public IStreamDescription getStreamInfo() {
        return mStreamInfo;
    }

    public String getUserData() {
        return mUserData;
    }

    public String getUserID() {
        return mUserID;
    }

    public void setStreamInfo(IStreamDescription mStreamInfo) {
        this.mStreamInfo = mStreamInfo;
    }

    public void setUserData(String mUserData) {
        this.mUserData = mUserData;
    }

    public void setUserID(String mUserID) {
        this.mUserID = mUserID;
    }
}
