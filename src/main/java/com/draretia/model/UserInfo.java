/*
 * Process-wide holder for the logged-in IM account id and signature, created eagerly. Both values
 * stay null until set and are never checked or cleared here.
 */
package com.draretia.model;

/**
 * 当前登录 IM 的用户：id 与签名
 */
public class UserInfo {

    private static UserInfo instance = new UserInfo();

    private String id;
    private String userSig;

    private UserInfo() {
    }

    public static UserInfo getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
