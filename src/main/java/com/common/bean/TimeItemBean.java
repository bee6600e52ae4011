/*
 * Holds one entry of a selectable list: a display text, a flag string and a selected state, with
 * plain getters and setters and no checks on any value.
 */
package com.common.bean;

/**
 * 预约提醒时间列表的一项：显示文字、提醒标识和是否选中
 */
public class TimeItemBean {

    private String desc;
    private String flage;
    /**
     * Defaults to false when the no-argument constructor is used, and desc and flage stay null
     * until set.
     */
    private boolean selected;

    public TimeItemBean() {
    }

    public TimeItemBean(String desc, String flage, boolean selected) {
        this.desc = desc;
        this.flage = flage;
        this.selected = selected;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFlage() {
        return flage;
    }

    public void setFlage(String flage) {
        this.flage = flage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
