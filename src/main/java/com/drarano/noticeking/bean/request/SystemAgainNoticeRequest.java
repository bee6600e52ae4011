/*
 * Request holder with acc, sign and a notice ID layered over the MessageBody fields.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class SystemAgainNoticeRequest extends MessageBody {
    private String noticeid;
    private String acc;
    private String sign;
    /**
     * Sets acc and sign but not noticeid, which stays null until setNoticeid is called; callers
     * needing a notice must set it separately.
     */
    public SystemAgainNoticeRequest(String seqid, String tm, String token,String acc, String sign) {
        super(seqid, tm, token);
        this.acc = acc;
        this.sign = sign;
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

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }
}
