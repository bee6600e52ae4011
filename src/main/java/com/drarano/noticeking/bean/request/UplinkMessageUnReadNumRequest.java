/*
 * Request holder for acc, sign and noticeId beyond the MessageBody values.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class UplinkMessageUnReadNumRequest extends MessageBody {
    private String acc;
    private String sign;
    private String noticeId;

    /**
     * Fills only the inherited values; acc, sign and noticeId start null and stay so until their
     * setters are called.
     */
    public UplinkMessageUnReadNumRequest(String seqid, String tm, String token) {
        super(seqid, tm, token);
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

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
