/*
 * RecyclerView adapter that shows one list made of models of mixed kinds. Each Visitable model
 * reports its view type by calling type on the shared TypeFactoryForList. That value is used both
 * as the layout resource to inflate and as the key the factory uses to pick the holder class.
 * Binding gives the holder the context, its model, the position and this adapter.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drarano.noticeking.util.RecyclerViewMultiType.Holder.BaseViewHolder;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.Visitable;
import com.drarano.noticeking.util.RecyclerViewMultiType.Type.TypeFactory;
import com.drarano.noticeking.util.RecyclerViewMultiType.Type.TypeFactoryForList;

import java.lang.ref.WeakReference;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Holds the context weakly so the adapter does not keep it alive. get() may return null once
     * it has been collected, and that null is then passed to setUpView.
     */
    private WeakReference<Context> weakReference;
    /**
     * The caller's list is kept as given, not copied.
     */
    private List<Visitable> models;

    private TypeFactory typeFactory;//对象集合的类型


    public MultiTypeAdapter(Context context, List<Visitable> models) {
        this.weakReference = new WeakReference<>(context);

        this.models = models;

        this.typeFactory = new TypeFactoryForList();

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is used as a layout id. Inflating with no parent means the layout root's width
        // and height attributes are not applied as layout params.
        View view = View.inflate(parent.getContext(), viewType, null);

        return typeFactory.createViewHolder(viewType, view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        //将数据和控件绑定
        holder.setUpView(weakReference.get(), models.get(position), position, this);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (models == null) {
            return 0;
        }
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The value returned here must be a layout resource that the type factory also maps to a
        // holder.
        return models.get(position).type(typeFactory);
    }


}
