/*
 * Adds an Attender list plus noreply, refuse, join and noEnroll to BaseResponse. Unlike its two
 * deprecated neighbours it has no meetid or op field, so code moving from those types cannot read
 * them here.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Attender;

import java.util.List;

public class QueryActivityReportNamePassResponse extends BaseResponse{
    public QueryActivityReportNamePassResponse(String retCode, String message, String data) {
        super(retCode, message, data);
    }
    /**
     * The list is null until set, and getAttenders returns that same reference.
     */
    private List<Attender> attenders;
    private String noreply;
    private String refuse;
    private String join;
    /**
     * Of the report-name responses, only this one carries noEnroll; it starts null like the rest.
     */
    private String noEnroll;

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

    public String getNoEnroll() {
        return noEnroll;
    }

    public void setNoEnroll(String noEnroll) {
        this.noEnroll = noEnroll;
    }
}
