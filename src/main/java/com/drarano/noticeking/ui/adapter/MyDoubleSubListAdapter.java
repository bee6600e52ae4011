/*
 * Backs the sub-list of an organisation picker whose rows are Dept entries (sub-organisations) or
 * DeptMember entries (people). In type 1 each row gets a selector circle, an icon and a label.
 * Department rows also get a right arrow, and member rows get their avatar, name and phone bound
 * through a ContactUiControler. Selection marks are recomputed on every bind from two inputs:
 * choosedMember, a list of phones given the circle_no icon, and choosedList, whose GroupMember
 * targetid is matched against a department orgid or a member phone. Taps on the selector and
 * detail areas go to the host's listeners with the row position in the view tag. The owner should
 * call unRegistEventBus when finished so the controller's event bus registration is released.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.controler.contact.ContactUiControler;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.CircleImageView;
import com.drarano.noticeking.ui.view.clicklistener.OnDetailClickListener;
import com.drarano.noticeking.ui.view.clicklistener.OnInviteClickListener;
import com.drarano.noticeking.ui.view.clicklistener.OnSelectClickListener;
import com.drarano.noticeking.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class MyDoubleSubListAdapter extends BaseAdapter{

	LayoutInflater layoutInflater;
	BaseActivity context;
	List<Object> subDeptList;
	private List<String> choosedMember;
	ArrayList<GroupMember> choosedList;
	int type;

	private OnSelectClickListener listener;
	private OnDetailClickListener detailListener;
	private OnInviteClickListener inviteListener;

	private String choosetype;
	ContactUiControler mContactUiControler;
	/**
	 * Read once per adapter instance as a pixel size, which is why it is applied with
	 * COMPLEX_UNIT_PX.
	 */
	int subNameSize = App.getInstance().getResources().getDimensionPixelSize(R.dimen.choose_org_sub_item_size);
	public MyDoubleSubListAdapter(BaseActivity context, List<Object> subDeptList, ArrayList<GroupMember> choosedList,
								  List<String> choosedMember, int type, OnSelectClickListener listener, OnDetailClickListener detailListener,
								  String choosetype, OnInviteClickListener inviteListener){
		this.context = context;
		this.type = type;
		this.subDeptList = subDeptList;
		this.choosedList = choosedList;
		this.choosedMember = choosedMember;
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
		this.detailListener = detailListener;
		this.inviteListener = inviteListener;
		this.choosetype = choosetype;
		mContactUiControler = new ContactUiControler(context);
	}

	@Override
	public int getCount() {
		return subDeptList.size();
	}

	@Override
	public Object getItem(int position) {
		return subDeptList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_mydouble_sublist, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
			viewHolder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.textview = (TextView) convertView.findViewById(R.id.child_name);

			viewHolder.textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, subNameSize);



			viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
			// The phone line starts hidden; only member rows make it visible.
			viewHolder.tvPhone.setVisibility(View.GONE);
			viewHolder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
			viewHolder.rv_detail = (LinearLayout) convertView.findViewById(R.id.rv_detail);
			viewHolder.btn_invite = (ImageView) convertView.findViewById(R.id.btn_invite);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Type 0 binds no content, so the row shows only what was inflated or recycled, plus the
		// click wiring below.
		switch (type) {
		case 0:
			break;
		case 1:
			//隐藏邀请控件
			viewHolder.btn_invite.setVisibility(View.GONE);

			if (subDeptList.get(position) instanceof Dept) {
				// Department rows get a selector only when choosetype is "1" or "5"; a null or any
				// other choosetype hides it.
				if(choosetype!=null &&(choosetype.equals("1")||choosetype.equals("5"))){
					// The selector is reset to unselected before scanning, because the row may be
					// recycled from a selected one.
					viewHolder.iv_selected.setImageResource(R.drawable.circle_icon);
					viewHolder.iv_selected.setSelected(false);
					if (choosedList!=null&&choosedList.size()>0) {
						// The loop does not stop at the first match, so duplicate entries in
						// choosedList just mark the row again.
						for (int i = 0; i < choosedList.size(); i++) {
							GroupMember groupMember = choosedList.get(i);
							// GroupMember entries of type "5" never mark a row as selected.
							if(groupMember.getType().equals("5")){
								continue;
							}
							String phone1 = groupMember.getTargetid();
							// A department counts as selected when some targetid equals its orgid.
							if (phone1.equals(((Dept) subDeptList.get(position)).getOrgid())) {
								viewHolder.iv_selected.setImageResource(R.drawable.queding);
								viewHolder.iv_selected.setSelected(true);
							}
						}
					}
					viewHolder.iv_selected.setVisibility(View.VISIBLE);
				}else{
					viewHolder.iv_selected.setVisibility(View.GONE);
				}
				viewHolder.iv_icon.setVisibility(View.VISIBLE);
				viewHolder.iv_icon.setImageResource(R.drawable.zuzhi_icon);//机构大图标
				viewHolder.textview.setText(((Dept) subDeptList.get(position)).getOrgname());//机构名字

				viewHolder.textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, subNameSize);

				viewHolder.iv_right.setImageResource(R.drawable.list_arrow_nor);//向右箭头
				viewHolder.iv_right.setVisibility(View.VISIBLE);
				viewHolder.tvPhone.setVisibility(View.GONE);

			} else if(subDeptList.get(position) instanceof DeptMember) {

				if (choosedMember != null && choosedMember.size() > 0) {
					// Members are matched by phone. A phone found in choosedMember shows
					// circle_no, and the choosedList scan is skipped for that row.
					int index = choosedMember.indexOf(((DeptMember) subDeptList.get(position)).getPhone());
					//存在数据
					if (index != -1) {
						viewHolder.iv_selected.setImageResource(R.drawable.circle_no);
					} else {
						viewHolder.iv_selected.setImageResource(R.drawable.circle_icon);
						viewHolder.iv_selected.setSelected(false);

						if(choosedList!=null && choosedList.size() > 0){
							for (int i = 0; i < choosedList.size(); i++) {
								GroupMember groupMember = choosedList.get(i);
								if(groupMember.getType().equals("5")){
									continue;
								}
								String phone1 = groupMember.getTargetid();
								if (phone1.equals(((DeptMember) subDeptList.get(position)).getPhone())) {
									viewHolder.iv_selected.setImageResource(R.drawable.queding);
									viewHolder.iv_selected.setSelected(true);
								}
							}
						}
					}

				} else {

					// With no choosedMember list, the same reset-then-scan rule is applied against
					// choosedList alone.
					viewHolder.iv_selected.setImageResource(R.drawable.circle_icon);
					viewHolder.iv_selected.setSelected(false);
					if (choosedList!=null && choosedList.size() > 0) {
						for (int i = 0; i < choosedList.size(); i++) {
							GroupMember groupMember = choosedList.get(i);
							if(groupMember.getType().equals("5")){
								continue;
							}
							String phone1 = groupMember.getTargetid();
							if (phone1.equals(((DeptMember) subDeptList.get(position)).getPhone())) {
								viewHolder.iv_selected.setImageResource(R.drawable.queding);
								viewHolder.iv_selected.setSelected(true);
							}
						}
					}
				}
				viewHolder.iv_selected.setVisibility(View.VISIBLE);
				//设置联系人头像
				viewHolder.iv_icon.setVisibility(View.VISIBLE);

				String avatar = ((DeptMember) subDeptList.get(position)).getIcon();
				String phone = ((DeptMember) subDeptList.get(position)).getPhone();//手机号
				String name = ((DeptMember) subDeptList.get(position)).getName();//真实名
				// The label follows the same priority as the main list: orgname, then fnick, then
				// name, with phone used when name is empty.
				String orgName = name;

				if (StrUtil.isEmpty(orgName)) {
					orgName = ((DeptMember) subDeptList.get(position)).getPhone();
				}
				String companyName = ((DeptMember) subDeptList.get(position)).getFnick();//昵称
				String remark = ((DeptMember) subDeptList.get(position)).getOrgname();//备注
				// Looked up on every bind rather than kept in the holder, then filled by the
				// controller with avatar, label and phone.
				View headAndNameLayout = convertView.findViewById(R.id.layout_head_and_name);

				viewHolder.tvPhone.setVisibility(View.VISIBLE);
				if (StrUtil.isEmpty(remark)) {
					if (StrUtil.isEmpty(companyName)){
						mContactUiControler.bindHeandiconAndNameLayout(headAndNameLayout, avatar, orgName, phone, true);
					}else{
						mContactUiControler.bindHeandiconAndNameLayout(headAndNameLayout, avatar, companyName, phone, true);
					}
				} else {
					mContactUiControler.bindHeandiconAndNameLayout(headAndNameLayout, avatar, remark, phone, true);
				}
				// Member rows show no arrow; only department rows do.
				viewHolder.iv_right.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
		//点击选择监听事件
		if (listener!=null) {
			// The boxed position in the tag is how the select listener learns which row was
			// tapped. Listeners are replaced on every bind, so recycled views always report their
			// current position.
			viewHolder.iv_selected.setTag(Integer.valueOf(position));
			viewHolder.iv_selected.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener == null) {
						return;
					}
					listener.onSelectClick(v);
				}
			});
		}
		//点击详情监听事件
		if (detailListener!=null) {
			viewHolder.rv_detail.setTag(Integer.valueOf(position));
			// The detail area is reset to unselected on each bind and tagged with the position for
			// the detail listener.
			viewHolder.rv_detail.setSelected(false);
			viewHolder.rv_detail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (detailListener == null) {
						return;
					}
					detailListener.onDetailClick(v);
				}
			});
		}
		return convertView;
	}

	public void unRegistEventBus(){
		if (mContactUiControler != null) {
			mContactUiControler.unRegistEventBus();
		}
	}
	
	public static class ViewHolder {
		private LinearLayout rv_detail;
		private ImageView btn_invite;
		public TextView textview;
		private ImageView iv_selected;
        public CircleImageView iv_icon;
		public ImageView iv_right;
		//显示联系人手机号
		public TextView tvPhone;
	}
}
