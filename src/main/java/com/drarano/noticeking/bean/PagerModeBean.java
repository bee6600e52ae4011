/*
 * Holds an int icon id, a label and an unread flag. The flag is a primitive boolean, so an entry
 * that was never marked reads as false.
 */
package com.drarano.noticeking.bean;

/**
 * 分页网格里的一个入口：图标、名称、是否有未读
 */
public class PagerModeBean {

    private int drawableid;
    private String name;
    private boolean unRead;

    public int getDrawableid() {
        return drawableid;
    }

    public void setDrawableid(int drawableid) {
        this.drawableid = drawableid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isUnRead() {
        return unRead;
    }

    public void setUnRead(boolean unRead) {
        this.unRead = unRead;
    }
}
