/*
 * Socket live-status message made of cmd, room_id and a nested DataBean that mirrors
 * SocHeartBean's fields, with end_show_type defaulting to 0.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import java.io.Serializable;

public class SocHeartResp implements Serializable {
    public int cmd;
    public int room_id;
    public DataBean data;

    public static class DataBean {
        public String liveID;
        public int live_status;
        public String end_show_img;
        public String end_show_vod;
        public int end_show_type = 0;
    }
}
