/*
 * Holds a clear-unread request's acc and sign plus a noticetype value. The constructor fills acc
 * and sign and forwards seqid, tm and ext to MessageBody.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class ClearUnReadNoticeRequest extends MessageBody {

    private String acc;
    private String sign;
    private String noticetype;

    /**
     * Noticetype is not an argument, so it stays null unless setNoticetype is called after
     * construction.
     */
    public ClearUnReadNoticeRequest(String seqid, String tm, String ext, String acc, String sign) {
        super(seqid, tm, ext);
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

    public String getNoticetype() {
        return noticetype;
    }

    public void setNoticetype(String noticetype) {
        this.noticetype = noticetype;
    }
}
