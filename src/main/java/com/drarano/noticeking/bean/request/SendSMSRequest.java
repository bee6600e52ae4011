/*
 * Holds a text message to send. users lists the recipients as Phone objects, content holds the
 * text, acc and sign go alongside, and seqid, tm and ufid are passed to MessageBody. The
 * constructor sets every field.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.Phone;
import com.drarano.noticeking.bean.net.MessageBody;
import java.util.List;

/**
 * 发短信
 */
public class SendSMSRequest extends MessageBody {

    private String acc;
    private String sign;
    /**
     * The reference is kept as given, not copied, so later changes the caller makes to the list
     * show through getUsers. A null or empty list is accepted.
     */
    private List<Phone> users;
    private String content;

    public SendSMSRequest(String seqid, String tm, String ufid, String acc, String sign, List<Phone> users, String content) {
        super(seqid, tm, ufid);
        this.acc = acc;
        this.sign = sign;
        this.users = users;
        this.content = content;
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

    public List<Phone> getUsers() {
        return users;
    }

    public void setUsers(List<Phone> users) {
        this.users = users;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
