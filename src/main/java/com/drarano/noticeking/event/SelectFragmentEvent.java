/*
 * Event asking the home screen to switch to the tab at index; index can be changed after
 * construction.
 */
package com.drarano.noticeking.event;

/**
 * 切换首页的 tab：index
 */
public class SelectFragmentEvent {

    private int index;

    public SelectFragmentEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
