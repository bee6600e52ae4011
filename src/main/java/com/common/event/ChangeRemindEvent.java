package com.common.event;

/**
 * 选中了某个预约提醒时间（EventBus）：提醒标识、显示文字和在列表中的位置
 */
public class ChangeRemindEvent {

    private String flag;
    private Object obj;
    private int index;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
