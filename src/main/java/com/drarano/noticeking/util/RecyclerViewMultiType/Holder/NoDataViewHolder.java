/*
 * Binds the empty-state row. It shows the model's tip title and its drawable, and reacts to no
 * taps.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.util.RecyclerViewMultiType.Adapter.MultiTypeAdapter;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.NoData;

public class NoDataViewHolder extends BaseViewHolder<NoData> {
    public NoDataViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUpView(final Context context, final NoData data, final int position, MultiTypeAdapter adapter) {
        TextView tvTip = (TextView) getView(R.id.layout_item_nodata_tv_tip);
        ImageView ivTip = (ImageView) getView(R.id.layout_item_nodata_iv_tip);
        tvTip.setText(data.getTitle());
        // getDrawableId is passed straight to setImageResource, so it must be a valid drawable
        // resource id.
        ivTip.setImageResource(data.getDrawableId());
    }
}
