/*
 * Carries just the caller's acc and sign. With only the implicit constructor, both start null and
 * are set through the setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class SendAccountRequest extends MessageBody {

    private String acc;
    private String sign;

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
