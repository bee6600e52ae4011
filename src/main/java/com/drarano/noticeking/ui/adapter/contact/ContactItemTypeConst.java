/*
 * Integer view-type ids that the contact adapters use to choose row layouts; extending
 * MultiItemEntity means implementers also report their own item type.
 */
package com.drarano.noticeking.ui.adapter.contact;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface ContactItemTypeConst extends MultiItemEntity {

    /**
     * Fallback type, also used as the blank layout type in RecylerTeamAdapter.
     */
    int ITEM_TYPE_DEFAULT = 0 ;
    int ITEM_TYPE_HEAD_LETTER = 0x6A ;
    int ITEM_TYPE_SCAN_FRIEND = 0xBA ;//扫一扫
    int ITEM_TYPE_SCAN_DEP  = 0xC3 ;//部门机构
    int ITEM_TYPE_CHOOSE_FRIEND = 0x9D ;
    int ITEM_TYPE_CHOOSE_DEP  = 0xC6 ;//通讯录选择
    int ITEM_TYPE_SCAN_GROUP = 0x175; //群组
    int ITEM_TYPE_SMALL_TITLE = 0x206; //小标题

    int ITEM_TYPE_CONTACT_NUM = 0x256; //成员数目
}
