/*
 * Row showing the member count text. It fits two adapter schemes: type() for TypeFactory-based
 * lists, and getItemType(), which returns the fixed ITEM_TYPE for BaseMultiItemQuickAdapter lists,
 * where it must differ from every other row type.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.util.RecyclerViewMultiType.Type.TypeFactory;

/**
 * 联系人列表底部的人数统计行，text 为人数
 */
public class Count implements Visitable, MultiItemEntity {

    /**
     * 在 BaseMultiItemQuickAdapter 列表中的行类型
     */
    public static final int ITEM_TYPE = 598;

    private String text;

    public Count(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
