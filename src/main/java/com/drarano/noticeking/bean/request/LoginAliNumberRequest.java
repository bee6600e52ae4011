/*
 * Carries the token and device for a one-tap login. No constructor is declared, so Java's implicit
 * one calls MessageBody's no-argument constructor, and both fields start null.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 一键登录（号码认证）
 */
public class LoginAliNumberRequest extends MessageBody {

    private String token;
    private String device;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
