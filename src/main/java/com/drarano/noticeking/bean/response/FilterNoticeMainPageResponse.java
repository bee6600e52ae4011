/*
 * Extends SendNoticeResponse rather than BaseResponse, so it inherits whatever that class holds.
 * It adds one fromWhere string, which is set only through its setter.
 */
package com.drarano.noticeking.bean.response;

public class FilterNoticeMainPageResponse extends SendNoticeResponse{

    private String fromWhere;

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public FilterNoticeMainPageResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);

    }
}
