/*
 * Pairs a meetid with a minutes String on top of BaseResponse's status values. The constructor,
 * placed after the accessors, is the only way to create an instance, and both fields start as
 * null.
 */
package com.drarano.noticeking.bean.response;

public class QueryMeetingSummaryResponse extends BaseResponse {

    private String meetid;
    private String minutes;

    public String getMeetid() {
        return meetid;
    }

    public void setMeetid(String meetid) {
        this.meetid = meetid;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public QueryMeetingSummaryResponse(String result, String code, String message) {
        super(result, code, message);
    }
}
