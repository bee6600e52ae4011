/*
 * Request body for looking up a number's IM id. The constructor sets the MessageBody header and
 * acc, phone and sign together.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 按号码查询对方的即时消息 id（及是否已注册）
 */
public class GetIMIdRequest extends MessageBody {

    private String acc;
    private String phone;
    private String sign;

    /**
     * Here phone comes before sign, which is the reverse of GetSignInfoRequest. All three are
     * Strings, so a mix-up still compiles.
     */
    public GetIMIdRequest(String seqid, String tm, String ufid, String acc, String phone, String sign) {
        super(seqid, tm, ufid);
        this.acc = acc;
        this.phone = phone;
        this.sign = sign;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
