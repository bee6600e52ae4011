/*
 * Status-only reply to marking an affair notice as read; it adds no fields to BaseResponse.
 */
package com.drarano.noticeking.bean.response;

/**
 * 回复事务通知已读
 */
public class ReplyAffairHasReadeResponse extends BaseResponse {

    public ReplyAffairHasReadeResponse() {
    }

    public ReplyAffairHasReadeResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
