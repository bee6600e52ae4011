/*
 * Serializable recipient entry whose three strings are set together by the constructor and can be
 * changed later through the setters.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 通知的接收对象：targetid 与 role 同 GroupMember（role "1" 时 targetid 为号码），pdepid 为所属部门
 */
public class SenderMember implements Serializable {

    private String targetid;
    private String role;
    private String pdepid;

    /**
     * Arguments are stored as given, with no null or format check. When role is "1", the targetid
     * argument must already be the phone number.
     */
    public SenderMember(String targetid, String role, String pdepid) {
        this.targetid = targetid;
        this.role = role;
        this.pdepid = pdepid;
    }

    public String getTargetid() {
        return targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPdepid() {
        return pdepid;
    }

    public void setPdepid(String pdepid) {
        this.pdepid = pdepid;
    }
}
