/*
 * Reply with no fields beyond the three values given to BaseResponse.
 */
package com.drarano.noticeking.bean.response;

public class DelChildDeptMemberResponse extends BaseResponse {
    public DelChildDeptMemberResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
