/*
 * Carries every field of a create-or-edit activity notice request in one flat object. It extends
 * MessageBody directly rather than CreateNoticeRequest, so it declares its own acc, sign, title
 * and content next to the activity fields. Those fields include times and place, sign-up settings,
 * app, SMS and phone delivery switches, reminders, live-stream settings, poster, language, edit
 * markers, device, session schedules and custom sign-up items. Each accessor only reads or writes
 * its own field, with no checks and no defaults, so any field that is never set stays null. Create
 * and edit share this one shape; what separates them is which fields the caller fills.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.ActFile;
import com.drarano.noticeking.bean.Alm;
import com.drarano.noticeking.bean.CustomSignUpBean;
import com.drarano.noticeking.bean.LiveHost;
import com.drarano.noticeking.bean.ScheduleBean;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

public class CreateEditActivityNoticeRequest extends MessageBody {

    /**
     * acc and sign are plain strings set by the caller. Nothing here computes sign from the other
     * fields or recomputes it when they change, so setting a field after sign leaves sign as it
     * was.
     */
    private String acc;
    private String sign;

    /**
     * Nothing in the class checks activeid or ties it to oldtitle. Filling both for an edit, and
     * leaving them empty for a new activity, is up to the caller.
     */
    private String  activeid;//重复编辑的时候 需要是有这个字段
    private String title;
    private String content;
    /**
     * The four time fields are unparsed text. Their order, such as the end coming after the start,
     * is not checked here.
     */
    private String starttm;//活动开始时间
    private String endtm;//活动结束时间
    private String delaytm;//到时提醒时间
    private String location;//活动地点
    private String detailaddr;//活动详细地址
    /**
     * lonlat is a single string, so the coordinate layout is whatever the caller supplies.
     */
    private String lonlat;//活动地点经纬度
    private String contact;//联系人
    private String deadtm;//报名截止时间

    /**
     * h5code and h5tmplurl are independent strings; neither is derived from or checked against the
     * other.
     */
    private String h5code;//增加webviewcode
    private String  h5tmplurl;//H5模板ID

    /**
     * enrollfalg does not gate deadtm, enrollNum or customizes; those stay stored whatever this
     * flag holds.
     */
    private String enrollfalg;//是否启用报名功能0：不启用 1：启用
    /**
     * files is stored by reference, so later changes to the caller's list show through getFiles.
     */
    private List<ActFile> files;
    /**
     * ntfyapp, ntfysms and ntfphone are separate strings, so any mix of them can be set at once.
     * ntfphnum and noticeurg are stored whatever those switches hold.
     */
    private String ntfyapp;//广告通知 0：不启动    1：启动
    private String ntfysms;//短信通知 0：不启动    1：启动
    private String  ntfphone;//启用外层电话通知  0：不启动    1：启动
    private String  ntfphnum;//电话通知号码
    private String noticeurg;//短信/邮件是否加急发送
    private String ntytitular;
    private String corpid;
    private String depid;
    private String chargeacc; //通讯录接口获取的acc
    /**
     * alms, livehosts, schedules and customizes are all kept by reference. The list passed to a
     * setter is the one its getter returns, and null or empty lists are kept unchanged.
     */
    private List<Alm> alms;

    //活动直播 0：不启动    1：启动
    private String   livestream;
    //直播间类型  0:语音频道       1:视频频道
    private String livetype;
    /**
     * livepwd is stored whatever livestream and livetype hold; the class applies no rule linking
     * them.
     */
    private String livepwd;
    private List<LiveHost> livehosts;

    /**
     * posterurl simply stays null when no setter call supplies it; no placeholder value is filled
     * in.
     */
    private	String posterurl;//海报地址	若未上传则不需要该字段
    /**
     * langtype is free text with no allowed values enforced here.
     */
    private String langtype;
    /**
     * smsmodifyflag is only stored; nothing in this class compares old and new SMS content to set
     * it.
     */
    private String smsmodifyflag;//短信通知相关内容是否修改过

    //编辑使用
    private String oldtitle;//原有的标题

    //预约类型 0.推送预约  1.会议预约
    private String waytype;

    //终端 ，iOS填写1
    private String device;

    private List<ScheduleBean> schedules;//多场次添加过程活动 场次 信息

    /**
     * enrollNum is text, so it needs parsing before any counting, and that parse fails on empty or
     * non-numeric input.
     */
    private String enrollNum;//报名人数
    /**
     * openNotice is stored as text and is not checked against the delivery switches above.
     */
    private String openNotice; //一键开通 是否自动通知 1：自动 0：不自动

    private List<CustomSignUpBean> customizes;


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

    public String getActiveid() {
        return activeid;
    }

    public void setActiveid(String activeid) {
        this.activeid = activeid;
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

    public String getH5code() {
        return h5code;
    }

    public void setH5code(String h5code) {
        this.h5code = h5code;
    }

    public String getH5tmplurl() {
        return h5tmplurl;
    }

    public void setH5tmplurl(String h5tmplurl) {
        this.h5tmplurl = h5tmplurl;
    }

    public String getEnrollfalg() {
        return enrollfalg;
    }

    public void setEnrollfalg(String enrollfalg) {
        this.enrollfalg = enrollfalg;
    }

    public List<ActFile> getFiles() {
        return files;
    }

    public void setFiles(List<ActFile> files) {
        this.files = files;
    }

    public String getNtfyapp() {
        return ntfyapp;
    }

    public void setNtfyapp(String ntfyapp) {
        this.ntfyapp = ntfyapp;
    }

    public String getNtfysms() {
        return ntfysms;
    }

    public void setNtfysms(String ntfysms) {
        this.ntfysms = ntfysms;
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

    public List<Alm> getAlms() {
        return alms;
    }

    public void setAlms(List<Alm> alms) {
        this.alms = alms;
    }

    public String getNoticeurg() {
        return noticeurg;
    }

    public void setNoticeurg(String noticeurg) {
        this.noticeurg = noticeurg;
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

    public String getPosterurl() {
        return posterurl;
    }

    public void setPosterurl(String posterurl) {
        this.posterurl = posterurl;
    }

    public String getLangtype() {
        return langtype;
    }

    public void setLangtype(String langtype) {
        this.langtype = langtype;
    }

    public String getSmsmodifyflag() {
        return smsmodifyflag;
    }

    public void setSmsmodifyflag(String smsmodifyflag) {
        this.smsmodifyflag = smsmodifyflag;
    }

    public String getOldtitle() {
        return oldtitle;
    }

    public void setOldtitle(String oldtitle) {
        this.oldtitle = oldtitle;
    }

    public String getWaytype() {
        return waytype;
    }

    public void setWaytype(String waytype) {
        this.waytype = waytype;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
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

    public List<CustomSignUpBean> getCustomizes() {
        return customizes;
    }

    public void setCustomizes(List<CustomSignUpBean> customizes) {
        this.customizes = customizes;
    }
}
