/*
 * Holds the base status plus two lists, messages and protected names. Both lists stay null until
 * their setters are called.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.NoticeMsgList;
import com.drarano.noticeking.bean.ProtectName;

import java.util.List;

public class SendSMSPResponse extends BaseResponse {

    private List<NoticeMsgList> msgList;
    private List<ProtectName> protectList;

    public SendSMSPResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    /**
     * Returns the msgList field as it was stored, which may be null if setMsglist was never
     * called.
     */
    public List<NoticeMsgList> getMsglist() {
        return msgList;
    }

    public void setMsglist(List<NoticeMsgList> msgList) {
        this.msgList = msgList;
    }

    public List<ProtectName> getProtectList() {
        return protectList;
    }

    public void setProtectList(List<ProtectName> protectList) {
        this.protectList = protectList;
    }
}
