/*
 * Extends BaseBean with one string field, liveacc, and its getter and setter.
 */
package com.drarano.noticeking.bean;

public class LiveHost extends BaseBean {
    private String liveacc;

    public String getLiveacc() {
        return liveacc;
    }

    public void setLiveacc(String liveacc) {
        this.liveacc = liveacc;
    }
}
