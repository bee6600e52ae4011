/*
 * Inherits its fields from BaseNoticeStateResponse and only passes the status values up.
 */
package com.drarano.noticeking.bean.response;

public class SearchNoticeStateResponse extends BaseNoticeStateResponse {


    public SearchNoticeStateResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
