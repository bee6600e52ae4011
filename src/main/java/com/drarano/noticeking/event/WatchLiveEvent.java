/*
 * Event carrying a live-room status id; it is set at construction and can be changed by the
 * setter.
 */
package com.drarano.noticeking.event;

/**
 * 直播间状态消息：id 54 开始直播，56 结束直播
 */
public class WatchLiveEvent {

    private int id;

    public WatchLiveEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
