/*
 * Collects a company verification submission. acc and sign are given at construction. The
 * developer type, uploaded certificate IDs, company name, address, abbreviation, phone, legal
 * representative and licence details are supplied through setters afterwards, so the request is
 * filled in only once those setters have run.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * Extends MessageBody, so the seqid, tm and token given to the constructor travel with the company
 * fields.
 */
public class SubmitCorporateAuthRequest extends MessageBody {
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
     * 公司名<br>
     * 注册企业的营业执照名称<br>
     */
    private String coname;

    /**
     * 公司地址<br>
     * 注册企业的地址<br>
     */
    private String coaddr;

    /**
     * 证件类型
     */
    private String cocrdltype;

    /**
     * 证件号码<br>
     *
     */
    private String cocrdlnum;

    /**
     * 证件文件
     */
    private String cocrdlfile;

    /**
     * 法人姓名<br>
     *
     */
    private String colegalper;

    /**
     * 联系电话
     */
    private String cotel;

    /**
     * 缩写<br>
     * 注册企业的简称<br>
     *
     */
    private String coabbname;

    /**
     * 生效日期<br>
     * 执照生效日期<br>
     */
    private String effectivetime ="0";

    /**
     * 失效日期<br>
     * 执照失效日期<br>
     */
    private String invalidtime ="0";

    /**
     * Sets only acc and sign beyond the base fields; dvlptype, certid and all company fields stay
     * null until set, while effectivetime and invalidtime keep their initial "0" unless
     * setEffectivetime or setInvalidtime is called.
     */
    public SubmitCorporateAuthRequest(String seqid, String tm, String token, String acc, String sign) {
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
     * The setter stores the separated ID string exactly as passed, without splitting or checking
     * its entries.
     */
    public String getCertid() {
        return certid;
    }

    public void setCertid(String certid) {
        this.certid = certid;
    }

    public String getConame() {
        return coname;
    }

    public void setConame(String coname) {
        this.coname = coname;
    }

    public String getCoaddr() {
        return coaddr;
    }

    public void setCoaddr(String coaddr) {
        this.coaddr = coaddr;
    }

    public String getCocrdltype() {
        return cocrdltype;
    }

    public void setCocrdltype(String cocrdltype) {
        this.cocrdltype = cocrdltype;
    }

    public String getCocrdlnum() {
        return cocrdlnum;
    }

    public void setCocrdlnum(String cocrdlnum) {
        this.cocrdlnum = cocrdlnum;
    }

    public String getCocrdlfile() {
        return cocrdlfile;
    }

    public void setCocrdlfile(String cocrdlfile) {
        this.cocrdlfile = cocrdlfile;
    }

    public String getColegalper() {
        return colegalper;
    }

    public void setColegalper(String colegalper) {
        this.colegalper = colegalper;
    }

    public String getCotel() {
        return cotel;
    }

    public void setCotel(String cotel) {
        this.cotel = cotel;
    }

    public String getCoabbname() {
        return coabbname;
    }

    public void setCoabbname(String coabbname) {
        this.coabbname = coabbname;
    }

    /**
     * Returns "0" when no licence start has been set; it is null only if setEffectivetime(null)
     * was called.
     */
    public String getEffectivetime() {
        return effectivetime;
    }

    public void setEffectivetime(String effectivetime) {
        this.effectivetime = effectivetime;
    }

    /**
     * Returns "0" when no licence end has been set; it is null only if setInvalidtime(null) was
     * called.
     */
    public String getInvalidtime() {
        return invalidtime;
    }

    public void setInvalidtime(String invalidtime) {
        this.invalidtime = invalidtime;
    }

    public String getDvlptype() {
        return dvlptype;
    }

    public void setDvlptype(String dvlptype) {
        this.dvlptype = dvlptype;
    }
}
