/*
 * Request body for a notice list filtered by notice type and an optional search text, schinfo. The
 * list is paged by count and index and sent with the caller's acc and sign. noticeId is not part
 * of the constructor and can be added through setNoticeId.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class QueryNoticeByTypeRequest  extends MessageBody {

    private String acc;
    private String sign;
    private String count;
    private String index;
    /**
     * Not set by the ten-argument constructor; stays null unless setNoticeId is called.
     */
    private String noticeId;
    private String noticetp;
    private String schinfo;
    private String synctype;

    /**
     * Argument order is acc, sign, count, index, noticetp, schinfo, synctype, which differs from
     * the field order. Every value is a String, so a misordered call compiles silently.
     */
    public QueryNoticeByTypeRequest(String type, String tm, String seqid, String acc, String sign, String count, String index, String noticetp, String schinfo, String synctype) {
        super(type, tm, seqid);
        this.acc = acc;
        this.sign = sign;
        this.count = count;
        this.index = index;
        this.noticetp = noticetp;
        this.schinfo = schinfo;
        this.synctype = synctype;
    }

    public String getNoticetp() {
        return noticetp;
    }

    public void setNoticetp(String noticetp) {
        this.noticetp = noticetp;
    }

    public String getSchinfo() {
        return schinfo;
    }

    public void setSchinfo(String schinfo) {
        this.schinfo = schinfo;
    }

    public String getSynctype() {
        return synctype;
    }

    public void setSynctype(String synctype) {
        this.synctype = synctype;
    }

    /**
     * Leaves all fields of this class null, to be filled through the setters.
     */
    public QueryNoticeByTypeRequest() {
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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
