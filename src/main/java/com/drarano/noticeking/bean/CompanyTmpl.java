/*
 * Carries one company template record: its id, title, content and type, three separate state
 * fields, its department and creator, and its audit fields and timestamps. All thirteen fields are
 * Strings with plain getters and setters and no validation. The class implements Serializable, so
 * a whole instance can go through Java serialization.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 企业模板
 */
public class CompanyTmpl implements Serializable {
    /**
     * No constructor is declared, so the implicit no-argument one leaves every field null until
     * its setter runs.
     */
    private String tmplId;
    private String tmplContent;
    private String tmplTitle;
    private String tmplType;
    /**
     * auditState, tmplState and showState are independent text fields. Nothing here ties them
     * together or limits the values they can hold.
     */
    private String auditState;
    private String tmplState;
    private String showState;
    private String depId;
    private String createUfid;
    private String auditOprid;
    /**
     * Both timestamps are kept as Strings, so this class does no date parsing, ordering or
     * time-zone handling.
     */
    private String auditTime;
    private String auditDec;
    private String createTime;

    public String getTmplId() {
        return tmplId;
    }

    public void setTmplId(String tmplId) {
        this.tmplId = tmplId;
    }

    public String getTmplContent() {
        return tmplContent;
    }

    public void setTmplContent(String tmplContent) {
        this.tmplContent = tmplContent;
    }

    public String getTmplTitle() {
        return tmplTitle;
    }

    public void setTmplTitle(String tmplTitle) {
        this.tmplTitle = tmplTitle;
    }

    public String getTmplType() {
        return tmplType;
    }

    public void setTmplType(String tmplType) {
        this.tmplType = tmplType;
    }

    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public String getTmplState() {
        return tmplState;
    }

    public void setTmplState(String tmplState) {
        this.tmplState = tmplState;
    }

    public String getShowState() {
        return showState;
    }

    public void setShowState(String showState) {
        this.showState = showState;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getCreateUfid() {
        return createUfid;
    }

    public void setCreateUfid(String createUfid) {
        this.createUfid = createUfid;
    }

    public String getAuditOprid() {
        return auditOprid;
    }

    public void setAuditOprid(String auditOprid) {
        this.auditOprid = auditOprid;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getAuditDec() {
        return auditDec;
    }

    public void setAuditDec(String auditDec) {
        this.auditDec = auditDec;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
