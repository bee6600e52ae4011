/*
 * Carries one personal-profile reply: the ret, desc and seqid handed to BaseResponse, a set of
 * profile strings, and a list of Agent entries. Each value is stored exactly as given; this class
 * does no parsing, checking or copying. The constructor fills every field except isShowPhone. Each
 * field then has a getter and setter that read or replace it directly, so an instance can change
 * after it is built.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Agent;

import java.util.List;

public class GetPersonalInfoResponse extends BaseResponse {
    /**
     * Left null by the constructor; only setIsShowPhone assigns it, and toString does not print
     * it.
     */
    private String isShowPhone;
    private String icon;
    private String name;
    private String fnick;
    private String gnick;
    private String orgnick;
    private String sex;
    private String brith;
    private String phone;
    private String email;
    private String addr;
    private String reg;
    private String invite;
    private String imid;
    private String acc;
    private String ufid;
    /**
     * The list reference is stored as passed, so later changes made through that reference are
     * visible here, and a null argument stays null.
     */
    private List<Agent> agent;
    private String isfriend;
    private String isuesproxy;

    /**
     * Parameter order is positional and every parameter but agent is a String, so swapping two
     * adjacent arguments compiles silently; check call sites against this order when adding or
     * moving a parameter.
     */
    public GetPersonalInfoResponse(String ret, String desc, String seqid, String icon, String name, String fnick,
                                   String gnick, String orgnick, String sex, String brith,
                                   String phone, String email, String addr, String reg,
                                   String invite, String imid, String acc, String ufid,
                                   List<Agent> agent, String isfriend, String isuesproxy) {
        // The three common reply fields go to BaseResponse first; Java requires the super call
        // before any field assignment.
        super(ret, desc, seqid);
        this.icon = icon;
        this.name = name;
        this.fnick = fnick;
        this.gnick = gnick;
        this.orgnick = orgnick;
        this.sex = sex;
        this.brith = brith;
        this.phone = phone;
        this.email = email;
        this.addr = addr;
        this.reg = reg;
        this.invite = invite;
        this.imid = imid;
        this.acc = acc;
        this.ufid = ufid;
        this.agent = agent;
        this.isfriend = isfriend;
        this.isuesproxy = isuesproxy;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The accessor name differs from the field, but this getter and setFriendnk below read and
     * write fnick.
     */
    public String getFriendnk() {
        return fnick;
    }

    public void setFriendnk(String friendnk) {
        this.fnick = friendnk;
    }

    public String getGnick() {
        return gnick;
    }

    public void setGnick(String gnick) {
        this.gnick = gnick;
    }

    /**
     * Reads orgnick; setOrgname writes the same field.
     */
    public String getOrgname() {
        return orgnick;
    }

    public void setOrgname(String orgname) {
        this.orgnick = orgname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBrith() {
        return brith;
    }

    public void setBrith(String brith) {
        this.brith = brith;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getUfid() {
        return ufid;
    }

    public void setUfid(String ufid) {
        this.ufid = ufid;
    }

    public List<Agent> getAgent() {
        return agent;
    }

    public void setAgent(List<Agent> agent) {
        this.agent = agent;
    }

    public String getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(String isfriend) {
        this.isfriend = isfriend;
    }

    public String getIsuesproxy() {
        return isuesproxy;
    }

    public void setIsuesproxy(String isuesproxy) {
        this.isuesproxy = isuesproxy;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getIsShowPhone() {
        return isShowPhone;
    }

    public void setIsShowPhone(String isShowPhone) {
        this.isShowPhone = isShowPhone;
    }

    /**
     * Prints every profile field in declaration order, with agent formatted by the list's own
     * toString; isShowPhone and the BaseResponse fields are not included.
     */
    @Override
    public String toString() {
        return "GetPersonalInfoResponse{" +
                "icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", fnick='" + fnick + '\'' +
                ", gnick='" + gnick + '\'' +
                ", orgnick='" + orgnick + '\'' +
                ", sex='" + sex + '\'' +
                ", brith='" + brith + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", addr='" + addr + '\'' +
                ", reg='" + reg + '\'' +
                ", invite='" + invite + '\'' +
                ", imid='" + imid + '\'' +
                ", acc='" + acc + '\'' +
                ", ufid='" + ufid + '\'' +
                ", agent=" + agent +
                ", isfriend='" + isfriend + '\'' +
                ", isuesproxy='" + isuesproxy + '\'' +
                '}';
    }
}
