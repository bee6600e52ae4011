/*
 * List entry for a multi-type adapter. Each instance reports ITEM_EDTIE_VIEW (0) as its item type
 * unless same-package code changes the package-private itemType.
 */
package com.drarano.noticeking.bean.expressNotice;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class EditViewBean implements MultiItemEntity {
    public static final int ITEM_EDTIE_VIEW = 0;

    @Override
    public int getItemType() {
        return itemType;
    }

    int itemType = ITEM_EDTIE_VIEW;
}
