/*
 * Serializable value holder passed between pages in one piece. It has no logic, and every field
 * stays null until its setter runs.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 报名设置的结果，经 EventBus 送回创建/编辑活动通知页：联系电话、报名项标志、截止时间、人数上限、自定义报名项。
 */
public class TelAndReportBean implements Serializable {

    private String tel;
    /**
     * report, reportTime and reportNum are text. Parse reportNum with Integer.parseInt and handle
     * NumberFormatException, since an empty or non-numeric value throws.
     */
    private String report;
    private String reportTime;
    private String reportNum;
    /**
     * The setter stores the list reference without copying it, so later edits to the passed list
     * show through this bean. The field is typed as ArrayList, which is Serializable, so the whole
     * bean can be serialized.
     */
    private ArrayList<CustomSignUpBean> costrmItemList;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getReportNum() {
        return reportNum;
    }

    public void setReportNum(String reportNum) {
        this.reportNum = reportNum;
    }

    public ArrayList<CustomSignUpBean> getCostrmItemList() {
        return costrmItemList;
    }

    public void setCostrmItemList(ArrayList<CustomSignUpBean> costrmItemList) {
        this.costrmItemList = costrmItemList;
    }
}
