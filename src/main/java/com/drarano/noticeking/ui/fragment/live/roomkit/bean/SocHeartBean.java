/*
 * Serializable payload of liveID, live_status and the end_show_ fields, with end_show_type
 * defaulting to 0.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import java.io.Serializable;

public class SocHeartBean implements Serializable {
    public String liveID;
    public int live_status;
    public String end_show_img;
    public String end_show_vod;
    public int end_show_type = 0;
}
