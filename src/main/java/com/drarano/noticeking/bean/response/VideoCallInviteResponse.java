/*
 * Reply to starting a video call or inviting someone into one. Every field is filled only from
 * JSON or through the setters, and roomUsers is null if the reply has no roomUsers key.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.UserParams;
import java.util.List;

/**
 * 发起/邀请视频通话的应答：房间号、密码、分享地址与房间里的用户
 */
public class VideoCallInviteResponse extends BaseResponse {

    private String roomId;
    private String pwd;
    private String shareUrl;
    private List<UserParams> roomUsers;

    public VideoCallInviteResponse() {
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<UserParams> getRoomUsers() {
        return roomUsers;
    }

    public void setRoomUsers(List<UserParams> roomUsers) {
        this.roomUsers = roomUsers;
    }
}
