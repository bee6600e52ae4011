/*
 * Carries the read state to set on video call records, with acc and sign. The constructor fills
 * only the MessageBody header, so acc, sign and state stay null until their setters run.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 设置视频通话记录的已读状态
 */
public class SetVideoCallReadStateRequest extends MessageBody {

    private String acc;
    private String sign;
    /**
     * state is stored as text with no check on its value.
     */
    private String state;

    public SetVideoCallReadStateRequest(String seqid, String tm, String ufid) {
        super(seqid, tm, ufid);
    }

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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
