/*
 * Shows recently used phone numbers in a RecyclerView with a selection mark and a delete button. A
 * row is marked as chosen when selectedList holds a type "5" GroupMember whose targetid equals the
 * row's phone. Delete taps go to OnDeleteClickListener and row taps go to OnItemClickListener,
 * each with the row's RecentMember. Both listeners are called without a null check, so they must
 * be set before the user can tap.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.ui.view.CircleImageView;
import com.drarano.noticeking.ui.view.RecentPhoneLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近用过的手机号adapter2
 */
public class MyRecent3Adapter extends RecyclerView.Adapter<MyRecent3Adapter.MyViewHolder> {

    /**
     * Public and typed as the interface. The setter below takes a RecentPhoneLinearLayout, which
     * therefore has to implement OnItemClickListener.
     */
    public OnItemClickListener mOnItemClickListener = null;
    public OnDeleteClickListener  mOnDeleteClicklistener = null;
    private List<RecentMember> recentMember;
    private Context mContext;
    private ArrayList<GroupMember> selectedList;
    public MyRecent3Adapter(Context context,  List<RecentMember> members, ArrayList<GroupMember> selectedlist) {
        mContext = context;
        recentMember = members;
        selectedList=selectedlist;
    }




    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recent_phone3, parent, false));


        return holder;
    }



    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String phone = recentMember.get(position).getPhone();
        holder.name.setText(phone);
        // Reset on every bind because holders are recycled; only a match in the loop below sets
        // the tick.
        holder.iv_selected.setVisibility(View.VISIBLE);
        holder.iv_selected.setImageResource(R.drawable.circle_icon);
        holder.iv_selected.setSelected(false);
        if (selectedList != null && selectedList.size() > 0) {
            for (GroupMember member : selectedList) {
                // Only type "5" entries count here, the opposite of MyGroupMemberAdapter, which
                // ignores them.
                if (member.getType().equals("5") == true) {
                    if (member.getTargetid().equals(recentMember.get(position).getPhone())) {
                        holder.iv_selected.setImageResource(R.drawable.queding);
                        holder.iv_selected.setSelected(true);
                    }
                }

            }
        }


        // The captured bind position is used to look up the member when the delete button is
        // tapped.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDeleteClicklistener.onDeleteClick(v,recentMember.get(position));

            }
        });
        // Tapping anywhere on the row passes that row's RecentMember to the item listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onitemClick(v,recentMember.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return recentMember.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        CircleImageView iv_icon;
        TextView tv_delete;
        ImageView iv_selected;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_selected = (ImageView) itemView.findViewById(R.id.iv_selected);
            name = (TextView) itemView.findViewById(R.id.child_name);
            tv_delete = (TextView) itemView.findViewById(R.id.btn_delete);
        }
    }
    /**
     * 条目跟布点击事件接口
     *
     */
    public interface OnItemClickListener{
        void onitemClick(View v, RecentMember member);
    }
    /**
     * Accepts only a RecentPhoneLinearLayout, stored as the OnItemClickListener field.
     */
    public void setOnItemClickListener(RecentPhoneLinearLayout onItemClickListener){
        this. mOnItemClickListener= onItemClickListener;
    }
    public void  setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener){
        this.mOnDeleteClicklistener = onDeleteClickListener;
    }
    public interface OnDeleteClickListener{
        void onDeleteClick(View v, RecentMember member);
    }

}
