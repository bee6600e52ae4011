/*
 * Contact-home entry row holding a title and a drawable resource id. Like the other list models,
 * type() hands itself to TypeFactory, whose overload for this class decides the row's view type,
 * so adding a model needs a matching factory overload.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Model;

import com.drarano.noticeking.util.RecyclerViewMultiType.Type.TypeFactory;

/**
 * 联系人首页顶部的入口行（手机联系人、群组、新朋友…）：标题和图标
 */
public class ContactHeader implements Visitable {

    private String title;
    private int drawableId;

    public ContactHeader(String title, int drawableId) {
        this.title = title;
        this.drawableId = drawableId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
