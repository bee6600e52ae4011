/*
 * Serializable rp_ payload keyed by rp_id; the other fields start as an empty string or 0, not
 * null.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import java.io.Serializable;

public class SocRedPacBean implements Serializable {
    public String rp_blessing_words = "";
    public int rp_value = 0;
    public int rp_child_num = 0;
    public String rp_id = "";

    public SocRedPacBean(String rp_id) {
        this.rp_id = rp_id;
    }
}
