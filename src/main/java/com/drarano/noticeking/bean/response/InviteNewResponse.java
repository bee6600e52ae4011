/*
 * Adds nothing to BaseResponse; the constructor only passes ret, desc and seqid up.
 */
package com.drarano.noticeking.bean.response;

public class InviteNewResponse extends BaseResponse{

    public InviteNewResponse(String ret, String desc, String seqid) {
        super(ret, desc, seqid);
    }

}
