/*
 * A MessageBody subclass holding acc and sign, built either empty or with cmd, seq, ver, acc and
 * sign at once.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class GetNoticeUnreadCountRequest extends MessageBody{

    private String acc;
    private String sign;

    /**
     * Implicitly calls MessageBody's no-argument constructor and leaves acc and sign null.
     */
    public GetNoticeUnreadCountRequest(){}

    public GetNoticeUnreadCountRequest(String cmd, String seq, String ver, String acc, String sign) {
        super(cmd, seq, ver);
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
}
