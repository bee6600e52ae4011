/*
 * Flat Serializable payload that mixes room status, message, gift, focus and flowers, back_run,
 * rp_ (with an rp_list history), background and silence fields. The only constructor sets msgbody
 * alone, so every other field keeps its default until assigned.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import java.io.Serializable;
import java.util.List;

public class SocDataBean implements Serializable {
    public int room_online_users;
    public int is_live_online;
    public String location;
    public String master_nikename;
    public String live_name;
    public String master_userid;
    /**
     * The explicit 0 matches the int default; total_views also starts at 0.
     */
    public int total_amount = 0;
    public int total_views;

    public long id;
    public int currencyValue;
    public String giftImg;
    public String giftName;
    public int giftNum;
    /**
     * The constructor overwrites this empty default, so passing null leaves msgbody null.
     */
    public String msgbody = "";
    public int msgtype = 0;
    public String nickname;
    public long msg_id;
    public String user_id;
    //关注和飞花
    public int focus;
    public int flowers_to_send;
    /**
     * Is -1 when unset, as in MsgBean, while SocGiftBean defaults to 0.
     */
    public int back_run = -1;
    public String rp_id;
    public int rp_value;
    public String rp_blessing_words;
    public int rp_child_id;

    /**
     * Null until assigned, so check it before iterating.
     */
    public List<SocRedPacHistory> rp_list;
    public String imgUrl;

    public int bg_id;
    public String bg_img;
    //屏蔽用户
    public String silence_user_id;
    public int silence;
    /**
     * Is -1 when unset, which keeps it distinct from a level of 0.
     */
    public int userAuditionLevel = -1;
    public String show_msg;

    public SocDataBean(String msgbody) {
        this.msgbody = msgbody;
    }

    /**
     * Leaves out msgtype, nickname, msg_id, user_id, the rp_ and bg_ fields, the silence fields,
     * userAuditionLevel and show_msg.
     */
    @Override
    public String toString() {
        return "SocDataBean{" +
                "room_online_users=" + room_online_users +
                ", is_live_online=" + is_live_online +
                ", location='" + location + '\'' +
                ", master_nikename='" + master_nikename + '\'' +
                ", live_name='" + live_name + '\'' +
                ", master_userid='" + master_userid + '\'' +
                ", total_amount=" + total_amount +
                ", total_views=" + total_views +
                ", id=" + id +
                ", currencyValue=" + currencyValue +
                ", giftImg='" + giftImg + '\'' +
                ", giftName='" + giftName + '\'' +
                ", giftNum=" + giftNum +
                ", msgbody='" + msgbody + '\'' +
                ", focus=" + focus +
                ", flowers_to_send=" + flowers_to_send +
                ", back_run=" + back_run +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }
}
