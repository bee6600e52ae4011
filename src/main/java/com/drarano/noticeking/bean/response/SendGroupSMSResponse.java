/*
 * Status-only response for sending a group SMS.
 */
package com.drarano.noticeking.bean.response;

public class SendGroupSMSResponse extends BaseResponse {

    public SendGroupSMSResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

}
