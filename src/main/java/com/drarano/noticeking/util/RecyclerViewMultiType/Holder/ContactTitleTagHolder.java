/*
 * Binds a section title row by copying the model's title into its single TextView. The row has no
 * click handling.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.util.RecyclerViewMultiType.Adapter.MultiTypeAdapter;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.ContactTitleTag;

public class ContactTitleTagHolder extends BaseViewHolder<ContactTitleTag> {
    public ContactTitleTagHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUpView(final Context context, final ContactTitleTag model, int position, MultiTypeAdapter adapter) {
        TextView tvTitle = (TextView) getView(R.id.layout_item_titletag_tv);
        tvTitle.setText(model.getTitle());
    }
}
