/*
 * Carries only the base status fields for a meeting-summary comment release and adds nothing of
 * its own.
 */
package com.drarano.noticeking.bean.response;

public class ReleaseMeetingSummaryCommentResponse extends BaseResponse {

    public ReleaseMeetingSummaryCommentResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    /**
     * The no-argument form relies on BaseResponse having a no-argument constructor.
     */
    public ReleaseMeetingSummaryCommentResponse() {
    }
}
