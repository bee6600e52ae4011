/*
 * Describes one status button on a notice detail: statu is SELECTED ("1") or UNSELECT ("0"),
 * statuValue is its label, desc is the hint text and type picks an icon. The class implements
 * Serializable and performs no checks, so any string, or null, can be stored in each field.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

public class NoticeDetailStatuBean implements Serializable{
    public static final String SELECTED = "1"; // 已选择的按钮
    public static final String UNSELECT = "0"; // 未选择的按钮
    /**
     * Compare with SELECTED.equals(statu); a null statu counts as neither selected nor unselected.
     */
    private String statu; // 已选择按钮状态
    private String statuValue; // 对应状态的名字
    private String desc; // 提示文字
    private String type; // 列表使用:表示不同图标(列表的scheduleType同)

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatu() {
        return statu;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public String getStatuValue() {
        return statuValue;
    }

    public void setStatuValue(String statuValue) {
        this.statuValue = statuValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
