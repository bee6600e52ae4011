/*
 * Binds the fixed entries at the top of the contact list. Each entry shows a title and an icon
 * from its model. A tap opens a screen chosen by the row's position, not by its model.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.contact.GroupListActivityNew;
import com.drarano.noticeking.ui.activity.contact.MyNewFriendActivity;
import com.drarano.noticeking.ui.activity.contact.PhoneContactsActivity;
import com.drarano.noticeking.ui.view.clicklistener.NoDoubleClick;
import com.drarano.noticeking.util.RecyclerViewMultiType.Adapter.MultiTypeAdapter;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.ContactHeader;

public class ContactHeaderViewHolder extends BaseViewHolder<ContactHeader> {
    public ContactHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUpView(final Context context, final ContactHeader header, final int position, MultiTypeAdapter adapter) {
        RelativeLayout rl = (RelativeLayout) getView(R.id.layout_item_header);
        TextView tvTitle = (TextView) getView(R.id.layout_item_header_tv_title);
        ImageView ivIcon = (ImageView) getView(R.id.layout_item_header_iv_icon);

        tvTitle.setText(header.getTitle());
        ivIcon.setImageResource(header.getDrawableId());

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NoDoubleClick filters out quick repeated taps so that one screen is not opened
                // twice.
                if (!NoDoubleClick.isDoubleClick()) {
                    Intent it = new Intent();
                    // Position 0 opens phone contacts. Positions 1 and 2 both open
                    // GroupListActivityNew, with grouptype "2" and "1". Position 3 opens new
                    // friends, and any other position does nothing. The position is captured at
                    // bind time, so these entries must sit at adapter positions 0 to 3 for the
                    // mapping to hold.
                    if (position == 0) {// 手机联系人
                        it.setClass(context, PhoneContactsActivity.class);
                        context.startActivity(it);
                    } else if (position == 1) {
                        it.setClass(context, GroupListActivityNew.class);
                        it.putExtra("grouptype", "2");
                        context.startActivity(it);
                    } else if (position == 2) {
                        it.setClass(context, GroupListActivityNew.class);
                        it.putExtra("grouptype", "1");
                        context.startActivity(it);
                    } else if (position == 3) {// 新朋友
                        it.setClass(context, MyNewFriendActivity.class);
                        context.startActivity(it);
                    }
                }
            }
        });
    }
}
