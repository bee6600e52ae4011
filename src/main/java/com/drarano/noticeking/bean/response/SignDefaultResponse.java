/*
 * Status-only response for setting a default signature.
 */
package com.drarano.noticeking.bean.response;

public class SignDefaultResponse extends BaseResponse {

    public SignDefaultResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
