/*
 * Request body that adds an account, a signature and a live id, each a plain string with a getter
 * and setter, to MessageBody for querying a live playback video.
 */
package com.drarano.noticeking.ui.fragment.live.helper.entry;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 查询直播回看视频的请求
 */
public class LivePlaybackVideoDataReq extends MessageBody {

    private String acc;
    private String sign;
    private String liveid;

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }
}
