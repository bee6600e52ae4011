/*
 * Status-only response for updating department information.
 */
package com.drarano.noticeking.bean.response;

public class UpdateDeptInfoResponse extends BaseResponse {
    public UpdateDeptInfoResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
