/*
 * Holds a language-change request's sign, device and langtype; unlike most requests here, it has
 * no acc field. It can be created empty and filled through setters, or built in one call by the
 * six-argument constructor, which forwards seqid, tm and ext to MessageBody.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class ChangeLanguageRequest extends MessageBody {
    private String sign;
    private String device; //端类型
    /**
     * 语种类型
     */
    private String langtype;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getLangtype() {
        return langtype;
    }

    public void setLangtype(String langtype) {
        this.langtype = langtype;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public ChangeLanguageRequest() {
    }

    /**
     * Stores sign, device and langtype exactly as passed; langtype is not checked against any list
     * of values.
     */
    public ChangeLanguageRequest(String seqid, String tm, String ext, String sign, String device, String langtype) {
        super(seqid, tm, ext);
        this.sign = sign;
        this.device = device;
        this.langtype = langtype;
    }
}
