/*
 * Represents one row of a list popup, whose adapter picks a title or a content layout from
 * getItemType. Each row also carries a hideState bit mask, which tells the popup which reminder
 * methods to leave out.
 */
package com.drarano.noticeking.bean.popupWindow;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 列表弹窗的一行：标题行（title、hint）或内容行（content、value），itemType 决定行的样式。
 * hideState 是按位的隐藏标记，含 HIDE_PHONE/HIDE_SMS/HIDE_CALAND 位时隐藏对应的提醒方式。
 */
public class ListWindowBean implements MultiItemEntity {

    /**
     * 隐藏电话提醒
     */
    public static final int HIDE_PHONE = 1;
    /**
     * 隐藏短信提醒
     */
    public static final int HIDE_SMS = 1 << 1;
    /**
     * 隐藏日历提醒
     */
    public static final int HIDE_CALAND = 1 << 2;

    private int itemType;
    private String title;
    private String hint;
    private String content;
    /**
     * Paired with content on content rows; title and hint are the text used by title rows.
     */
    private int value;
    /**
     * The HIDE_ constants are separate bits (1, 2 and 4), so combine them with |. Hiding phone and
     * calendar gives 1 | 4 = 5. To test for one method, use (hideState & HIDE_SMS) != 0. At 0,
     * nothing is hidden.
     */
    private int hideState;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getHideState() {
        return hideState;
    }

    public void setHideState(int hideState) {
        this.hideState = hideState;
    }
}
