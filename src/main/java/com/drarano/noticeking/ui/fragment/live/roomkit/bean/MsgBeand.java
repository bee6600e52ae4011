/*
 * Same fields and constructors as MsgBean, but with RecyclerViewItem as superclass; the two types
 * are unrelated, so neither can be cast to the other.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import java.io.Serializable;

public class MsgBeand extends RecyclerViewItem implements Serializable {

    /**
     * Stays -1 unless built with MsgBeand(int).
     */
    public int back_run = -1;
    /**
     * The rp_ defaults are empty strings and zeros rather than null.
     */
    public String rp_blessing_words = "";
    public int rp_value = 0;
    public int rp_type = 0;
    public int rp_child_num = 0;
    public String rp_id = "";

    /**
     * No constructor sets this.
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
    //背景的ID和URL
    public int bg_id;
    public String bg_img;
    public String imgUrl;
    public MsgBeand() {
    }

    public MsgBeand(String msgbody) {
        this.msgbody = msgbody;
    }

    public MsgBeand(long id,  int currencyValue, String giftImg, String giftName, int giftNum) {
        this.id = id;
        this.currencyValue = currencyValue;
        this.giftImg = giftImg;
        this.giftName = giftName;
        this.giftNum = giftNum;
    }

    public MsgBeand(int focus, String msgbody) {
        this.focus = focus;
        this.msgbody = msgbody;
    }
    public MsgBeand(String bg_img,int bg_id) {
        this.bg_id = bg_id;
        this.bg_img = bg_img;
    }
    /**
     * The int id widens to long, and imgUrl is set only by this constructor.
     */
    public MsgBeand(String imgUrl,int id, int currencyValue, String giftImg, String giftName, int giftNum) {
        this.id = id;
        this.imgUrl = imgUrl;
        this.currencyValue = currencyValue;
        this.giftImg = giftImg;
        this.giftName = giftName;
        this.giftNum = giftNum;
    }


    /**
     * A single int sets back_run; focus needs MsgBeand(int, String).
     */
    public MsgBeand(int back_run) {
        this.back_run = back_run;
    }


    /**
     * Sets type, words, value and child count; rp_id keeps its empty default.
     */
    public MsgBeand(int rp_type, String rp_blessing_words, int rp_value, int rp_child_num) {
        this.rp_blessing_words = rp_blessing_words;
        this.rp_child_num = rp_child_num;
        this.rp_value = rp_value;
        this.rp_type = rp_type;
    }

    /**
     * The label reads MsgBean, so log lines do not show which of the two types printed; giftNum,
     * focus, imgUrl, the bg_ and rp_ fields and back_run are omitted.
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
