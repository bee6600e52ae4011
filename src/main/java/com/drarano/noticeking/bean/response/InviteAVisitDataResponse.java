/*
 * Carries four statistics as Strings: invite, share and reading totals, and an organisation
 * identity code. All four are set through setters after the constructor.
 */
package com.drarano.noticeking.bean.response;

public class InviteAVisitDataResponse extends BaseResponse {
    private String inviteTotal;//获取某一天邀请客户回访的总数；
    private String shareTotal;//获取某一天的分享总数；
    /**
     * Kept as the raw code string ("0", "1" or "20" per the note); comparisons must use these
     * String values, not ints.
     */
    private String orgIdentification;//机构身份：0为非机构人员，1为管理者，20为业务员；
    private String readingTotal;//阅读总数

    /**
     * Only the BaseResponse fields are set; the four statistics start as null.
     */
    public InviteAVisitDataResponse(String ret, String desc, String seqid) {
        super(ret, desc, seqid);
    }

    public String getInviteTotal() {
        return inviteTotal;
    }

    public void setInviteTotal(String inviteTotal) {
        this.inviteTotal = inviteTotal;
    }

    public String getShareTotal() {
        return shareTotal;
    }

    public void setShareTotal(String shareTotal) {
        this.shareTotal = shareTotal;
    }

    public String getOrgIdentification() {
        return orgIdentification;
    }

    public void setOrgIdentification(String orgIdentification) {
        this.orgIdentification = orgIdentification;
    }

    public String getReadingTotal() {
        return readingTotal;
    }

    public void setReadingTotal(String readingTotal) {
        this.readingTotal = readingTotal;
    }
}
