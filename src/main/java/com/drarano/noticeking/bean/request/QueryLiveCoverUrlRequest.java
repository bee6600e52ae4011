/*
 * Carries a noticeid plus acc and sign on top of the MessageBody header. Its only constructor
 * takes all three after the header values, so none can be left out at construction; setters can
 * still replace them later.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class QueryLiveCoverUrlRequest extends MessageBody{
    private String acc;
    private String sign;

    private String noticeid;

    public QueryLiveCoverUrlRequest(String msgid, String bcode, String serverVer, String acc, String sign, String noticeid) {
        super(msgid, bcode, serverVer);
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
