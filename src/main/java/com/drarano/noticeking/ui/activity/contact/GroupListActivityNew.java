/*
 * Shows the user's groups or customer groups in an embedded GroupListFragment, picking the kind
 * from the "grouptype" extra. The header's right-hand icons open a search screen, fed with the
 * fragment's current list, or a creation screen. The creation screen is allowed only below a
 * per-type count cap. Results from the creation screen come back through onActivityResult and are
 * passed to the fragment.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.fragment.GroupListFragment;
import com.drarano.noticeking.util.ToolToast;

import java.io.Serializable;

/**
 * @ClassName: GroupListActivityNew 我的群组列表
 *
 */
public class GroupListActivityNew extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "GroupListActivity";
	/**
	 * Value of the "grouptype" extra for ordinary groups.
	 */
	public static final String TYPE_GROUP_DEFAULT = "1" ;
	/**
	 * Value of the "grouptype" extra for customer groups.
	 */
	public static final String TYPE_GROUP_CUSTOMER = "2" ;
	private LinearLayout linear_back;
	private TextView  tv_title;
	private LinearLayout rv_tip_nogroup;

	private GroupListFragment mGroupListFragment;


	/**
	 * Overwritten in initView by the intent extra, which may be null or another value; then
	 * neither title branch runs and jumpToCreate opens nothing.
	 */
	private String groupType = TYPE_GROUP_DEFAULT;

	private String mTypeStr;//名字

	@Override
	protected int bindLayout() {
		return R.layout.activity_new_group_list;
	}

	@Override
	protected void initView() {
		// Must be read before the fragment is created below, because the fragment is built for
		// this type.
		groupType = getIntent().getStringExtra("grouptype");

		linear_back = (LinearLayout) getView(R.id.linear_back);
		tv_title = (TextView)getView(R.id.tv_title);
		linear_back.setOnClickListener(this);
		rv_tip_nogroup = (LinearLayout)findViewById(R.id.rv_tip_nogroup);

		ImageView iv_right = null;
		iv_right = (ImageView) getView(R.id.iv_right1);
		iv_right.setImageResource(R.drawable.search_notice);
		iv_right.setOnClickListener(this);
		// Both the icon and its surrounding layout route to onClick, so either one triggers the
		// same action.
		getView(R.id.linear_right1).setOnClickListener(this);
		iv_right = (ImageView) getView(R.id.iv_right2);
		iv_right.setImageResource(R.drawable.add_menu_main_page);
		iv_right.setOnClickListener(this);
		getView(R.id.linear_right2).setOnClickListener(this);

		if (TYPE_GROUP_DEFAULT.equals(groupType)) {
			tv_title.setText(getString(R.string.contact_my_group));
			mTypeStr = getString(R.string.group);
		}else if(TYPE_GROUP_CUSTOMER.equals(groupType)){
			tv_title.setText(getString(R.string.contact_my_comstom));
			mTypeStr = getString(R.string.client);
		}

		mGroupListFragment = GroupListFragment.getInstence(groupType,true,false);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fl_container, mGroupListFragment);
		transaction.commit();

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void destroy() {

	}
	public static final int CREATEGROUP = 0x1f4;//请求码

	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		switch (viewId){
			case R.id.linear_back:
				finish();
				break;
			case R.id.iv_right1:
			case R.id.linear_right1:
				Intent intent = new Intent();
				//跳转到群组搜索
				intent.setClass(this, SearchGroupActivity.class);
				// The search screen receives the fragment's current list as a Serializable extra
				// together with the same group type and flag "1".
				intent.putExtra("group", (Serializable) mGroupListFragment.getListData());
				intent.putExtra("grouptype",groupType);
				intent.putExtra("flag","1");
				startActivity(intent);
				break;
			case R.id.iv_right2:
			case R.id.linear_right2:
				jumpToCreate();
				break;
		}
	}

	private void jumpToCreate() {
		String groupTypeName = getString(R.string.group);
		if (TYPE_GROUP_DEFAULT.equals(groupType)) {
			// Caps differ by type: 200 for groups and 500 for customers. At or above the cap a
			// toast names the limit and no screen opens; for example, a count of 200 groups blocks
			// creation.
			if(mGroupListFragment.getGroupNum() >= 200 ){
				groupTypeName = getString(R.string.group);
				ToolToast.showToast(getApplicationContext(), String.format(getString( R.string.create_group_max ) + groupTypeName ,200));
				return;
			}
		}else if(TYPE_GROUP_CUSTOMER.equals(groupType)){
			groupTypeName = getString(R.string.client);
			if(mGroupListFragment.getGroupNum() >= 500 ){
				ToolToast.showToast(getApplicationContext(), String.format(getString( R.string.create_group_max ) + groupTypeName ,500));
				return;
			}
		}

		Intent intent = new Intent();
		// Picks the creation screen by type; any other type returns without starting anything.
		if(groupType!=null && TYPE_GROUP_DEFAULT.equals(groupType)){
			intent.setClass(GroupListActivityNew.this, CreateGroupActivity.class);
		}else if(groupType!=null && TYPE_GROUP_CUSTOMER.equals(groupType)){
			intent.setClass(GroupListActivityNew.this, CreateMyCustomerActivity.class);
		}else{
			return;
		}
		// Started for a result under CREATEGROUP so the outcome reaches onActivityResult and then
		// the fragment.
		startActivityForResult(intent, CREATEGROUP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result so the fragment can react to what the creation screen returned.
		if(mGroupListFragment != null){
			mGroupListFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
