/*
 * Socket response carrying a SocGiftBean, a message id and a send time.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

public class SocGiftResp extends SocBaseResp {
    public long msg_id;
    public int offline;
    public long send_time;
    public SocGiftBean data;
}
