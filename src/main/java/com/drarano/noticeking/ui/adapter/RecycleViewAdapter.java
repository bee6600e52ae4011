/*
 * Shows group members in a RecyclerView as icon-and-name cells. The icon depends on the member's
 * type and on its visible and icon fields. Rows of type "1" and "2" are bound blank and cannot be
 * clicked. Every other row shows its name, falling back to the target id, and gets a click
 * listener that passes the position-tagged cell to the OnDetailClickListener. The member list is
 * the caller's own list: removeItemByPhone deletes from it directly. setColorResId only affects
 * holders created after it is called.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.ui.view.CircleImageView;
import com.drarano.noticeking.ui.view.clicklistener.OnDetailClickListener;
import com.drarano.noticeking.util.StrUtil;

import java.util.List;

/**
 * 用来展示选择成员的RecycleView的适配器
 */

public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<GroupMember> memberList;
    private OnDetailClickListener listener;
    /**
     * 0 means the name keeps the layout's text colour. Any other value is treated as a colour
     * resource id.
     */
    private int colorResId = 0;

    public RecycleViewAdapter(Context context, List<GroupMember> members,
                              OnDetailClickListener listener) {
        super();
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.memberList = members;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.griditem_choose, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The ViewHolder constructor sets none of its fields, so these lookups are the only place
        // they get filled.
        viewHolder.root_item = (FrameLayout) view.findViewById(R.id.linear_item);
        viewHolder.iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
        viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        if (0 != colorResId) {
            viewHolder.tv_name.setTextColor(mContext.getResources().getColor(colorResId));
        }
        return viewHolder;
    }

    /**
     * The colour is applied only in onCreateViewHolder, so holders that already exist keep their
     * old colour.
     */
    public void setColorResId(int resId){
        colorResId = resId;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Types "1" and "2" clear text, icon, tag and click listener, then return.
        String type = memberList.get(position).getType();

        // 类型1、2不在此展示
        if ("1".equals(type) || "2".equals(type)) {
            // Holders are reused, so without this reset a blank row would still show the previous
            // member's name, icon and click handling.
            holder.tv_name.setText("");
            holder.iv_icon.setImageDrawable(null);
            holder.root_item.setTag(null);
            holder.root_item.setOnClickListener(null);
            return;
        }

        String name = memberList.get(position).getName();
        // A null or empty name falls back to the target id. For example, a member with name ""
        // shows its target id as the label.
        if (name == null || "".equals(name)) {
            name = memberList.get(position).getTargetid();
        }
        // For type "3", visible "1" uses team_icon and any other non-empty value uses
        // customer_icon. These show directly for a null icon, or as the Glide error image. An
        // empty visible clears the icon.
        if ("3".equals(type)) {
            String visible = memberList.get(position).getVisible();
            if (!StrUtil.isEmpty(visible)) {
                String icon = memberList.get(position).getIcon();
                if (icon == null) {
                    if (visible.equals("1")) {
                        holder.iv_icon.setImageResource(R.drawable.team_icon);
                    } else {
                        holder.iv_icon.setImageResource(R.drawable.customer_icon);
                    }
                } else {
                    if (visible.equals("1")) {//群的icon时显示默认图片
                        Glide.with(mContext).load(icon).error(R.drawable.team_icon).into(holder.iv_icon);
                    } else {//自定义群的icon时显示默认图片
                        Glide.with(mContext).load(icon).error(R.drawable.customer_icon).into(holder.iv_icon);
                    }
                }
            } else {
                holder.iv_icon.setImageDrawable(null);
            }
            holder.tv_name.setText(name);
        } else if ("4".equals(type)) {
            // Type "4" always shows zuzhi_icon and ignores the member's icon field.
            holder.iv_icon.setImageResource(R.drawable.zuzhi_icon);
            holder.tv_name.setText(name);
        } else {
            // Any type other than "1" to "4", including null, counts as a person. A null or empty
            // icon shows geren_icon without starting a Glide load.
            String icon = memberList.get(position).getIcon();
            if (icon == null || "".equals(icon)) {
                holder.iv_icon.setImageResource(R.drawable.geren_icon);
            } else {
                Glide.with(mContext).load(icon).error(R.drawable.geren_icon).into(holder.iv_icon);
            }
            holder.tv_name.setText(name);
        }
        // The tag holds the position, so the listener can work out which member was tapped from
        // the view alone.
        holder.root_item.setTag(position);
        holder.root_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener from the constructor is called without a null check, so it must be
                // non-null for any row that can be clicked.
                listener.onDetailClick(view);
            }
        });
    }

    /**
     * Removes the first member whose target id equals tel and returns true. It returns false for a
     * null or empty tel, or when nothing matches. The adapter is not notified here, so the caller
     * has to refresh the RecyclerView.
     */
    public boolean removeItemByPhone(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return false;
        }

        for (int i = 0; i < memberList.size(); i++) {
            if (tel.equals(memberList.get(i).getTargetid())) {
                // Returning right after the removal means only the first match goes, and the loop
                // never walks over the shifted indices.
                memberList.remove(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, so any holder can be reused for any member.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout root_item;
        CircleImageView iv_icon;
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
