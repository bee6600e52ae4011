/*
 * Serializable holder for one video-call room: its id, name, password, share link and key, all as
 * strings and all null until set. Being Serializable lets it travel as an Intent or Bundle extra.
 */
package com.drarano.noticeking.ui.activity.videocall.bean;

import java.io.Serializable;

/**
 * 视频通话房间：房间号、名字、密码、分享链接，以及进入房间用的房间钥匙
 */
public class RoomInfo implements Serializable {

    private String roomId;
    private String roomName;
    private String roomPassword;
    private String roomUrl;
    private String roomKey;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomPassword() {
        return roomPassword;
    }

    public void setRoomPassword(String roomPassword) {
        this.roomPassword = roomPassword;
    }

    public String getRoomUrl() {
        return roomUrl;
    }

    public void setRoomUrl(String roomUrl) {
        this.roomUrl = roomUrl;
    }

    public String getRoomKey() {
        return roomKey;
    }

    public void setRoomKey(String roomKey) {
        this.roomKey = roomKey;
    }
}
