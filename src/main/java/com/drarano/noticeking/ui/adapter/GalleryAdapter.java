/*
 * Shows a list of OrgTabBean names, drawing the last one grey without the next arrow and every
 * earlier one blue with the arrow. The adapter is itself the click listener for every item.
 * onBindViewHolder stores the position in the tag of each item view, and onClick reads it back to
 * report the tap to the registered OnItemClickListener.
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
import com.drarano.noticeking.bean.OrgTabBean;
import com.drarano.noticeking.ui.view.clicklistener.OnItemClickListener;

import java.util.List;

/**
 *  描述:组织架构适配器
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<OrgTabBean> mDatas;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener = null;

    public GalleryAdapter(Context context, List<OrgTabBean> list) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single listener, this adapter, is attached when the holder is created. Which row was
        // tapped is known only from the tag set during binding.
        View view = mInflater.inflate(R.layout.activity_recycler_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
        viewHolder.iv_next = (ImageView) view.findViewById(R.id.iv_next);
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_group_name.setText(mDatas.get(position).getOrgname());
        // Both branches set visibility and colour because holders are reused. For example, with
        // three items, position 2 is grey with no arrow, and if that holder later binds position 0
        // it must get the arrow and the blue colour back.
        if (position == mDatas.size() - 1) {
            holder.iv_next.setVisibility(View.GONE);
            holder.tv_group_name.setTextColor(context.getResources().getColor(R.color.text_888888));
        } else {
            holder.iv_next.setVisibility(View.VISIBLE);
            holder.tv_group_name.setTextColor(context.getResources().getColor(R.color.blue_title));
        }
        holder.itemView.setTag(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_group_name;
        ImageView iv_next;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps made before a listener is set are dropped. The Integer cast assumes
        // onBindViewHolder has already set the tag on this view.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
