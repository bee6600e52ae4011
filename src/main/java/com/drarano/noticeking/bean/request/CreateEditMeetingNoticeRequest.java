package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.Alm;
import com.drarano.noticeking.bean.LiveHost;
import com.drarano.noticeking.bean.ScheduleBean;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

/**
 * title	String	N	主题
 * content	String	N	通知內容
 * starttm	String	N	开始时间 20200415 10:00
 * endtm	String	N	结束时间
 * location	String	N	地点
 * detailaddr	String	N	地点详细地址
 * lonlat	String	N	地点经纬度
 * delaytm	String	N	到时提醒时间
 * ntfyapp	String	N	app通知 0-否，1-是
 * ntfysms	String	N	短信通知 0-否，1-是
 * ntfphone	String	N	电话通知 0-否，1-是
 * ntfphnum	String	N	电话通知号码
 * noticeurg	String	N	短信/邮件是否加急发送
 * ntytitular	String	N	通知人
 * corpid	String	N	corpid
 * depid	String	N	depid
 * chargeacc	String	N	账号
 * livestream	String	N	直播通知
 * livetype	String	N	直播类型
 * livepwd	String	N	直播频道密码
 * livehosts	List	N	直播频道主持人
 * posterurl	String	N	图片消息
 * starttm	String	Y	会议开始时间
 * endtm	String	Y	结束时间
 * location	String	Y	会议地点
 * detailaddr	String	Y	会议地点详细
 * lonlat	String	Y	会议地点经纬度
 * delaytm	String	Y	到时提醒
 * ntfyapp	String	Y	广告通知开关
 * ntfysms	String	Y	短信通知开关
 * ntfphone	String	Y	电话通知开关
 * ntfphnum	String	Y	电话通知号码
 * ntytitular	String	Y	通知人自定义
 * corpid	String	Y	获取员工列表时的企业编号
 * depid	String	Y	获取员工列表时的部门编号
 * chargeacc	String	Y	员工编号，多个以逗号分隔
 * alms	List	Y	提醒时间集合
 * noticeurg	String	Y	短信/邮件是否加急发送
 * livestream	String	Y	直播开关
 * livetype	String	Y	直播频道类型：0-语音频道，1-视频频道
 * livepwd	String	Y	直播密码：只在视频频道下有效
 * livehosts	List	Y	主持人信息
 */
public class CreateEditMeetingNoticeRequest extends MessageBody {

    /**
     * Request body for creating or editing a meeting notice. It mirrors the activity edit request
     * but uses meetid and has no enrollment, file, H5 or custom sign-up fields. Setters run no
     * checks, so every field stays null until set.
     */
    private String acc;
    /**
     * acc and sign are only stored. Nothing here computes or verifies the signature.
     */
    private String sign;
    /**
     * Nothing here requires meetid. A repeat edit must set it explicitly, otherwise the request
     * carries null.
     */
    private String meetid;//重复编辑的时候 需要是有这个字段
    private String title;
    private String content;
    /**
     * Times are text in the form documented above. This class neither parses them nor checks that
     * starttm precedes endtm.
     */
    private String starttm;
    private String endtm;
    private String location;
    private String lonlat;
    private String detailaddr;
    private String delaytm;
    /**
     * Switches hold the text "0" or "1" and are independent of each other. Null means the value
     * was never set, not "0".
     */
    private String ntfyapp;//广告通知 0：不启动    1：启动
    private String ntfysms;//短信通知 0：不启动    1：启动
    private String ntfphone;//启用外层电话通知  0：不启动    1：启动
    private String ntfphnum;//电话通知号码
    private String ntytitular;
    private String corpid;
    private String depid;
    /**
     * Per the table above it may list several staff numbers joined by commas, e.g. "a,b,c". It
     * stays one string and is never split here.
     */
    private String chargeacc; //通讯录接口获取的acc
    /**
     * The list is kept by reference and returned uncopied, so changes the caller makes afterwards
     * are visible here. Unset means null, not empty.
     */
    private List<Alm> alms;
    private String noticeurg;//短信/邮件是否加急发送
    //会议直播 0：不启动    1：启动
    private String livestream;
    //直播间类型  0:语音频道       1:视频频道
    private String livetype;
    /**
     * The table above limits this to video channels, yet nothing here checks livetype. The value
     * is stored whatever livetype holds.
     */
    private String livepwd;
    private List<LiveHost> livehosts;
    private String posterurl;//海报地址	若未上传则不需要该字段
    private String langtype;
    /**
     * This class never derives the flag itself. It holds whatever the caller set.
     */
    private String smsmodifyflag;//短信通知相关内容是否修改过
    //编辑使用
    private String oldtitle;//原有的标题
    //预约类型 0.推送预约  1.会议预约
    private String waytype;
    //终端 ，iOS填写1
    private String device;

    /**
     * Like alms, this list is stored and returned by reference and is null until set.
     */
    private List<ScheduleBean> schedules;//多场次添加过程活动 场次 信息
    //一键开通
    private String openNotice;// 是否自动通知 1：自动 0：不自动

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

    public String getMeetid() {
        return meetid;
    }

    public void setMeetid(String meetid) {
        this.meetid = meetid;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLonlat() {
        return lonlat;
    }

    public void setLonlat(String lonlat) {
        this.lonlat = lonlat;
    }

    public String getDetailaddr() {
        return detailaddr;
    }

    public void setDetailaddr(String detailaddr) {
        this.detailaddr = detailaddr;
    }

    public String getDelaytm() {
        return delaytm;
    }

    public void setDelaytm(String delaytm) {
        this.delaytm = delaytm;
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

    public String getOpenNotice() {
        return openNotice;
    }

    public void setOpenNotice(String openNotice) {
        this.openNotice = openNotice;
    }
}
