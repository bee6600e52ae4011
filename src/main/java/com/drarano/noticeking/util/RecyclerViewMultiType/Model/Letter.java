/*
 * Letter divider row holding its text. It serves both adapter schemes: TypeFactory dispatch
 * through type(), and getItemType() returning the fixed ITEM_TYPE used by
 * BaseMultiItemQuickAdapter, which must not clash with the other row types.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.util.RecyclerViewMultiType.Type.TypeFactory;

/**
 * 联系人列表中的字母分隔行（如 "A"、"#"）
 */
public class Letter implements Visitable, MultiItemEntity {

    /**
     * 在 BaseMultiItemQuickAdapter 列表中的行类型
     */
    public static final int ITEM_TYPE = 106;

    private String text;

    public Letter(String text) {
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
