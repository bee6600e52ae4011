/*
 * Fills a member grid from a list of GroupMember, drawing the last list position as an "add" tile
 * instead of a member. Tapping that tile sends message 10001 to the Handler passed in, so the
 * screen that owns the handler does the adding. Member cells show a Glide-loaded icon and a name.
 * Cell views are reused through a ViewHolder stored in each cell's tag.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.ui.view.CircleImageView;

import java.util.List;

/**
 * 群成员单页适配器
 */

public class AddRecieverAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<GroupMember> memberList;
    private Context mContext;
    private ViewHolder holder;
    private Handler mHandle;

    /**
     * The caller's list is stored as given, so the adapter sees the caller's later changes once it
     * is notified.
     */
    public AddRecieverAdapter(Context context, List<GroupMember> list, Handler mHandle) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.memberList = list;
        this.mHandle = mHandle;
    }

    @Override
    public int getCount() {
        return memberList.size();
    }

    @Override
    public Object getItem(int position) {
        return memberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.griditem_member, null);
            holder = new ViewHolder(convertView);
            // 存储ViewHolder
            convertView.setTag(holder);
        } else {
            // 获取ViewHolder
            holder = (ViewHolder) convertView.getTag();
        }
        // The last element is never shown as a member. With four list entries, positions 0 to 2
        // are members and position 3 is the add tile, so the caller's list needs a trailing slot
        // for it.
        if (position == memberList.size() - 1) {
            // Glide is given an empty address, so the error drawable is what ends up shown.
            Glide.with(mContext).load("").error(R.drawable.add).into(holder.iv_icon);
            holder.tv_name.setText(mContext.getString(R.string.add));
            holder.Liner_addmember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Rechecked at tap time against the current list size, so a tile whose
                    // position is no longer last after the list grew sends nothing.
                    if (position == memberList.size() - 1) {
                        mHandle.obtainMessage(10001).sendToTarget();
                    }
                    Log.e("Add:", position + "");

                }
            });
        } else {
            String url = memberList.get(position).getIcon();
            //设置群头像
            if ("2".equals(memberList.get(position).getRole())) {
                Glide.with(mContext).load("").error(R.drawable.zuzhi_icon).into(holder.iv_icon);
            } else {
                if (url == null || "".equals(url)) {
                    Glide.with(mContext).load("").error(R.drawable.geren_icon).into(holder.iv_icon);
                } else {
                    Glide.with(mContext).load(url).error(R.drawable.geren_icon).into(holder.iv_icon);
                }
            }
            //显示名称，无名称则显示帐号
            String name = memberList.get(position).getName();
            // A null or empty name falls back to the target id.
            if (name == null || "".equals(name)) {
                name = memberList.get(position).getTargetid();
            }
            holder.tv_name.setText(name);
            holder.tv_name.setVisibility(View.VISIBLE);
            // Clears the listener a reused add-tile view would still carry, so member cells do
            // nothing when tapped.
            holder.Liner_addmember.setOnClickListener(null);
        }
        return convertView;
    }

    private class ViewHolder {
        CircleImageView iv_icon;
        TextView tv_name;
        LinearLayout Liner_addmember;

        public ViewHolder(View v) {
            iv_icon = (CircleImageView) v.findViewById(R.id.iv_icon);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            Liner_addmember = (LinearLayout) v.findViewById(R.id.Liner_addmember);
        }
    }
}
