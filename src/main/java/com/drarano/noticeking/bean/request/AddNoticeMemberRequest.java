/*
 * Carries a request that adds participants to a notice: the caller's acc and sign, the noticeid, a
 * waytype, a device value and a list of SenderMember participants. Neither constructor sets any of
 * these fields, so callers create the object and then fill each one through its setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

/**
 * @Title: 添加通知成员请求
 */
public class AddNoticeMemberRequest extends MessageBody {
    private String acc;
    private String noticeid;
    /**
     * 添加成员的方式
     */
    private String waytype;
    private String sign;
    private String device; //端类型
    /**
     * Null until setParticipants is called; the list given there is stored by reference.
     */
    private List<SenderMember> participants;

    public AddNoticeMemberRequest() {
    }

    /**
     * Only passes seqid, tm and ext to MessageBody; every field declared here stays null until it
     * is set.
     */
    public AddNoticeMemberRequest(String seqid, String tm, String ext) {
        super(seqid, tm, ext);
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

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getWaytype() {
        return waytype;
    }

    public void setWaytype(String waytype) {
        this.waytype = waytype;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public List<SenderMember> getParticipants() {
        return participants;
    }

    public void setParticipants(List<SenderMember> participants) {
        this.participants = participants;
    }

}
