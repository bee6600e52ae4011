/*
 * Holds the fields recognized on a business card, one array per field name. An array allows
 * several values per field, such as two MOBILE numbers or both lines of an address.
 */
package com.drarano.noticeking.bean;

public class OCRCardBeanWords {


    /**
     * 名片字段
     * EMAIL：email名片字段
     * TEL：电话（单位）名片字段
     * MOBILE：电话（手机）名片字段
     * NAME：姓名名片字段
     * TITLE：职位名片字段
     * FAX：传真名片字段
     * ADDR：地址名片字段
     * COMPANY：公司名片字段
     * URL：网址名片字段
     * PC: 邮编
     */

    private String[] EMAIL;
    /**
     * A key absent from the reply leaves its field null rather than an empty array, so check for
     * null and for length before reading index 0.
     */
    private String[] TEL;
    private String[] MOBILE;
    private String[] NAME;
    private String[] TITLE;
    private String[] FAX;
    private String[] ADDR;
    private String[] COMPANY;
    private String[] URL;
    private String[] PC;


    /**
     * Each getter returns the stored array itself, so writing into the returned array changes this
     * object.
     */
    public String[] getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String[] EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String[] getTEL() {
        return TEL;
    }

    public void setTEL(String[] TEL) {
        this.TEL = TEL;
    }

    public String[] getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String[] MOBILE) {
        this.MOBILE = MOBILE;
    }

    public String[] getNAME() {
        return NAME;
    }

    public void setNAME(String[] NAME) {
        this.NAME = NAME;
    }

    public String[] getTITLE() {
        return TITLE;
    }

    public void setTITLE(String[] TITLE) {
        this.TITLE = TITLE;
    }

    public String[] getFAX() {
        return FAX;
    }

    public void setFAX(String[] FAX) {
        this.FAX = FAX;
    }

    public String[] getADDR() {
        return ADDR;
    }

    public void setADDR(String[] ADDR) {
        this.ADDR = ADDR;
    }

    public String[] getCOMPANY() {
        return COMPANY;
    }

    public void setCOMPANY(String[] COMPANY) {
        this.COMPANY = COMPANY;
    }

    public String[] getURL() {
        return URL;
    }

    public void setURL(String[] URL) {
        this.URL = URL;
    }

    public String[] getPC() {
        return PC;
    }

    public void setPC(String[] PC) {
        this.PC = PC;
    }
}
