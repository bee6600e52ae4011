/*
 * Carries a minutes value and a liveid together with the caller's acc and sign.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class SendLiveMinutesRequest extends MessageBody {

    private String acc;
    private String sign;
    /**
     * minutes is kept as a String, so the caller formats the number; no range or parse check
     * happens here.
     */
    private String minutes;
    private String liveid;

    /**
     * The only constructor; the order is acc, sign, minutes, liveid after the three MessageBody
     * values.
     */
    public SendLiveMinutesRequest(String type, String tm, String seqid, String acc, String sign, String minutes, String liveid) {
        super(type, tm, seqid);
        this.acc = acc;
        this.sign = sign;
        this.minutes = minutes;
        this.liveid = liveid;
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

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }
}
