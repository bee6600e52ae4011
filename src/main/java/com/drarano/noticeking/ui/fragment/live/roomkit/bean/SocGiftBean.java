/*
 * Gift payload shaped like MsgBean's gift and rp_ fields, but id is an int and no field is
 * initialized: back_run starts at 0, not -1, and strings start at null.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import java.io.Serializable;

public class SocGiftBean implements Serializable {
    public int total_amount;
    public int id;
    public int currencyValue;
    public String giftImg;
    public String giftName;
    public int giftNum;
    //关注和飞花
    public int focus;
    public int flowers_to_send;
    public int back_run ;
    public String rp_id;
    public int rp_value;
    public int rp_type;
    public String rp_blessing_words;
    public int rp_child_num;
    //背景的ID
    public int bg_id;

}
