/*
 * Voice template record, received in template list responses and also storable as a LitePal row
 * and through Java serialization. It holds ids, the content expression, two category level ids,
 * range, type, audit and enable state, audit details, owner, title, a usage count and the sending
 * accounts. The string constants give the codes for auditState, tmplState and tmplRange, while
 * dbType and sortTime are int and long fields kept outside those codes. Every accessor simply
 * reads or writes its field, and createTime can be set through two setter names.
 */
package com.drarano.noticeking.bean.voice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

public class VoiceTemplate extends DataSupport implements Serializable {

    /**
     * Value for dbType; dbType reads 0 until set, so only records given setDbType(DB_TYPE_HISTORY)
     * carry the history mark.
     */
    public static final int DB_TYPE_HISTORY = 1;
    /*
    待审核	1
    审核不通过	2
    审核通过	3
     */
    public static final String STATUS_AUDITING = "1";
    /**
     * These audit codes are compared with auditState; STATUS_AUDITING shares the string "1" with
     * STATUS_DISABLED, so a check must use the field that belongs to its constant group.
     */
    public static final String STATUS_AUDIT_NO_PASS = "2";
    public static final String STATUS_AUDIT_PASS = "3";

    /*
    启用状态 模板状态
    禁用	1
    启用	2
    */
    public static final String STATUS_DISABLED = "1";
    /**
     * These codes belong to tmplState, not auditState: with "1" meaning disabled here but awaiting
     * audit in auditState, the same value reads differently in the two fields.
     */
    public static final String STATUS_ENABLED = "2";

    //模板范围
    public static final String RANGE_COMPANY = "2";
    /**
     * Same strings as the range constants in CreateVoiceTemplateRequest; this class has no name
     * for the common range "1".
     */
    public static final String RANGE_PERSON = "3";

    /**
     * 语音模板id
     */
    private String tmplId;
    private String vcTmplId;
    /**
     * 表达式
     */
    private String tmplContent;

    /**
     * 含几个变量参数
     */
    private String paramCount;

    /**
     * 对应的二级类型id
     */
    private String sortLvl2;


    /**
     * 对应的一级类型id
     */
    private String sortLvl1;
    /**
     * 模板范围
     */
    private String tmplRange;

    /**
     * 模板类型
     */
    private String tmplType;

    /**
     * 审核状态
     1	待审核
     2	审核不通过
     3	审核通过
     */
    private String auditState;

    /**
     * 启用/禁用状态
     1	禁用
     2	启用
     */
    private String tmplState;

    /**
     * 审核人
     */
    private String auditOprid;

    /**
     * 审核时间
     */
    private String auditTime;

    /**
     * 审核意见
     */
    private String auditDec;

    /**
     * 模板归属用户名
     */
    private String createUfid;

    /**
     * 模板归属（1-平台内置 2-自定义）
     */
    private String tmplOwn;

    /**
     * 语音模板名称
     */
    private String tmplTitle;


    /**
     * 使用变更次数
     */
    private String costSmsNum;



    /**
     * Sending accounts as VoiceAccountInfo entries, which are themselves LitePal models; the
     * setter keeps the list reference as given.
     */
    private List<VoiceAccountInfo> vcSendAccountInfo;


    //个人创建模板时间
    @SerializedName(value = "createTime", alternate = {"createTm"})
    private String createTime;

    //进入系统时间，用于排序
    private long sortTime;
    /**
     * An int that defaults to 0; it only gets meaning when set to DB_TYPE_HISTORY.
     */
    private int dbType;

    public String getTmplId() {
        return tmplId;
    }

    public void setTmplId(String tmplId) {
        this.tmplId = tmplId;
    }

    public String getVcTmplId() {
        return vcTmplId;
    }

    public void setVcTmplId(String vcTmplId) {
        this.vcTmplId = vcTmplId;
    }

    public String getTmplTitle() {
        return tmplTitle;
    }

    public void setTmplTitle(String tmplTitle) {
        this.tmplTitle = tmplTitle;
    }

    public String getTmplContent() {
        return tmplContent;
    }

    public void setTmplContent(String tmplContent) {
        this.tmplContent = tmplContent;
    }

    public String getTmplType() {
        return tmplType;
    }

    public void setTmplType(String tmplType) {
        this.tmplType = tmplType;
    }

    public String getTmplRange() {
        return tmplRange;
    }

    public void setTmplRange(String tmplRange) {
        this.tmplRange = tmplRange;
    }


    /**
     * Gson fills the createTime field from either the createTime or the createTm key, and writes
     * it back under createTime.
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * setCreateTm and setCreateTime write the same field, so whichever runs last wins; Gson maps
     * fields, so this annotation on a method does not change how JSON is read.
     */
    @SerializedName("createTm")
    public void setCreateTm(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSortLvl1() {
        return sortLvl1;
    }

    public void setSortLvl1(String sortLvl1) {
        this.sortLvl1 = sortLvl1;
    }

    public String getSortLvl2() {
        return sortLvl2;
    }

    public void setSortLvl2(String sortLvl2) {
        this.sortLvl2 = sortLvl2;
    }

    public String getTmplOwn() {
        return tmplOwn;
    }

    public void setTmplOwn(String tmplOwn) {
        this.tmplOwn = tmplOwn;
    }

    /**
     * paramCount is a String with no parsing or range check here, so a null or non-numeric count
     * passes through unchanged.
     */
    public String getParamCount() {
        return paramCount;
    }

    public void setParamCount(String paramCount) {
        this.paramCount = paramCount;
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


    public List<VoiceAccountInfo> getVcSendAccountInfo() {
        return vcSendAccountInfo;
    }

    public void setVcSendAccountInfo(List<VoiceAccountInfo> vcSendAccountInfo) {
        this.vcSendAccountInfo = vcSendAccountInfo;
    }



    /**
     * costSmsNum is likewise a String; any numeric use needs a conversion outside this class.
     */
    public String getCostSmsNum() {
        return costSmsNum;
    }

    public void setCostSmsNum(String costSmsNum) {
        this.costSmsNum = costSmsNum;
    }

    public int getDbType() {
        return dbType;
    }

    public void setDbType(int dbType) {
        this.dbType = dbType;
    }

    /**
     * sortTime reads 0 until set; this class only stores it and does no sorting itself.
     */
    public long getSortTime() {
        return sortTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }
}
