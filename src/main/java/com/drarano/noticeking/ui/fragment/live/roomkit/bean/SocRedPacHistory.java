/*
 * Serializable record of one rp_ entry: sender and receiver ids, child index, receive status and
 * time, value, and the receiver's profile fields.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import java.io.Serializable;

public class SocRedPacHistory implements Serializable {
    public String rp_fromID;
    public String rp_toID;
    public int rp_child_index;
    public int rp_recv_status;
    public String rp_id;
    public String rp_recv_time;
    public int rp_value;
    public int rp_toID_gender;
    public String rp_toID_nickName;
    public String rp_toID_imgUrl;

}
