package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity: an item of a
 * BaseMultiItemQuickAdapter says which of the adapter's layouts shows it.
 */
public interface MultiItemEntity {

    int getItemType();
}
