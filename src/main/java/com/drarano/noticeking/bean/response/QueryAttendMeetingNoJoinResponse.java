/*
 * Has the same members as QueryAttendMeetingJoinResponse: meetid, op, an Attender list, and
 * noreply, refuse and join, all settable without checks over BaseResponse.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Attender;

import java.util.List;

/**
 * Deprecated: the compiler warns wherever it is used, but it behaves exactly like the
 * non-deprecated join response.
 */
@Deprecated
public class QueryAttendMeetingNoJoinResponse extends BaseResponse{
    public QueryAttendMeetingNoJoinResponse(String retCode, String message, String data) {
        super(retCode, message, data);
    }
    private String meetid;
    /**
     * op and meetid are free text; nothing here ties them to the attenders list.
     */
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

    /**
     * Returns the stored list or null, never a copy.
     */
    public List<Attender> getAttenders() {
        return attenders;
    }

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
