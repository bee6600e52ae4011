/*
 * Serializable result row for a sign-in person search. All four values are Strings and stay null
 * until set.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 签到人员搜索结果的一项
 */
public class SignPersonBean implements Serializable {

    private String name;
    private String phone;
    private String faceurl;
    /**
     * Kept as raw state text, so compare it with equals rather than parsing it.
     */
    private String signstate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getSignstate() {
        return signstate;
    }

    public void setSignstate(String signstate) {
        this.signstate = signstate;
    }
}
