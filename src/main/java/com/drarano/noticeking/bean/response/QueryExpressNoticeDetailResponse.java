/*
 * Holds the full detail of one express notice as a flat set of fields on top of BaseResponse,
 * filled field by field through setters after construction. Neither constructor sets any field
 * here: the three-argument form only forwards success, msg and data to the parent, and the
 * no-argument form calls the parent's no-argument constructor. All scalar values, including those
 * named like times or flags, are kept as Strings with no parsing or checking. The four list fields
 * hold whatever list reference their setter received.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Alm;
import com.drarano.noticeking.bean.Attender;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.LiveHost;

import java.util.List;

public class QueryExpressNoticeDetailResponse extends BaseResponse {

    /**
     * Each of the fifty fields declared here has one getter and one setter below, in a different
     * order from these declarations.
     */
    private String card;
    private String groupid;
    private String creatername;
    private String ntfphone;
    private String livestream;
    private String livestate;
    private String nh5url;
    private String livetype;
    private String livepwd;
    /**
     * List of LiveHost entries, held by reference; it is null until setLivehosts is called, so
     * code that iterates it has to allow for null.
     */
    private List<LiveHost> livehosts;
    private String noreply;
    private String refuse;
    private String content;
    private String ntfyapp;
    private String noticeurg;
    private String endtm;
    private String ntytitular;
    private String depid;
    private String createtm;
    private String starttm;
    private String chargeacc;
    private String createracc;
    private String enrollstatus;
    private String chkig;
    private String sdfail;
    private String corpid;
    private String noticestatus;
    private String sdsucc;
    private String noticeid;
    private String createrufid;
    private String isreaded;
    private String liveurl;
    private String delaytm;
    private String ischeckin;
    private String ischeckminutes;
    private String ishasminutes;
    private String join;
    private String title;
    private String chkin;
    private String location;
    private String subtype;
    private String posterurl;
    private String sending;
    /**
     * sendSource, smsTemplateId and ntfyRms mix camel case into otherwise lower-case names, and
     * their accessors follow the same spelling, e.g. getSendSource and getNtfyRms.
     */
    private String sendSource;
    private String smsTemplateId;
    /**
     * attenders and participants hold different element types, Attender and GroupMember, and are
     * set independently; filling one never fills the other.
     */
    private List<Attender> attenders;
    private String ntfysms;
    private String ntfyRms;
    /**
     * List of Alm entries, stored by reference like the other lists.
     */
    private List<Alm> alms;
    private List<GroupMember> participants;

    /**
     * Forwards the three strings to BaseResponse and sets none of the fields below.
     */
    public QueryExpressNoticeDetailResponse(String success, String msg, String data) {
        super(success, msg, data);

    }

    /**
     * No-argument form, for building an empty instance and filling it entirely through setters.
     */
    public QueryExpressNoticeDetailResponse() {
        super();
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getPosterurl() {
        return posterurl;
    }

    public void setPosterurl(String posterurl) {
        this.posterurl = posterurl;
    }

    public String getDelaytm() {
        return delaytm;
    }

    public void setDelaytm(String delaytm) {
        this.delaytm = delaytm;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getNoticeid() {
        return noticeid;
    }

    /**
     * noticeid is spelled all lower case here, while QueryLiveInfoForReceiveListResponse uses
     * noticeId.
     */
    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getCreaterufid() {
        return createrufid;
    }

    public void setCreaterufid(String createrufid) {
        this.createrufid = createrufid;
    }

    public String getLiveurl() {
        return liveurl;
    }

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }

    public List<Attender> getAttenders() {
        return attenders;
    }

    /**
     * Keeps the passed list itself, not a copy; adding to it afterwards changes what getAttenders
     * returns.
     */
    public void setAttenders(List<Attender> attenders) {
        this.attenders = attenders;
    }

    public String getCreateracc() {
        return createracc;
    }

    public void setCreateracc(String createracc) {
        this.createracc = createracc;
    }

    public String getCreatername() {
        return creatername;
    }

    public void setCreatername(String creatername) {
        this.creatername = creatername;
    }

    public String getCreatetm() {
        return createtm;
    }

    public void setCreatetm(String createtm) {
        this.createtm = createtm;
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

    /**
     * starttm, endtm, createtm and delaytm are plain Strings with no enforced format, so comparing
     * them as text orders them by time only when every value uses the same fixed-width layout.
     */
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

    public String getNh5url() {
        return nh5url;
    }

    public void setNh5url(String nh5url) {
        this.nh5url = nh5url;
    }

    public List<GroupMember> getParticipants() {
        return participants;
    }

    /**
     * Same reference rule as setAttenders: the given participant list is kept directly.
     */
    public void setParticipants(List<GroupMember> participants) {
        this.participants = participants;
    }

    public String getNtfyapp() {
        return ntfyapp;
    }

    public void setNtfyapp(String ntfyapp) {
        this.ntfyapp = ntfyapp;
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

    /**
     * The Alm list follows the same reference rule.
     */
    public void setAlms(List<Alm> alms) {
        this.alms = alms;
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

    public String getNoticeurg() {
        return noticeurg;
    }

    public void setNoticeurg(String noticeurg) {
        this.noticeurg = noticeurg;
    }

    public String getNoticestatus() {
        return noticestatus;
    }

    public void setNoticestatus(String noticestatus) {
        this.noticestatus = noticestatus;
    }

    /**
     * Flags such as isreaded, ischeckin, ishasminutes and ischeckminutes are Strings rather than
     * booleans, so an unset flag reads as null, not false.
     */
    public String getIsreaded() {
        return isreaded;
    }

    public void setIsreaded(String isreaded) {
        this.isreaded = isreaded;
    }

    public String getEnrollstatus() {
        return enrollstatus;
    }

    public void setEnrollstatus(String enrollstatus) {
        this.enrollstatus = enrollstatus;
    }

    public String getIscheckin() {
        return ischeckin;
    }

    public void setIscheckin(String ischeckin) {
        this.ischeckin = ischeckin;
    }

    public String getIshasminutes() {
        return ishasminutes;
    }

    public void setIshasminutes(String ishasminutes) {
        this.ishasminutes = ishasminutes;
    }

    public String getIscheckminutes() {
        return ischeckminutes;
    }

    public void setIscheckminutes(String ischeckminutes) {
        this.ischeckminutes = ischeckminutes;
    }

    /**
     * noreply, refuse and join are Strings as well, and nothing here ties them to the size of
     * attenders, so they can disagree with that list.
     */
    public String getNoreply() {
        return noreply;
    }

    public void setNoreply(String noreply) {
        this.noreply = noreply;
    }

    public String getRefuse() {
        return refuse;
    }

    public void setRefuse(String refuse) {
        this.refuse = refuse;
    }

    public String getJoin() {
        return join;
    }

    public void setJoin(String join) {
        this.join = join;
    }

    public String getChkig() {
        return chkig;
    }

    public void setChkig(String chkig) {
        this.chkig = chkig;
    }

    public String getChkin() {
        return chkin;
    }

    public void setChkin(String chkin) {
        this.chkin = chkin;
    }

    /**
     * sdsucc and sdfail are independent Strings; no sum or cross-check against other fields is
     * done.
     */
    public String getSdsucc() {
        return sdsucc;
    }

    public void setSdsucc(String sdsucc) {
        this.sdsucc = sdsucc;
    }

    public String getSdfail() {
        return sdfail;
    }

    public void setSdfail(String sdfail) {
        this.sdfail = sdfail;
    }

    public String getLivestream() {
        return livestream;
    }

    public void setLivestream(String livestream) {
        this.livestream = livestream;
    }

    public String getLivestate() {
        return livestate;
    }

    public void setLivestate(String livestate) {
        this.livestate = livestate;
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
     * Stores the host list by reference, replacing any earlier one.
     */
    public void setLivehosts(List<LiveHost> livehosts) {
        this.livehosts = livehosts;
    }

    public String getSending() {
        return sending;
    }

    public void setSending(String sending) {
        this.sending = sending;
    }

    public String getNtfyRms() {
        return ntfyRms;
    }

    public void setNtfyRms(String ntfyRms) {
        this.ntfyRms = ntfyRms;
    }

    public String getSendSource() {
        return sendSource;
    }

    public void setSendSource(String sendSource) {
        this.sendSource = sendSource;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getSmsTemplateId() {
        return smsTemplateId;
    }

    /**
     * Like every setter here, it overwrites the previous value with no validation, null included.
     */
    public void setSmsTemplateId(String smsTemplateId) {
        this.smsTemplateId = smsTemplateId;
    }
}
