/*
 * One playback segment that holds only its file path. It is Serializable, so it can be passed as
 * Java-serialized data.
 */
package com.drarano.noticeking.bean.response.live;

import java.io.Serializable;

/**
 * 直播回放的一段视频
 */
public class LivePlayBackVideoData implements Serializable {

    private String filepath;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
