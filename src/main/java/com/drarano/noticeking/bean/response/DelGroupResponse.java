/*
 * Adds no fields; all of its state lives in BaseResponse's three values.
 */
package com.drarano.noticeking.bean.response;

public class DelGroupResponse extends BaseResponse {
    public DelGroupResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
