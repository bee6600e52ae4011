/*
 * Request body for getting a web login code. It has no constructor of its own, so acc, sign and
 * device stay null until set.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 获取网页登录码
 */
public class GetLoginCodeRequest extends MessageBody {

    private String acc;
    private String sign;
    private String device;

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

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
