/*
 * Adds a meetid string and a list of Attender objects to BaseResponse.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Attender;

import java.util.List;

public class QueryActivityNoticeSignResponse extends BaseResponse{
    public QueryActivityNoticeSignResponse(String retCode, String message, String data) {
        super(retCode, message, data);
    }
    private String meetid;
    /**
     * Null until setAttenders runs; getAttenders returns the same list, not a copy, so edits by a
     * caller affect this object.
     */
    private List<Attender> attenders;

    public String getMeetid() {
        return meetid;
    }

    public void setMeetid(String meetid) {
        this.meetid = meetid;
    }

    public List<Attender> getAttenders() {
        return attenders;
    }

    public void setAttenders(List<Attender> attenders) {
        this.attenders = attenders;
    }
}
