/*
 * Request body asking for one meeting notice's detail. The notice is identified by meetid and sent
 * with the caller's acc and sign; synctype is added when it has been set.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class QueryMeetingNoticeDetailRequest extends MessageBody {

    private String acc;
    private String sign;
    private String meetid;
    /**
     * synctype is left null by both constructors and is only filled through setSynctype.
     */
    private String synctype;
    public String getSynctype() {
        return synctype;
    }

    public void setSynctype(String synctype) {
        this.synctype = synctype;
    }

    /**
     * Forwards type, tm and seqid to MessageBody; meetid comes before acc and sign in the
     * parameter list.
     */
    public QueryMeetingNoticeDetailRequest(String type, String tm, String seqid, String meetid, String acc, String sign) {
        super(type, tm, seqid);
        this.meetid = meetid;
        this.acc = acc;
        this.sign = sign;
    }

    public QueryMeetingNoticeDetailRequest() {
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

    public String getMeetid() {
        return meetid;
    }

    public void setMeetid(String meetid) {
        this.meetid = meetid;
    }
}
