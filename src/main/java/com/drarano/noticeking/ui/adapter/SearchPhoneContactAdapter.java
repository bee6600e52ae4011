/*
 * Shows phone contacts (PhoneContactsModel) in a RecyclerView, with letter section headers, a head
 * and name block, a type badge and a call button. The search type passed to the constructor
 * decides what a row tap does. Type 591 opens the phone contact profile; type 590 hands the
 * contact back to the calling activity as a GroupMember and finishes it. The call button hides the
 * keyboard and opens the contact call screen. A ContactUiControler built here fills the head and
 * name layout.
 */
package com.drarano.noticeking.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.drarano.noticeking.ui.activity.contact.ProfileActivity_phonecotact;
import com.drarano.noticeking.ui.fragment.live.roomkit.utils.InputMethodUtils;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.Validator;

import java.util.List;

public class SearchPhoneContactAdapter extends RecyclerView.Adapter {


    private List<PhoneContactsModel> newcontactsModels;
    private Activity context;
    /**
     * The constructor always replaces this default. Values other than 591 and 590 make row taps do
     * nothing.
     */
    int mSearchType = 591;
    boolean isCallPhoneVisible = true;
    private ContactUiControler mContactUiControler;

    public SearchPhoneContactAdapter(BaseActivity context, List<PhoneContactsModel> newcontactsModels, int searchType) {
        this.context = context;
        this.newcontactsModels = newcontactsModels;
        mSearchType = searchType;
        mContactUiControler = new ContactUiControler(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.contacts_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder Vholder, final int position) {
        // The letter header shows only on the first row of each run with equal sort letters. For
        // letters A, A, B, rows 0 and 2 show "A" and "B" and row 1 shows none. The list must be
        // sorted by sort letters to get one header per letter. getSortLetters must not be null,
        // since equals is called on it.
        if (position >= 1 && newcontactsModels.get(position).getSortLetters().equals(newcontactsModels.get(position - 1).getSortLetters())) {
            ((MyViewHolder) Vholder).tv_catalog.setVisibility(View.GONE);
        } else {
            ((MyViewHolder) Vholder).tv_catalog.setVisibility(View.VISIBLE);
            ((MyViewHolder) Vholder).tv_catalog.setText(newcontactsModels.get(position).getSortLetters());
        }


        String phoneNum = newcontactsModels.get(position).getPhone();

        mContactUiControler.bindHeandiconAndNameLayout(((MyViewHolder) Vholder).layoutHeadAndName, newcontactsModels.get(position).getIcon(), newcontactsModels.get(position).getName(), phoneNum, true);

        // Type "0" and "1" each pick a badge drawable. Any other value makes the badge INVISIBLE,
        // which still keeps its space in the layout.
        String type = newcontactsModels.get(position).getType();
        if ("0".equals(type)) {
            ((MyViewHolder) Vholder).iv_type.setVisibility(View.VISIBLE);
            ((MyViewHolder) Vholder).iv_type.setImageResource(R.drawable.icon_messages_k1);

        } else if ("1".equals(type)) {
            ((MyViewHolder) Vholder).iv_type.setVisibility(View.VISIBLE);
            ((MyViewHolder) Vholder).iv_type.setImageResource(R.drawable.icon_messages_k2);
        } else {
            ((MyViewHolder) Vholder).iv_type.setVisibility(View.INVISIBLE);
        }


        ((MyViewHolder) Vholder).rv_user.setTag(position);
        ((MyViewHolder) Vholder).rv_user.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new listener is made on each bind and captures this position directly. The
                // keyboard is hidden before either action leaves the screen.
                if (mSearchType == 591) {//打开联系人资料
                    InputMethodUtils.hide(context);
                    // The profile screen reads the phone and name from the extras "phoneTemp" and
                    // "nameTemp".
                    Intent i = new Intent(context, ProfileActivity_phonecotact.class);
                    i.putExtra("phoneTemp", newcontactsModels.get(position).getPhone());
                    i.putExtra("nameTemp", newcontactsModels.get(position).getName());
                    context.startActivity(i);
                } else if (mSearchType == 590) {//返回选中的联系人
                    InputMethodUtils.hide(context);
                    Intent intent = new Intent();
                    PhoneContactsModel resultMemeber = newcontactsModels.get(position);
                    Bundle bundle = new Bundle();
                    bundle.setClassLoader(context.getClassLoader());
                    GroupMember member = new GroupMember();
                    member.setName(resultMemeber.getName());
                    member.setTargetid(Validator.addMobile(resultMemeber.getPhone()));
                    // The returned member gets a fixed role "1", type "0" and an empty pdepid. Its
                    // target id is the phone after Validator.addMobile.
                    member.setRole("1");
                    member.setType("0");
                    member.setPdepid("");
                    // The member is put in a Bundle under "intent_contact_result", and that Bundle
                    // goes into the Intent under the same key. The receiver therefore has to read
                    // the Bundle first, then the member.
                    bundle.putSerializable("intent_contact_result", member);
                    intent.putExtra("intent_contact_result",
                            bundle);
                    // RESULT_OK followed by finish delivers the choice to the activity that
                    // started this one for a result.
                    context.setResult(Activity.RESULT_OK, intent);
                    context.finish();

                }

            }
        });
        // Set on every bind so a recycled row does not keep an old visibility.
        if (isCallPhoneVisible){
            ((MyViewHolder) Vholder).viewCallPhone.setVisibility(View.VISIBLE);
        }else {
            ((MyViewHolder) Vholder).viewCallPhone.setVisibility(View.GONE);
        }
        ((MyViewHolder) Vholder).viewCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call screen receives the contact's phone and the name read from the model.
                KeyboardUtils.hideSoftInput(context);
                String phoneNum = newcontactsModels.get(position).getPhone();
                String name = newcontactsModels.get(position).getName();
                String nickName = newcontactsModels.get(position).getName();
                if (!TextUtils.isEmpty(nickName)){
                    name = nickName;
                }
                ActivityUtil.goContactActivity(context, phoneNum, name, false);
            }
        });

    }

    public void setCallPhoneVisible(boolean isCallPhoneVisible){
        this.isCallPhoneVisible = isCallPhoneVisible;
    }
    @Override
    public int getItemCount() {
        return newcontactsModels.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_catalog;
        View rv_user;
        ImageView iv_type;
        ImageView iv_selected;
        View layoutHeadAndName;
        View viewCallPhone;

        public MyViewHolder(View view)
        {
            super(view);
            tv_catalog = (TextView) view.findViewById(R.id.catalog);
            rv_user = view.findViewById(R.id.rv_user);
            iv_type = (ImageView) view.findViewById(R.id.iv_type);
            iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
            // The selection mark is hidden once, when the holder is made, and nothing in this
            // adapter shows it again.
            iv_selected.setVisibility(View.GONE);
            layoutHeadAndName = view.findViewById(R.id.layout_head_and_name);
            viewCallPhone = view.findViewById(R.id.iv_call_phone);

        }
    }

}
