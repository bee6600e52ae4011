/*
 * Holds the data for creating an activity notice, added on top of whatever CreateNoticeRequest
 * supplies. It covers times, place, contact, the sign-up switch, phone and urgent delivery
 * options, reminder entries, live-stream settings, attachments, custom sign-up items, sign-up
 * count and per-session schedules. Every field is a String or a List with no initializer, so each
 * reads as null until its setter runs. Getters and setters store and return values as given, with
 * no checks, parsing or defaults. Switch-like values such as enrollfalg, ntfphone and livestream
 * are kept as text, so code that reads them must compare strings, not numbers.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.ActFile;
import com.drarano.noticeking.bean.Alm;
import com.drarano.noticeking.bean.CustomSignUpBean;
import com.drarano.noticeking.bean.LiveHost;
import com.drarano.noticeking.bean.ScheduleBean;

import java.util.List;

public class CreateActivityNoticeRequest extends CreateNoticeRequest {
    /**
     * #活动开始时间
     * starttm
     * #活动结束时间
     * endtm
     * #报名截止时间
     * deadtm
     * #活动地点
     * location
     * #活动详细地址
     * detailaddr
     * #活动地点经纬度
     * lonlat
     * #联系人
     * contact
     * #是否启用报名功能0：不启用 1：启用
     * enrollfalg
     *
     * #到时提醒时间
     * delaytm
     *
     * #标题
     * ntytitular
     */


    private String activeid;
    /**
     * starttm, endtm, delaytm and deadtm are raw text. Nothing here parses them, checks that the
     * start comes before the end, or checks that the sign-up deadline falls before the activity,
     * so any such rule has to be applied by the code that fills or reads this request.
     */
    private String starttm;
    private String endtm;
    private String delaytm;
    private String location;
    private String detailaddr;
    /**
     * lonlat holds the coordinates as one string rather than two numeric fields, so its layout is
     * whatever the caller writes into it.
     */
    private String lonlat;
    private String contact;

    private String deadtm;
    /**
     * Setting enrollfalg neither requires nor clears deadtm, enrollNum or customizes, because each
     * field is independent. Keeping them consistent, for example leaving deadtm empty when sign-up
     * is off, is left to the caller.
     */
    private String enrollfalg;

    private String  ntfphone;//启用外层电话通知  0：不启动    1：启动
    /**
     * ntfphnum is stored whatever ntfphone holds; the class does not link the two, so a number can
     * be carried while phone notice is off.
     */
    private String  ntfphnum;//电话通知号码
    private String  noticeurg;//短信/邮件是否加急发送
    /**
     * alms is kept by reference: setAlms stores the caller's list, and getAlms returns that same
     * list. Adding an entry to that list after setAlms therefore also changes this request. The
     * same holds for livehosts, files, customizes and schedules.
     */
    private List<Alm> alms;

    //活动直播 0：不启动    1：启动
    private String   livestream;
    //直播间类型  0:语音频道       1:视频频道
    private String livetype;
    /**
     * livepwd and livehosts are stored regardless of livestream and livetype, so a password or
     * hosts can be present while live streaming is off.
     */
    private String livepwd;
    private List<LiveHost> livehosts;
    //标题
    private String ntytitular;

    /**
     * corpid, depid and chargeacc are plain strings with no format check; an empty string and null
     * are both kept as given.
     */
    private String corpid;
    private String depid;
    private String chargeacc; //通讯录接口获取的acc

    private List<ActFile> files;

    private List<CustomSignUpBean> customizes;


    /**
     * enrollNum is a String rather than a number. Any arithmetic on it needs parsing, which throws
     * NumberFormatException on empty or non-numeric text such as "".
     */
    private String enrollNum;//报名人数
    private String openNotice; //一键开通 是否自动通知 1：自动 0：不自动

    /**
     * schedules accepts null, an empty list or any number of entries, and keeps exactly what it is
     * given.
     */
    private List<ScheduleBean> schedules;//多场次添加过程活动 场次 信息

    public String getActiveid() {
        return activeid;
    }

    public void setActiveid(String activeid) {
        this.activeid = activeid;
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

    public String getDelaytm() {
        return delaytm;
    }

    public void setDelaytm(String delaytm) {
        this.delaytm = delaytm;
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

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDeadtm() {
        return deadtm;
    }

    public void setDeadtm(String deadtm) {
        this.deadtm = deadtm;
    }

    public String getEnrollfalg() {
        return enrollfalg;
    }

    public void setEnrollfalg(String enrollfalg) {
        this.enrollfalg = enrollfalg;
    }

    public String getNtfphone() {
        return ntfphone;
    }

    public void setNtfphone(String ntfphone) {
        this.ntfphone = ntfphone;
    }

    public String getNtfphnum() {
        return ntfphnum;
    }

    public void setNtfphnum(String ntfphnum) {
        this.ntfphnum = ntfphnum;
    }

    public String getNoticeurg() {
        return noticeurg;
    }

    public void setNoticeurg(String noticeurg) {
        this.noticeurg = noticeurg;
    }

    public List<Alm> getAlms() {
        return alms;
    }

    public void setAlms(List<Alm> alms) {
        this.alms = alms;
    }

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

    public List<ActFile> getFiles() {
        return files;
    }

    public void setFiles(List<ActFile> files) {
        this.files = files;
    }

    public List<CustomSignUpBean> getCustomizes() {
        return customizes;
    }

    public void setCustomizes(List<CustomSignUpBean> customizes) {
        this.customizes = customizes;
    }

    public List<ScheduleBean> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<ScheduleBean> schedules) {
        this.schedules = schedules;
    }

    public String getEnrollNum() {
        return enrollNum;
    }

    public void setEnrollNum(String enrollNum) {
        this.enrollNum = enrollNum;
    }

    public String getOpenNotice() {
        return openNotice;
    }

    public void setOpenNotice(String openNotice) {
        this.openNotice = openNotice;
    }
}
