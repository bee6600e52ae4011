/*
 * Carries an account and a noticeid; unlike most requests here, it has no sign field.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class ReplyAffairHasReadRequest extends MessageBody {
    String acc;
    String noticeid;

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    /**
     * The only constructor sets just the MessageBody values; acc and noticeid come from the
     * setters.
     */
    public ReplyAffairHasReadRequest(String type, String tm, String seqid) {
        super(type, tm, seqid);
    }

}
