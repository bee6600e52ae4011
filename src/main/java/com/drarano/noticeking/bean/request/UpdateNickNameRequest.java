/*
 * Holds acc, fufid, nick and sign over the MessageBody values, all set by one constructor and
 * editable through setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class UpdateNickNameRequest extends MessageBody {

    private String acc;
    private String fufid;
    private String nick;
    private String sign;

    /**
     * Arguments are all Strings in the order acc, fufid, nick, sign, so swapping two of them still
     * compiles; values, null included, are stored unchecked.
     */
    public UpdateNickNameRequest(String seqid, String tm, String token, String acc, String fufid, String nick, String sign) {
        super(seqid, tm, token);
        this.acc = acc;
        this.fufid = fufid;
        this.nick = nick;
        this.sign = sign;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getFufid() {
        return fufid;
    }

    public void setFufid(String fufid) {
        this.fufid = fufid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Shows only the four fields of this class, leaving out the inherited MessageBody values.
     */
    @Override
    public String toString() {
        return "UpdateNickNameRequest{" +
                "acc='" + acc + '\'' +
                ", fufid='" + fufid + '\'' +
                ", nick='" + nick + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
