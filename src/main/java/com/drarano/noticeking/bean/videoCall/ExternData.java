/*
 * Extra data attached to a video call room: roomId and pwd, the creator's ufid, phone and name,
 * the receiver's phone and ufid, a p2p string, the room users as UserParams, an icon and a
 * shareUrl. Every field is a plain String or list with a matching getter and setter and no checks,
 * so any value, including null, is stored exactly as given.
 */
package com.drarano.noticeking.bean.videoCall;

import com.drarano.noticeking.bean.UserParams;

import java.util.List;

public class ExternData {
    private String roomId;
    private String createUfid;
    private String createPhone;
    private String createName;
    private String receiverPhone;
    private String receiverUfid;
    /**
     * p2p is a String rather than a boolean, and this class defines no values for it.
     */
    private String p2p;
    private String pwd;
    /**
     * The setter stores the list reference passed in, so later changes to that list show through
     * getRoomUsers.
     */
    private List<UserParams> roomUsers;
    private String icon;

    private String shareUrl;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCreateUfid() {
        return createUfid;
    }

    public void setCreateUfid(String createUfid) {
        this.createUfid = createUfid;
    }

    public String getCreatePhone() {
        return createPhone;
    }

    public void setCreatePhone(String createPhone) {
        this.createPhone = createPhone;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverUfid() {
        return receiverUfid;
    }

    public void setReceiverUfid(String receiverUfid) {
        this.receiverUfid = receiverUfid;
    }

    public String getP2p() {
        return p2p;
    }

    public void setP2p(String p2p) {
        this.p2p = p2p;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public List<UserParams> getRoomUsers() {
        return roomUsers;
    }

    public void setRoomUsers(List<UserParams> roomUsers) {
        this.roomUsers = roomUsers;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
