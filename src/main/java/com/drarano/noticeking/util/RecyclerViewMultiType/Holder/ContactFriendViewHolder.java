/*
 * Binds one friend row. It shows a display name chosen from the nickname, the name or the phone,
 * and an avatar with a default image. It shows an invite button when the member's reg is "1".
 * Tapping the invite button asks for confirmation before sending the invite. Tapping the row opens
 * the friend profile with the member's account, phone and a name.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Holder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.ui.activity.contact.ProfileActivity_friend;
import com.drarano.noticeking.ui.view.CircleImageView;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.RecyclerViewMultiType.Adapter.MultiTypeAdapter;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.ContactFriend;
import com.drarano.noticeking.util.StrUtil;

public class ContactFriendViewHolder extends BaseViewHolder<ContactFriend> {
    public ContactFriendViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUpView(final Context context, final ContactFriend mData, final int position, MultiTypeAdapter adapter) {

        RelativeLayout rl = (RelativeLayout) getView(R.id.rv_item);
        CircleImageView image_portrai = (CircleImageView) getView(R.id.iv_icon);
        TextView tv_friend_name = (TextView) getView(R.id.child_name);
        TextView btn_invite = (TextView) getView(R.id.btn_invite);

        // The displayed label is fnick if set, else name, else phone. Example: with fnick and name
        // both empty and phone "555", the row shows "555".
        String friend_name = "";
        String name = mData.getMember().getName();
        String phone = mData.getMember().getPhone();
        if (StrUtil.isEmpty(name)) {
            // 若主账号名称为空，则以手机号码来命名
            friend_name = phone;
        } else {
            friend_name = name;
        }

        //本地备注为空则使用原有主账号昵称／手机号码

        String nickname = mData.getMember().getFnick();

        if (StrUtil.isEmpty(nickname)) {
            tv_friend_name.setText(friend_name);
        } else {
            tv_friend_name.setText(nickname);
        }


        String icon = mData.getMember().getIcon();
        // A non-empty icon is loaded by Glide with full disk caching, and the default portrait is
        // shown if the load fails. A null or empty icon sets the default portrait directly.
        if (icon != null && !"".equals(icon)) {
            Glide.with(App.getContext()).load(icon).error(R.drawable.geren_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(image_portrai);
        } else {
            image_portrai.setImageResource(R.drawable.geren_icon);
        }

        String reg = mData.getMember().getReg();
        final String invite = mData.getMember().getInvite();
        // reg 为 "1" 时显示邀请按钮
        if (StrUtil.isEmpty(reg) || !"1".equals(reg)) {
            btn_invite.setVisibility(View.GONE);
        } else {
            btn_invite.setVisibility(View.VISIBLE);
            if (StrUtil.isEmpty(invite) || "1".equals(invite)) {
                btn_invite.setText(context.getString(R.string.invite));
                btn_invite.setBackgroundResource(R.drawable.shape_login_btn);
                btn_invite.setTag(position);
                btn_invite.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        //发送邀请
                        CustomDialog.Builder builder = new CustomDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.isinvite));
                        builder.setPositiveButton(context.getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                        new ContactApi(context).inviteNew(mData.getMember().getName(), mData.getMember().getPhone());
                                    }
                                });
                        builder.setNegativeButton(
                                context.getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    }
                });
            } else {
                btn_invite.setText(context.getString(R.string.invited));
                btn_invite.setBackgroundResource(R.drawable.shape_login_btn_unclickable);
                btn_invite.setOnClickListener(null);
            }
        }

        // fnick is read again at tap time. Unlike the label, nameTemp falls back only to name,
        // never to phone, so it may be empty.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(context, ProfileActivity_friend.class);
                it.putExtra("acc", mData.getMember().getAcc());
                it.putExtra("phoneTemp", mData.getMember().getPhone());
                String nickname = mData.getMember().getFnick();
                if (StrUtil.isEmpty(nickname)) {
                    it.putExtra("nameTemp", mData.getMember().getName());
                } else {
                    it.putExtra("nameTemp", nickname);
                }
                context.startActivity(it);
            }
        });
    }
}
