/*
 * Serializable message payload with public fields for several shapes: text, focus with text, gift
 * (optionally with imgUrl), background, back_run and rp_ values. Each constructor fills one shape
 * and leaves the rest at their defaults.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import java.io.Serializable;

public class MsgBean implements Serializable {

    /**
     * Stays -1 unless built with MsgBean(int), so callers can tell the flag was never set.
     */
    public int back_run = -1;
    /**
     * The rp_ fields start as empty strings and zeros, not null, unless a null is passed in or
     * assigned.
     */
    public String rp_blessing_words = "";
    public int rp_value = 0;
    public int rp_type = 0;
    public int rp_child_num = 0;
    public String rp_id = "";

    /**
     * No constructor sets this; it stays 0 unless assigned directly.
     */
    public int total_amount;
    public long id;
    public int currencyValue;
    public String giftImg;
    public String giftName;
    public int giftNum;
    public String msgbody;
    public int focus;
    public int flowers_to_send;
    public String imgUrl;
    //背景的ID和URL
    public int bg_id;
    public String bg_img;

    public MsgBean() {
    }

    public MsgBean(String msgbody) {
        this.msgbody = msgbody;
    }

    public MsgBean(long id, int currencyValue, String giftImg, String giftName, int giftNum) {
        this.id = id;
        this.currencyValue = currencyValue;
        this.giftImg = giftImg;
        this.giftName = giftName;
        this.giftNum = giftNum;
    }

    public MsgBean(int focus, String msgbody) {
        this.focus = focus;
        this.msgbody = msgbody;
    }

    public MsgBean(String bg_img,int bg_id) {
        this.bg_id = bg_id;
        this.bg_img = bg_img;
    }

    /**
     * Here id arrives as an int and widens to long.
     */
    public MsgBean(String imgUrl,int id, int currencyValue, String giftImg, String giftName, int giftNum) {
        this.imgUrl = imgUrl;
        this.id = id;
        this.currencyValue = currencyValue;
        this.giftImg = giftImg;
        this.giftName = giftName;
        this.giftNum = giftNum;
    }

    /**
     * A single int sets back_run, not focus; use MsgBean(int, String) for focus.
     */
    public MsgBean(int back_run) {
        this.back_run = back_run;
    }

    public MsgBean(int rp_type, String rp_blessing_words, int rp_value, int rp_child_num) {
        this.rp_blessing_words = rp_blessing_words;
        this.rp_child_num = rp_child_num;
        this.rp_value = rp_value;
        this.rp_type = rp_type;
    }

    /**
     * Prints only part of the state: giftNum, focus, imgUrl, the bg_ and rp_ fields and back_run
     * are left out.
     */
    @Override
    public String toString() {
        return "MsgBean{" +
                "total_amount=" + total_amount +
                ", id=" + id +
                ", currencyValue=" + currencyValue +
                ", giftImg='" + giftImg + '\'' +
                ", giftName='" + giftName + '\'' +
                ", msgbody='" + msgbody + '\'' +
                ", flowers_to_send=" + flowers_to_send +
                '}';
    }
}
