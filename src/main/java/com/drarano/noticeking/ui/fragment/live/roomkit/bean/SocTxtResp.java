/*
 * Text socket response: a SocTxtBean payload plus message id, send time, and the offline, barrage
 * and silence ints.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

public class SocTxtResp extends SocBaseResp {
    public long msg_id;
    public int offline;
    public long send_time;
    public SocTxtBean data;
    public int barrage;
    public int silence;
}
