/*
 * Shows a count row. The model's text is directly followed by the friend_number string, with
 * nothing inserted between them.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.util.RecyclerViewMultiType.Adapter.MultiTypeAdapter;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.Count;

public class CountViewHolder extends BaseViewHolder<Count> {

    public CountViewHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void setUpView(Context context, final Count count, int position, MultiTypeAdapter adapter) {
        TextView tvCount = (TextView) getView(R.id.layout_item_count_tv);


        // Example: a text of "12" shows "12" immediately followed by the friend_number text. Any
        // spacing must come from the resource.
        tvCount.setText(count.getText()+context.getString(R.string.friend_number));
    }
}
