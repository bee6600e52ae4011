/*
 * Lists contact search results through AbstractAdapter, reusing row views by keeping a ViewHolder
 * as each view's tag. Each row fills its head and name block through a ContactUiControler, showing
 * the nickname when present and otherwise the name, and showing "--" when the recvid is missing. A
 * single click listener per row serves both the row and the call button. The call button opens the
 * contact call screen; the row opens a profile screen chosen by the item's type. unRegistEventBus
 * releases the controler's registration.
 */
package com.drarano.noticeking.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.controler.contact.ContactUiControler;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.ProfileActivity_org;
import com.drarano.noticeking.ui.activity.contact.ProfileActivity_phonecotact;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;

import java.util.ArrayList;

/*
* 手机联系人列表适配器
* */
public class SearchPhoneAdapter extends AbstractAdapter<SearchRecvObjectBean> {
    private int selectItem = 0;
    private ContactUiControler mContactUiControler;
    /**
     * Holds the holder of whichever row getView handled last; it is reassigned on every call.
     */
    private ViewHolder holder;
    boolean isPhonCallVisible = true;

    public SearchPhoneAdapter(BaseActivity activity, ArrayList<? extends SearchRecvObjectBean> mData) {
        super(activity, mData);
        mContactUiControler = new ContactUiControler(activity);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A fresh row builds its holder once and stores it as the tag for later reuse.
            convertView = mInflater.inflate(R.layout.contacts_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row already carries its holder, so the child views are not looked up again.
            holder = (ViewHolder) convertView.getTag();
        }
        // Despite its name, phoneNum holds the item's name, which becomes the label when there is
        // no nickname.
        String phoneNum = mData.get(position).getName();
        String pneNum = mData.get(position).getRecvid();
        String rul = mData.get(position).getHeadUrl();
        String nickName = mData.get(position).getNickName();
        // A null or empty recvid is displayed as "--". Only the shown number changes: the call
        // branch still reads getRecvid.
        if (pneNum == null || "".equals(pneNum)) {
            pneNum = "--";
        }
        if (StrUtil.isEmpty(nickName)) {
            mContactUiControler.bindHeandiconAndNameLayout(holder.layoutHeadAndName, rul, phoneNum, pneNum, true);
        } else {
            mContactUiControler.bindHeandiconAndNameLayout(holder.layoutHeadAndName, rul, nickName, pneNum, true);
        }

        // Shared by the row and the call button, with the view id choosing the action. Any view
        // other than iv_call_phone takes the profile branch.
        View.OnClickListener onClickListener = new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_call_phone:
                        String phoneNum = mData.get(position).getRecvid();
                        String name = mData.get(position).getName();
                        String nickName = mData.get(position).getNickName();
                        if (!TextUtils.isEmpty(nickName)){
                            name = nickName;
                        }
                        ActivityUtil.goContactActivity(mContext, phoneNum, name, true);
                        break;
                    default:
                        // TYPE_CELL_PHONE, TYPE_NEW_FRIEND and any unmatched type all open
                        // ProfileActivity_phonecotact with acc, recvid and name. Only
                        // TYPE_ORG_DEPT_MENBER opens ProfileActivity_org, adding the org id and
                        // passing the nickname when it is set. getType must not be null, since
                        // equals is called on it.
                        if (mData.get(position).getType().equals(SearchRecvObjectBean.TYPE_CELL_PHONE)) {
                            // The cast requires mContext to be an Activity, which the BaseActivity
                            // constructor argument provides.
                            ProfileActivity_phonecotact.startActivity((Activity) mContext,mData.get(position).getAcc(),mData.get(position).getRecvid(),mData.get(position).getName());
                        } else if (mData.get(position).getType().equals(SearchRecvObjectBean.TYPE_NEW_FRIEND)) {
                            ProfileActivity_phonecotact.startActivity((Activity) mContext,mData.get(position).getAcc(),mData.get(position).getRecvid(),mData.get(position).getName());
                        } else if(mData.get(position).getType().equals(SearchRecvObjectBean.TYPE_ORG_DEPT_MENBER)){
                            if (TextUtils.isEmpty(mData.get(position).getNickName())){
                                ProfileActivity_org.startActivity(mContext,mData.get(position).getAcc(),mData.get(position).getRecvid(),mData.get(position).getName(),mData.get(position).getOrgid());
                            }else {
                                ProfileActivity_org.startActivity(mContext,mData.get(position).getAcc(),mData.get(position).getRecvid(),mData.get(position).getNickName(),mData.get(position).getOrgid());
                            }

                        }else {
                            ProfileActivity_phonecotact.startActivity((Activity) mContext,mData.get(position).getAcc(),mData.get(position).getRecvid(),mData.get(position).getName());

                        }
                        break;
                }

            }


        };

        holder.rv_user.setOnClickListener(onClickListener);

        holder.viewPhoneCall.setOnClickListener(onClickListener);
        // Set on every getView because the row view may come from a row drawn under another
        // setting.
        if (isPhonCallVisible){
            holder.viewPhoneCall.setVisibility(View.VISIBLE);
        }else {
            holder.viewPhoneCall.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Reaches only rows drawn after the change.
     */
    public void setPhonCallVisible(boolean isPhonCall){

        isPhonCallVisible = isPhonCall;
    }

    public void unRegistEventBus(){
        if (mContactUiControler != null) {
            mContactUiControler.unRegistEventBus();
        }
    }
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    private class ViewHolder {
        TextView tv_catalog;
        View rv_user;
        View layoutHeadAndName;
        View viewPhoneCall;

        public ViewHolder(View convertView) {
            tv_catalog = (TextView) convertView.findViewById(R.id.catalog);
            // The catalog header and the type icon are hidden once, when the holder is made.
            // Nothing in this adapter shows them again, so this list has no letter sections or
            // type badges.
            tv_catalog.setVisibility(View.GONE);
            rv_user = convertView.findViewById(R.id.rv_user);
            layoutHeadAndName = convertView.findViewById(R.id.layout_head_and_name);
            viewPhoneCall = convertView.findViewById(R.id.iv_call_phone);
            convertView.findViewById(R.id.iv_type).setVisibility(View.GONE);

        }


    }
}
