/*
 * Lists sign-in times, labelling each row with its 1-based order number and the Sign's time text.
 * The last row hides its divider and shows the all-loaded hint.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Sign;

import java.util.List;

public class SignTimeAdapter extends AbstractAdapter<Sign>{


	public SignTimeAdapter(Context mContext, List<? extends Sign> mData) {
		super(mContext, mData);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.sign_time_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		Sign sign = mData.get(position);
		holder.bindData(sign,position);
		// 最后一项隐藏分割线，显示全部加载提示
		if(position == mData.size()-1){
			holder.mLine.setVisibility(View.GONE);
			holder.mTvLoadAll.setVisibility(View.VISIBLE);
		}else{
			holder.mLine.setVisibility(View.VISIBLE);
			holder.mTvLoadAll.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private class ViewHolder{

		TextView tv_date;
		TextView tvTimes;
		View mLine;
		View mTvLoadAll;

		public ViewHolder(View itemView){
			tv_date = (TextView) itemView.findViewById(R.id.tv_date);
			tvTimes = (TextView) itemView.findViewById(R.id.tv_times);
			mLine = itemView.findViewById(R.id.line);
			mTvLoadAll =  itemView.findViewById(R.id.tv_load_all);
		}


		public void bindData(Sign sign, int position) {
			// The label counts from 1, so position 0 shows as the first sign-in.
			tvTimes.setText(mContext.getString(R.string.text_di)+(position+1)+mContext.getString(R.string.text_time_to_sign)+":");
			tv_date.setText(sign.getSigntm());
		}

	}

}
