/*
 * Serializable user record whose constructor copies imgUrl into sender_head as well, so both
 * avatar fields start equal.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.model.entity;

import java.io.Serializable;

/**
 * 进入直播间的用户信息，加入房间和发送消息时带上
 */
public class SocketUser implements Serializable {

    public String user_id;
    public String nickName;
    //用户头像
    public String imgUrl;
    //发送者头像，与用户头像相同
    public String sender_head;
    public int gender;

    public SocketUser(String user_id, String nickName, String imgUrl, int gender) {
        this.user_id = user_id;
        this.nickName = nickName;
        this.imgUrl = imgUrl;
        this.sender_head = imgUrl;
        this.gender = gender;
    }

    @Override
    public String toString() {
        // sender_head is not printed; only the id, nickname, imgUrl and gender appear.
        return "SocketUser{" +
                "user_id='" + user_id + '\'' +
                ", nickName='" + nickName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", gender=" + gender +
                '}';
    }
}
