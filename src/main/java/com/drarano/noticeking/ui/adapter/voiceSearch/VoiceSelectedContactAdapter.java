/*
 * Shows chosen contacts as short chips: a shortened name, a masked target id and an avatar, with a
 * delete icon whose taps go to the adapter's child-click listener.
 */
package com.drarano.noticeking.ui.adapter.voiceSearch;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;

import java.util.List;

public class VoiceSelectedContactAdapter extends BaseQuickAdapter<GroupMember, BaseViewHolder> {
    public VoiceSelectedContactAdapter(@Nullable List<GroupMember> data) {
        super(R.layout.item_contact_voice_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMember item) {
        String name = item.getName();
        // A name made only of CJK characters and digits, including the empty name, keeps four
        // characters, so "12345" shows "1234". A letter-and-digit name of 4 to 40 characters keeps
        // six. Anything else keeps up to three leading and three trailing characters, so "Anna
        // Lee" shows "Ann**Lee" and "Bob" shows "Bob**".
        if (name.matches("^[\u4e00-\u9fa5\\d]{0,}$")) {
            if (name.length() > 4) {
                helper.setText(R.id.tv_contact_name, name.substring(0, 4));
            } else {
                helper.setText(R.id.tv_contact_name, name);
            }
        } else if (name.matches("^[A-Za-z0-9]{4,40}$")) {
            //名称为数字和字母的情况
            if (name.length() > 6) {
                helper.setText(R.id.tv_contact_name, name.substring(0, 6));
            } else {
                helper.setText(R.id.tv_contact_name, name);
            }
        } else {
            //其他名称保留首尾各三位，中间以**代替
            helper.setText(R.id.tv_contact_name, name.substring(0, Math.min(3, name.length())) + "**" + (name.length() > 3 ? name.substring(name.length() - 3, name.length()) : ""));
        }
        String str = item.getTargetid();
        // Keeps the first and last three characters, e.g. "13812345678" becomes "138**678"; a
        // target id shorter than three characters makes substring throw.
        helper.setText(R.id.tv_phone, str.substring(0, 3) + "**" + str.substring(str.length() - 3, str.length()));
        ImageView headIcon = helper.getView(R.id.iv_head_icon);
        String url = item.getIcon();
        if (url == null || "".equals(url)) {
            headIcon.setImageResource(R.drawable.geren_icon);
        } else {
            Glide.with(mContext).load(url).error(R.drawable.geren_icon).into(headIcon);
        }

        // Registers the delete icon so taps reach the adapter's OnItemChildClickListener instead
        // of the row click.
        helper.addOnClickListener(R.id.iv_delete);
    }

}
