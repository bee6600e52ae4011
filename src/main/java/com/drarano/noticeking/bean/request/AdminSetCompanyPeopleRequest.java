/*
 * Holds an admin request's acc, sign, signId and a list of SenderMember participants. No
 * constructor is declared, so instances come from the default one, and each field is filled
 * through its setter.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

public class AdminSetCompanyPeopleRequest extends MessageBody {
    private String acc;
    private String sign;
    private String signId;
    /**
     * Stays null until setParticipants runs; the list passed in is kept as the same object, not a
     * copy.
     */
    private List<SenderMember> participants;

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

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public List<SenderMember> getParticipants() {
        return participants;
    }

    public void setParticipants(List<SenderMember> participants) {
        this.participants = participants;
    }

}
