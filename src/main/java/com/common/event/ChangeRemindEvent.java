/*
 * Carries one chosen entry as two untyped values and a position, all filled through setters; until
 * they are set, flag and obj are null and index is 0.
 */
package com.common.event;

/**
 * 选择了预约提醒的一项：flag 该项的标记，obj 该项的说明，index 位置
 */
public class ChangeRemindEvent {

    private Object flag;
    private Object obj;
    private int index;

    public Object getFlag() {
        return flag;
    }

    public void setFlag(Object flag) {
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
