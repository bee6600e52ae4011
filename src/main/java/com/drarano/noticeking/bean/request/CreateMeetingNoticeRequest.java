/*
 * Adds meeting details to the general notice request it extends: timing, address text and
 * coordinates, phone notification targets, schedules, alarms, live-video settings and department
 * data. It has no constructor of its own, so an instance starts with every field null and is
 * filled through setters, including those inherited from CreateNoticeRequest. The list fields keep
 * the exact List objects handed to their setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.Alm;
import com.drarano.noticeking.bean.LiveHost;
import com.drarano.noticeking.bean.ScheduleBean;

import java.util.List;

/**
 * Every field of CreateNoticeRequest, such as acc, sign, title, content and participants, comes
 * with this type, so a meeting request is also usable wherever a CreateNoticeRequest is expected.
 */
public class CreateMeetingNoticeRequest extends CreateNoticeRequest {

    private String meetid;      //我方会议ID(选填)
    /**
     * Times are plain strings; this class neither parses them nor checks that starttm comes before
     * endtm.
     */
    private String starttm;     //会议开始时间(选填)
    private String endtm;       //会议结束时间(选填)
    private String delaytm;     //回执时间(选填)

    //会议地址
    private String location;    //地址文字描述(选填)
    private String detailaddr;  //详细地址
    private String lonlat;      //绑定详细地址中的经纬度(选填，多个点分割)

    private String ntfphone;    //通知手机号码(多个号码用逗号分隔)(选填) 会议类如果没有传,则去获取，如果有，则用传进来的值
    private String ntfphnum;    //通知手机号码个数(选填) 会议类必传，普通传递不会进入会议处理
    private List<ScheduleBean> schedules;//日程相关 非必传

    private List<Alm> alms;         //会议闹钟（单位为-第几分钟）
    private String noticeurg;       //是否会议顶部弹窗通知(0否，1是)
    //以下字段为视频会议时必传字段，其他时非必传
    private String livestream;      //视频id
    private String livetype;        //视频类型  (1:直播 2：视频会议)
    private String livepwd;         //观看密码
    private String openNotice;      //0否 1是 直播间开始推送应用内通知广播
    private List<LiveHost> livehosts; //主持人列表
    private String ntytitular;      //是否通知主持人阵型(0否 1是)  视频会议时非必传

    //部门会议相关
    private String corpid;      //部门所属企业
    /**
     * corpid, depid and chargeacc are independent strings; no code here ties a department to its
     * company or to its responsible account.
     */
    private String depid;       //部门ID
    private String chargeacc;   //部门会议负责人

    public String getMeetid() {
        return meetid;
    }

    public void setMeetid(String meetid) {
        this.meetid = meetid;
    }

    public String getStarttm() {
        return starttm;
    }

    public void setStarttm(String starttm) {
        this.starttm = starttm;
    }

    public String getEndtm() {
        return endtm;
    }

    public void setEndtm(String endtm) {
        this.endtm = endtm;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDetailaddr() {
        return detailaddr;
    }

    public void setDetailaddr(String detailaddr) {
        this.detailaddr = detailaddr;
    }

    public String getLonlat() {
        return lonlat;
    }

    public void setLonlat(String lonlat) {
        this.lonlat = lonlat;
    }

    public String getDelaytm() {
        return delaytm;
    }

    public void setDelaytm(String delaytm) {
        this.delaytm = delaytm;
    }


    public String getNtfphone() {
        return ntfphone;
    }

    public void setNtfphone(String ntfphone) {
        this.ntfphone = ntfphone;
    }

    /**
     * Returned as stored; nothing here compares this count with the number of comma-separated
     * numbers in ntfphone.
     */
    public String getNtfphnum() {
        return ntfphnum;
    }

    public void setNtfphnum(String ntfphnum) {
        this.ntfphnum = ntfphnum;
    }

    public List<Alm> getAlms() {
        return alms;
    }

    /**
     * Keeps the caller's list, not a copy, so adding alarms to that list later changes this
     * request too.
     */
    public void setAlms(List<Alm> alms) {
        this.alms = alms;
    }

    public String getNoticeurg() {
        return noticeurg;
    }

    public void setNoticeurg(String noticeurg) {
        this.noticeurg = noticeurg;
    }

    /**
     * Like the other live fields, this is returned without any check of livetype; nothing here
     * enforces the fields needed for video meetings.
     */
    public String getLivestream() {
        return livestream;
    }

    public void setLivestream(String livestream) {
        this.livestream = livestream;
    }

    public String getLivetype() {
        return livetype;
    }

    public void setLivetype(String livetype) {
        this.livetype = livetype;
    }

    public String getLivepwd() {
        return livepwd;
    }

    public void setLivepwd(String livepwd) {
        this.livepwd = livepwd;
    }


    public List<LiveHost> getLivehosts() {
        return livehosts;
    }

    /**
     * Stores the given LiveHost list by reference; null is accepted and left as is.
     */
    public void setLivehosts(List<LiveHost> livehosts) {
        this.livehosts = livehosts;
    }

    public String getNtytitular() {
        return ntytitular;
    }

    public void setNtytitular(String ntytitular) {
        this.ntytitular = ntytitular;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getDepid() {
        return depid;
    }

    public void setDepid(String depid) {
        this.depid = depid;
    }

    public String getChargeacc() {
        return chargeacc;
    }

    public void setChargeacc(String chargeacc) {
        this.chargeacc = chargeacc;
    }

    public List<ScheduleBean> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<ScheduleBean> schedules) {
        this.schedules = schedules;
    }

    public String getOpenNotice() {
        return openNotice;
    }

    public void setOpenNotice(String openNotice) {
        this.openNotice = openNotice;
    }
}
