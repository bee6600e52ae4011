/*
 * Flat holder of detail values layered on BaseResponse: dozens of String fields plus four lists,
 * namely participants, livehosts, customizes and alms. Every field has a public getter, and a
 * setter that assigns without checks, so values come back exactly as they were given, null
 * included. Nothing here parses or converts anything; numeric-looking or flag-like values stay as
 * text for callers to interpret. The only constructor needs retCode, message and data, which go
 * straight to BaseResponse.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Alm;
import com.drarano.noticeking.bean.CustomSignUpBean;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.LiveHost;

import java.util.ArrayList;
import java.util.List;

public class QueryActivityNoticeDetailResponse extends BaseResponse {

    /**
     * No no-argument constructor is declared, so any code creating this object must pass the three
     * strings.
     */
    public QueryActivityNoticeDetailResponse(String retCode, String message, String data) {
        super(retCode, message, data);
    }

    /**
     * All fields start null and the class sets no defaults, so any getter can return null when
     * that value was never set.
     */
    private String nh5url;
    private String title;
    private String posterurl;//海报地址
    private String sding;
    private String creatername;
    private String content;
    private String starttm;
    private String endtm;
    private String location;
    private String lonlat;
    private String h5rooturl;
    private String detailaddr;
    private String contact;
    private String deadtm;
    /**
     * Holds GroupMember objects; the list reference set here is the one every later
     * getParticipants call returns.
     */
    private List<GroupMember> participants;
    private String groupid;
    private String activeid;
    private String corpid;
    private String depid;
    private String chargeacc;
    private String createracc;
    private String ntfyapp;
    private String ntfysms;
    private String ntfphone;
    private String noticeurg;
    private String noticestatus;
    private String isreaded;
    /**
     * noreply, refuse and join are plain Strings; any arithmetic on them needs parsing, which can
     * fail on empty or null values.
     */
    private String noreply;
    private String refuse;
    private String join;
    private String createtm;
    /**
     * The spelling enrollfalg is repeated in getEnrollfalg and setEnrollfalg; renaming only the
     * field leaves the accessors pointing at a missing name and will not compile, so rename all
     * three together.
     */
    private String enrollfalg;
    private String enrollstatus;
    private String ntytitular;
    /**
     * Fields whose names start with is are still Strings, so test them against the expected text
     * rather than treating them as true or false.
     */
    private String ischeckin;
    private String ishasminutes;
    private String ischeckminutes;
    private String h5tmplurl;
    private String delaytm;
    private String chkig;
    private String chkin;
    private String sdsucc;
    private String sdfail;

    /**
     * The live fields are independent Strings; nothing here keeps livestate, livetype or livepwd
     * consistent with livestream.
     */
    private String livestream;
    private String livestate;
    private String livetype;
    private String livepwd;
    /**
     * Each entry is a LiveHost; the setter accepts null or an empty list without complaint.
     */
    private List<LiveHost> livehosts;
    private String  createphone;
    /**
     * Declared as ArrayList rather than List, so setCustomizes only accepts an ArrayList and
     * getCustomizes exposes that concrete type to callers.
     */
    private ArrayList<CustomSignUpBean> customizes;
    /**
     * 内参活动
     */
    private String insideActivity;

    private String noEnroll;

    private String enrollNum;

    private String openNotice;

    /**
     * Starts null like the other lists; getAlms returns the live list, so adding to it changes
     * this object's contents.
     */
    private List<Alm> alms ;

    /**
     * The accessors are not in field order; each getter returns its own field, and each setter
     * overwrites it with no checks.
     */
    public String getPosterurl() {
        return posterurl;
    }

    public void setPosterurl(String posterurl) {
        this.posterurl = posterurl;
    }

    public String getSding() {
        return sding;
    }

    public void setSding(String sding) {
        this.sding = sding;
    }

    public String getH5rooturl() {
        return h5rooturl;
    }

    public void setH5rooturl(String h5rooturl) {
        this.h5rooturl = h5rooturl;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getDelaytm() {
        return delaytm;
    }

    public void setDelaytm(String delaytm) {
        this.delaytm = delaytm;
    }

    public String getH5tmplurl() {
        return h5tmplurl;
    }

    public void setH5tmplurl(String h5tmplurl) {
        this.h5tmplurl = h5tmplurl;
    }

    public String getActiveid() {
        return activeid;
    }

    public void setActiveid(String activeid) {
        this.activeid = activeid;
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

    /**
     * Title and content are returned as stored; no trimming or length limit is applied here.
     */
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

    public String getNh5url() {
        return nh5url;
    }

    public void setNh5url(String nh5url) {
        this.nh5url = nh5url;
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

    /**
     * Hands back the stored list itself, not a copy, so a caller that edits it changes what later
     * readers see.
     */
    public List<GroupMember> getParticipants() {
        return participants;
    }

    /**
     * Stores the reference as passed, so a later change to the caller's list shows through
     * getParticipants.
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

    /**
     * corpid and depid are independent Strings; this class does not check them against each other
     * in any way.
     */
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
     * Replaces the whole list; a later getAlms returns exactly this reference.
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
     * isreaded is text, so compare it to the expected value instead of relying on it being
     * non-null.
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

    /**
     * Returns livestream exactly as set; nothing here builds or validates it.
     */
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

    /**
     * Returns the stored LiveHost list or null, so check for null before iterating.
     */
    public List<LiveHost> getLivehosts() {
        return livehosts;
    }

    public void setLivehosts(List<LiveHost> livehosts) {
        this.livehosts = livehosts;
    }

    public String getCreatephone() {
        return createphone;
    }

    public void setCreatephone(String createphone) {
        this.createphone = createphone;
    }

    /**
     * The return type is ArrayList, so switching the field to List would change this public
     * signature too.
     */
    public ArrayList<CustomSignUpBean> getCustomizes() {
        return customizes;
    }

    /**
     * Passing null clears the field; there is no fallback to an empty list.
     */
    public void setCustomizes(ArrayList<CustomSignUpBean> customizes) {
        this.customizes = customizes;
    }

    /**
     * Reads the field described by the comment above its declaration; it is held as text like the
     * others.
     */
    public String getInsideActivity() {
        return insideActivity;
    }

    public void setInsideActivity(String insideActivity) {
        this.insideActivity = insideActivity;
    }

    public String getNoEnroll() {
        return noEnroll;
    }

    public void setNoEnroll(String noEnroll) {
        this.noEnroll = noEnroll;
    }

    /**
     * If a caller needs this as a number, the parsing is theirs, and null or non-digit text must
     * be handled.
     */
    public String getEnrollNum() {
        return enrollNum;
    }

    public void setEnrollNum(String enrollNum) {
        this.enrollNum = enrollNum;
    }

    public String getOpenNotice() {
        return openNotice;
    }

    /**
     * Last accessor pair; like the rest it only assigns and returns, so any meaning of openNotice
     * values lives in the callers.
     */
    public void setOpenNotice(String openNotice) {
        this.openNotice = openNotice;
    }

}
