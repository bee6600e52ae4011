/*
 * Status-only response for renaming a group.
 */
package com.drarano.noticeking.bean.response;

public class UpdateGroupNameResponse extends BaseResponse {

    public UpdateGroupNameResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
