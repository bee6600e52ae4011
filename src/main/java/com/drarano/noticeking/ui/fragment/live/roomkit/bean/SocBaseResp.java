/*
 * Fields shared by socket responses (command, room, sender and text); subclasses add a typed data
 * field.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import java.io.Serializable;

public class SocBaseResp implements Serializable {

    public int cmd;
    public String user_id;
    public int room_id;
    public String msg;

    public String user_type;

    public String imgUrl;
    public int gender;
    public String nickName;

    public String sender_head;

}
