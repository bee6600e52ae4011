/*
 * Message body that answers an organization invite with an agree value, signed by acc and sign.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class OrganizeInviteConfirmRequest extends MessageBody {

    private String acc;
    private String sign;
    /**
     * This class's own msgid holds the invite ID, separate from the msgid argument that the
     * constructor passes to MessageBody. getMsgid and setMsgid here read and write this field.
     */
    String msgid;
    String agree;

    public OrganizeInviteConfirmRequest(String msgid, String bcode, String serverVer, String acc, String sign,
                                        String inviteId, String agree) {
        super(msgid, bcode, serverVer);
        this.acc = acc;
        this.sign = sign;
        this.msgid = inviteId;
        this.agree = agree;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }
}
