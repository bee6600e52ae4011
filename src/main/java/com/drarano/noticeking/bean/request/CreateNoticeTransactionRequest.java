/*
 * Holds the data for a notice transaction message: account, signature, affair title, content and
 * type, a notice type, receiver type, attachment URL, SMS flag, location text, coordinates,
 * detailed address, notice ID and language type. The only constructor passes version, command and
 * sequence to MessageBody and nothing else. Every other field therefore begins null and must be
 * filled through its setter before the object is used.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class CreateNoticeTransactionRequest extends MessageBody {
    private String acc;
    private String sign;//	数据签名
    private String affairTitle; //标题
    private String affairContent;//通知内容
    private String affairType;  //代办类型
    /**
     * Separate from affairType; both are free strings, and this class neither relates nor checks
     * them.
     */
    private String noticeType;
    private String receiverType; //	接收对象0-全员1-部门2-按联系人/群
    /**
     * This is one string, even though its note speaks of a set of URLs; any joining or splitting
     * of several URLs happens outside this class.
     */
    private String fileUrl;   //附件集合URL
    /**
     * Spelled ntfySms here, while CreateNoticeRequest uses ntfysms for its SMS flag, so the getter
     * and setter names differ between the two types.
     */
    private String ntfySms; //	短信提醒0-不提醒1-提醒
    //地址相关
    private String location; //地点
    private String lonlat; //经纬度
    private String detailaddr;//详细地址
    /**
     * Left null by the constructor like the other data fields; only setNoticeId assigns it.
     */
    private String noticeId;


    private String langtype;//内容语言类型


    public CreateNoticeTransactionRequest(String version, String command, String sequence) {
        super(version, command, sequence);
    }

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


    public String getAffairTitle() {
        return affairTitle;
    }

    public void setAffairTitle(String affairTitle) {
        this.affairTitle = affairTitle;
    }

    public String getAffairContent() {
        return affairContent;
    }

    public void setAffairContent(String affairContent) {
        this.affairContent = affairContent;
    }

    public String getAffairType() {
        return affairType;
    }

    public void setAffairType(String affairType) {
        this.affairType = affairType;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(String receiverType) {
        this.receiverType = receiverType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getNtfySms() {
        return ntfySms;
    }

    public void setNtfySms(String ntfySms) {
        this.ntfySms = ntfySms;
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

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getLangtype() {
        return langtype;
    }

    public void setLangtype(String langtype) {
        this.langtype = langtype;
    }
}
