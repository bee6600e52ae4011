package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.SendAccount;

/**
 * The constructor fills only the base fields, so smsSendAccountInfo is null until
 * setSmsSendAccountInfo is called.
 */
public class SendAccountResponse extends BaseResponse {

    /**
     * {
     * "smsSendAccountInfo": {
     * "account": "demo_account",
     * "uname": "demo_user",
     * "loginpassword": "<password>",
     * "acctsmspwd": "",
     * "banlance": 600,
     * "url": "http://www.baidu.com/test",
     * "pai": "<pai>",
     * "crttime": "2016-08-22 12:11:12",
     * "remarks": "这是备注信息"
     * }
     * "ret":0,
     * "desc":""
     * }
     **/

    public SendAccountResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    private SendAccount smsSendAccountInfo;


    public SendAccount getSmsSendAccountInfo() {
        return smsSendAccountInfo;
    }

    public void setSmsSendAccountInfo(SendAccount smsSendAccountInfo) {
        this.smsSendAccountInfo = smsSendAccountInfo;
    }
}
