/*
 * Shows template search results. Each row displays the template's tmplcontent passed through
 * StrUtil.getColorStr, and row backgrounds alternate between two colors. The adapter handles
 * clicks itself: every created row view gets this adapter as its listener, binding stores the
 * row's position in the view tag, and onClick passes the view and that position to the listener
 * from setOnItemClickListener. addItem replaces the contents and addMoreItem appends a page; both
 * edit the caller's list in place and refresh every row.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.noticetempl.Template;
import com.drarano.noticeking.util.StrUtil;

import java.util.List;

/**
 * description:模板搜索结果页面使用的适配器
 */
public class ModeSearchAdapter extends RecyclerView.Adapter<ModeSearchAdapter.ViewHolder> implements View.OnClickListener {
	private final String TAG = "ModeSearchAdapter";
	/**
	 * Refers to the list passed to the constructor, so addItem and addMoreItem change the caller's
	 * list too.
	 */
	private List<Template> dataList = null;
	private OnItemClickListener mOnItemClickListener = null;
	private Context mContext;
	private LayoutInflater mInflater;

	public ModeSearchAdapter(Context context, List<Template> list) {
		super();
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		dataList = list;
	}

	@Override
	public int getItemCount() {
		return dataList.size() == 0 ? 0 : dataList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView text_view_sm_content;
		View layout_root;

		public ViewHolder(View view) {
			super(view);
			text_view_sm_content = view.findViewById(R.id.text_view_sm_content);
			layout_root = view.findViewById(R.id.layout_root);
		}

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.sm_mode_item_more, parent, false);
		// The listener is attached once per created view. The position it reports comes from the
		// tag written in onBindViewHolder, so it follows every rebind.
		view.setOnClickListener(this);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		String strContent = dataList.get(position).getTmplcontent();
		holder.text_view_sm_content.setText(StrUtil.getColorStr(strContent));
		// Example: positions 0, 2 and 4 get #ffffff, and positions 1 and 3 get #f4f4f4.
		if (position % 2 == 0) {
			holder.layout_root.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			holder.layout_root.setBackgroundColor(Color.parseColor("#f4f4f4"));
		}
		// The position is boxed as an Integer, which onClick unboxes. The full refresh in both add
		// methods rewrites every visible row's tag.
		holder.itemView.setTag(position);
	}

	/***************************************
	 * 覆写/重载的方法
	 *****************************************/
	/**
	 * 覆写/重载onClick方法,供外部调用
	 */
	@Override
	public void onClick(View v) {
		// Taps are ignored while no listener is set.
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(v, (int) v.getTag());
		}
	}

	/*****************************************
	 * 内部类及接口
	 ********************************************/
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	/*****************************************
	 * 外部实现的事件和对应的接口
	 ******************************************/
	public void addItem(List<Template> list) {
		// The list argument must be a different object from the one held here, because clear runs
		// before addAll and would empty it first.
		dataList.clear();
		dataList.addAll(list);
		notifyDataSetChanged();
	}

	public void addMoreItem(List<Template> list) {
		// New rows are appended after the current ones. The full refresh rebinds every visible
		// row's background and position tag.
		dataList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 设置点击监听器,供外部调用
	 * @param listener
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

}
