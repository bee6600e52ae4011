package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 紧急联系人列表：头像、名字、号码
 */
public class UrgentPersonAdapter extends AbstractAdapter<GroupMember> {

    public UrgentPersonAdapter(Context context, List<GroupMember> data) {
        // 持有自己的列表：页面先改自己的列表，再用 getAllData().clear() 和 addAll 换掉这里的数据
        super(context, new ArrayList<>(data));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.urgentperson_item, parent, false);
            holder = new ViewHolder();
            holder.ivHead = convertView.findViewById(R.id.urgentperson_item_iv_head);
            holder.tvName = convertView.findViewById(R.id.urgentperson_item_tv_name);
            holder.tvPhone = convertView.findViewById(R.id.urgentperson_item_tv_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupMember member = getItem(position);
        holder.tvName.setText(TextUtils.isEmpty(member.getName()) ? member.getTargetid() : member.getName());
        holder.tvPhone.setText(member.getTargetid());
        if (TextUtils.isEmpty(member.getIcon())) {
            holder.ivHead.setImageResource(R.drawable.notice_default_head);
        } else {
            Glide.with(mContext).load(member.getIcon()).error(R.drawable.notice_default_head).into(holder.ivHead);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvPhone;
    }
}
