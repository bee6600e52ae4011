/*
 * Feeds a ListView with a mixed list of Dept and DeptMember objects and shows one text label per
 * row. The row at selectedPosition gets a gray background and every other row gets white. The host
 * changes the highlight with setSelectedPosition, and the change only appears when the list
 * redraws, because getView is the only place that reads the value. Type 0 and type 1 render rows
 * in exactly the same way. Any other type leaves an inflated or recycled row's label and
 * background untouched.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class MyDoubleListAdapter extends BaseAdapter{
	
	LayoutInflater inflater;
	List<Object> deptList;
	ArrayList<GroupMember> choosedList;
	Context context;
	/**
	 * -1 means no row is highlighted, since list positions start at 0.
	 */
	private int selectedPosition = -1;
	
	int type;

	public MyDoubleListAdapter(Context context, List<Object> deptList, ArrayList<GroupMember> choosedList, int type){
		this.context = context;
		this.type = type;
		this.deptList = deptList;
		this.choosedList = choosedList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return deptList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			// The first time, the row is inflated and its views are looked up once. The holder is
			// then stored as the view's tag so recycled rows can skip the findViewById calls.
			convertView = inflater.inflate(R.layout.item_mydouble_list, null);
			viewHolder = new ViewHolder();
			viewHolder.linear_item = convertView.findViewById(R.id.linear_item);
			viewHolder.textview = (TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		switch (type) {
		case 0:
		    // Both branches set a color because a recycled row may still carry the previous
		    // highlight.
		    if (selectedPosition == position) {  
		    	viewHolder.linear_item.setBackgroundColor(context.getResources().getColor(R.color.background_gray4));
            } else{  
            	viewHolder.linear_item.setBackgroundColor(context.getResources().getColor(R.color.white)); 
            }
			
			// A Dept row shows its org name. Rows whose object is neither Dept nor DeptMember keep
			// whatever text the recycled view held.
			if (deptList.get(position) instanceof Dept) {
				viewHolder.textview.setText(((Dept) deptList.get(position)).getOrgname());
			} else if(deptList.get(position) instanceof DeptMember) {
				// Label priority for a member is orgname, then fnick, then name, with phone used
				// when name is empty. For example, with an empty orgname, fnick "Boss" shows
				// "Boss"; with fnick also empty and name "Li", the row shows "Li".
				String orgName = ((DeptMember) deptList.get(position)).getName();
				if(StrUtil.isEmpty(orgName)){
					orgName = ((DeptMember) deptList.get(position)).getPhone();
				}
				String companyName = ((DeptMember) deptList.get(position)).getFnick();
				String remark = ((DeptMember) deptList.get(position)).getOrgname();
				if (StrUtil.isEmpty(remark)) {
					if (StrUtil.isEmpty(companyName)) {
						viewHolder.textview.setText(orgName);
					} else {
						viewHolder.textview.setText(companyName);
					}
				} else {
					viewHolder.textview.setText(remark);
				}
			}
			break;
		// Same rendering as type 0.
		case 1:
		    if (selectedPosition == position) {  
		    	viewHolder.linear_item.setBackgroundColor(context.getResources().getColor(R.color.background_gray4));
            } else{  
            	viewHolder.linear_item.setBackgroundColor(context.getResources().getColor(R.color.white)); 
            }
			
			if (deptList.get(position) instanceof Dept) {
				viewHolder.textview.setText(((Dept) deptList.get(position)).getOrgname());
			} else if(deptList.get(position) instanceof DeptMember) {
				String orgName = ((DeptMember) deptList.get(position)).getName();
				if(StrUtil.isEmpty(orgName)){
					orgName = ((DeptMember) deptList.get(position)).getPhone();
				}
				String companyName = ((DeptMember) deptList.get(position)).getFnick();
				String remark = ((DeptMember) deptList.get(position)).getOrgname();
				if (StrUtil.isEmpty(remark)) {
					if (StrUtil.isEmpty(companyName)) {
						viewHolder.textview.setText(orgName);
					} else {
						viewHolder.textview.setText(companyName);
					}
				} else {
					viewHolder.textview.setText(remark);
				}
			}
			break;

		default:
			break;
		}
		return convertView;
	}

	/**
	 * Only stores the index; the caller must refresh the list, for example with
	 * notifyDataSetChanged, for the new highlight to be drawn.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public static class ViewHolder {
    	public TextView textview;
    	private View linear_item;
    }
}
