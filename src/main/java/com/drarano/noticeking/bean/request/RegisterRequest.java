/*
 * Carries a registration: phone, account, display name, password and a check value chk. It also
 * holds client details (appver, btype, osver, device) and optional platform, prokey and channel
 * fields. The twelve-argument constructor fills the first nine of these; regplatform, prokey,
 * chnlid and channelCode are only set through setters. toString renders a subset of the fields.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * <p>
 * Description: 注册请求bean
 *
 */

public class RegisterRequest extends MessageBody {

    private String phone;
    private String acc;
    private String name;
    private String pwd;
    private String appver;
    private String btype;
    private String osver;
    private String device;
    private String chk;
    /**
     * regplatform is not a constructor parameter and stays null until setRegplatform is called.
     */
    private String regplatform;

    public String getProkey() {
        return prokey;
    }

    public void setProkey(String prokey) {
        this.prokey = prokey;
    }

    /**
     * Declared below its accessors. Order does not matter here, since none of these fields has an
     * initializer.
     */
    private String prokey; //密钥
    private String chnlid;  //渠道号
    /**
     * channelCode sits beside chnlid; both are independent Strings, and the constructor touches
     * neither.
     */
    private String channelCode;


    /**
     * After the three values passed to MessageBody, the Strings run phone, acc, name, pwd, appver,
     * btype, osver, device, chk. Since all share one type, the compiler does not catch a
     * misordered call.
     */
    public RegisterRequest(String type, String tm, String seqid, String phone, String acc, String name, String pwd, String appver, String btype, String osver, String device, String chk) {
        super(type, tm, seqid);
        this.phone = phone;
        this.acc = acc;
        this.name = name;
        this.pwd = pwd;
        this.appver = appver;
        this.btype = btype;
        this.osver = osver;
        this.device = device;
        this.chk = chk;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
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

    public String getRegplatform() {
        return regplatform;
    }

    public void setRegplatform(String regplatform) {
        this.regplatform = regplatform;
    }

    public String getChnlid() {
        return chnlid;
    }

    public void setChnlid(String chnlid) {
        this.chnlid = chnlid;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * Reads seqid and tm directly from MessageBody's fields; type, regplatform, prokey, chnlid and
     * channelCode do not appear in the output.
     */
    @Override
    public String toString() {
        return "RegisterRequest{" +
                "seqid='" + seqid + '\'' +
                ", tm='" + tm + '\'' +
                ", phone='" + phone + '\'' +
                ", acc='" + acc + '\'' +
                ", name='" + name + '\'' +
                ", pwd='" + pwd + '\'' +
                ", appver='" + appver + '\'' +
                ", btype='" + btype + '\'' +
                ", osver='" + osver + '\'' +
                ", device='" + device + '\'' +
                ", chk='" + chk + '\'' +
                '}';
    }
}
