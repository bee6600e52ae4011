/*
 * A Serializable message holder with an int waytype and five String fields: app, msm, title,
 * content and KeyWord. Each is set and read through plain accessors, with no validation or linking
 * between fields.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

public class SendCommonMessage implements Serializable {

    // 推送方式，默认为 0
    private  int waytype;
    private  String app;
    private  String msm;
    private  String title;
    private  String content;
    /**
     * The field name starts with a capital letter. The setter's parameter is keyWord, which
     * differs in case, so the setter can assign without this.
     */
    private String KeyWord;
    public int getWaytype() {
        return waytype;
    }

    public void setWaytype(int waytype) {
        this.waytype = waytype;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getMsm() {
        return msm;
    }

    public void setMsm(String msm) {
        this.msm = msm;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getKeyWord() {
        return KeyWord;
    }

    public void setKeyWord(String keyWord) {
        KeyWord = keyWord;
    }

}
