/*
 * Represents one row of a generic choice popup, either a title row or an option row, told apart by
 * itemType through the multi-item adapter interface. Selection is stored per row, so the caller
 * decides whether one option or several may be selected at once.
 */
package com.drarano.noticeking.bean.popupWindow;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 通用选择弹窗的一行：标题行（title）或选项行（content、value、是否选中）
 */
public class ListWindowCommonBean implements MultiItemEntity {

    private int itemType;
    private String title;
    private String content;
    /**
     * The number the caller reads back when this option is chosen; content is only the text shown
     * for it.
     */
    private int value;
    /**
     * Starts false. Nothing here clears other rows, so for single choice the caller must unset
     * them.
     */
    private boolean select;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
