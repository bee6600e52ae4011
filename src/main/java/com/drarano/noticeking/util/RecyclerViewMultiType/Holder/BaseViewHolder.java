/*
 * Base class for every list holder. It caches child views looked up by id for the life of the
 * holder. Subclasses fill the row in setUpView on each bind.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.drarano.noticeking.util.RecyclerViewMultiType.Adapter.MultiTypeAdapter;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private View mItemView;

    private SparseArray<View> views;//缓存控件

    public BaseViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        views = new SparseArray<>();
    }

    /**
     * 获取控件
     * @param id 控件id
     * @return view
     */
    public View getView(int id) {

        // The first lookup for an id calls findViewById and stores the result. A stored null reads
        // back as null, so a missing id is searched again on every call.
        View view = views.get(id);
        if (view == null) {
            view = mItemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public abstract void setUpView(Context context, T model, int position, MultiTypeAdapter adapter);
}
