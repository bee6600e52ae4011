/*
 * Holds the paged query for comments on a meeting summary: meetid picks the meeting, count and
 * index choose the page, and acc and sign go alongside. Every field starts null after the implicit
 * no-argument constructor and is filled through its setter.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 分页查询会议纪要的留言
 */
public class QueryNoticeSummaryCommentRequest extends MessageBody {

    private String acc;
    private String sign;
    /**
     * The same identifier field the meeting notice detail requests carry.
     */
    private String meetid;
    private String count;
    private String index;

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
