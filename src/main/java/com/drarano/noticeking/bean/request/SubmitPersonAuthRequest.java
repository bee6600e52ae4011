/*
 * Holds an individual developer verification submission. acc and sign are given at construction,
 * and the developer type, uploaded certificate IDs, name and certificate type, number and file are
 * filled in through setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class SubmitPersonAuthRequest extends MessageBody{
    /**
     * 账号
     */
    private String acc;
    /**
     * 签名
     */
    private String sign;

    /**
     * 开发者类型
     */
    private String dvlptype;


    /**
     * 证件ID<br>
     * 已经上传的证件ID，以“，”分隔<br>
     */
    private String certid;

    /**
     * 开发者名
     */
    private String paname;


    /**
     * 证件类型
     */
    private String pacrdltype;

    /**
     * 证件号码<br>
     *
     */
    private String pacrdlnum;

    /**
     * 证件文件
     */
    private String pacrdlfile;



    /**
     * Only acc, sign and the MessageBody values are set here; the six other fields stay null until
     * their setters run, and unlike the corporate request none of them has a preset value.
     */
    public SubmitPersonAuthRequest(String seqid, String tm, String token, String acc, String sign) {
        super(seqid, tm, token);
        this.acc = acc;
        this.sign = sign;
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

    /**
     * certid is stored as the single separated string the caller passes, without splitting.
     */
    public String getCertid() {
        return certid;
    }

    public void setCertid(String certid) {
        this.certid = certid;
    }

    public String getPaname() {
        return paname;
    }

    public void setPaname(String paname) {
        this.paname = paname;
    }

    public String getPacrdltype() {
        return pacrdltype;
    }

    public void setPacrdltype(String pacrdltype) {
        this.pacrdltype = pacrdltype;
    }

    public String getPacrdlnum() {
        return pacrdlnum;
    }

    public void setPacrdlnum(String pacrdlnum) {
        this.pacrdlnum = pacrdlnum;
    }

    /**
     * pacrdlfile is a plain String; this class does no file handling of its own.
     */
    public String getPacrdlfile() {
        return pacrdlfile;
    }

    public void setPacrdlfile(String pacrdlfile) {
        this.pacrdlfile = pacrdlfile;
    }

    public String getDvlptype() {
        return dvlptype;
    }

    public void setDvlptype(String dvlptype) {
        this.dvlptype = dvlptype;
    }
}
