/*
 * Status-only response for sending an SMS message.
 */
package com.drarano.noticeking.bean.response;

public class SendSMSMsgResponse extends BaseResponse {

    public SendSMSMsgResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
