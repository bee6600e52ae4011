/*
 * Result type that adds nothing to the three base values it forwards.
 */
package com.drarano.noticeking.bean.response;

public class DelChildDeptResponse extends BaseResponse {
    public DelChildDeptResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
