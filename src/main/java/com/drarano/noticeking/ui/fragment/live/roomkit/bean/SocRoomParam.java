/*
 * Serializable parameters for joining a socket room: room type, socket user, live id and push URL.
 * The first three are public and reassignable, while pushUrl has no setter and is fixed at
 * construction.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocketUser;

import java.io.Serializable;

public class SocRoomParam implements Serializable {

    /**
     * The -1 initializer is always overwritten, because the only constructor assigns roomType.
     */
    public int roomType = -1;
    public SocketUser user;
    public String liveID;
    private String pushUrl;

    public SocRoomParam(int roomType, SocketUser user, String liveID, String pushUrl) {
        this.user = user;
        this.roomType = roomType;
        this.liveID = liveID;
        this.pushUrl = pushUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setUser(SocketUser user) {
        this.user = user;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setLiveID(String liveID) {
        this.liveID = liveID;
    }
}
