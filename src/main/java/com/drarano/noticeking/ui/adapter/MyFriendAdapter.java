/*
 * Lists Member records in rows of the item_friend_invite layout, using the data, inflater and
 * context kept by AbstractAdapter. The label is the member's fnick, then name, then phone, and the
 * avatar is loaded from the member's icon URL or set to a default image. When isSelected is the
 * empty string, the row is in display mode: the selector is hidden and an invite button may
 * appear, based on the reg and invite flags. For any other isSelected value, the row is in
 * selection mode: the invite button is hidden and the selector state is worked out from
 * choosedMember phones and selectedList entries.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.ui.view.CircleImageView;
import com.drarano.noticeking.ui.view.clicklistener.OnInviteClickListener;
import com.drarano.noticeking.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFriendAdapter extends AbstractAdapter<Member> {

    /**
     * Exactly "" selects display mode. A null passed in does not equal "", so it selects selection
     * mode.
     */
    private String isSelected = "";
    private int selectItem = 0;
    private ArrayList<GroupMember> selectedList;
    private List<String> choosedMember;
    private boolean isAddGroupMember = false;//判断是否为了添加成员
    private OnInviteClickListener inviteListener;
    private ViewHolder holder;

    public MyFriendAdapter(Context context, ArrayList<? extends Member> data, ArrayList<GroupMember> selectedList, List<String> choosedMember, String isSelected, OnInviteClickListener inviteListener) {
        super(context, data);
        this.isSelected = isSelected;
        this.selectedList = selectedList;
        this.inviteListener = inviteListener;
        this.choosedMember = choosedMember;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_friend_invite, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The phone replaces an empty name, and fnick in turn takes priority over both for the
        // shown label.
        String mName = mData.get(position).getName();
        String phone = mData.get(position).getPhone();
        if (StrUtil.isEmpty(mName)){
            mName =  phone;
        }

        String companyName = mData.get(position).getFnick();
        if(StrUtil.isEmpty(companyName)){
            holder.name.setText(mName);
        } else {
            holder.name.setText(companyName);
        }

        // Despite its name, this variable holds the icon URL.
        String remark = mData.get(position).getIcon();
        if (remark != null && !"".equals(remark)){
            holder.sign.setVisibility(View.GONE);
            holder.iv_icon.setVisibility(View.VISIBLE);
            // Shows the default person image if the load fails.
            Glide.with(mContext).load(remark).error(R.drawable.geren_icon).into(holder.iv_icon);
        } else {
            holder.sign.setVisibility(View.GONE);
            holder.iv_icon.setVisibility(View.VISIBLE);
            // Clearing cancels any Glide request still pending on this recycled view, so a late
            // image from an earlier row cannot replace the default icon.
            Glide.clear(holder.iv_icon);
            holder.iv_icon.setImageResource(R.drawable.geren_icon);
        }

        if ("".equals(isSelected)) {
            holder.iv_selected.setVisibility(View.GONE);

            String reg = mData.get(position).getReg();
            String invite = mData.get(position).getInvite();
            // The invite button appears only when reg is exactly "1".
            if(StrUtil.isEmpty(reg) || !"1".equals(reg)){
                holder.btn_invite.setVisibility(View.GONE);
            } else {
                holder.btn_invite.setVisibility(View.VISIBLE);
                // An empty invite value or "1" gives a clickable invite button; any other value
                // shows the invited text on the unclickable background.
                if(StrUtil.isEmpty(invite) || "1".equals(invite)) {
                    holder.btn_invite.setText(mContext.getString(R.string.invite));
                    holder.btn_invite.setBackgroundResource(R.drawable.shape_login_btn);

                    // The position tag tells the invite listener which member was tapped.
                    holder.btn_invite.setTag(position);
                    holder.btn_invite.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (inviteListener == null) {
                                return;
                            }
                            inviteListener.onInviteClick(v);
                        }
                    });

                } else {
                    holder.btn_invite.setText(mContext.getString(R.string.invited));
                    holder.btn_invite.setBackgroundResource(R.drawable.shape_login_btn_unclickable);
                    // The tag and listener are removed so a recycled row in the invited state
                    // cannot fire a stale invite.
                    holder.btn_invite.setTag(null);
                    holder.btn_invite.setOnClickListener(null);
                }
            }
        } else {
            holder.btn_invite.setVisibility(View.GONE);
            if (choosedMember != null && choosedMember.size() > 0) {
                // A phone already in choosedMember shows circle_no, and the selectedList scan is
                // skipped for that row.
                int index = choosedMember.indexOf(phone);
                //存在数据
                if (index != -1) {
                    holder.iv_selected.setImageResource(R.drawable.circle_no);
                } else {
                    holder.iv_selected.setImageResource(R.drawable.circle_icon);
                    holder.iv_selected.setSelected(false);

                    if(selectedList!=null && selectedList.size() > 0){
                        // Entries of type "5" are ignored; any other entry whose targetid equals
                        // this member's phone marks the row selected.
                        for (GroupMember groupMember : selectedList) {
                            if (groupMember.getType().equals("5")) {
                                continue;
                            }
                            String phone1 = groupMember.getTargetid();
                            if (phone1.equals(mData.get(position).getPhone())) {
                                holder.iv_selected.setImageResource(R.drawable.queding);
                                holder.iv_selected.setSelected(true);
                            }
                        }
                    }
                }

            } else {
                // With no choosedMember list, the row is reset to unselected and then checked
                // against selectedList alone.
                holder.iv_selected.setImageResource(R.drawable.circle_icon);
                holder.iv_selected.setSelected(false);
                if (selectedList!=null && selectedList.size() > 0) {
                    for (GroupMember groupMember : selectedList) {
                        if (groupMember.getType().equals("5")) {
                            continue;
                        }
                        String phone1 = groupMember.getTargetid();
                        if (phone1.equals(mData.get(position).getPhone())) {
                            holder.iv_selected.setImageResource(R.drawable.queding);
                            holder.iv_selected.setSelected(true);
                        }
                    }
                }
            }
            holder.iv_selected.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_selected;
        CircleImageView iv_icon;
        TextView name;
        TextView sign;
        TextView btn_invite;

        public ViewHolder(View convertView) {
            //选择版布局
            iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            //显示版布局
            iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
            name = (TextView) convertView.findViewById(R.id.child_name);
            sign = (TextView) convertView.findViewById(R.id.child_sign);
            btn_invite = (TextView) convertView.findViewById(R.id.btn_invite);
        }
    }

    /**
     * Only stores the value; getView never reads it.
     */
    public void setSelectItem(int position) {
        selectItem = position;
    }

    /**
     * Returns the last two characters, so "Zhang" gives "ng"; strings shorter than two come back
     * unchanged. str must be non-null, since length() is called on it.
     */
    private String getSubName(String str)
    {
        String strName = str;
        if (str.length() >= 2) {
            strName = str.substring(str.length() - 2, str.length());
        }
        return strName;
    }

    public void isAddGroupMember(boolean isAddGroupMember) {
        this.isAddGroupMember = isAddGroupMember;
    }
}
