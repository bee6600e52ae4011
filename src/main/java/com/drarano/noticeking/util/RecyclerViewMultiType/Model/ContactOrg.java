/*
 * Contact-list row for an organisation: it is a Dept itself, built with the same eight fields,
 * plus its own display title and icon; type() lets TypeFactory choose its view type.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Model;

import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.util.RecyclerViewMultiType.Type.TypeFactory;

/**
 * 联系人列表中的一个组织：即该组织的 Dept，加上显示用的标题和图标
 */
public class ContactOrg extends Dept implements Visitable {

    private String title;
    private int drawableId;

    public ContactOrg(String rootorgid, String forgid, String orgid, String deppath, String orgname,
                      String authflag, String desc, String count, int drawableId) {
        super(rootorgid, forgid, orgid, deppath, orgname, authflag, desc, count);
        // The title starts as the organisation name but is a separate field, so setTitle changes
        // only what is shown and leaves the Dept fields alone.
        this.title = orgname;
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
