/*
 * Carries two groups of string fields on top of BaseResponse, one prefixed pa and one prefixed co.
 * Each group has certid, name, crdltype, crdlnum, crdlfile, desc and certstate fields, and the co
 * group adds addr, legalper, tel, abbname, the two times, dvlptype and validstate. Every field is
 * filled through its setter after the constructor passes cmd, errorcode and message up. All fields
 * but two start as null, and coeffectivetime and coinvalidtime start as "0". The co fields match
 * those of CheckAuthResponseDelay, though there the time, type and validity fields drop the co
 * prefix.
 */
package com.drarano.noticeking.bean.response;

public class CheckAuthResponse extends BaseResponse {

    /**
     * The pa and co groups are independent: setting pacertstate leaves cocertstate untouched, and
     * each getter reads only its own field.
     */
    private String pacertid;
    private String paname;
    private String pacrdltype;
    private String pacrdlnum;
    private String pacrdlfile;
    private String padesc;
    private String pacertstate;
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
     * These two default to "0" instead of null, so the getter on a response whose value was never
     * set returns "0". A caller that parses them with Integer.parseInt gets 0 rather than the
     * NumberFormatException a null would raise.
     */
    private String coeffectivetime = "0";
    private String coinvalidtime = "0";
    private String codvlptype;
    private String covalidstate;
    private String codesc;

    /**
     * Field initializers run after the super call returns, so the "0" defaults are already in
     * place when this constructor finishes.
     */
    public CheckAuthResponse(String cmd, String errorcode, String message) {
        super(cmd, errorcode, message);
    }

    public String getPadesc() {
        return padesc;
    }

    public void setPadesc(String padesc) {
        this.padesc = padesc;
    }

    public String getCodesc() {
        return codesc;
    }

    public void setCodesc(String codesc) {
        this.codesc = codesc;
    }

    public String getPacertid() {
        return pacertid;
    }

    public void setPacertid(String pacertid) {
        this.pacertid = pacertid;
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

    public String getPacrdlfile() {
        return pacrdlfile;
    }

    public void setPacrdlfile(String pacrdlfile) {
        this.pacrdlfile = pacrdlfile;
    }

    public String getPacertstate() {
        return pacertstate;
    }

    public void setPacertstate(String pacertstate) {
        this.pacertstate = pacertstate;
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

    public String getCoeffectivetime() {
        return coeffectivetime;
    }

    /**
     * Passing null here replaces the "0" default with null, after which getCoeffectivetime returns
     * null.
     */
    public void setCoeffectivetime(String coeffectivetime) {
        this.coeffectivetime = coeffectivetime;
    }

    public String getCoinvalidtime() {
        return coinvalidtime;
    }

    /**
     * As with setCoeffectivetime, a null argument removes the "0" default.
     */
    public void setCoinvalidtime(String coinvalidtime) {
        this.coinvalidtime = coinvalidtime;
    }

    public String getCodvlptype() {
        return codvlptype;
    }

    public void setCodvlptype(String codvlptype) {
        this.codvlptype = codvlptype;
    }

    public String getCovalidstate() {
        return covalidstate;
    }

    public void setCovalidstate(String covalidstate) {
        this.covalidstate = covalidstate;
    }
}
