/*
 * Adds no fields to BaseResponse; it only forwards ret, desc and seqid.
 */
package com.drarano.noticeking.bean.response;

public class LoginAliNumberResponse extends BaseResponse {

    public LoginAliNumberResponse(String ret, String desc, String seqid) {
        super(ret, desc, seqid);
    }
}
