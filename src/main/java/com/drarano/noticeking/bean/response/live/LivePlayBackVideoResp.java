/*
 * Live playback reply that adds liveid and reclist, a list of LivePlayBackVideoData entries, to
 * the BaseResponse fields.
 */
package com.drarano.noticeking.bean.response.live;

import com.drarano.noticeking.bean.response.BaseResponse;

import java.util.List;

public class LivePlayBackVideoResp extends BaseResponse {

    private String liveid;
    private List<LivePlayBackVideoData> reclist;

    /**
     * This is the only constructor, so building one always needs the three strings; liveid and
     * reclist stay null until their setters run.
     */
    public LivePlayBackVideoResp(String code, String msg, String e) {
        super(code, msg, e);
    }


    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public List<LivePlayBackVideoData> getReclist() {
        return reclist;
    }

    public void setReclist(List<LivePlayBackVideoData> reclist) {
        this.reclist = reclist;
    }
}
