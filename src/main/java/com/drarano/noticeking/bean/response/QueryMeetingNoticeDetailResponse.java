/*
 * Carries the full detail of one meeting notice: creator, times, place, a participant list, an Alm
 * list, delivery and reply counters, live-stream settings and assorted flags. Every value is a
 * plain String apart from those two lists. The status values result, code and message go to
 * BaseResponse through the only constructor, and everything else is filled in afterwards through
 * setters, with no checks or conversions. Getters hand back exactly what was stored, or null for
 * anything never set. toString renders a subset of the fields as one line of text.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Alm;
import com.drarano.noticeking.bean.GroupMember;

import java.util.List;

/**
 * There is no no-argument constructor, so every instance is built with the three status values
 * first and then populated field by field.
 */
public class QueryMeetingNoticeDetailResponse extends BaseResponse {

    /**
     * Fields from meetid to livestream are declared together here, while the rest sit next to
     * their accessors further down, which Java allows; look through the whole class before adding
     * or renaming one.
     */
    private String meetid;
    private String createracc;
    private String creatername;
    /**
     * createtm, starttm and endtm are raw Strings: nothing here parses or compares them, so any
     * ordering between start and end is up to whoever sets them.
     */
    private String createtm;
    private String title;
    private String content;
    private String starttm;
    private String endtm;
    private String location;
    /**
     * participants holds the caller's list reference as is, and getParticipants returns that same
     * list, so edits made through the returned list change this object's content too.
     */
    private List<GroupMember> participants;
    private String ntytitular;
    private String corpid;
    private String depid;
    private String chargeacc;
    /**
     * alms works like participants: it is stored and returned by reference and stays null until
     * setAlms is called.
     */
    private List<Alm> alms;
    private String ntfyapp;
    private String ntfysms;
    private String ntfphone;
    private String noticeurg;
    private String isreaded;
    private String meetstatus;
    /**
     * Counters such as noreply, refuse, join, chkig, chkin, sdsucc and sdfail are Strings, so a
     * caller needing arithmetic must parse them and handle null or non-numeric text itself.
     */
    private String noreply;
    private String refuse;
    private String join;
    private String chkig;
    private String chkin;
    private String sdsucc;
    private String sdfail;
    private String livestream;

    /**
     * Passes the status values straight to BaseResponse and touches no field of this class, so
     * every field here starts as null.
     */
    public QueryMeetingNoticeDetailResponse(String result, String code, String message) {
        super(result, code, message);
    }

    public String getLivehost() {
        return livehost;
    }

    public void setLivehost(String livehost) {
        this.livehost = livehost;
    }

    /**
     * livehost through ischeckminutes are declared here, but only livehost, livestatus, livetype,
     * pushurl, url, m3u8url, liveurl and totalnum appear in toString.
     */
    private String livehost;
    private String livestatus;
    private String livetype;
    private String pushurl;
    private String url;
    private String m3u8url;
    private String liveurl;
    /**
     * totalnum is text like the other counts; a value such as "12" has to go through
     * Integer.parseInt before it can be used as a number, and a null would make that call throw.
     */
    private String totalnum;
    /**
     * lonlat is a single String; the class keeps no separate parts, so any splitting into two
     * coordinates is done by the reader.
     */
    private String lonlat;
    private String detailaddr;
    private String createphone;
    private String ischeckin;
    private String ischeckminutes;

    public String getOpenNotice() {
        return openNotice;
    }

    public void setOpenNotice(String openNotice) {
        this.openNotice = openNotice;
    }

    /**
     * openNotice is declared after its accessors and, like every field from lonlat onward, is left
     * out of toString.
     */
    private String openNotice;

    public String getPosterurl() {
        return posterurl;
    }

    public void setPosterurl(String posterurl) {
        this.posterurl = posterurl;
    }

    private String posterurl;

    /**
     * sding sits beside sdsucc and sdfail as another String counter but, unlike them, is not
     * printed by toString.
     */
    public String getSding() {
        return sding;
    }

    public void setSding(String sding) {
        this.sding = sding;
    }

    private String sding;

    public String getH5rooturl() {
        return h5rooturl;
    }

    public void setH5rooturl(String h5rooturl) {
        this.h5rooturl = h5rooturl;
    }

    private String h5rooturl;

    public String getNtfphnum() {
        return ntfphnum;
    }

    public void setNtfphnum(String ntfphnum) {
        this.ntfphnum = ntfphnum;
    }

    private String ntfphnum;

    public String getNoticestatus() {
        return noticestatus;
    }

    public void setNoticestatus(String noticestatus) {
        this.noticestatus = noticestatus;
    }

    private String noticestatus;

    /**
     * These accessors for livetype sit apart from the livetype field, which is declared with the
     * live-stream group near the top.
     */
    public String getLivetype() {
        return livetype;
    }

    public void setLivetype(String livetype) {
        this.livetype = livetype;
    }

    /**
     * delaytm is a raw String with no unit or format enforced here.
     */
    public String getDelaytm() {
        return delaytm;
    }

    public void setDelaytm(String delaytm) {
        this.delaytm = delaytm;
    }

