/*
 * Adds nothing to BaseNoticeStateResponse; it only forwards the three constructor values.
 */
package com.drarano.noticeking.bean.response;

public class GetNoticeStateByTypeResponse extends BaseNoticeStateResponse {

    public GetNoticeStateByTypeResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);

    }
}
