/*
 * Route-planning outcome event. The type is set at construction, and the route id array is
 * attached only through setInts, so it stays null for the failure and re-plan cases unless someone
 * sets it.
 */
package com.drarano.noticeking.event;

/**
 * 路线规划结果：type "1" 失败，"2" 重新规划，"3" 成功（ints 为各路线的 id）
 */
public class RefreshMapEvent {

    private String type;
    private int[] ints;

    public RefreshMapEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int[] getInts() {
        return ints;
    }

    public void setInts(int[] ints) {
        this.ints = ints;
    }
}
