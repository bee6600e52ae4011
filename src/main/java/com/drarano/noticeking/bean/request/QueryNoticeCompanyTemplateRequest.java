/*
 * Carries the paged query for company templates, filtered by auditState and by a range from
 * startTime to endTime, together with acc and sign. Fields are filled through setters on an
 * instance built by the implicit no-argument constructor, so any filter left unset is null.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 分页查询企业模板：auditState 为审核状态，startTime、endTime 为时间范围
 */
public class QueryNoticeCompanyTemplateRequest extends MessageBody {

    private String acc;
    private String sign;
    private String count;
    private String index;
    /**
     * auditState is stored as text with no check on its value.
     */
    private String auditState;
    /**
     * startTime and endTime are separate Strings. Nothing here checks their format or that the
     * start comes first.
     */
    private String startTime;
    private String endTime; // 调用方用 setEndtTime 设置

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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndtTime(String endTime) {
        this.endTime = endTime;
    }
}
