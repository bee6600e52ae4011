/*
 * Shows a list of NoticeDetailStatuBean items, each as an icon plus the item's desc text, and lets
 * a tap toggle the item's status in place. While binding, status "1" selects the queding drawable
 * and any other value selects circle_icon. A tap flips status between "1" and "0", sets statuValue
 * to the item's type or to an empty string, and then redraws the list, so the caller reads the
 * result straight from the beans it passed in.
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
import com.drarano.noticeking.bean.NoticeDetailStatuBean;

import java.util.List;

public class GirdRecyclerViewNoticeDetailStatuAdapter extends RecyclerView.Adapter<GirdRecyclerViewNoticeDetailStatuAdapter.MyViewHolder>{
	private Context mContext;
	/**
	 * Holds the caller's list itself, so the caller sees every status change made by taps.
	 */
	private List<NoticeDetailStatuBean> data;
	public OnItemClickListener mOnItemClickListener=null;

	public GirdRecyclerViewNoticeDetailStatuAdapter(Context context, List<NoticeDetailStatuBean> data) {
		this.mContext=context;
		this.data=data;
	}

	//define interface
	public static interface OnItemClickListener {
		void onItemClick(NoticeDetailStatuBean item);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_notice_detail_statu, parent, false));
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		holder.itemText.setText(data.get(position).getDesc());
		// The icon is set in both branches because a recycled holder still shows the previous
		// row's icon.
		if("1".equals(data.get(position).getStatu())){
			holder.itemImage.setImageResource(R.drawable.queding);
		}else{
			holder.itemImage.setImageResource(R.drawable.circle_icon);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: an item with status "0" and type "3" becomes status "1" with statuValue
				// "3", and a second tap gives "0" and "".
				if("1".equals(data.get(position).getStatu())){
					data.get(position).setStatu("0");
					data.get(position).setStatuValue("");
				}else{
					data.get(position).setStatu("1");
					data.get(position).setStatuValue(data.get(position).getType());
				}
				// A full refresh rebinds every visible row, which redraws the icon and attaches a
				// new listener with the current position.
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView itemImage;
		TextView itemText;
		public MyViewHolder(View itemView) {
			super(itemView);
			itemImage=(ImageView)itemView.findViewById(R.id.item_notice_detail_statu_iv);
			itemText=(TextView)itemView.findViewById(R.id.item_notice_detail_statu_tv);
		}
	}
}
