/*
 * Viewer-count payload; show_msg here is an int, unlike the String in SocDataBean.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import java.io.Serializable;

public class SocViewerDataBean implements Serializable {
    public int room_online_users;
    public int total_views;
    //展示消息
    public int show_msg;
}
