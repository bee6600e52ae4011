/*
 * Serializable heartbeat reply holding forced_offline, beat and a msg string.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import java.io.Serializable;

public class SocHeartBeatResp  implements Serializable {
    public int forced_offline;
    public int beat;
    public String msg;
}
