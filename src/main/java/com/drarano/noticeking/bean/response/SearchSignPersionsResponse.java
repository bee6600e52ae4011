/*
 * Holds the base status plus a list of SignPersonBean entries filled after construction.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.SignPersonBean;

import java.util.List;

public class SearchSignPersionsResponse extends BaseResponse {

    /**
     ret:"0",
     meetlist:[{"id":"2","mettm":"2016-08-04 20:00", "spnum":"6", "metst", "0"},
     {"id":"3","mettm":"2016-09-04 20:00", "spnum":"7", "metst", "5"}]
     */

    private List<SignPersonBean> meetlist;

    public SearchSignPersionsResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    /**
     * Null until setMeetlist is called, since the constructor does not assign this field. Callers
     * should check before iterating.
     */
    public List<SignPersonBean> getMeetlist() {
        return meetlist;
    }

    public void setMeetlist(List<SignPersonBean> meetlist) {
        this.meetlist = meetlist;
    }
}
