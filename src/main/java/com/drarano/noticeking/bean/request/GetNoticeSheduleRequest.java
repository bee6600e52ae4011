/*
 * A MessageBody subclass holding acc, sign and noticeid. The constructor only forwards cmd, seq
 * and ver, so all three fields stay null until their setters run.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class GetNoticeSheduleRequest  extends MessageBody {

    private String acc;
    private String sign;
    private String noticeid;

    public GetNoticeSheduleRequest(String cmd, String seq, String ver) {
        super(cmd, seq, ver);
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
