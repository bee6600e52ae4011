/*
 * Holds meetid, op, an Attender list and the noreply, refuse and join strings on top of
 * BaseResponse. It is not deprecated, while QueryAttendMeetingNoJoinResponse, with the same
 * members, is.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Attender;

import java.util.List;

public class QueryAttendMeetingJoinResponse extends BaseResponse{
    /**
     * The only constructor; the three strings go to BaseResponse, and every field here stays null
     * until its setter runs.
     */
    public QueryAttendMeetingJoinResponse(String retCode, String message, String data) {
        super(retCode, message, data);
    }
    private String meetid;
    private String op ;
    private List<Attender> attenders;
    private String noreply;
    private String refuse;
    private String join;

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
     * Stores the caller's list reference as it is, so later edits by that caller show through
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
