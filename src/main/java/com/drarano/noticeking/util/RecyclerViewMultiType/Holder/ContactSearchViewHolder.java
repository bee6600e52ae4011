/*
 * Binds the search bar row. It ignores its NullData model. A tap, filtered by NoDoubleClick, opens
 * SearchContactsActivity with the string extra flag set to "1".
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.contact.SearchContactsActivity;
import com.drarano.noticeking.ui.view.clicklistener.NoDoubleClick;
import com.drarano.noticeking.util.RecyclerViewMultiType.Adapter.MultiTypeAdapter;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.NullData;

public class ContactSearchViewHolder extends BaseViewHolder<NullData> {
    public ContactSearchViewHolder(View itemView){
        super(itemView);
    }

    @Override
    public void setUpView(final Context context, NullData model, int position, MultiTypeAdapter adapter) {

        LinearLayout linear_search= (LinearLayout) getView(R.id.linear_search);

        // The listener is set again on every bind. This replaces any earlier listener on the
        // reused view, so each row has only one.
        linear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NoDoubleClick.isDoubleClick()){
                    Intent intent = new Intent(context,
                            SearchContactsActivity.class);
                    intent.putExtra("flag", "1");
                    context.startActivity(intent);
                }
            }
        });
    }
}
