/*
 * Carries a login reply: account ids, an app token, an IM user id and token, and profile strings,
 * on top of the BaseResponse fields. The full constructor sets every field but invitecode, which
 * only setInvitecode assigns. The no-arg constructor leaves all fields null so that setters can
 * fill them.
 */
package com.drarano.noticeking.bean.response;

public class LoginResponse extends BaseResponse{
    /**
     * Not a constructor parameter, so it stays null unless setInvitecode is called.
     */
    private String invitecode;
    private String ufid;//帐户id
    private String acc;//帐户账号
    private String apptoken;
    private String imuserid;
    private String imtoken;
    private String phone;
    private String name;
    private String nkname;
    private String icon;

    /**
     * Leaves every field null, including the BaseResponse fields.
     */
    public LoginResponse() {
    }

    /**
     * The parameters are all Strings taken by position, so swapping two of them compiles silently.
     * Keep call sites aligned with this order, ufid through icon.
     */
    public LoginResponse(String ret, String desc, String seqid, String ufid, String acc,
                         String apptoken, String imuserid, String imtoken, String phone,
                         String name, String nkname, String icon) {
        // The common reply fields reach BaseResponse before the subclass fields are assigned.
        super(ret, desc, seqid);
        this.ufid = ufid;
        this.acc = acc;
        this.apptoken = apptoken;
        this.imuserid = imuserid;
        this.imtoken = imtoken;
        this.phone = phone;
        this.name = name;
        this.nkname = nkname;
        this.icon = icon;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getUfid() {
        return ufid;
    }

    public void setUfid(String ufid) {
        this.ufid = ufid;
    }

    public String getApptoken() {
        return apptoken;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    public String getImuserid() {
        return imuserid;
    }

    public void setImuserid(String imuserid) {
        this.imuserid = imuserid;
    }

    public String getImtoken() {
        return imtoken;
    }

    public void setImtoken(String imtoken) {
        this.imtoken = imtoken;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNkname() {
        return nkname;
    }

    public void setNkname(String nkname) {
        this.nkname = nkname;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    /**
     * Prints ufid through icon in order; invitecode and the BaseResponse fields are not part of
     * the output.
     */
    @Override
    public String toString() {
        return "LoginResponse{" +
                "ufid='" + ufid + '\'' +
                ", acc='" + acc + '\'' +
                ", apptoken='" + apptoken + '\'' +
                ", imuserid='" + imuserid + '\'' +
                ", imtoken='" + imtoken + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", nkname='" + nkname + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
