/*
 * Shows members in a RecyclerView, with each row displaying a display name, an avatar and a
 * phone-call icon. The display name is the friend remark, else the group remark, else the real
 * name; a group remark equal to the phone is treated as absent. The avatar is loaded with Glide
 * and falls back to a default drawable. The same name, phone, group and ufid are also handed to
 * ContactUiControler for the head-and-name layout. Whole-row clicks go through this adapter's
 * onClick, which reads the position stored in the row tag and passes it to the ClickListener. The
 * phone icon opens the contact page. addItem and addMoreItem replace or extend the list and
 * refresh it.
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

import com.bumptech.glide.Glide;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.controler.contact.ContactUiControler;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.CircleImageView;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.StrUtil;

import java.util.List;

public class MyGroupMemberAdapter2 extends RecyclerView.Adapter<MyGroupMemberAdapter2.ViewHolder> implements View.OnClickListener {


    private boolean isSearch = false;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<Member> dataList;
    private ClickListener clickListener;
    private final ContactUiControler mContactUiControler;

    public MyGroupMemberAdapter2(BaseActivity context, List<Member> data) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.dataList = data;
        mContactUiControler = new ContactUiControler(context);
    }

    /**
     * Rows bound before this is called pass a null group to the controller.
     */
    public void setGroup(Group group) {
        mGroup = group;
    }

    Group mGroup;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_friend_invite2, parent, false);

        // Every row shares this adapter as its click handler; the position comes from the tag set
        // in onBindViewHolder.
        view.setOnClickListener(this);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Member data=dataList.get(position);
        String name = data.getName();
        String fnick = data.getFnick();
        String gnick = data.getGnick();
        if (StrUtil.isEmpty(fnick)) {//E家人备注名为空
            if (StrUtil.isEmpty(gnick)) {//E家人群组备注为空 则显示E家人姓名
                holder.name.setText(name);
            } else {
                // A group remark identical to the phone is treated as no remark. For example,
                // phone "100" with gnick "100" shows the real name.
                if (data.getPhone().equals(gnick)) {
                    holder.name.setText(name);
                } else {
                    holder.name.setText(gnick);
                }
            }
        } else {
            holder.name.setText(fnick);
        }
        String icon = data.getIcon();
        // Glide.clear cancels any load still targeting this recycled view before the default
        // drawable is set, so an earlier row's image cannot arrive later.
        if (icon == null || "".equals(icon)) {
            Glide.clear(holder.iv_icon);
            holder.iv_icon.setImageResource(R.drawable.geren_icon);
        } else {
            Glide.with(mContext).load(icon).error(R.drawable.geren_icon).into(holder.iv_icon);
        }

        String reg = data.getReg();
        String invite = data.getInvite();
        // The invite button is always hidden and disabled here, so its click handler does not fire
        // from these rows.
        holder.btn_invite.setVisibility(View.GONE);
        holder.btn_invite.setEnabled(false);

        String contact = data.getPhone();
        String ufid = data.getUfid();
        // Uses the text just put in the name view, so the controller shows the same name chosen
        // above.
        mContactUiControler.bindHeandiconAndNameLayout(holder.layoutHeadAndName, icon, holder.name.getText().toString(), contact, mGroup, ufid);
        // Read back and cast to Integer in onClick when the row is tapped.
        holder.itemView.setTag(position);
        holder.viewCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the member captured at bind time. An organisation name, when present,
                // replaces the personal name.
                String contact = data.getPhone();
                String contactName = data.getName();
                String orgName = data.getOrgname();
                if (!TextUtils.isEmpty(orgName)) {
                    contactName = orgName;
                }
                ActivityUtil.goContactActivity(mContext, contact, contactName, true);
            }
        });
        // The flag defaults to true, so the call icon shows unless setCallPhoneVisible(false) was
        // called before binding.
        if (isCallPhoneVisible) {
            holder.viewCallPhone.setVisibility(View.VISIBLE);
        } else {
            holder.viewCallPhone.setVisibility(View.GONE);
        }
    }


    /**
     * Only affects rows bound afterwards; already shown rows change after a rebind or refresh.
     */
    public void setCallPhoneVisible(boolean isCallPhoneVisible) {
        this.isCallPhoneVisible = isCallPhoneVisible;
    }

    boolean isCallPhoneVisible = true;

    @Override
    public int getItemCount() {
        return dataList.size() == 0 ? 0 : dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        CircleImageView iv_icon;
        ImageView btn_invite;
        View layoutHeadAndName;
        View viewCallPhone;

        TextView tv_group_tag;

        public ViewHolder(View view) {
            super(view);
            layoutHeadAndName = view.findViewById(R.id.layout_head_and_name);
            iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.child_name);
            btn_invite = (ImageView) view.findViewById(R.id.btn_invite);
            tv_group_tag = (TextView) view.findViewById(R.id.group_tag);
            // Uses getAdapterPosition so the listener gets the holder's current position rather
            // than the one it was created at.
            btn_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    clickListener.OnClickListener(btn_invite, getAdapterPosition());
                }
            });
            viewCallPhone = view.findViewById(R.id.iv_phone_call);

        }
    }


    @Override
    public void onClick(View view) {
        // Clicks are dropped when no listener is set.
        if (clickListener != null) {
            clickListener.OnClickListener(view, (Integer) view.getTag());
        }
    }


    /**
     * Replaces the contents in place, keeping the same list object, then redraws every row.
     */
    public void addItem(List<Member> newWord) {
        dataList.clear();
        dataList.addAll(newWord);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and redraws every row.
     */
    public void addMoreItem(List<Member> newWord) {
        dataList.addAll(newWord);
        notifyDataSetChanged();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * 用于RecyclerView子项的点击事件
     */
    public interface ClickListener {
        void OnClickListener(View v, int position);
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    /**
     * Returns the backing list itself; changes made through it show only after a notify call.
     */
    public List<Member> getDataList() {
        return dataList;
    }
}
