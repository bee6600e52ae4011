/*
 * Carries a meetid plus acc and sign on top of the MessageBody header. It has no constructor of
 * its own, so it is created empty and its three fields are filled through setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class PullMeetingSummaryAttachRequest extends MessageBody {

    private String meetid;
    private String acc;
    private String sign;

    public String getMeetid() {
        return meetid;
    }

    public void setMeetid(String meetid) {
        this.meetid = meetid;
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
