/*
 * Shows recharge and refund records in a RecyclerView, one row per RchgRefundcVoList, with its
 * time, its number and a type label. The adapter holds the caller's list by reference. addItem
 * empties and refills it, addMoreItem appends to it, and both redraw every row. onBindViewHolder
 * reads the bound position from that same list.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.RchgRefundcVoList;

import java.util.List;

/**
 *充值退款记录adapter
 */
public class RechargeRefundRecordAdapter extends RecyclerView.Adapter<RechargeRefundRecordAdapter.ViewHolder> {
    private final String TAG = "RechargeRecordAdapter";
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * This is the list passed to the constructor, not a copy, so the changes made by addItem and
     * addMoreItem are visible to whoever holds that list.
     */
    private List<RchgRefundcVoList> dataList = null;

    public RechargeRefundRecordAdapter(Context context, List<RchgRefundcVoList> directBeans) {
        super();
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.dataList = directBeans;
    }

    public void addItem(List<RchgRefundcVoList> beans) {
        // Clearing first makes this a full replacement. If beans is the same list object that the
        // constructor received, the clear empties it before addAll runs, and the adapter ends up
        // with no rows.
        dataList.clear();
        this.dataList.addAll(beans);
        this.notifyDataSetChanged();
    }

    public void addMoreItem(List<RchgRefundcVoList> beans) {
        this.dataList.addAll(beans);
        this.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Both branches return the size, so an empty list gives zero rows.
        return dataList.size() == 0 ? 0 : dataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.rechart_refund_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RchgRefundcVoList bean = dataList.get(position);
        holder.rechard_refund_item_data.setText(bean.getBack_time());
        holder.rechard_refund_item_num.setText(bean.getBack_num());
        String back_num = bean.getBack_type();
        // Only back_type "1" gets the recharge_msg_num label. Null or any other value, for example
        // "2", gets recharge_live_num.
        if ("1".equals(back_num)){
            holder.rechard_refund_item_type.setText(mContext.getString(R.string.recharge_msg_num));
        }else{
            holder.rechard_refund_item_type.setText(mContext.getString(R.string.recharge_live_num));
        }
        // The tag records the row's position at bind time, so code that gets the item view can
        // tell which record it belongs to.
        holder.itemView.setTag(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The three views are found once per holder, so each bind only sets text.
         */
        public TextView rechard_refund_item_data,rechard_refund_item_type,rechard_refund_item_num;

        public ViewHolder(View itemView) {
            super(itemView);
            rechard_refund_item_type = (TextView) itemView.findViewById(R.id.rechard_refund_item_type);
            rechard_refund_item_num = (TextView) itemView.findViewById(R.id.rechard_refund_item_num);
            rechard_refund_item_data = (TextView) itemView.findViewById(R.id.rechard_refund_item_data);
        }
    }
}
