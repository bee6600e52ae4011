/*
 * Holds a meeting's attender list and three send counters, sding, sdsucc and sdfail, kept as
 * Strings, beside the status values that the only constructor passes to BaseResponse. Each field
 * is declared beside its accessors, and each getter returns exactly what its setter stored, or
 * null by default.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Attender;

import java.util.List;

public class QueryMeetingNoticeSendDetailResponse extends BaseResponse {

    public QueryMeetingNoticeSendDetailResponse(String result, String code, String message) {
        super(result, code, message);
    }

    public String getSdfail() {
        return sdfail;
    }

    public void setSdfail(String sdfail) {
        this.sdfail = sdfail;
    }

    private String sdfail;

    public String getSding() {
        return sding;
    }

    public void setSding(String sding) {
        this.sding = sding;
    }

    private String sding;

    public String getSdsucc() {
        return sdsucc;
    }

    public void setSdsucc(String sdsucc) {
        this.sdsucc = sdsucc;
    }

    private String sdsucc;

    public String getMeetid() {
        return meetid;
    }

    public void setMeetid(String meetid) {
        this.meetid = meetid;
    }

    private String meetid;
    /**
     * attenders keeps the caller's list reference rather than a copy, so later changes to that
     * list are visible here.
     */
    private List<Attender> attenders;

    public List<Attender> getAttenders() {
        return attenders;
    }

    public void setAttenders(List<Attender> attenders) {
        this.attenders = attenders;
    }
}
