/*
 * Base holder that caches the application context for resource lookups, while getContext returns
 * the item view's own context.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.ui.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView.ViewHolder基类
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected Context context;

    public BaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext().getApplicationContext();
    }

    protected Context getContext() {
        return itemView.getContext();
    }

}
