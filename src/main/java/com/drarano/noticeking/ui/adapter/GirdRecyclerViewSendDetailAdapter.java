/*
 * Binds a list of SendDetailType entries to grid cells that show an icon and a label, and passes
 * taps on to a listener the caller sets. Each cell gets the entry's drawable id and text. The
 * label is colored text_666666 when isChangeTextColor is true and _1a1a1a otherwise. The adapter
 * never changes the list: a tap only hands the tapped entry to the listener.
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
import com.drarano.noticeking.bean.SendDetailType;

import java.util.List;

public class GirdRecyclerViewSendDetailAdapter extends RecyclerView.Adapter<GirdRecyclerViewSendDetailAdapter.MyViewHolder>{
	private Context mContext;
	private List<SendDetailType> data;
	/**
	 * Starts null and is filled by setOnItemClickListener. The click handler below uses it
	 * directly.
	 */
	public OnItemClickListener mOnItemClickListener=null;

	public GirdRecyclerViewSendDetailAdapter(Context context, List<SendDetailType> data) {
		this.mContext=context;
		this.data=data;
	}

	//define interface
	public static interface OnItemClickListener {
		void onitemClick(SendDetailType item);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_send_detail_gridrecyclerview_item, parent, false));
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		holder.item_image.setImageResource(data.get(position).getDrawableid());
		holder.item_text.setText(data.get(position).getText());
		// The color is set in both branches because recycled holders keep the color of the row
		// they showed before.
		if(data.get(position).isChangeTextColor()){
			holder.item_text.setTextColor(mContext.getResources().getColor(R.color.text_666666));
		}else{
			holder.item_text.setTextColor(mContext.getResources().getColor(R.color._1a1a1a));
		}
		// The tapped entry is looked up with the position captured at bind time. The listener is
		// used without a null check, so setOnItemClickListener must be called before any cell can
		// be tapped.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnItemClickListener.onitemClick(data.get(position));
			}
		});
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView item_image;
		TextView item_text;
		public MyViewHolder(View view) {
			super(view);
			item_image=(ImageView)view.findViewById(R.id.layout_send_detail_gridrecyclerview_item_iv);
			item_text=(TextView)view.findViewById(R.id.layout_send_detail_gridrecyclerview_item_tv);
		}
	}
}
