/*
 * Builds the same icon-and-label cells for an AdapterView-style grid through BaseAdapter and adds
 * an unread badge to each. getView inflates a row only when no recycled view is supplied, stores
 * the row's holder in the view's tag, and reads it back when the framework passes that view in
 * again. The badge is hidden for counts of zero or less, shows the number up to 99, and shows
 * "99+" above that.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.SendDetailType;

import java.util.List;

public class GirdViewSendDetailAdapter extends BaseAdapter{
	private Context mContext;
	private List<SendDetailType> data;
	/**
	 * Holds only the holder of the row most recently handled by getView, and each call reassigns
	 * it before use.
	 */
	private MyViewHolder holder;

	public GirdViewSendDetailAdapter(Context context, List<SendDetailType> data) {
		this.mContext=context;
		this.data=data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A null convertView means no recycled row is available, so a new row is inflated and
		// tagged. Otherwise the tag returns the holder created for that view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_send_detail_gridrecyclerview_item, null);
			holder = new MyViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (MyViewHolder) convertView.getTag();
		}
		holder.itemImage.setImageResource(data.get(position).getDrawableid());
		holder.itemText.setText(data.get(position).getText());
		if(data.get(position).isChangeTextColor()){
			holder.itemText.setTextColor(mContext.getResources().getColor(R.color.text_666666));
		}else{
			holder.itemText.setTextColor(mContext.getResources().getColor(R.color._1a1a1a));
		}

		int unReadNum = data.get(position).getUnReadNum();
		// Example: a count of 0 or -1 hides the badge, 7 shows "7", and 100 shows "99+".
		if (unReadNum <= 0) {
			holder.tvUnRead.setVisibility(View.GONE);
		} else {
			holder.tvUnRead.setVisibility(View.VISIBLE);
			if (unReadNum > 99) {
				holder.tvUnRead.setText("99+");
			} else {
				holder.tvUnRead.setText(""+data.get(position).getUnReadNum());
			}
		}
		
		return convertView;
	}

	/**
	 * Used here as a plain holder of view references, kept in the row's tag rather than handed to
	 * a RecyclerView.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView itemImage;
		TextView itemText;
		TextView tvUnRead;
		public MyViewHolder(View itemView) {
			super(itemView);
			itemImage=(ImageView)itemView.findViewById(R.id.layout_send_detail_gridrecyclerview_item_iv);
			itemText=(TextView)itemView.findViewById(R.id.layout_send_detail_gridrecyclerview_item_tv);
			tvUnRead = itemView.findViewById(R.id.layout_send_detail_gridrecyclerview_item_pv_replay_num);
		}
	}
}
