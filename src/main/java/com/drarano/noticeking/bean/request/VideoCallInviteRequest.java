/*
 * Groups the strings acc, p2p, roomType, ntfyapp, sign and roomId with a list of UserParams
 * invitees in a MessageBody subclass. There is no constructor with arguments, so each value is set
 * through its setter after creation.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

/**
 * The implicit constructor relies on MessageBody's no-argument one, so inherited values start as
 * that constructor leaves them.
 */
public class VideoCallInviteRequest extends MessageBody {

    private String acc;
    private String p2p;
    private String roomType;
    private String ntfyapp;
    private String sign;
    private String roomId;
    private List<UserParams> invitee;

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public List<UserParams> getInvitee() {
        return invitee;
    }

    /**
     * Keeps the given list itself, so later changes the caller makes to that list show up in this
     * request.
     */
    public void setInvitee(List<UserParams> invitee) {
        this.invitee = invitee;
    }

    public String getP2p() {
        return p2p;
    }

    public void setP2p(String p2p) {
        this.p2p = p2p;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getNtfyapp() {
        return ntfyapp;
    }

    public void setNtfyapp(String ntfyapp) {
        this.ntfyapp = ntfyapp;
    }
}
