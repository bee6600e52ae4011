/*
 * Message body that pairs the account and sign with flagcode, the unique mark of a QR code
 * generated by the web page.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class LoginWebCodeRequest extends MessageBody {
    private String acc;
    private String sign;
    /**
     * 网页端生成的二维码唯一标示
     */
    private String flagcode;

    /**
     * Sets nothing; acc, sign and flagcode stay null until their setters are called.
     */
    public LoginWebCodeRequest() {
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

    public String getFlagcode() {
        return flagcode;
    }

    public void setFlagcode(String flagcode) {
        this.flagcode = flagcode;
    }
}
