/*
 * Status-only response for saving a department member's details.
 */
package com.drarano.noticeking.bean.response;

public class SaveDeptMemberDetailResponse extends BaseResponse {
    public SaveDeptMemberDetailResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
