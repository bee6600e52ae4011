/*
 * Builds the rows of a group-choosing list: each row shows the group name with its member count, a
 * group icon loaded with Glide and, in choosing mode, a selection circle. A group's circle is
 * checked when a member in the chosen-members list, other than type "5", has a target id equal to
 * the group id. Choosing mode is on only when chooseType is "1" or "5". A click on the circle goes
 * to the OnSelectClickListener, and the row position stored in the view's tag tells the listener
 * which group was clicked.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.ui.view.CircleImageView;
import com.drarano.noticeking.ui.view.clicklistener.OnSelectClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群组适配器，此适配器 会根据传进来的类型显示类型的图标
 */
public class ChooseGroupAdapter extends AbstractAdapter<Group> {
    /**
     * Already chosen members, scanned on every bind while choosing mode is on, so the list must be
     * non-null in that mode.
     */
    private List<GroupMember> choosedGroupList;

    private OnSelectClickListener listener;

    /**
     * Fixed for the life of the adapter, so all rows either show the circle and its click handler
     * or none of them do.
     */
    private String chooseType;

    public ChooseGroupAdapter(Context context, ArrayList<? extends Group> list, List<GroupMember> choosedGroupList, OnSelectClickListener listener, String chooseType) {
        super(context, list);
        this.choosedGroupList = choosedGroupList;
        this.listener = listener;
        this.chooseType = chooseType;
    }

    /**
     * One holder shared by the adapter and reassigned on each getView, so it only refers to the
     * row currently being bound.
     */
    private ViewHolder holder;

    private int selectItem = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse the holder kept in the view tag, so every field set below has to be
        // set again on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_group2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Group group = mData.get(position);
        String gname = group.getGname();
        // For example, a group "A" with count 12 is shown as "A(12)".
        holder.name.setText(gname + "(" + group.getCount() + ")");
        String groupurl = mData.get(position).getGroupurl();
        String visible = group.getVisible();
        // A visible value of "2" marks a customer group, which falls back to the customer icon
        // when its URL fails to load. Any other value falls back to the team icon. The property
        // label is hidden in both cases.
        if (visible != null && "2".equals(visible)) {
            // 客户群
            holder.tv_property.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(groupurl).error(R.drawable.customer_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_icon);
        } else {
            //显示普通的群组图标
            Glide.with(mContext)
                    .load(groupurl).error(R.drawable.team_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_icon);
            holder.tv_property.setVisibility(View.GONE);
        }
        // The circle is reset to unselected first, because a recycled row may still carry the
        // previous row's checkmark.
        holder.iv_selected.setImageResource(R.drawable.circle_icon);
        holder.iv_selected.setSelected(false);
        if (chooseType != null && (chooseType.equals("1") || chooseType.equals("5"))) {
            // There is no break, so several matching members all set the same checked state. Each
            // member's type and target id must be non-null.
            for (GroupMember groupMember : choosedGroupList) {
                // 类型为5的已选成员不参与判断
                if (!groupMember.getType().equals("5") && groupMember.getTargetid().equals(group.getGroupid())) {
                    holder.iv_selected.setImageResource(R.drawable.queding);
                    holder.iv_selected.setSelected(true);
                }
            }
        }

        if (chooseType != null && (chooseType.equals("1") || chooseType.equals("5"))) {
            // The position tag lets the one listener tell which row's circle was clicked.
            holder.iv_selected.setTag(position);
            holder.iv_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener, clicks on the circle are ignored.
                    if (listener == null) {
                        return;
                    }
                    listener.onSelectClick(view);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_selected;
        LinearLayout rv_item;
        CircleImageView iv_icon;
        TextView name;
        TextView tv_property;
        ImageView iv_detail;

        public ViewHolder(View view) {
            iv_selected = view.findViewById(R.id.iv_selected);
            rv_item = view.findViewById(R.id.rv_item);
            iv_icon = view.findViewById(R.id.iv_icon);
            name = view.findViewById(R.id.child_name);
            tv_property = view.findViewById(R.id.tv_property);
            iv_detail = view.findViewById(R.id.iv_detail);
            // The detail arrow is always shown.
            iv_detail.setVisibility(View.VISIBLE);
            // The circle's visibility is decided once, when the holder is created, because
            // chooseType never changes.
            if (chooseType != null && (chooseType.equals("1") || chooseType.equals("5"))) {
                iv_selected.setVisibility(View.VISIBLE);
            } else {
                iv_selected.setVisibility(View.GONE);
            }
        }
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    private String getSubName(String chars) {
        int size = chars.length();
        String show_chars;
        if (size >= 2) {
            show_chars = chars.substring(size - 2, size);
        } else {
            show_chars = chars;
        }
        return show_chars;
    }
}
