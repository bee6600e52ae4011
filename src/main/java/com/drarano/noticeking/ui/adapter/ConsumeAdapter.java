/*
 * Shows consumption records in a RecyclerView, one row per RchgrecVoList bean. Only the time and
 * account name come from the bean; the title, message and live lines are fixed text. addItem
 * replaces the contents and addMoreItem appends to them, and both refresh the whole list through
 * notifyDataSetChanged.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.RchgrecVoList;
import com.drarano.noticeking.util.ToolToast;

import java.util.List;

/**
 *
 * 消费记录的信息
 */
@Deprecated
public class ConsumeAdapter extends RecyclerView.Adapter<ConsumeAdapter.ViewHolder> {



    private LayoutInflater mInflater;
    /**
     * The caller's list is kept by reference, and addItem and addMoreItem change it in place, so
     * it must be mutable and the caller sees those changes.
     */
    private List<RchgrecVoList> dataList = null;

    public ConsumeAdapter(Context context, List<RchgrecVoList> data) {
        mInflater = LayoutInflater.from(context);
        dataList = data;
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size.
        return dataList.size() == 0 ? 0 : dataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.consume_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RchgrecVoList bean = dataList.get(position);
        holder.item_tv_title.setText(" 示例科技通知王产品研发会议");
        holder.item_tv_time.setText(bean.getCreatetime());
        holder.item_tv_msg.setText("通知 2888 条");
        holder.item_tv_live.setText("直播 23432 分钟");
        holder.item_tv_acc.setText(bean.getAccname());
        //记录当前位置
        holder.itemView.setTag(position);
    }

    /**
     * 刷新值
     */
    public void addItem(List<RchgrecVoList> data) {
        // The list is cleared before copying. Passing the adapter's own list therefore empties it
        // first and leaves no rows.
        this.dataList.clear();
        this.dataList.addAll(data);
        notifyDataSetChanged();
    }
    public void addMoreItem(List<RchgrecVoList> data) {
        // Appends without clearing, for loading further pages.
        this.dataList.addAll(data);
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView item_tv_title;
        public TextView item_tv_time;
        public TextView item_tv_msg;
        public TextView item_tv_live;
        public TextView item_tv_acc;

        public ViewHolder(View itemView) {
            super(itemView);
            item_tv_title = itemView.findViewById(R.id.consume_item_layout_text_title);
            item_tv_time = itemView.findViewById(R.id.consume_item_layout_text_data);
            item_tv_msg = itemView.findViewById(R.id.consume_item_layout_text_msg);
            item_tv_live = itemView.findViewById(R.id.consume_item_layout_live);
            item_tv_acc = itemView.findViewById(R.id.consume_item_layout_text_acc);
            // A click on the title shows a toast through the application instance.
            item_tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolToast.showToast(App.getInstance(),"测试");
                }
            });
        }
    }
}
