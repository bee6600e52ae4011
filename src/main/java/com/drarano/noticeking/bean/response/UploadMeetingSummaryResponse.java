/*
 * Status-only response for uploading a meeting summary.
 */
package com.drarano.noticeking.bean.response;

public class UploadMeetingSummaryResponse extends BaseResponse {

    public UploadMeetingSummaryResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
