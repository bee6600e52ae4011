/*
 * Asks for the profile of the account in racc on behalf of the signed-in acc and sign.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class QueryPersonalInfoRequest extends MessageBody {

    private String acc;  //登录人账号
    private String sign;  //登录人sign
    private String racc;  //被查看人账号（不同于账号）

    /**
     * The only constructor takes no arguments, so all three fields stay null until their setters
     * run.
     */
    public QueryPersonalInfoRequest() {
    }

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

    public String getRacc() {
        return racc;
    }

    public void setRacc(String racc) {
        this.racc = racc;
    }
}
