/*
 * Serializable request or response envelope holding version, sequence id, time and a data payload,
 * all as strings. Each constructor also sets langtype from App.LANGUAGE_TYPE.
 */
package com.drarano.noticeking.bean.net;

import com.drarano.noticeking.App;

import java.io.Serializable;

public class Message implements Serializable {

    private String ver;
    private String seqid;
    private String tm;
    private String langtype;
    private String data;

    public Message() {
        // langtype is copied from App.LANGUAGE_TYPE when the object is built. If that value
        // changes later, messages that already exist keep the old text unless setLangtype is
        // called.
        langtype = String.valueOf(App.LANGUAGE_TYPE);
    }

    /**
     * This constructor takes no language argument, so langtype always comes from
     * App.LANGUAGE_TYPE, as it does in the no-argument constructor.
     */
    public Message(String ver, String seqid, String tm, String data) {
        this.ver = ver;
        this.seqid = seqid;
        this.tm = tm;
        langtype = String.valueOf(App.LANGUAGE_TYPE);
        this.data = data;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getSeqid() {
        return seqid;
    }

    public void setSeqid(String seqid) {
        this.seqid = seqid;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getLangtype() {
        return langtype;
    }

    public void setLangtype(String langtype) {
        this.langtype = langtype;
    }
}
