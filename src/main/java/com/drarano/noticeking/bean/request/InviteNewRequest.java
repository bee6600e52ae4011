/*
 * Wraps acc, phone and sign for inviting an unregistered number, with seqid, tm and ufid going to
 * MessageBody. The constructor sets every field except nick.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 邀请未注册的号码使用 App（给对方发邀请短信）
 */
public class InviteNewRequest extends MessageBody {

    private String acc;
    private String phone; // 被邀请的号码
    private String sign;
    /**
     * nick stays null unless setNick is called.
     */
    private String nick; // 被邀请人的称呼

    /**
     * No argument is checked, so a null phone or sign is stored as null.
     */
    public InviteNewRequest(String seqid, String tm, String ufid, String acc, String phone, String sign) {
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

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
