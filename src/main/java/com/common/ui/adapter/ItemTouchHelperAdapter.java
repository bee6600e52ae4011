/*
 * Callbacks reporting an item moved between two positions or dismissed at one.
 */
package com.common.ui.adapter;

/**
 * 拖拽接口
 */

public interface ItemTouchHelperAdapter {


    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
