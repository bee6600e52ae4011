/*
 * Request body that names one notice by noticeid and is sent with the caller's acc and sign.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class QuerySignSettingRequest extends MessageBody {

    private String acc;
    private String sign;//登录人sign
    private String noticeid;

    /**
     * There is no no-argument constructor. Every instance therefore starts with type, tm and seqid
     * passed to MessageBody and all three of its own fields assigned.
     */
    public QuerySignSettingRequest(String type, String tm, String seqid, String acc, String sign, String noticeid) {
        super(type, tm, seqid);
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
