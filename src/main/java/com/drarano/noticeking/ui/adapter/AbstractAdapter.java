/*
 * Base for BaseAdapter lists. It holds the context, an inflater created once from it, and the data
 * list. getCount, getItem and getItemId read mData; clear and addAll change it and then call
 * notifyDataSetChanged so the list redraws. Subclasses supply only getView.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ListView 适配器基类：持有数据列表 mData、mContext 和 mInflater，子类只需实现 getView
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mData;

    @SuppressWarnings("unchecked")
    public AbstractAdapter(Context context, List<? extends T> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // A null argument becomes an empty ArrayList, so addAll can always append. Otherwise the
        // unchecked cast keeps the caller's own list object.
        this.mData = data == null ? new ArrayList<T>() : (List<T>) data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 适配器当前的数据列表（与调用方传入的是同一个 List）
     */
    public List<T> getAllData() {
        return mData;
    }

    /**
     * 清空数据并刷新：换成新的空列表，调用方的列表不动（调用方常先 clear 再 addAll 自己的列表）
     */
    public void clear() {
        mData = new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * 追加数据并刷新
     */
    public void addAll(Collection<? extends T> list) {
        if (list != null) {
            // Null input adds nothing but still triggers a refresh.
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }
}
