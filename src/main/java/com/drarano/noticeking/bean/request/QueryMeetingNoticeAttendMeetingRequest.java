/*
 * Holds the query for a meeting notice's attendance details. meetid picks the meeting, op the
 * attendance status, count and index the page, and isAll is a further flag. Its fields match
 * QueryMeetingNoticeSendDetailRequest one for one, so the two differ in type only, not in the data
 * they carry.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 会议通知的参会详情：op 为参会状态
 */
public class QueryMeetingNoticeAttendMeetingRequest extends MessageBody {

    private String acc;
    private String sign;
    private String meetid;
    /**
     * Unlike the send-detail and sign-in requests, this request lists no op values, and the field
     * simply stores the given text.
     */
    private String op;
    private String count;
    private String index;
    private String isAll;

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

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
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

    public String getIsAll() {
        return isAll;
    }

    public void setIsAll(String isAll) {
        this.isAll = isAll;
    }
}
