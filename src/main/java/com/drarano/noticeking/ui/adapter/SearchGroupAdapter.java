/*
 * Shows group search results in a RecyclerView, one row per Group with an avatar, a name and an
 * optional authorization label. Binding picks the label and the fallback avatar from the group's
 * visible and shareflag strings, then loads the avatar URL with Glide. Row taps go to an optional
 * ClickListener with the position kept in the row view's tag.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.ui.view.CircleImageView;
import com.drarano.noticeking.util.StrUtil;

import java.util.List;

/**
 * 通讯录 小组
 */
public class SearchGroupAdapter extends RecyclerView.Adapter<SearchGroupAdapter.MyViewHolder> {

    private ClickListener clickListener;
    private Context context;

    private List<Group> memberList;

    public SearchGroupAdapter(Context context, List<Group> memberList) {
        this.context = context;
        this.memberList = memberList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_search, parent, false);
        // Set once per created view. It reads the position tag written in onBindViewHolder, so a
        // recycled row reports its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.OnClickListener(view, (Integer) view.getTag());
                }
            }
        });
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        String groupName = memberList.get(position).getGname();
        // An empty group name falls back to the group id, so a nameless group still shows
        // something identifying.
        if (StrUtil.isEmpty(groupName)) {
            groupName = memberList.get(position).getGroupid();
        }
        holder.tv_name.setText(groupName);
        // Hidden on every bind because rows are recycled. Only the external-group branch below can
        // show it again, so a reused row never keeps a stale label.
        holder.mTAuthorizedTxt.setVisibility(View.GONE);

        String gType = memberList.get(position).getVisible();//2：外部组
        String groupurl = memberList.get(position).getGroupurl();
        // A visible value of "2" marks an external group. Those rows use the customer icon as
        // fallback; all others use the team icon. Within that branch, shareflag "2" shows the
        // authorized text, "3" shows authorized by others, and any other value leaves the label
        // hidden.
        if (gType != null && "2".equals(gType)) {
            //2：外部授权
            //3：外部被授权
            if ("2".equals(memberList.get(position).getShareflag())) {
                holder.mTAuthorizedTxt.setVisibility(View.VISIBLE);
                holder.mTAuthorizedTxt.setText(R.string.authorized);
            } else if ("3".equals(memberList.get(position).getShareflag())) {
                holder.mTAuthorizedTxt.setVisibility(View.VISIBLE);
                holder.mTAuthorizedTxt.setText(R.string.authorized_by_others);
            }
            if (TextUtils.isEmpty(groupurl)){
                // The pending Glide request for this view is cleared before the placeholder is
                // set, so an earlier load started for a recycled row cannot overwrite it later.
                Glide.clear(holder.iv_icon);
                holder.iv_icon.setImageResource(R.drawable.customer_icon);
            }else {
                // If the URL fails to load, the customer icon is shown instead.
                // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
                Glide.with(context)
                        .load(groupurl)
                        .error(R.drawable.customer_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.iv_icon);
            }

        } else {
            if (TextUtils.isEmpty(groupurl)){
                Glide.clear(holder.iv_icon);
                holder.iv_icon.setImageResource(R.drawable.team_icon);
            }else {

                // Same loading as the external branch, but the team icon is the error fallback.
                Glide.with(context)
                        .load(groupurl)
                        .error(R.drawable.team_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.iv_icon);
            }

        }


        // The click listener set in onCreateViewHolder reads this position.
        holder.itemView.setTag(position);


    }


    @Override
    public int getItemCount() {

        return memberList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_icon;
        TextView tv_name;
        TextView mTAuthorizedTxt;

        public MyViewHolder(View view) {
            super(view);
            iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
            tv_name = (TextView) view.findViewById(R.id.child_name);
            mTAuthorizedTxt = (TextView) view.findViewById(R.id.tv_group_list_authorized);
        }

    }

    /**
     * Receives the tapped row view and its adapter position.
     */
    public interface ClickListener {
        void OnClickListener(View view, int position);
    }


    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
