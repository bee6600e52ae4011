/*
 * Holds the result of a registration call. The status fields seqid, ret and desc go up to
 * BaseResponse, and this class adds the new user's account, app token, IM credentials and profile
 * strings. The constructor fills every added field except invitecode, which only setInvitecode
 * assigns. After that the object is read and changed through plain getters and setters.
 */
package com.drarano.noticeking.bean.response;

public class RegisterResponse extends BaseResponse {

    /**
     "acc": "test1"	// 用户帐号
     "ufid": "10001"	// 用户id
     "apptoken": "xxxxxx1"	// app操作token
     "imuserid": "xxx1"	// im登录id
     "imtoken": "xxx1"	// im登录token
     "phone": "152xxx"  手机号
     "name": "先生"  姓名
     "nkname": "小王" 昵称
     "icon": "http://icon3"   头像	
     "ret":"0", // 返回码，0为成功
     "desc": "" // 失败的描述信息
     */

    private String ufid;
    private String acc;
    private String apptoken;
    private String imuserid;
    private String imtoken;
    private String phone;
    private String name;
    private String nkname;
    private String icon;

    /**
     * 是 否 预设的邀请码 默认 0
     */
    private String invitecode;

    /**
     * All twelve parameters are Strings, so the order is easy to get wrong: seqid, ret and desc go
     * to the base class, then ufid, acc, apptoken, imuserid, imtoken, phone, name, nkname and
     * icon. A swapped pair still compiles and silently stores values in the wrong fields.
     */
    public RegisterResponse(String seqid, String ret, String desc, String ufid, String acc, String apptoken, String imuserid,
                            String imtoken, String phone, String name, String nkname, String icon) {
        super(seqid, ret, desc);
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

    /**
     * Returns null unless setInvitecode has been called, because the constructor leaves this field
     * unassigned.
     */
    public String getInvitecode() {
        return invitecode;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    @Override
    public String toString() {
        // Prints only the nine profile and credential fields. seqid, ret, desc and invitecode are
        // left out, so a logged instance shows neither the status code nor the invite code.
        return "RegisterResponse{" +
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
