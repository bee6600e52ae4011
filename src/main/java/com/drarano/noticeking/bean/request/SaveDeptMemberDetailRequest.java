/*
 * Bundles the member fields (upufid, nick), the member's orgid, a position and the destination
 * neworgid with the caller's acc and sign. The constructor fills all seven fields at once, and
 * toString prints them.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * Description: 移动部门内成员
 *
 */

public class SaveDeptMemberDetailRequest extends MessageBody {

    private String acc;

    private String upufid;
    private String nick;
    private String orgid; //123都是大些的  变成父节点了
    private String position; //位置
    private String neworgid; //要移动的部门id
    private String sign; //登录人sign

    /**
     * Parameter order is acc, upufid, nick, orgid, position, neworgid, sign. Here sign comes last,
     * not right after acc as in most sibling requests, and all are Strings, so a swapped argument
     * still compiles.
     */
    public SaveDeptMemberDetailRequest(String type, String tm, String seqid, String acc, String upufid, String nick, String orgid, String position, String neworgid, String sign) {
        super(type, tm, seqid);
        this.acc = acc;
        this.upufid = upufid;
        this.nick = nick;
        this.orgid = orgid;
        this.position = position;
        this.neworgid = neworgid;
        this.sign = sign;

    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getUpufid() {
        return upufid;
    }

    public void setUpufid(String upufid) {
        this.upufid = upufid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getNeworgid() {
        return neworgid;
    }

    public void setNeworgid(String neworgid) {
        this.neworgid = neworgid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Lists only the seven fields declared in this class; type, tm and seqid from MessageBody are
     * not included.
     */
    @Override
    public String toString() {
        return "SaveDeptMemberDetailRequest{" +
                "acc='" + acc + '\'' +
                ", upufid='" + upufid + '\'' +
                ", nick='" + nick + '\'' +
                ", orgid='" + orgid + '\'' +
                ", position='" + position + '\'' +
                ", neworgid='" + neworgid + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
