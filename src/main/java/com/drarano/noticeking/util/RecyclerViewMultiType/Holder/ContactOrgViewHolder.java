/*
 * Binds an organization row with a title and an icon. A tap, filtered by NoDoubleClick, passes the
 * whole model to OrganizationManageActivityNew.startActivity, which opens that organization's
 * screen.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.contact.OrganizationManageActivityNew;
import com.drarano.noticeking.ui.view.clicklistener.NoDoubleClick;
import com.drarano.noticeking.util.RecyclerViewMultiType.Adapter.MultiTypeAdapter;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.ContactOrg;

public class ContactOrgViewHolder extends BaseViewHolder<ContactOrg> {
    public ContactOrgViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUpView(final Context context, final ContactOrg model, int position, MultiTypeAdapter adapter) {
        RelativeLayout rl = (RelativeLayout) getView(R.id.layout_item_org);
        TextView tvTitle = (TextView) getView(R.id.layout_item_org_tv_title);
        ImageView ivIcon = (ImageView) getView(R.id.layout_item_org_iv_icon);

        tvTitle.setText(model.getTitle());
        ivIcon.setImageResource(model.getDrawableId());

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NoDoubleClick.isDoubleClick()){
                    // The model object itself is passed on, so the screen gets the organization
                    // exactly as it was bound to this row.
                    OrganizationManageActivityNew.startActivity(context,model);
                }
            }
        });
    }
}
