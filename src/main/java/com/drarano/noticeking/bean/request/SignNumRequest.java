/*
 * Minimal request with acc and sign on top of MessageBody; the constructor sets only the inherited
 * values, so callers must use setAcc and setSign afterwards.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class SignNumRequest extends MessageBody {

    private String acc;
    private String sign;

    public SignNumRequest(String seqid, String tm, String token) {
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
}
