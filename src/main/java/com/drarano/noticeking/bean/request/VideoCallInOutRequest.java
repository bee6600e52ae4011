/*
 * Carries a video room entry or exit. roomId names the room, state says whether the user goes in
 * or out, visitor whether they join as a visitor, and acc and sign go alongside. No constructor is
 * declared, so all five fields start null.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 进入/退出视频房间：state 进出，visitor 是否访客
 */
public class VideoCallInOutRequest extends MessageBody {

    private String acc;
    private String sign;
    private String roomId;
    /**
     * state and visitor are Strings, not booleans, so their values travel as text and are not
     * checked here.
     */
    private String state;
    private String visitor;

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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getVisitor() {
        return visitor;
    }

    public void setVisitor(String visitor) {
        this.visitor = visitor;
    }
}
