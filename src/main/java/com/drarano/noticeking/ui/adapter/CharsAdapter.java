/*
 * Shows ranking entries in a RecyclerView. Each row gets a name, rank text, recommend count and
 * avatar, and the ranking label is hidden. The adapter keeps its own ArrayList, filled from the
 * constructor's list and extended by addData.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.RankBean;
import com.drarano.noticeking.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CharsAdapter extends RecyclerView.Adapter<CharsAdapter.CharsViewHolder> {
    LayoutInflater factory;
    private Context mContext;

    /**
     * Returns the adapter's internal list itself, so changes made through it affect what is
     * displayed.
     */
    public List<RankBean> getData() {
        return mData;
    }

    /**
     * Only appends; the caller must notify the adapter before the new rows appear.
     */
    public void addData(List<RankBean> mData) {
        this.mData.addAll(mData);
    }

    private List<RankBean> mData;

    public CharsAdapter(Context mContext, List<RankBean> data) {
        this.mContext = mContext;
        factory = LayoutInflater.from(mContext);
        // Copies the given entries into a new list, so later changes to the caller's list are not
        // seen here.
        mData = new ArrayList<>();
        mData.addAll(data);
    }


    @Override
    public CharsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = factory.inflate(R.layout.recommend_charts_item, parent, false);
        return new CharsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CharsViewHolder holder, int position) {
        // The holder reads its own adapter position rather than using the position argument.
        holder.bindData();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class CharsViewHolder extends RecyclerView.ViewHolder {

        TextView tv_index;
        ImageView iv_head;
        TextView tv_charts_name;
        TextView tv_ranking;
        TextView tv_recommend_count;

        public CharsViewHolder(View itemView) {
            super(itemView);
            tv_index = (TextView) itemView.findViewById(R.id.tv_index);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_charts_name = (TextView) itemView.findViewById(R.id.tv_charts_name);
            tv_ranking = (TextView) itemView.findViewById(R.id.tv_ranking);
            tv_recommend_count = (TextView) itemView.findViewById(R.id.tv_recommend_count);

        }

        public void bindData() {
            RankBean rankBean = mData.get(getAdapterPosition());
            tv_charts_name.setText(rankBean.getName());
            tv_index.setText(rankBean.getRank());

            String icon = rankBean.getIcon();
            // An icon that StrUtil reports as empty skips Glide and shows the default head.
            // Otherwise Glide loads the icon, with the same default head on error.
            if(StrUtil.isEmpty(icon)){
                iv_head.setImageResource(R.drawable.notice_default_head);
            }else{
                Glide.with(mContext).load(icon).error(R.drawable.notice_default_head).into(iv_head);
            }
            // The ranking label is hidden in every row.
            tv_ranking.setVisibility(View.GONE);
            tv_recommend_count.setText(rankBean.getNum());
        }
    }
}
