/*
 * One row of the voice-assistant help list for a multi-type RecyclerView adapter. getItemType
 * tells the adapter which layout to bind, using the 9000 or 9001 value stored through setItemType.
 * A row whose type was never set reports 0.
 */
package com.drarano.noticeking.util.XunfeiVoice.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 语音助手帮助列表的一行：大标题（9000）或带图标、默认提示和示例列表的帮助项（9001）
 */
public class HelpListBean implements MultiItemEntity {

    private int itemType;
    private String title;
    /**
     * A drawable resource id; it stays 0 when never set.
     */
    private int titleDrawableResId;
    /**
     * 默认展示的提示
     */
    private String tips;
    /**
     * 展开后显示的示例
     */
    private List<String> tipsItem;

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

    public int getTitleDrawableResId() {
        return titleDrawableResId;
    }

    public void setTitleDrawabelResid(int titleDrawableResId) {
        this.titleDrawableResId = titleDrawableResId;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<String> getTipsItem() {
        return tipsItem;
    }

    public void setTipsItem(List<String> tipsItem) {
        this.tipsItem = tipsItem;
    }
}
