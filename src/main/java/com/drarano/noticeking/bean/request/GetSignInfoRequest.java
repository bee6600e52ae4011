/*
 * Request body for looking up sign info by phone number. The constructor sets the MessageBody
 * header plus acc, sign and phone.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 查询号码对应的签名信息
 */
public class GetSignInfoRequest extends MessageBody {

    private String acc;
    private String sign;
    private String phone;

    /**
     * Here sign comes before phone, which is the reverse of GetIMIdRequest. All are Strings, so a
     * swap still compiles.
     */
    public GetSignInfoRequest(String seqid, String tm, String ufid, String acc, String sign, String phone) {
        super(seqid, tm, ufid);
        this.acc = acc;
        this.sign = sign;
        this.phone = phone;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
