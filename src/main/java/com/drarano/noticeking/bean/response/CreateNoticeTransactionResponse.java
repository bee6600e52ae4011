/*
 * Reply that holds just the three base values passed to its constructor.
 */
package com.drarano.noticeking.bean.response;

public class CreateNoticeTransactionResponse extends BaseResponse {
    public CreateNoticeTransactionResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
