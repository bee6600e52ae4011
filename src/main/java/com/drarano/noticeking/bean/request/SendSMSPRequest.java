/*
 * Bundles a send request whose recipients are SenderMember entries, adding acc, sign, content,
 * ntfySms and wayType to the MessageBody fields. Every field is set through the one constructor,
 * and getters and setters allow later edits.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

public class SendSMSPRequest extends MessageBody {
    private String acc;
    private String sign;
    private String content;
    /**
     * Kept by reference with no copy, so later changes to the caller's list are visible here.
     */
    private List<SenderMember> participants;
    private String ntfySms;
    /**
     * 推送方式
     */
    private String wayType;

    /**
     * Parameters come in a different order from the fields, with participants ahead of content;
     * the trailing ntfySms and wayType are both Strings, so passing them swapped still compiles
     * and lands in the wrong fields.
     */
    public SendSMSPRequest(String seqid, String tm, String token, String acc, String sign, List<SenderMember> participants, String content, String ntfySms, String wayType) {
        super(seqid, tm, token);
        this.acc = acc;
        this.sign = sign;
        this.participants = participants;
        this.content = content;
        this.ntfySms = ntfySms;
        this.wayType=wayType;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<SenderMember> getParticipants() {
        return participants;
    }

    public void setParticipants(List<SenderMember> participants) {
        this.participants = participants;
    }

    public String getNtfySms() {
        return ntfySms;
    }

    public void setNtfySms(String ntfySms) {
        this.ntfySms = ntfySms;
    }

    public String getWayType() {
        return wayType;
    }

    public void setWayType(String wayType) {
        this.wayType = wayType;
    }
}
