/*
 * Lists group members in a RecyclerView, each row with a selection circle. The displayed name
 * prefers fnick, then gnick, then the plain name. A row is checked when a member in
 * choosedGroupMemberList has the same phone and acc. When a group is given and its visible value
 * is "1", the creator's row gets a suffix label and a circle that cannot be selected. This adapter
 * is the click listener for every row, and it passes the clicked view and the position from its
 * tag to the ClickListener set through setClickListener.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.ui.view.CircleImageView;
import com.drarano.noticeking.util.StrUtil;

import java.util.List;

/**
 * 群成员选择页面的适配器
 */
public class DelGroupMemberAdapter extends RecyclerView.Adapter<DelGroupMemberAdapter.ViewHolder> implements View.OnClickListener {
    private LayoutInflater mInflater;
    private Context mContext;
    //存放member
    private List<Member> dataList = null;

    /**
     * A null list hides every selection circle. Otherwise entries are matched against rows by both
     * phone and acc.
     */
    private List<Member> choosedGroupMemberList;

    //点击某个条目的响应
    private ClickListener clickListener;

    /**
     * May be null. Then no creator check is made and every row can be selected.
     */
    private Group group;

    /**
     * 默认选中第一个
     */
    private int selectItem = 0;

    /**
     * Overwritten on every onCreateViewHolder, so it holds only the last holder created.
     */
    private ViewHolder viewHolder;

    public DelGroupMemberAdapter(Context context, List<Member> data, List<Member> choosedGroupMemberList, Group group) {
        this.choosedGroupMemberList = choosedGroupMemberList;
        this.group = group;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        dataList = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_child, parent, false);
        // One listener for all rows. It relies on the position tag that onBindViewHolder sets.
        view.setOnClickListener(this);

        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String imgurl = null;
        String name = dataList.get(position).getName();
        String fnick = dataList.get(position).getFnick();
        String gnick = dataList.get(position).getGnick();
        // For example, with name "n", an empty fnick and gnick "g", the row shows "g". A non-empty
        // fnick wins over both.
        if (StrUtil.isEmpty(fnick)) {
            if (!StrUtil.isEmpty(gnick)) {
                name = gnick;
            }
        } else {
            name = fnick;
        }
        //获取头像路径
        imgurl = dataList.get(position).getIcon();

        // A null or empty URL sets the default avatar directly. Otherwise Glide loads the URL and
        // uses the same avatar on error.
        if (imgurl == null || "".equals(imgurl)) {

            holder.iv_icon.setImageResource(R.drawable.geren_icon);

        } else {
            //显示图片
            Glide.with(mContext)
                    .load(imgurl).error(R.drawable.geren_icon)
                    .into(holder.iv_icon);
        }

        if (group != null) {
            // The creator is the member whose ufid equals the group's creater, and only in groups
            // with visible "1". getCreater must be non-null.
            if (group.getCreater().equals(dataList.get(position).getUfid()) && "1".equals(group.getVisible())) {
                //该群创建者，备注
                holder.name.setText(name + "(" + mContext.getString(R.string.group1) + ")");
                holder.iv_selected.setImageResource(R.drawable.circle_no);
            } else {
                //群成员名称
                holder.name.setText(name);
                holder.iv_selected.setImageResource(R.drawable.circle_icon);
                holder.iv_selected.setSelected(false);

                // There is no break, and a match needs both phone and acc equal. Each chosen
                // member's phone and acc must be non-null.
                if (choosedGroupMemberList != null && choosedGroupMemberList.size() > 0) {
                    //遍历已选的成员
                    for (Member member : choosedGroupMemberList) {
                        if (member.getPhone().equals(dataList.get(position).getPhone()) && member.getAcc().equals(dataList.get(position).getAcc())) {
                            holder.iv_selected.setImageResource(R.drawable.queding); //设置已经选中的状态
                            holder.iv_selected.setSelected(true);
                        }
                    }
                }
            }
        } else {
            //群成员名称
            holder.name.setText(name);
            // Without a group, every row is treated as an ordinary selectable member.
            holder.iv_selected.setImageResource(R.drawable.circle_icon);
            holder.iv_selected.setSelected(false);

            if (choosedGroupMemberList != null && choosedGroupMemberList.size() > 0) {
                //遍历已选的成员
                for (Member member : choosedGroupMemberList) {
                    if (member.getPhone().equals(dataList.get(position).getPhone()) && member.getAcc().equals(dataList.get(position).getAcc())) {
                        holder.iv_selected.setImageResource(R.drawable.queding); //设置已经选中的状态
                        holder.iv_selected.setSelected(true);
                    }
                }
            }
        }
        //记录当前位置
        holder.itemView.setTag(position);
    }

    /**
     * 返回长度
     */
    @Override
    public int getItemCount() {
        // Both branches return the list size.
        return dataList.size() == 0 ? 0 : dataList.size();
    }


    /**
     * 条目点击
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The tag is the Integer set in onBindViewHolder, so the cast holds for rows this
            // adapter has bound.
            clickListener.OnClickListener(v, (Integer) v.getTag());
        }
    }

    /**
     * 刷新值
     */
    public void addItem(List<Member> data) {
        // The list is cleared before copying. Passing the adapter's own list therefore leaves it
        // empty.
        this.dataList.clear();
        this.dataList.addAll(data);
        notifyDataSetChanged();
    }

    public void addMoreItem(List<Member> data) {
        this.dataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * With no listener set, row clicks are ignored.
     */
    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    public interface ClickListener {
        public void OnClickListener(View view, int postion);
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_selected;
        RelativeLayout rv_item;
        CircleImageView iv_icon;
        TextView name;

        public ViewHolder(View v) {
            super(v);
            this.iv_selected = v.findViewById(R.id.iv_selected);
            this.rv_item = v.findViewById(R.id.rv_item);
            this.iv_icon = v.findViewById(R.id.iv_icon);
            this.name = v.findViewById(R.id.child_name);

            // Decided once per holder: the circle shows only when a chosen list was passed in.
            if (choosedGroupMemberList != null) {
                iv_selected.setVisibility(View.VISIBLE);
            } else {
                iv_selected.setVisibility(View.GONE);
            }
        }
    }
}
