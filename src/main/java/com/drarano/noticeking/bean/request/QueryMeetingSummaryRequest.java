/*
 * Request body for a meeting's summary: meetid plus the caller's acc and sign, with type, tm and
 * seqid kept by MessageBody.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class QueryMeetingSummaryRequest extends MessageBody {

    private String acc;
    private String sign;
    private String meetid;

    /**
     * Type, tm and seqid go to MessageBody; the remaining three are stored as given, with no null
     * or format check.
     */
    public QueryMeetingSummaryRequest(String type, String tm, String seqid, String meetid, String acc, String sign) {
        super(type, tm, seqid);
        this.meetid = meetid;
        this.acc = acc;
        this.sign = sign;
    }

    public QueryMeetingSummaryRequest() {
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
