/*
 * Group heading row holding only a title string, sent through TypeFactory's overload for this
 * class to get its view type.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Model;

import com.drarano.noticeking.util.RecyclerViewMultiType.Type.TypeFactory;

/**
 * 联系人列表中的分组标题行（如"我的组织"、"我的好友"）
 */
public class ContactTitleTag implements Visitable {

    private String title;

    public ContactTitleTag(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
