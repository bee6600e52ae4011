/*
 * Reply holding just the three base values; it declares no fields of its own.
 */
package com.drarano.noticeking.bean.response;

public class DeleteVideoCallRecordResponse extends BaseResponse {
    public DeleteVideoCallRecordResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
