/*
 * Placeholder row shown when a list is empty, holding a message and a drawable resource id; type()
 * gets its view type from TypeFactory's overload for this class.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Model;

import com.drarano.noticeking.util.RecyclerViewMultiType.Type.TypeFactory;

/**
 * 无数据时的提示行：提示文字和图片
 */
public class NoData implements Visitable {

    private String title;
    private int drawableId;

    public NoData(String title, int drawableId) {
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
