/*
 * Holds the co-prefixed string fields of an auth check on top of BaseResponse, set only through
 * setters after the constructor forwards cmd, errorcode and message. Its time, type and validity
 * fields are named effectivetime, invalidtime, dvlptype and validstate, without the co prefix they
 * carry in CheckAuthResponse, so copying between the two types must map those fields by hand. Both
 * time fields start as "0", and the rest start as null.
 */
package com.drarano.noticeking.bean.response;

import java.io.Serializable;

/**
 * Declares Serializable, which CheckAuthResponse does not; Java serialization writes the fields
 * declared here, and includes BaseResponse's fields only if that class is serializable too.
 */
public class CheckAuthResponseDelay extends BaseResponse implements Serializable {

    private String cocertid;
    private String coname;
    private String coaddr;
    private String cocrdltype;
    private String cocrdlnum;
    private String cocrdlfile;
    private String colegalper;
    private String cotel;
    private String cocertstate;
    private String coabbname;
    /**
     * With "0" as the default, getEffectivetime and getInvalidtime return null only if a setter
     * has been passed null.
     */
    private String effectivetime = "0";
    private String invalidtime = "0";
    private String dvlptype;
    private String validstate;
    private String codesc;

    /**
     * The "0" defaults are assigned after super returns, before this constructor completes.
     */
    public CheckAuthResponseDelay(String cmd, String errorcode, String message) {
        super(cmd, errorcode, message);
    }

    public String getCodesc() {
        return codesc;
    }

    public void setCodesc(String codesc) {
        this.codesc = codesc;
    }

    public String getCocertid() {
        return cocertid;
    }

    public void setCocertid(String cocertid) {
        this.cocertid = cocertid;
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

    public String getCocertstate() {
        return cocertstate;
    }

    public void setCocertstate(String cocertstate) {
        this.cocertstate = cocertstate;
    }

    public String getCoabbname() {
        return coabbname;
    }

    public void setCoabbname(String coabbname) {
        this.coabbname = coabbname;
    }

    public String getEffectivetime() {
        return effectivetime;
    }

    /**
     * A null argument here replaces the "0" default, after which getEffectivetime returns null.
     */
    public void setEffectivetime(String effectivetime) {
        this.effectivetime = effectivetime;
    }

    public String getInvalidtime() {
        return invalidtime;
    }

    /**
     * Likewise, passing null drops the "0" default for invalidtime.
     */
    public void setInvalidtime(String invalidtime) {
        this.invalidtime = invalidtime;
    }

    public String getDvlptype() {
        return dvlptype;
    }

    public void setDvlptype(String dvlptype) {
        this.dvlptype = dvlptype;
    }

    public String getValidstate() {
        return validstate;
    }

    public void setValidstate(String validstate) {
        this.validstate = validstate;
    }
}
