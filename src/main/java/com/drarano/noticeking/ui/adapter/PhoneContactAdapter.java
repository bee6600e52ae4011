/*
 * Shows phone contacts in a RecyclerView, each row with an optional letter header, a head icon and
 * name, a type icon, a selection marker and a call button. A letter header appears only where a
 * contact's sort letters differ from the previous contact's, so newcontactsModels is expected to
 * be sorted by those letters. memberList drives the selection marker: the marker is hidden when
 * that list is null, and marked for a contact whose phone equals a member's target id. Row taps go
 * to the OnSelectClickListener with the row index in the view's tag, and the call button opens the
 * contact screen for that row.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.PhoneContactsModel;
import com.drarano.noticeking.controler.contact.ContactUiControler;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.clicklistener.OnDetailClickListener;
import com.drarano.noticeking.ui.view.clicklistener.OnSelectClickListener;
import com.drarano.noticeking.util.ActivityUtil;

import java.util.List;

public class PhoneContactAdapter extends RecyclerView.Adapter {
    private static final int TYPE_SEARCH = 0;
    private static final int TYPE_CONTACTS = 1;
    private List<PhoneContactsModel> newcontactsModels;
    private List<GroupMember> memberList;
    private Context context;
    private OnSelectClickListener listener;
    private OnDetailClickListener searchClickListener;
    private ContactUiControler mContactUiControler;
    /**
     * Read on every bind, so a change takes effect once rows are bound again.
     */
    boolean isPhoneCallVisible=true;
    public PhoneContactAdapter(BaseActivity context, List<PhoneContactsModel> newcontactsModels, List<GroupMember> memberList, OnSelectClickListener listener, OnDetailClickListener searchClickListener) {
        this.context = context;
        this.newcontactsModels = newcontactsModels;
        this.memberList = memberList;
        this.listener = listener;
        this.searchClickListener = searchClickListener;
        // Used in onBindViewHolder to fill each row's head icon and name layout.
        mContactUiControler = new ContactUiControler(context);


    }

    /**
     * Inflates the same contact row layout whatever the view type is.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
            holder = new MyViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.contacts_list_item, viewGroup, false));

        return holder;
    }

    /**
     * Binds contact i. Every per-row view state is set again here because holders are reused for
     * other contacts.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final int position = i;

        if (viewHolder instanceof MyViewHolder) {
            // For sort letters A, A, B, headers show at rows 0 and 2 and row 1 hides its header.
            // Row 0 always shows one because it has no previous row.
            if (i >= 1){
                if (newcontactsModels.get(i).getSortLetters().equals(newcontactsModels.get(i - 1).getSortLetters())) {
                    ((MyViewHolder) viewHolder).tv_catalog.setVisibility(View.GONE);
                } else {
                    ((MyViewHolder) viewHolder).tv_catalog.setVisibility(View.VISIBLE);
                    ((MyViewHolder) viewHolder).tv_catalog.setText(newcontactsModels.get(i).getSortLetters());
                }
            }else {
                ((MyViewHolder) viewHolder).tv_catalog.setVisibility(View.VISIBLE);
                ((MyViewHolder) viewHolder).tv_catalog.setText(newcontactsModels.get(i).getSortLetters());
            }

            String number = newcontactsModels.get(i).getPhone();
            mContactUiControler.bindHeandiconAndNameLayout(((MyViewHolder) viewHolder).layoutHeadAndName,newcontactsModels.get(i).getIcon(),
                    newcontactsModels.get(i).getName(),number,false);
            String type = newcontactsModels.get(i).getType();
            // Types "0" and "1" pick two different icons. Any other type hides the icon but keeps
            // its space (INVISIBLE rather than GONE).
            if ("0".equals(type)) {
                ((MyViewHolder) viewHolder).iv_type.setVisibility(View.VISIBLE);
                ((MyViewHolder) viewHolder).iv_type.setImageResource(R.drawable.icon_messages_k1);
            } else if ("1".equals(type)) {
                ((MyViewHolder) viewHolder).iv_type.setVisibility(View.VISIBLE);
                ((MyViewHolder) viewHolder).iv_type.setImageResource(R.drawable.icon_messages_k2);
            } else {
                ((MyViewHolder) viewHolder).iv_type.setVisibility(View.INVISIBLE);
            }
            ((MyViewHolder) viewHolder).iv_selected.setImageResource(R.drawable.circle_icon);
            ((MyViewHolder) viewHolder).iv_selected.setSelected(false);
            // The marker was just reset to the unselected circle. It is then set to selected if
            // any member not of type "5" has a target id equal to this contact's phone; several
            // matches only set the same state again.
            if (memberList != null && memberList.size() > 0) {
                for (GroupMember groupMember : memberList) {
                    if (groupMember.getType().equals("5")){
                        continue;
                    }
                    if (groupMember.getTargetid().equals(newcontactsModels.get(i).getPhone())) {
                        ((MyViewHolder) viewHolder).iv_selected.setImageResource(R.drawable.queding);
                        ((MyViewHolder) viewHolder).iv_selected.setSelected(true);
                    }
                }
            }
            ((MyViewHolder) viewHolder).rv_user.setTag(i);
            ((MyViewHolder) viewHolder).rv_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag set to i before this listener is attached lets the listener tell
                    // which row was tapped from the view alone.
                    listener.onSelectClick(view);
                }
            });

            // The call button follows isPhoneCallVisible; GONE also removes the space it takes.
            if (isPhoneCallVisible){
                ((MyViewHolder)viewHolder).viewPhoneCall.setVisibility(View.VISIBLE);
            }else{
                ((MyViewHolder)viewHolder).viewPhoneCall.setVisibility(View.GONE);
            }

            ((MyViewHolder)viewHolder).viewPhoneCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the contact at the bound index when the tap happens, so the list must
                    // still hold that index then.
                    String userNum = newcontactsModels.get(position).getPhone();
                    String userName = newcontactsModels.get(position).getName();
                    String mContactName = newcontactsModels.get(position).getName();
                    if (!TextUtils.isEmpty(mContactName)){
                        userName = mContactName ;
                    }
                    // Opens the contact screen with this contact's phone number and name; the last
                    // argument is passed as false.
                    ActivityUtil.goContactActivity(context,userNum,userName,false);
                }
            });
        }
    }

    /**
     * Holds one row's views. The marker's visibility is fixed when the holder is created, from
     * whether memberList is null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_catalog;
        ImageView iv_type;
        View rv_user;
        ImageView iv_selected;
        View layoutHeadAndName;
        View viewPhoneCall;

        public MyViewHolder(View view) {
            super(view);
            tv_catalog = (TextView) view.findViewById(R.id.catalog);
            rv_user = (View) view.findViewById(R.id.rv_user);
            iv_type = (ImageView) view.findViewById(R.id.iv_type);
            iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
            if (memberList != null) {
                iv_selected.setVisibility(View.VISIBLE);
            } else {
                iv_selected.setVisibility(View.GONE);
            }
            layoutHeadAndName = view.findViewById(R.id.layout_head_and_name);
            viewPhoneCall = view.findViewById(R.id.iv_call_phone);
        }
    }

    @Override
    public int getItemCount() {
        // One row per contact; newcontactsModels must not be null.
        return newcontactsModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the contact type, which matches the single layout made in
        // onCreateViewHolder.
        return TYPE_CONTACTS;
            }



}
