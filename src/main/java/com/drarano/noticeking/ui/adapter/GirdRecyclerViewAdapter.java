/*
 * Shows Posters as fixed-size template thumbnails in a grid, loading each poster URL with Glide
 * and reporting a tapped item with its Posters object. The row count and type string given to the
 * constructor set the size of every cell in MyViewHolder. Type "5" also changes the images:
 * position 0 shows an add tile, and the other cells use a different default picture.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Posters;
import com.drarano.noticeking.util.SystemEnv;
import com.drarano.noticeking.util.SystemUtil;

import java.util.List;

/**
 * 描述:模板适配器
 */
public class GirdRecyclerViewAdapter extends RecyclerView.Adapter<GirdRecyclerViewAdapter.MyViewHolder>
{
	private Context							mContext;

	private List<Posters>					urlList;

	/**
	 * A value of 2 gives two wider, taller cells across the screen. Any other value gives three.
	 */
	private int								row;

	/**
	 * This string is compared with "5" on every bind and every holder creation, so it must be
	 * non-null.
	 */
	private String							type;

	public OnItemClickListener				mOnItemClickListener	= null;

	private OnPreClickListener				mOnPreClickListener		= null;

	public GirdRecyclerViewAdapter(Context context, List<Posters> list, int row, String type)
	{
		this.mContext = context;
		this.urlList = list;
		this.row = row;
		this.type = type;

	}

	public interface OnItemClickListener
	{
		void onitemClick(Posters posterinfo);
	}

	public void setOnItemClickListener(OnItemClickListener listener)
	{
		this.mOnItemClickListener = listener;
	}

	public interface OnPreClickListener
	{
		void PreClick(Posters posterinfo);
	}

	public void setPreClickListener(OnPreClickListener listener)
	{
		this.mOnPreClickListener = listener;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext)
				.inflate(R.layout.layout_photomodel_gridrecyclerview_item, parent, false));

		return holder;
	}

	/**
	 * 绑定属性
	 * @param holder
	 * @param position
	 */
	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position)
	{
		String posterurl = urlList.get(position).getPosterurl();

		// A null or empty URL loads nothing. It hides the add overlay and shows the default
		// picture for the type.
		if (posterurl != null && !"".equals(posterurl))
		{
			if (type.equals("5"))
            {
				// With type "5" and a non-empty URL, position 0 always shows the add image and
				// overlay instead of its poster. Later positions hide the overlay and load their
				// poster.
				if(position == 0)
				{
					holder.itemImage.setImageResource(R.drawable.notice_default_photomodel_add);
					holder.llAdd.setVisibility(View.VISIBLE);
				}else
				{
					holder.llAdd.setVisibility(View.GONE);
					Glide.with(mContext)
							.load(posterurl)
							.error(R.drawable.notice_default_photomodel2)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.notice_default_photomodel2)
							.into(holder.itemImage);
				}
            }else
            {
				Glide.with(mContext)
						.load(posterurl)
						.error(R.drawable.notice_default_photomodel)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.notice_default_photomodel)
						.into(holder.itemImage);
            }
		}else
		{
			holder.llAdd.setVisibility(View.GONE);
			if (type.equals("5"))
			{
				holder.itemImage.setImageResource(R.drawable.notice_default_photomodel2);
			}else
			{
                holder.itemImage.setImageResource(R.drawable.notice_default_photomodel);
			}

		}

		//点击模板
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (mOnItemClickListener != null)
				{
					mOnItemClickListener.onitemClick(urlList.get(position));
				}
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
		return urlList.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder
	{
		ImageView itemImage;

		ImageView itemPre;

		LinearLayout llAdd;

		public MyViewHolder(View view)
		{
			super(view);
			itemImage = (ImageView) view.findViewById(R.id.layout_photomodel_gridrecyclerview_item_iv);
			llAdd = (LinearLayout) view.findViewById(R.id.layout_photomodel_gridrecyclerview_item_rl_add);
			//横向,鱼竿,旗帜模板
			int marginDp = SystemUtil.dip2px(mContext, 8);
			// Example, assuming dip2px(8) gives 24 on a screen 1080 px wide: marginPx = 1056, and
			// widthPx = (1056 - 72) / 3 = 328, with a height of 60dp.
			int marginPx = SystemEnv.getScreenWidth(mContext) - marginDp;
			int widthPx = (marginPx - marginDp * 3) / 3;
			int heightPx = SystemUtil.dip2px(mContext, 60);
			//竖向模板
			if (row == 2)
			{
				// On the same screen with row 2, the cell is (1056 - 48) / 2 = 504 px wide and
				// 90dp tall.
				widthPx = (marginPx - marginDp * 2) / 2;
				heightPx = SystemUtil.dip2px(mContext, 90);
			}
			//插页模板
			if(type.equals("5"))
            {
                // Type "5" overrides either height. For example, a width of 328 px gives (int)
                // 590.4 = 590 px tall.
                heightPx = (int) (widthPx * 1.8);
            }
			// The cast requires the image's parent in the item layout to be a FrameLayout;
			// otherwise it throws ClassCastException.
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) itemImage.getLayoutParams(); //取控件当前的布局参数
			param.width = widthPx;
			param.height = heightPx;
			itemImage.setLayoutParams(param);
		}
	}
}
