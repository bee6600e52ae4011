/*
 * Login or registration message body holding account credentials, device details and login
 * options. The constructor hands msgid, bcode and serverVer to MessageBody, then fills account,
 * pwd, btype, OS version, device, chk and app version. plainpwd, accesscode and loginWay are set
 * only through setters, and fromplatm starts at "1". toString prints every field but shows pwd and
 * plainpwd as *** whenever they are non-null.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class LoginRequest extends MessageBody {


    private String acc;
    private String pwd;
    /**
     * Kept separate from pwd; the constructor never sets it, so it stays null until setPlainpwd is
     * called.
     */
    private String plainpwd;
    /**
     * 用户登录方式:1(业务平台登录)
     */
    private String fromplatm = "1";
    /**
     * 注册或
     * 登录
     */
    private String btype;
    private String osver;
    private String device;
    private String appver;
    private String chk;
    /**
     * 用户分配系统登录IOA云签到登录必填（acc与accesscode二选一）
     */
    private String accesscode;
    //    登录方式：1=帐号登录、 2 = 扫码登录
    private String loginWay;

    /**
     * Argument order is msgid, bcode, serverVer, acc, pwd, btype, osver, device, chk, appver, so
     * chk comes before appver, unlike the field order. Because every argument is a String,
     * swapping two of them still compiles.
     */
    public LoginRequest(String msgid, String bcode, String serverVer, String acc, String pwd,
                        String btype, String osver, String device, String chk, String appver) {
        super(msgid, bcode, serverVer);
        this.acc = acc;
        this.pwd = pwd;
        this.btype = btype;
        this.osver = osver;
        this.device = device;
        this.chk = chk;
        this.appver = appver;
    }


    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getBtype() {
        return btype;
    }

    public void setBtype(String btype) {
        this.btype = btype;
    }

    public String getOsver() {
        return osver;
    }

    public void setOsver(String osver) {
        this.osver = osver;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getChk() {
        return chk;
    }

    public void setChk(String chk) {
        this.chk = chk;
    }

    public String getPlainpwd() {
        return plainpwd;
    }

    public void setPlainpwd(String plainpwd) {
        this.plainpwd = plainpwd;
    }


    public String getAccesscode() {
        return accesscode;
    }

    public void setAccesscode(String accesscode) {
        this.accesscode = accesscode;
    }

    public String getFromplatm() {
        return fromplatm;
    }

    public void setFromplatm(String fromplatm) {
        this.fromplatm = fromplatm;
    }

    public String getLoginWay() {
        return loginWay;
    }

    public void setLoginWay(String loginWay) {
        this.loginWay = loginWay;
    }

    @Override
    public String toString() {
        // Masking depends only on a null check: a null pwd prints as the text null and any
        // non-null value prints as ***, so the output shows whether a password was set but not its
        // value.
        return "LoginRequest{" +
                "acc='" + acc + '\'' +
                ", pwd='" + (pwd == null ? null : "***") + '\'' +
                ", plainpwd='" + (plainpwd == null ? null : "***") + '\'' +
                ", fromplatm='" + fromplatm + '\'' +
                ", btype='" + btype + '\'' +
                ", osver='" + osver + '\'' +
                ", device='" + device + '\'' +
                ", appver='" + appver + '\'' +
                ", chk='" + chk + '\'' +
                ", accesscode='" + accesscode + '\'' +
                ", loginWay='" + loginWay + '\'' +
                '}';
    }
}
