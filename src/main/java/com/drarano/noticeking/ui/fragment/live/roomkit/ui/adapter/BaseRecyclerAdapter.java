/*
 * Holds the adapter's item list and appends to it, sending the matching RecyclerView insert
 * notification after each change so only the new rows are bound and animated. getItem reads the
 * list directly, so a position outside it throws IndexOutOfBoundsException.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有数据列表的RecyclerView适配器基类，子类负责创建和绑定ViewHolder
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> mItems = new ArrayList<T>();

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    /**
     * 在末尾追加一条
     */
    public void addItem(T item) {
        mItems.add(item);
        // After the add, the new row sits at size - 1.
        notifyItemInserted(mItems.size() - 1);
    }

    /**
     * 在末尾追加多条
     */
    public void addItems(List<T> items) {
        // Null or empty input returns without touching the list or sending any notification.
        if (items == null || items.isEmpty()) {
            return;
        }
        // The start is taken before addAll, e.g. 5 existing items plus 3 new ones notify an insert
        // of 3 rows starting at position 5.
        int start = mItems.size();
        mItems.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
