package com.drarano.noticeking.bean.videoCall;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Marked as a multi-type list item; itemType starts at 201, distinct from FailCatchVideoCallBean's
 * 101.
 */
public class MyVideoCallBean extends BaseRecordBean implements MultiItemEntity {

    public static final int ITEM_TYPE_DEFAULT = 201;
    int itemType = ITEM_TYPE_DEFAULT;
}
