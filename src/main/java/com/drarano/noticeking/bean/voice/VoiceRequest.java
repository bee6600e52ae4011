/*
 * Base for voice requests: extends MessageBody with acc and sign strings, which
 * CreateVoiceTemplateRequest inherits; nothing here fills or checks the sign.
 */
package com.drarano.noticeking.bean.voice;

import com.drarano.noticeking.bean.net.MessageBody;

public class VoiceRequest extends MessageBody {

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
