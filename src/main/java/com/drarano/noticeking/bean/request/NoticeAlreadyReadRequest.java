/*
 * Message body that marks a notice, named by noticeid, as read for the account and sign given.
 * Neither constructor sets noticeid, so setNoticeid has to be called before the request is used.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class NoticeAlreadyReadRequest extends MessageBody{
    private String noticeid;
    private String acc;
    private String sign;

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    /**
     * Takes acc and sign but not the notice ID, which is set separately.
     */
    public NoticeAlreadyReadRequest(String msgid, String bcode, String serverVer,  String acc, String sign) {
        super(msgid, bcode, serverVer);
        this.acc = acc;
        this.sign = sign;
    }

    public NoticeAlreadyReadRequest() {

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
