/*
 * Collects the personal details a user edits, from name and icon to addr and the agent list,
 * together with acc and sign, in a MessageBody subclass. It declares no constructor, so every
 * field starts null and the caller fills in only what it wants through the setters. The class
 * gives no meaning of its own to a null field, and it checks none of the values it stores.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.Agent;
import com.drarano.noticeking.bean.net.MessageBody;
import java.util.List;

/**
 * 修改个人信息，字段名同 QueryPersonalInfoResponse
 */
public class ModifyPersonalInfoRequest extends MessageBody {

    private String acc;
    private String sign;
    private String name;
    private String icon;
    private String sex;
    private String brith;
    private String phone;
    private String email;
    private String addr;
    private String reg;
    /**
     * The setter keeps the list reference itself, not a copy, so later changes to the caller's
     * list show up through getAgent.
     */
    private List<Agent> agent; // 紧急联系人
    private String isuesproxy;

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

    public List<Agent> getAgent() {
        return agent;
    }

    /**
     * Accepts null or an empty list without complaint.
     */
    public void setAgent(List<Agent> agent) {
        this.agent = agent;
    }

    public String getIsuesproxy() {
        return isuesproxy;
    }

    public void setIsuesproxy(String isuesproxy) {
        this.isuesproxy = isuesproxy;
    }
}
