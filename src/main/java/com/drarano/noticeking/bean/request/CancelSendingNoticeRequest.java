/*
 * Holds the acc, sign and noticeid of a cancel-sending request for a single notice, with the
 * constructor as the only way to create it.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class CancelSendingNoticeRequest extends MessageBody {
    private String acc;
    private String noticeid;
    private String sign;

    /**
     * The argument order is acc, sign, noticeid, which differs from the field order; seqid, tm and
     * ext go to MessageBody.
     */
    public CancelSendingNoticeRequest(String seqid, String tm, String ext, String acc, String sign, String noticeid) {
        super(seqid, tm, ext);
        this.acc = acc;
        this.sign = sign;
        this.noticeid = noticeid;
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
