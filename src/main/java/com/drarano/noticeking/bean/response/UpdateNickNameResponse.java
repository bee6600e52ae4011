/*
 * Status-only response for updating a nickname.
 */
package com.drarano.noticeking.bean.response;

public class UpdateNickNameResponse extends BaseResponse {
    public UpdateNickNameResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
