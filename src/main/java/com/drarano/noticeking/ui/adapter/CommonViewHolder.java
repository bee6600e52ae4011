/*
 * RecyclerView holder that caches child views by id and forwards clicks. The constructor puts a
 * long-click on the whole row, and setOnClickItemRow adds a click to one child. Both call the
 * listener set by setCommonClickListener with getAdapterPosition read at event time, so the
 * position stays current after items move.
 */
package com.drarano.noticeking.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * RecyclerView 通用 ViewHolder：按 id 缓存子控件，行内按钮点击和整行长按回调 onItemCommonClickListener
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private onItemCommonClickListener commonClickListener;

    public CommonViewHolder(View itemView) {
        super(itemView);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (commonClickListener != null) {
                    commonClickListener.onItemLongClickListener(getAdapterPosition());
                    // The long press is consumed only when a listener is set. Returning false
                    // otherwise leaves the event to the default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 按 id 取子控件（包括代码里 setId 加进来的）
     */
    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // Only views that were found are cached. An id added to the row later, for example
            // through setId, can still be found on a later call.
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return view;
    }

    public CommonViewHolder setText(int viewId, String text) {
        // The cast has no null check, so viewId must name a TextView in this row.
        TextView textView = (TextView) getView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * 行内该控件点击时回调 onItemClickListener(控件, 行位置)
     */
    public CommonViewHolder setOnClickItemRow(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commonClickListener != null) {
                        commonClickListener.onItemClickListener(v, getAdapterPosition());
                    }
                }
            });
        }
        return this;
    }

    public void setCommonClickListener(onItemCommonClickListener commonClickListener) {
        this.commonClickListener = commonClickListener;
    }

    public interface onItemCommonClickListener {

        void onItemClickListener(View view, int position);

        void onItemLongClickListener(int position);
    }
}
