/*
 * Request body for looking up notices whose time overlaps. The constructor fills the MessageBody
 * header with seqid, tm and ufid, plus acc and sign. The notice id, the time window and the paging
 * fields must be set afterwards.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 查询与该通知时间冲突的通知（starttm 至 endtm）
 */
public class ConflictNoticeRequest extends MessageBody {

    private String acc;
    private String sign;
    /**
     * Spelled noticeId here, while other requests use noticeid. If the body is serialized by field
     * name, the two keys differ in case.
     */
    private String noticeId;
    /**
     * starttm and endtm give the window to check for overlap.
     */
    private String starttm;
    private String endtm;
    private String count;
    private String index;

    /**
     * acc comes before sign in the parameter list, and both are Strings, so a swap still compiles.
     */
    public ConflictNoticeRequest(String seqid, String tm, String ufid, String acc, String sign) {
        super(seqid, tm, ufid);
        this.acc = acc;
        this.sign = sign;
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

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getStarttm() {
        return starttm;
    }

    public void setStarttm(String starttm) {
        this.starttm = starttm;
    }

    public String getEndtm() {
        return endtm;
    }

    public void setEndtm(String endtm) {
        this.endtm = endtm;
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
}
