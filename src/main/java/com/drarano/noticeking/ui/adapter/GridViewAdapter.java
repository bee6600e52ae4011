/*
 * Renders group members in a grid. Members of type "1" and "2" are action cells that show the add
 * and min icons with the name hidden. All other members show an avatar and a name. Row views are
 * cached by position in viewMap instead of through convertView, so each position reuses its own
 * view for as long as the map lives. Avatars load through Glide, with geren_icon used for empty
 * URLs and for load errors, and a missing name falls back to the member's target id.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.ui.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<GroupMember> memberList;
	private ViewHolder holder;
	/**
	 * Maps each position to its view and is filled by getView. setViewMap swaps in another map;
	 * passing an empty map, for example, makes getView inflate fresh views.
	 */
	private HashMap<Integer, View> viewMap;

	public GridViewAdapter(Context mContext,List<GroupMember> memberList) {
		mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.memberList = memberList;
		this.viewMap = new HashMap<Integer,View>();
	}

	@Override
	public int getCount() {
		return memberList.size();
	}

	@Override
	public Object getItem(int position) {
		return memberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public HashMap<Integer, View> getViewMap() {
		return viewMap;
	}

	public void setViewMap(HashMap<Integer, View> viewMap) {
		this.viewMap = viewMap;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//对ListView、GridView的getView方法进行优化
		if (viewMap.containsKey(position) && viewMap.get(position) != null) {
			convertView = viewMap.get(position);
			holder = (ViewHolder) convertView.getTag();
		} else {
			// 加载每一个item的布局
			convertView = mInflater.inflate(R.layout.griditem_member, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
			viewMap.put(position, convertView);
		}
		String type=memberList.get(position).getType();
		if ("1".equals(type)) {
			holder.iv_icon.setImageResource(R.drawable.add);
			// INVISIBLE rather than GONE keeps the name's space in the layout for action cells.
			holder.tv_name.setVisibility(View.INVISIBLE);
		} else if ("2".equals(type)) {
			holder.iv_icon.setImageResource(R.drawable.min);
			holder.tv_name.setVisibility(View.INVISIBLE);
		} else {
			String icon = memberList.get(position).getIcon();
			if (icon == null || "".equals(icon)) {
				holder.iv_icon.setImageResource(R.drawable.geren_icon);
			}else {
				Glide.with(mContext).load(icon)
						.error(R.drawable.geren_icon)
						.into(holder.iv_icon);
			}
			String name = memberList.get(position).getName();
			if (name == null || "".equals(name)) {
				// Example: a member with name "" and target id "u42" is labelled "u42".
				name = memberList.get(position).getTargetid();
			}
			holder.tv_name.setText(name);
			// Visibility is restored because a cached view at this position may have shown an
			// action cell before the list changed.
			holder.tv_name.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		CircleImageView iv_icon;
		TextView tv_name;

		public ViewHolder(View convertView) {
			iv_icon= convertView.findViewById(R.id.iv_icon);
			tv_name= convertView.findViewById(R.id.tv_name);
		}
	}
}
