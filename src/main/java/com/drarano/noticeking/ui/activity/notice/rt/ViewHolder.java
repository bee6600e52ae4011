/*
 * Pairs an inflated item view with a cache of its child views. The holder stores itself as the
 * view's tag so that get can recover it when the list hands the view back for reuse. getView looks
 * up each id once and afterwards answers from the SparseArray.
 */
package com.drarano.noticeking.ui.activity.notice.rt;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ListView/GridView 通用 ViewHolder：保存在 convertView 的 tag 里，按 id 缓存子控件
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get reads this tag back and casts it. A convertView passed to get must therefore have
        // been created here, or the cast fails.
        mConvertView.setTag(this);
    }

    /**
     * convertView 为空时新建，否则复用其中的 ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A reused holder keeps its cached children but takes the new row position.
        holder.mPosition = position;
        return holder;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }
}
