/*
 * Lists phone contacts in a RecyclerView, split into letter sections. A section header appears
 * only where an item's sort letter differs from the one before it, so the data must already be
 * sorted by letter. Each row binds its avatar and name through ContactUiControler and shows a
 * badge for contact type "0" or "1". Its selection circle takes one of three states: not
 * selectable for numbers in choosedMember, checked for members of memberList that match on
 * normalized phone and name, and unchecked otherwise. A row click goes to the
 * OnSelectClickListener, with the position in the row view's tag.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.drarano.noticeking.ui.view.clicklistener.OnSelectClickListener;
import com.drarano.noticeking.util.Validator;

import java.util.List;

/**
 * 手机联系人
 */

public class ChoosePhoneContactAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PhoneContactsModel> newcontactsModels;
    private ContactUiControler mContactUiControler;
    /**
     * When it is null, MyViewHolder hides the selection circle altogether.
     */
    private List<GroupMember> memberList;//memberList在某些界面会是空值，用于判断
    /**
     * Raw phone numbers. A contact whose phone appears here is shown as not selectable, and
     * memberList is not checked for it.
     */
    private List<String> choosedMember;
    private OnSelectClickListener listener;

    public ChoosePhoneContactAdapter(BaseActivity context, List<PhoneContactsModel> newcontactsModels, List<GroupMember> memberList,
                                     List<String> choosedMember, OnSelectClickListener listener) {
        this.context = context;
        this.newcontactsModels = newcontactsModels;
        this.memberList = memberList;
        this.choosedMember = choosedMember;
        this.listener = listener;
        // Created once per adapter from the activity and reused to bind the avatar and name of
        // every row.
        mContactUiControler = new ContactUiControler(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.contacts_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        boolean isShow = false;
        // For example, sort letters A, A, B put headers at positions 0 and 2 only. Every sort
        // letter must be non-null for the comparison.
        if (position > 0) {
            isShow = !newcontactsModels.get(position).getSortLetters().equals(newcontactsModels.get(position - 1).getSortLetters());
        } else {
            isShow = true;
        }
        if (isShow) {
            ((MyViewHolder) holder).tv_catalog.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).tv_catalog.setText(newcontactsModels.get(position).getSortLetters());
        } else {
            ((MyViewHolder) holder).tv_catalog.setVisibility(View.GONE);
        }
        // The raw phone is used for display and the choosedMember lookup. The memberList match
        // compares against Validator.addMobile applied to the phone instead.
        String phone = newcontactsModels.get(position).getPhone();
        //绑定头像和名称
        mContactUiControler.bindHeandiconAndNameLayout(((MyViewHolder) holder).layoutHeadAndName, newcontactsModels.get(position).getIcon(), newcontactsModels.get(position).getName(), phone, false);
        //判断用户类型
        String usrType = newcontactsModels.get(position).getType();
        // Type "0" is inside the organization and "1" is outside it. Any other value, null
        // included, makes the badge INVISIBLE, so it keeps its space in the layout.
        if ("0".equals(usrType)) {
            //机构内
            ((MyViewHolder) holder).iv_type.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).iv_type.setImageResource(R.drawable.icon_messages_k1);
        } else if ("1".equals(usrType)) {
            //机构外
            ((MyViewHolder) holder).iv_type.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).iv_type.setImageResource(R.drawable.icon_messages_k2);
        } else {
            ((MyViewHolder) holder).iv_type.setVisibility(View.INVISIBLE);
        }
        //已选过的号码显示为不可选
        if (choosedMember != null && choosedMember.size() > 0 && choosedMember.indexOf(phone) != -1) {
            ((MyViewHolder) holder).iv_selected.setImageResource(R.drawable.circle_no);
            ((MyViewHolder) holder).iv_selected.setSelected(false);
        } else {
            ((MyViewHolder) holder).iv_selected.setImageResource(R.drawable.circle_icon);
            ((MyViewHolder) holder).iv_selected.setSelected(false);

            // This branch runs after the reset to unchecked, so a recycled row only shows a
            // checkmark when a member in memberList matches.
            if (memberList != null && memberList.size() > 0) {
                //遍历已选的联系人
                for (GroupMember member : memberList) {
                    // A member matches only when its target id equals this converted phone, its
                    // name equals the contact's name and its type is not "5".
                    String ucode = Validator.addMobile(newcontactsModels.get(position).getPhone());
                    // 类型为5的已选成员不参与判断
                    if (!member.getType().equals("5")
                            && member.getTargetid().equals(ucode) && member.getName().equals(newcontactsModels.get(position).getName())) {
                        ((MyViewHolder) holder).iv_selected.setImageResource(R.drawable.queding); //设置已经选中的状态
                        ((MyViewHolder) holder).iv_selected.setSelected(true);
                    }
                }
            }
        }
        ((MyViewHolder) holder).rv_user.setTag(position);
        ((MyViewHolder) holder).rv_user.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No null check here, so a listener must be supplied. The listener reads the
                // position from the tag of v.
                listener.onSelectClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per contact. Header rows are not extra items, only views shown inside an item.
        return newcontactsModels.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_catalog;
        View rv_user;
        ImageView iv_type;
        View layoutHeadAndName;
        ImageView iv_selected;

        private MyViewHolder(View view) {
            super(view);
            this.tv_catalog = view.findViewById(R.id.catalog);
            this.rv_user = view.findViewById(R.id.rv_user);
            this.iv_type = view.findViewById(R.id.iv_type);
            this.layoutHeadAndName = view.findViewById(R.id.layout_head_and_name);
            this.iv_selected = view.findViewById(R.id.iv_selected);
            // Decided once per holder: the circle exists only on screens that pass a non-null
            // memberList.
            if (memberList != null) {
                iv_selected.setVisibility(View.VISIBLE);
            } else {
                iv_selected.setVisibility(View.GONE);
            }
            //隐藏打电话的按钮
            view.findViewById(R.id.iv_call_phone).setVisibility(View.GONE);
        }
    }
}
