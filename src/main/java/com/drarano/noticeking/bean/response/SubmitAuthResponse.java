/*
 * Status-only response for submitting an authentication request.
 */
package com.drarano.noticeking.bean.response;

public class SubmitAuthResponse extends BaseResponse {

    public SubmitAuthResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
