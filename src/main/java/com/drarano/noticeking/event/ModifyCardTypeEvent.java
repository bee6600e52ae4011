/*
 * Event carrying the chosen ID card type as an int tag.
 */
package com.drarano.noticeking.event;

/**
 * 选择了证件类型：tag 为类型
 */
public class ModifyCardTypeEvent {

    private int tag;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
