/*
 * Shows the round avatar of each GroupMember in a grid. Members whose role is "2" get the fixed
 * zuzhi_icon drawable. Members with an icon URL have it loaded through Glide, and the rest get
 * geren_icon.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.Posters;
import com.drarano.noticeking.ui.view.CircleImageView;

import java.util.List;

/**
 * 描述:选择人员头部 头像GridView适配器
 */
public class GirdRecyclerViewHeadIconAdapter extends RecyclerView.Adapter<GirdRecyclerViewHeadIconAdapter.MyViewHolder> {
    private Context mContext;
    private List<GroupMember> urlList;
    public OnItemClickListener mOnItemClickListener = null;

    public GirdRecyclerViewHeadIconAdapter(Context context, List<GroupMember> list) {
        this.mContext = context;
        this.urlList = list;

    }

    public interface OnItemClickListener {
        void onitemClick(Posters posterinfo);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                mContext).inflate(R.layout.layout_select_people_gridrecyclerview_item,
                parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String  posterurl = urlList.get(position).getIcon();

        // Cancels any Glide load still pending on this recycled view. Without this, a slow request
        // for the member the view showed before could finish later and overwrite this member's
        // picture.
        Glide.clear(holder.item_image);
        // The role is checked before the URL, so a role "2" member gets the fixed icon even when a
        // URL is set. Because the test is "2".equals, a null role simply falls through to the URL
        // check.
        if("2".equals(urlList.get(position).getRole())){
            holder.item_image.setImageResource(R.drawable.zuzhi_icon);
        }else

            if (posterurl != null && !"".equals(posterurl)) {
                // A failed load falls back to geren_icon, the same picture used when the URL is
                // null or empty.
                Glide.with(mContext)
                        .load(posterurl)
                        .error(R.drawable.geren_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.item_image);
            } else {
                holder.item_image.setImageResource(R.drawable.geren_icon);
            }

    }

    @Override
    public int getItemCount() {
        // The count is read straight from the list given to the constructor, so changes to that
        // list need a notify call before they show.
        return urlList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView item_image;

        public MyViewHolder(View view) {
            super(view);
            item_image = (CircleImageView) view.findViewById(R.id.layout_select_people_gridrecyclerview_item_iv);
        }
    }

}
