/*
 * Personal profile reply: identity, contact details, emergency contacts, and certification and
 * signature states. Every field is a string except the agent list. Each field name is matched to a
 * JSON key, so renaming any field, brith included, leaves that field null after parsing.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Agent;
import java.util.List;

/**
 * 查询个人信息的应答（10020002），成功的一份存入本地库
 */
public class QueryPersonalInfoResponse extends BaseResponse {

    private String acc;
    private String ufid;
    private String name;
    private String icon;
    private String sex;
    private String brith;
    private String phone;
    private String email;
    private String addr;
    private String reg;
    private String invite;
    private String imid;
    /**
     * Null when the reply has no agent key, so check for null before iterating.
     */
    private List<Agent> agent; // 紧急联系人
    private String isuesproxy; // 是否启用紧急联系人
    private String pacert; // 个人认证状态
    private String cocert; // 企业认证状态
    private String depsignstate; // 企业签名状态
    /**
     * Because this is a String, compare it as "2".equals(isRmsWhite); a missing value then counts
     * as not on the whitelist.
     */
    private String isRmsWhite; // 富媒体短信白名单，"2" 为是

    /**
     * Starts with every field null; values arrive through Gson's reflective field writes or
     * through the setters.
     */
    public QueryPersonalInfoResponse() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public List<Agent> getAgent() {
        return agent;
    }

    public void setAgent(List<Agent> agent) {
        this.agent = agent;
    }

    public String getIsuesproxy() {
        return isuesproxy;
    }

    public void setIsuesproxy(String isuesproxy) {
        this.isuesproxy = isuesproxy;
    }

    public String getPacert() {
        return pacert;
    }

    public void setPacert(String pacert) {
        this.pacert = pacert;
    }

    public String getCocert() {
        return cocert;
    }

    public void setCocert(String cocert) {
        this.cocert = cocert;
    }

    public String getDepsignstate() {
        return depsignstate;
    }

    public void setDepsignstate(String depsignstate) {
        this.depsignstate = depsignstate;
    }

    public String getIsRmsWhite() {
        return isRmsWhite;
    }

    public void setIsRmsWhite(String isRmsWhite) {
        this.isRmsWhite = isRmsWhite;
    }
}
