/*
 * Message body carrying one activeid plus the account and sign for the caller.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class PullActivityNoticeDatumRequest extends MessageBody {

    private String activeid;
    private String acc;
    private String sign;

    /**
     * The parameter named noticeid is stored in activeid, so callers pass the activity ID in that
     * position.
     */
    public PullActivityNoticeDatumRequest(String msgid, String bcode, String serverVer, String noticeid,
                                          String acc, String sign) {
        super(msgid, bcode, serverVer);
        this.activeid = noticeid;
        this.acc = acc;
        this.sign = sign;
    }

    /**
     * Sets nothing; activeid, acc and sign come from setters.
     */
    public PullActivityNoticeDatumRequest() {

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

    public String getActiveid() {
        return activeid;
    }

    public void setActiveid(String activeid) {
        this.activeid = activeid;
    }
}
