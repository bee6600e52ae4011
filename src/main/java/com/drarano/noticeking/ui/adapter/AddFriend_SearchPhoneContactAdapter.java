/*
 * Lists phone contacts from search results, reusing row views through a ViewHolder stored in each
 * row's tag. ContactUiControler fills each row's avatar and name. Tapping the row opens a contact
 * profile screen, and tapping the call icon hands the number and display name to ActivityUtil.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.controler.contact.ContactUiControler;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.ProfileActivity_phonecotact;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;

import java.util.List;

public class AddFriend_SearchPhoneContactAdapter extends AbstractAdapter<SearchRecvObjectBean> {
    private int selectItem = 0;
    /**
     * Holds the holder of the row bound most recently; each getView overwrites it.
     */
    private ViewHolder holder;
    private ContactUiControler mContactUiControler;

    public AddFriend_SearchPhoneContactAdapter(BaseActivity context, List<? extends SearchRecvObjectBean> list) {
        super(context, list);
        mContactUiControler = new ContactUiControler(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when no view is offered for reuse; otherwise the holder
        // stored in its tag is taken back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.contacts_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String name = mData.get(position).getName();
        // getRecvid is used as the phone number for the avatar binding and for both click targets.
        String phoneNumber = mData.get(position).getRecvid();
        /*
         * 绑定头像和联系人
         * */
        mContactUiControler.bindHeandiconAndNameLayout(holder.layoutHeadAndName, mData.get(position).getPhoneIcon(), name, phoneNumber, true);
        /*
         * 打开联系人详情
         * */
        holder.rv_user.setOnClickListener(new View.OnClickListener() {

            // Listeners are set anew on every bind and capture this position, so a reused row acts
            // on the item it now shows. The profile screen gets the number as "phoneTemp" and the
            // contact name as "nameTemp".
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, ProfileActivity_phonecotact.class);
                intent.putExtra("phoneTemp", mData.get(position).getRecvid());
                intent.putExtra("nameTemp", mData.get(position).getName());
                mContext.startActivity(intent);
            }
        });
        /*
         * 打开拨号
         * */
        holder.viewPhoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 手机号
                String mPhoneNumStr = mData.get(position).getRecvid();
                // 手机联系人
                String name = mData.get(position).getName();
                String nickName = mData.get(position).getNickName();
                // A non-empty nickname replaces the contact name for the call screen only; the
                // profile screen still gets getName.
                if(!TextUtils.isEmpty(nickName)){
                    name = nickName;
                }
                ActivityUtil.goContactActivity(mContext, mPhoneNumStr, name, true);
            }
        });
        return convertView;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    private class ViewHolder {
        TextView tv_catalog;

        View layoutHeadAndName;
        View rv_user;
        ImageView iv_type;
        View viewPhoneCall;

        public ViewHolder(View v) {
            tv_catalog = (TextView) v.findViewById(R.id.catalog);
            // The catalog header is hidden in every row this adapter creates; iv_type is looked up
            // but not set in this class.
            tv_catalog.setVisibility(View.GONE);
            rv_user = v.findViewById(R.id.rv_user);
            iv_type = (ImageView) v.findViewById(R.id.iv_type);
            layoutHeadAndName = v.findViewById(R.id.layout_head_and_name);
            viewPhoneCall = v.findViewById(R.id.iv_call_phone);
        }
    }
}
