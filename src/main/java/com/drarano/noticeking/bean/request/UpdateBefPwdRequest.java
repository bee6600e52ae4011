/*
 * Holds acc, the new pwd and the chk value for a password change, with seqid, tm and ufid passed
 * to MessageBody. The constructor leaves sign unset, so it stays null unless setSign is called.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 重置/修改密码：chk 为短信验证码
 */
public class UpdateBefPwdRequest extends MessageBody {

    private String acc;
    /**
     * pwd is stored exactly as passed, and this class applies no transformation or format check.
     */
    private String pwd;
    private String chk;
    private String sign;

    public UpdateBefPwdRequest(String seqid, String tm, String ufid, String acc, String pwd, String chk) {
        super(seqid, tm, ufid);
        this.acc = acc;
        this.pwd = pwd;
        this.chk = chk;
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

    public String getChk() {
        return chk;
    }

    public void setChk(String chk) {
        this.chk = chk;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
