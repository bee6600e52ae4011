/*
 * Request body for adding friends. The constructor fills the MessageBody header with seqid, tm and
 * ufid, and also sets acc, the friend list and sign. title and content, the message sent to the
 * other side, stay null until their setters are called.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;
import java.io.Serializable;
import java.util.List;

/**
 * 添加好友（关注）：friends 为对方账号与备注名，title、content 为发给对方的消息
 */
public class AddFriendRequest extends MessageBody {

    private String acc;
    /**
     * Stored by reference in both the constructor and the setter, so changes to the caller's list
     * after construction show up in this request.
     */
    private List<Friend> friends;
    private String sign;
    private String title;
    private String content;

    /**
     * All six parameters are Strings except friends, so swapping two String arguments still
     * compiles. Keep this exact order.
     */
    public AddFriendRequest(String seqid, String tm, String ufid, String acc, List<Friend> friends, String sign) {
        super(seqid, tm, ufid);
        this.acc = acc;
        this.friends = friends;
        this.sign = sign;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public List<Friend> getFriends() {
        return friends;
    }

    public void setFriends(List<Friend> friends) {
        this.friends = friends;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 被添加的好友：facc 账号，nick 备注名
     */
    public static class Friend implements Serializable {
        /**
         * Friend has no constructor; create it with new Friend() and then set facc and nick.
         */
        private String facc;
        private String nick;
        public String getFacc() {
            return facc;
        }
        public void setFacc(String facc) {
            this.facc = facc;
        }
        public String getNick() {
            return nick;
        }
        public void setNick(String nick) {
            this.nick = nick;
        }
    }
}
