/*
 * Request body for posting a comment on a notice summary. It holds the caller's acc and sign, the
 * meeting's meetid, a from value and the comment content.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class ReleaseNoticeSummaryCommentRequest extends MessageBody {

    private String acc;
    private String sign;
    private String meetid;
    private String from;
    private String content;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Sets only acc and sign alongside the MessageBody values; meetid, from and content stay null
     * until their setters run.
     */
    public ReleaseNoticeSummaryCommentRequest(String type, String tm, String seqid, String acc, String sign) {
        super(type, tm, seqid);
        this.acc = acc;
        this.sign = sign;
    }

    /**
     * The no-arg form leaves all five fields null.
     */
    public ReleaseNoticeSummaryCommentRequest() {
    }

    public String getAcc() {
        return acc;
    }

    public String getMeetid() {
        return meetid;
    }

    public void setMeetid(String meetid) {
        this.meetid = meetid;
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
