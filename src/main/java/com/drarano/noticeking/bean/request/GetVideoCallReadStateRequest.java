/*
 * Request body for the read state of video call records. The constructor fills only the
 * MessageBody header, so acc and sign must be set through setters before sending.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 查询视频通话记录的已读状态
 */
public class GetVideoCallReadStateRequest extends MessageBody {

    private String acc;
    private String sign;

    public GetVideoCallReadStateRequest(String seqid, String tm, String ufid) {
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
}
