/*
 * Callback for a tap on a RecyclerView row, with its position.
 */
package com.drarano.noticeking.ui.view.clicklistener;

import android.view.View;

/**
 * RecyclerView 列表项点击回调（view 为被点的项，position 为其位置）
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
