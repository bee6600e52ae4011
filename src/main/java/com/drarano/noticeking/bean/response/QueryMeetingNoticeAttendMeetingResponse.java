/*
 * Carries a meeting attendance reply on top of BaseResponse with the same six fields and accessors
 * as QueryAttendMeetingNoReplyResponse, but as an unrelated class, so an instance of one cannot be
 * passed where the other is expected. The constructor only forwards success, msg and data, leaving
 * every field null until set.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Attender;

import java.util.List;

public class QueryMeetingNoticeAttendMeetingResponse extends BaseResponse {
    private String op;
    private String meetid;
    private List<Attender> attenders;
    private String noreply;
    private String refuse;
    private String join;

    public QueryMeetingNoticeAttendMeetingResponse(String success, String msg, String data) {
        super(success, msg, data);
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String getMeetid() {
        return meetid;
    }

    public void setMeetid(String meetid) {
        this.meetid = meetid;
    }

    public List<Attender> getAttenders() {
        return attenders;
    }

    /**
     * Keeps the given list reference itself rather than a copy, so later changes to that list show
     * through getAttenders.
     */
    public void setAttenders(List<Attender> attenders) {
        this.attenders = attenders;
    }

    public String getNoreply() {
        return noreply;
    }

    public void setNoreply(String noreply) {
        this.noreply = noreply;
    }

    public String getRefuse() {
        return refuse;
    }

    public void setRefuse(String refuse) {
        this.refuse = refuse;
    }

    public String getJoin() {
        return join;
    }

    public void setJoin(String join) {
        this.join = join;
    }
}