    private String delaytm;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    private String groupid;

    /**
     * Flag-style fields such as isparticipated, ishasminutes, ischeckin and isreaded are Strings,
     * not booleans, so checks must be string comparisons, and null means never set.
     */
    public String getIsparticipated() {
        return isparticipated;
    }

    public void setIsparticipated(String isparticipated) {
        this.isparticipated = isparticipated;
    }

    private String isparticipated;

    public String getLivepwd() {
        return livepwd;
    }

    public void setLivepwd(String livepwd) {
        this.livepwd = livepwd;
    }

    /**
     * livepwd is stored and returned exactly as given and does not appear in toString output.
     */
    private String livepwd;

    public String getIshasminutes() {
        return ishasminutes;
    }

    public void setIshasminutes(String ishasminutes) {
        this.ishasminutes = ishasminutes;
    }

    private String ishasminutes;

    public String getMeetid() {
        return meetid;
    }

    public void setMeetid(String meetid) {
        this.meetid = meetid;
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

    public List<GroupMember> getParticipants() {
        return participants;
    }

    /**
     * setParticipants keeps the passed list itself, not a copy; passing null clears it, and
     * toString then prints null for participants.
     */
    public void setParticipants(List<GroupMember> participants) {
        this.participants = participants;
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

    public String getNoticeurg() {
        return noticeurg;
    }

    public void setNoticeurg(String noticeurg) {
        this.noticeurg = noticeurg;
    }

    public String getIsreaded() {
        return isreaded;
    }

    public void setIsreaded(String isreaded) {
        this.isreaded = isreaded;
    }

    public String getMeetstatus() {
        return meetstatus;
    }

    public void setMeetstatus(String meetstatus) {
        this.meetstatus = meetstatus;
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

    public String getLivestream() {
        return livestream;
    }

    public void setLivestream(String livestream) {
        this.livestream = livestream;
    }

    public String getLivestatus() {
        return livestatus;
    }

    public void setLivestatus(String livestatus) {
        this.livestatus = livestatus;
    }

    public String getPushurl() {
        return pushurl;
    }

    public void setPushurl(String pushurl) {
        this.pushurl = pushurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getM3u8url() {
        return m3u8url;
    }

    public void setM3u8url(String m3u8url) {
        this.m3u8url = m3u8url;
    }

    public String getLiveurl() {
        return liveurl;
    }

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }

    public String getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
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

    public String getCreatephone() {
        return createphone;
    }

    public void setCreatephone(String createphone) {
        this.createphone = createphone;
    }

    public String getIscheckin() {
        return ischeckin;
    }

    public void setIscheckin(String ischeckin) {
        this.ischeckin = ischeckin;
    }

    public String getIscheckminutes() {
        return ischeckminutes;
    }

    public void setIscheckminutes(String ischeckminutes) {
        this.ischeckminutes = ischeckminutes;
    }

    /**
     * Builds one line of text with meetid through totalnum under the label
     * QueryMeetingDetailResponse. It does not call super.toString, so result, code and message are
     * absent, and every field declared from lonlat on, such as openNotice, posterurl, sding,
     * groupid and livepwd, is omitted. A null String field prints as 'null' inside the quotes, and
     * the two lists print through their own toString without quotes.
     */
    @Override
    public String toString() {
        // A new field shows up in this text only if it is appended to this concatenation by hand.
        return "QueryMeetingDetailResponse{" +
                "meetid='" + meetid + '\'' +
                ", createracc='" + createracc + '\'' +
                ", creatername='" + creatername + '\'' +
                ", createtm='" + createtm + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", starttm='" + starttm + '\'' +
                ", endtm='" + endtm + '\'' +
                ", location='" + location + '\'' +
                ", participants=" + participants +
                ", ntytitular='" + ntytitular + '\'' +
                ", corpid='" + corpid + '\'' +
                ", depid='" + depid + '\'' +
                ", chargeacc='" + chargeacc + '\'' +
                ", alms=" + alms +
                ", ntfyapp='" + ntfyapp + '\'' +
                ", ntfysms='" + ntfysms + '\'' +
                ", ntfphone='" + ntfphone + '\'' +
                ", noticeurg='" + noticeurg + '\'' +
                ", isreaded='" + isreaded + '\'' +
                ", meetstatus='" + meetstatus + '\'' +
                ", noreply='" + noreply + '\'' +
                ", refuse='" + refuse + '\'' +
                ", join='" + join + '\'' +
                ", chkig='" + chkig + '\'' +
                ", chkin='" + chkin + '\'' +
                ", sdsucc='" + sdsucc + '\'' +
                ", sdfail='" + sdfail + '\'' +
                ", livestream='" + livestream + '\'' +
                ", livehost='" + livehost + '\'' +
                ", livestatus='" + livestatus + '\'' +
                ", livetype='" + livetype + '\'' +
                ", pushurl='" + pushurl + '\'' +
                ", url='" + url + '\'' +
                ", m3u8url='" + m3u8url + '\'' +
                ", liveurl='" + liveurl + '\'' +
                ", totalnum='" + totalnum + '\'' +
                '}';
    }
}
