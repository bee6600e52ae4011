/*
 * Unlike most responses here, this one extends SendNoticeResponse, so it inherits that class's
 * fields in addition to the base status.
 */
package com.drarano.noticeking.bean.response;

public class SearchNoticeMainPageResponse extends SendNoticeResponse {


    public SearchNoticeMainPageResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
