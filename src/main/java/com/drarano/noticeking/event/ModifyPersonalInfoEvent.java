/*
 * Event reporting one edited personal-info field: tag selects the field and info holds the new
 * value as a string.
 */
package com.drarano.noticeking.event;

/**
 * 个人信息某项已修改：tag 为哪一项（1 名称、5 性别、7 邮箱、21/22 头像等），info 为新值
 */
public class ModifyPersonalInfoEvent {

    private int tag;
    private String info;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
