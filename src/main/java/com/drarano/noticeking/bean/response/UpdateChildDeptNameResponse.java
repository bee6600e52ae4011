/*
 * Status-only response for renaming a child department.
 */
package com.drarano.noticeking.bean.response;

public class UpdateChildDeptNameResponse extends BaseResponse {
    public UpdateChildDeptNameResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
