/*
 * Shows each LevelBean as a grid cell with its sortdes text and an icon loaded from its URL, and
 * passes the tapped LevelBean to the registered OnItemClickListener.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.noticetempl.LevelBean;

import java.util.List;

public class GirdRecyclerViewExpressTemplateAdapter
			extends
				RecyclerView.Adapter<GirdRecyclerViewExpressTemplateAdapter.MyViewHolder>
{
	private Context					mContext;

	private List<LevelBean>			data;

	public OnItemClickListener		mOnItemClickListener	= null;

	public GirdRecyclerViewExpressTemplateAdapter(Context context, List<LevelBean> list)
	{
		this.mContext = context;
		this.data = list;

	}

	public interface OnItemClickListener
	{
		void onItemClick(LevelBean levelBean);

	}

	public void setOnItemClickListener(OnItemClickListener listener)
	{
		this.mOnItemClickListener = listener;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext)
				.inflate(R.layout.layout_express_gridview_item, parent, false));

		return holder;
	}

	/**
	 * 绑定属性
	 * 
	 * @param holder
	 * @param position
	 */
	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position)
	{

		holder.item_text.setText(data.get(position).getSortdes());
		// DiskCacheStrategy.NONE keeps these icons out of Glide's disk cache, so an icon that is
		// no longer held in memory is fetched again. The SMS template icon is shown while loading
		// and on failure.
		Glide.with(mContext)
		.load(data.get(position).getUrl())
		.placeholder(R.drawable.icon_template_sms)
		.error(R.drawable.icon_template_sms)
		.diskCacheStrategy(DiskCacheStrategy.NONE)
		.into(holder.item_image);
		
		//点击模板
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				// A listener must be set before any cell is tapped, because this call is made
				// unconditionally. The position used is the one captured when this holder was last
				// bound.
				mOnItemClickListener.onItemClick(data.get(position));
			}
		});
	}

	/**
	 * 获得图片的数量
	 * 
	 * @return
	 */
	@Override
	public int getItemCount()
	{
		// The count is taken live from the list passed in, so a caller that changes that list must
		// notify the adapter.
		return data.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder
	{
		ImageView	item_image;
		TextView	item_text;

		public MyViewHolder(View view)
		{
			super(view);
			item_image = (ImageView) view.findViewById(R.id.iv_select_template);
			item_text = (TextView) view.findViewById(R.id.tv_select_template);
		}
	}

}
