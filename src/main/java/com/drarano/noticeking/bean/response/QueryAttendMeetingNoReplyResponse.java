/*
 * Holds the reply to a meeting attendance query as plain fields layered on BaseResponse. The only
 * constructor passes success, msg and data straight to the parent and sets nothing here, so op,
 * meetid, attenders, noreply, refuse and join stay null until their setters run. Every other
 * method just stores or returns one field.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Attender;

import java.util.List;

public class QueryAttendMeetingNoReplyResponse extends BaseResponse {
    private String op;
    private String meetid;
    private List<Attender> attenders;
    private String noreply;
    private String refuse;
    private String join;

    public QueryAttendMeetingNoReplyResponse(String success, String msg, String data) {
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
     * Stores the caller's list reference as is, so later edits to that list show through
     * getAttenders.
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
