/*
 * Serializable row for one person in a notice's recipient, attendee or sign-up list. It holds
 * identity, contact and organisation fields, a status with its time and reason, any custom sign-up
 * entries and a UI selection mark. Every field is a string or a list and stays null until set, so
 * display code must allow for missing values.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 通知的接收人/参会人/报名人，发送详情与状态列表中的一项；可经 Intent 传递
 */
public class Attender implements Serializable {

    private String ufid;
    private String name;
    private String phone;
    private String icon;
    private String status; // 状态（已读/签到/参会/审核等，随列表而定）
    private String time; // 状态变化时间
    private String dep; // 部门
    private String position; // 职位
    private String email;
    private String idcard;
    private String reason; // 不参加/未通过原因
    /**
     * Same CustomSignUpBean element type as the custom item list in CacheActivityNotice.
     */
    private ArrayList<CustomSignUpBean> customizes; // 自定义报名项
    private String selectedState; // 界面选中状态，"1" 选中

    public Attender() {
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDep() {
        return dep;
    }

    public void setDep(String dep) {
        this.dep = dep;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public ArrayList<CustomSignUpBean> getCustomizes() {
        // Returns the stored list itself, not a copy, so changes made through it change this
        // Attender.
        return customizes;
    }

    public void setCustomizes(ArrayList<CustomSignUpBean> customizes) {
        this.customizes = customizes;
    }

    public String getSelectedState() {
        return selectedState;
    }

    public void setSelectedState(String selectedState) {
        this.selectedState = selectedState;
    }
}
