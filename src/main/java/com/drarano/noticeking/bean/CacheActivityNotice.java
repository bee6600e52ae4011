/*
 * Draft of an activity notice stored with LitePal, and serializable so it can travel in an Intent.
 * It holds every field of CacheMeetNotice, in the same order, plus contact, enrollment and report
 * fields and a list of custom sign-up items. LitePal stores each field in a column named after it,
 * so renaming a field moves its data to a new column.
 */
package com.drarano.noticeking.bean;

import org.litepal.crud.DataSupport;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 活动通知的草稿（本地库），也用于复制活动通知
 */
public class CacheActivityNotice extends DataSupport implements Serializable {

    /**
     * Stored as a string, unlike the int flags below.
     */
    private String noticeType;
    private String title;
    private String content;
    private String posterurl;
    /**
     * Start and end times are plain strings; no parsing or ordering check happens in this class.
     */
    private String startTime;
    private String endTime;
    private String address;
    private String addressDtail;
    /**
     * Latitude and longitude share this one string.
     */
    private String latlng;
    /**
     * Ints read back as 0 and booleans as false when a draft never set them, so readers must treat
     * 0 as unset.
     */
    private int liveType;
    /**
     * Kept as plain text in the local database, next to liveType.
     */
    private String livePwd;
    private int ntfysms;
    private int urgent;
    /**
     * remindTime, remindBeforeWay and remindBeforeMinutes together describe the reminder; all
     * three are plain ints with no range check.
     */
    private int remindTime;
    private int remindBeforeWay;
    private int remindBeforeMinutes;
    private boolean createGroup;
    private int openNotice;
    private int receiverCount;
    /**
     * The fields from here on exist only in the activity draft, not in CacheMeetNotice.
     */
    private String contact;
    private String enroll;
    private String reportTime;
    private String reportNum;
    /**
     * Custom sign-up items; null until set, so readers must check it before iterating.
     */
    private ArrayList<CustomSignUpBean> costumItemList;

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPosterurl() {
        return posterurl;
    }

    public void setPosterurl(String posterurl) {
        this.posterurl = posterurl;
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

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDtail() {
        return addressDtail;
    }

    public void setAddressDtail(String addressDtail) {
        this.addressDtail = addressDtail;
    }

    public String getLatlng() {
        return latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getLivePwd() {
        return livePwd;
    }

    public void setLivePwd(String livePwd) {
        this.livePwd = livePwd;
    }

    public int getNtfysms() {
        return ntfysms;
    }

    public void setNtfysms(int ntfysms) {
        this.ntfysms = ntfysms;
    }

    public int getUrgent() {
        return urgent;
    }

    public void setUrgent(int urgent) {
        this.urgent = urgent;
    }

    public int getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }

    public int getRemindBeforeWay() {
        return remindBeforeWay;
    }

    public void setRemindBeforeWay(int remindBeforeWay) {
        this.remindBeforeWay = remindBeforeWay;
    }

    public int getRemindBeforeMinutes() {
        return remindBeforeMinutes;
    }

    public void setRemindBeforeMinutes(int remindBeforeMinutes) {
        this.remindBeforeMinutes = remindBeforeMinutes;
    }

    public boolean isCreateGroup() {
        return createGroup;
    }

    public void setCreateGroup(boolean createGroup) {
        this.createGroup = createGroup;
    }

    public int getOpenNotice() {
        return openNotice;
    }

    public void setOpenNotice(int openNotice) {
        this.openNotice = openNotice;
    }

    public int getReceiverCount() {
        return receiverCount;
    }

    public void setReceiverCount(int receiverCount) {
        this.receiverCount = receiverCount;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getEnroll() {
        return enroll;
    }

    public void setEnroll(String enroll) {
        this.enroll = enroll;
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

    public ArrayList<CustomSignUpBean> getCostumItemList() {
        // Returns the stored list itself, so changes made through it change the draft.
        return costumItemList;
    }

    public void setCostumItemList(ArrayList<CustomSignUpBean> costumItemList) {
        this.costumItemList = costumItemList;
    }
}
