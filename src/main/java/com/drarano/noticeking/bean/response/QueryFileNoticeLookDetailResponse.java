/*
 * Carries a notice id and two separate lists of Attender entries on top of BaseResponse; the
 * constructor only forwards success, msg and data, leaving all three fields null.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Attender;

import java.util.List;

public class QueryFileNoticeLookDetailResponse extends BaseResponse {
    private List<Attender> viewers;
    private String noticeid;
    /**
     * viewerlist is a second, independent field of the same type as viewers; setting one leaves
     * the other unchanged, so readers must check whichever one was filled.
     */
    private List<Attender> viewerlist;

    public QueryFileNoticeLookDetailResponse(String success, String msg, String data) {
        super(success, msg, data);
    }

    public List<Attender> getViewers() {
        return viewers;
    }

    public void setViewers(List<Attender> viewers) {
        this.viewers = viewers;
    }

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public List<Attender> getViewerlist() {
        return viewerlist;
    }

    public void setViewerlist(List<Attender> viewerlist) {
        this.viewerlist = viewerlist;
    }
}
