/*
 * Request body for accepting a friend application. It has no constructor of its own, so acc, facc
 * and sign all stay null until set.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 同意对方的好友申请
 */
public class AgreeAddFriendRequest extends MessageBody {

    private String acc;
    private String facc;
    private String sign;

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getFacc() {
        return facc;
    }

    public void setFacc(String facc) {
        this.facc = facc;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
