/*
 * Carries a live-info query for one meeting. It holds meetid, acc and sign, plus an optional
 * fromWhere string, on top of the type, tm and seqid that MessageBody holds.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class QueryLiveInfoRequest extends MessageBody {

    public static final String WEBVIEWWATCH = "1";
    public static final String NOTICELISTWATCH = "2";
    public static final String NOTICESTART = "3";
    private String meetid;
    private String acc;
    private String sign;

    /**
     * Note the argument order: meetid comes before acc and sign. All three are plain Strings, so a
     * swapped call still compiles.
     */
    public QueryLiveInfoRequest(String type, String tm, String seqid, String meetid, String acc, String sign) {
        super(type, tm, seqid);
        this.meetid = meetid;
        this.acc = acc;
        this.sign = sign;
    }

    /**
     * fromWhere is not a constructor parameter; it stays null until setFromWhere is called.
     */
    private String fromWhere;
    public QueryLiveInfoRequest() {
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

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }
}
