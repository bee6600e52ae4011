/*
 * Screen for choosing contacts, shared by several tasks: group messaging, a custom group, adding
 * group members, emergency contacts, notice recipients and multi-party video calls. Each static
 * starter puts a mission-type string under "itent_key_mission_type", plus extras such as
 * "choosetype", a member list and a title. ContactMissionManger turns the intent into a strategy
 * that drives the rest of the screen. initView places an AddContactFragment in the container and
 * wires the buttons. initData then reads the intent, hands the strategy to the fragment, and
 * builds a horizontal strip of selected members that is visible only while the selection count is
 * above zero. Removing a member from the strip updates the manager, the fragment and the strip,
 * and search results that arrive through EventBus are passed to the strategy.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.event.contact.ReturnSelectContactEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.strategy.AbstractContactMissionStrategy;
import com.drarano.noticeking.ui.adapter.RecycleViewAdapter;
import com.drarano.noticeking.ui.fragment.contact.AddContactFragment;
import com.drarano.noticeking.ui.fragment.contact.BaseContactTypeListFragment;
import com.drarano.noticeking.ui.fragment.contact.ContactMissionManger;
import com.drarano.noticeking.ui.view.clicklistener.OnDetailClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddContactNewActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Key of an optional title extra that overrides the title chosen by the mission manager.
	 */
	private static final String INTENT_TITLE = "intent_title";

	/**
	 * 创建群发送消息任务
	 */
	private static final String ITENT_KEY_MISSION_TYPE_CREATE_GROUP = "itent_key_mission_type_create_group";
	/**
	 * 群管理添加成员
	 */
	private static final String ITENT_MISSION_TYPE_ADD_GROUP_MENBER = "itent_mission_type_add_group_menber";
	/**
	 * 紧急联系人任务
	 */
	private static final String ITENT_KEY_MISSION_TYPE_ADD_URGENCY_PERSON = "itent_key_mission_type_add_urgency_person";
	/**
	 * 添加联系人
	 */
	private static final String ITENT_KEY_MISSION_TYPE_ADD_CONTACT = "itent_key_mission_type_add_contact";

	/**
	 * 添加联系人，多选任务选择类型
	 */
	private static final String ITENT_KEY_MISSION_TYPE_ADD_CONTACT_CHOOSE_TYPE = "itent_key_mission_type_add_contact_choose_type";

	/**
	 * 视频电话多选
	 */
	private static final String ITENT_KEY_MISSION_TYPE_CHOOSE_VIDEO_CALL_CONTACT = "itent_key_mission_type_choose_video_call_contact";
	/**
	 * Finish button area, handed to the strategy so it can control that button.
	 */
	private LinearLayout mLlFinish;
	private BaseContactTypeListFragment mBaseContactTypeListFragment;

	/**
	 * Strategy picked by ContactMissionManger from the launching intent, and shared with the
	 * fragment.
	 */
	private AbstractContactMissionStrategy missionStrategty;
	private ContactMissionManger mMissionManger;

	// 展示选中数据包
	private RecyclerView mSelectedListView;

	/**
	 * Adapter for the horizontal strip of currently selected members.
	 */
	private RecycleViewAdapter mAdapter;

	//创建群发送消息
	public static void startActivityForCreateGroup(Activity activity, List<GroupMember> groupList, String title, int requestCode) {
		Intent intent = new Intent();
		// Choosetype "3" selects members for group messaging; the comment says they must be
		// friends.
		intent.putExtra("itent_key_mission_type", ITENT_KEY_MISSION_TYPE_CREATE_GROUP);
		intent.setClass(activity, AddContactNewActivity.class);
		intent.putExtra("choosetype", "3");//群发消息选择联系人（必须是好友）
		intent.putExtra("groupmember", (Serializable) groupList);
		intent.putExtra(INTENT_TITLE, title);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 创建自定义分组
	 *
	 * @param activity
	 * @param groupList
	 * @param title
	 * @param requestCode
	 */
	public static void startActivityForCreateMyCustom(Activity activity, List<GroupMember> groupList,
													  String title, int requestCode) {
		Intent intent = new Intent();
		// Uses the same mission type as group messaging, so choosetype "2" is the only extra that
		// tells a custom group apart from it.
		intent.putExtra("itent_key_mission_type", ITENT_KEY_MISSION_TYPE_CREATE_GROUP);
		intent.setClass(activity, AddContactNewActivity.class);
		intent.putExtra("choosetype", "2");//创建自定义分组的选择联系人
		intent.putExtra("groupmember", (Serializable) groupList);
		intent.putExtra(INTENT_TITLE, title);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 群管理添加成员
	 *
	 * @param activity
	 * @param groupList
	 * @param groups
	 * @param title
	 * @param requestCode
	 */
	public static void startActivityForAddGroupMenber(Activity activity, List<GroupMember> groupList,
													  Group groups, String title, int requestCode) {
		Intent intent = new Intent();
		intent.putExtra("itent_key_mission_type", ITENT_MISSION_TYPE_ADD_GROUP_MENBER);
		intent.setClass(activity, AddContactNewActivity.class);
		intent.putExtra("groupmember", (Serializable) groupList);//群管理必须选择联系人
		intent.putExtra("choosetype", "2");
		// The group is passed so the chosen members can be added to it; putExtra with a Group
		// requires it to be Serializable or Parcelable.
		intent.putExtra("group", groups);
		intent.putExtra(INTENT_TITLE, title);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 紧急联系人
	 *
	 * @param activity
	 * @param list
	 * @param title
	 */
	public static void startActivityForAddUrgencyPerson(Activity activity, ArrayList<GroupMember> list, String title) {
		Intent intent = new Intent();
		intent.putExtra("itent_key_mission_type", ITENT_KEY_MISSION_TYPE_ADD_URGENCY_PERSON);
		intent.setClass(activity, AddContactNewActivity.class);
		intent.putExtra("groupmember", list);
		intent.putExtra("choosetype", "4");//紧急联系人选择联系人
		intent.putExtra(INTENT_TITLE, title);
		// The request code is fixed at 1, so the caller's onActivityResult must check for 1.
		activity.startActivityForResult(intent, 1);
	}

	//通知排版添加收件人
	public static void startActivityForAddContact(Activity activity, List<GroupMember> groupList, String title,
												  String type) {
		Intent intent = new Intent();
		intent.putExtra("itent_key_mission_type", ITENT_KEY_MISSION_TYPE_ADD_CONTACT);
		intent.setClass(activity, AddContactNewActivity.class);
		// No choosetype is sent here; existing recipients travel under "participant", not
		// "groupmember", and the result comes back with request code 19.
		intent.putExtra("KEY_NOTICE_TYPE_DRARANO", type);
		intent.putExtra("participant", (Serializable) groupList);
		intent.putExtra(INTENT_TITLE, title);
		activity.startActivityForResult(intent, 19);
	}

	public static void startActivityForAddContactChooseType(Activity activity, List<GroupMember> groupList,
															String type, String title, String flag) {
		Intent intent = new Intent();
		intent.putExtra("itent_key_mission_type", ITENT_KEY_MISSION_TYPE_ADD_CONTACT_CHOOSE_TYPE);
		intent.setClass(activity, AddContactNewActivity.class);
		intent.putExtra("KEY_NOTICE_TYPE_DRARANO", type);
		intent.putExtra("participant", (Serializable) groupList);
		// The caller supplies the choose type directly instead of a fixed value.
		intent.putExtra("choosetype", flag);
		intent.putExtra(INTENT_TITLE, title);
		activity.startActivityForResult(intent, 19);
	}

	public static void startActivityForMutiVideoCall(Activity activity, String title, int requestCode) {
		Intent intent = new Intent();
		// No preselected members are passed for a video call.
		intent.putExtra("itent_key_mission_type", ITENT_KEY_MISSION_TYPE_CHOOSE_VIDEO_CALL_CONTACT);
		intent.setClass(activity, AddContactNewActivity.class);
		intent.putExtra("choosetype", "2");//视频电话选择联系人
		intent.putExtra(INTENT_TITLE, title);
		activity.startActivityForResult(intent, requestCode);
	}


	@Override
	protected int bindLayout() {
		return R.layout.activity_add_contact_new;

	}

	/**
	 * 绑定控件监听
	 */
	@Override
	protected void initView() {
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_contant);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		mBaseContactTypeListFragment = new AddContactFragment();
		// commit only schedules the transaction, so the fragment may not be attached yet when
		// initData passes it the strategy.
		transaction.replace(R.id.fl_contant, mBaseContactTypeListFragment);
		transaction.commit();
		mLlFinish = (LinearLayout) findViewById(R.id.linear_finish);
		mLlFinish.setOnClickListener(this);
		// The right icon and its surrounding layout both open the search.
		LinearLayout rightLayout = (LinearLayout) getView(R.id.linear_right);
		rightLayout.setOnClickListener(this);
		ImageView ivRight = (ImageView) getView(R.id.iv_right);
		ivRight.setImageResource(R.drawable.search_notice);
		ivRight.setOnClickListener(this);

		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.linear_back);
		leftLayout.setOnClickListener(this);
	}

	/**
	 * 数据的展示
	 */
	@Override
	protected void initData() {
		//解析intent数据，根据不同标记进行任务的加载
		handlerIntent();
		// Registered after handlerIntent because that is where missionStrategty is created.
		missionStrategty.addOnDataChangeListener(new AbstractContactMissionStrategy.OnDataChangeListener() {
			@Override
			public void selectNumChangeNotify(Integer selectNum) {
				// 数据源消息修改通知
				if (selectNum > 0){
					mLinearSelectPeople.setVisibility(View.VISIBLE);
					mSelectedListView.setVisibility(View.VISIBLE);
				}else{
					mLinearSelectPeople.setVisibility(View.GONE);
					mSelectedListView.setVisibility(View.GONE);
				}
				// The strip is refreshed on every count change, including when the count drops to
				// zero.
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onTeamlistChange(ArrayList<Dept> depts) {

			}

			@Override
			public void onFriendListChange(ArrayList<MultiItemEntity> friends) {

			}
		});

	}

	/**
	 * Container of the selected-members strip; assigned in handlerIntent and hidden at first.
	 */
	private View mLinearSelectPeople;

	private void handlerIntent() {
		Intent i = getIntent();
		// The manager reads the mission type and extras from the intent and supplies the matching
		// strategy.
		mMissionManger = new ContactMissionManger(i, this);
		missionStrategty = mMissionManger.getMissionStrategty();
		ArrayList<Dept> teamlist = new ArrayList<>();
		// The fragment gets the strategy before any list is shown, so its list follows the same
		// mission rules.
		mBaseContactTypeListFragment.setMissionStrategy(missionStrategty);
		missionStrategty.setFinishView(mLlFinish);
		//外观设置管理
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		mMissionManger.setTitleString(tvTitle);

		// Set after the manager's own title, so a title passed in the intent takes precedence.
		String title = getIntent().getStringExtra(INTENT_TITLE);
		if(title!=null){
			tvTitle.setText(title);
		}
		TextView tvFinish = (TextView) findViewById(R.id.tv_finish);
		mMissionManger.setFinishString(tvFinish);
		ImageView ivBack = (ImageView) getView(R.id.iv_back);
		mMissionManger.setBackButtonString(null, ivBack);

		// The strip's adapter is built over the strategy's selected list.
		ArrayList<GroupMember> list = missionStrategty.getSelectedList();

		mAdapter = new RecycleViewAdapter(this, list, itemClickListener);
		mSelectedListView = (RecyclerView) findViewById(R.id.recyclerview_choose);
		//设置RecyclerView管理器
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);  //设置RecyclerView 水平显示
		mSelectedListView.setLayoutManager(linearLayoutManager);
		mSelectedListView.setAdapter(mAdapter);

		mLinearSelectPeople = getView(R.id.layout_select_people_list);
		// Hidden until selectNumChangeNotify reports a count above zero.
		mLinearSelectPeople.setVisibility(View.GONE);
	}


	OnDetailClickListener itemClickListener = new OnDetailClickListener() {
		@Override
		public void onDetailClick(View view) {
			// The clicked view's tag must hold the item position as an Integer.
			int position = (Integer) view.getTag();
			// Order matters: the member is removed from the mission first, then the fragment's
			// list and the strip are redrawn from that updated state.
			mMissionManger.removeGroupMenberList(position);
			mBaseContactTypeListFragment.notifyListChange();
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.linear_back:
				mMissionManger.backOnClick();
				break;
			case R.id.iv_right:
			case R.id.linear_right:
				// The strategy interprets "mission_jump_to_search" and opens the search for the
				// current mission.
				missionStrategty.missionJumpTo("mission_jump_to_search");
				break;
			case R.id.linear_finish:
				mMissionManger.missionComplete();
				break;
		}
	}

	@Override
	protected void destroy() {
		// 释放资源
		mMissionManger.destroyMission();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are also forwarded so the hosted fragment can handle replies to screens it
		// launched.
		mBaseContactTypeListFragment.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 添加联系人fragment 用来监听搜索的结果
	 *
	 * @param mEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSelectContacts(ReturnSelectContactEvent mEvent) {
		// The event carries the members picked in search and a total count; the strategy uses both
		// to update the top finish button.
		ArrayList<GroupMember> selectList = mEvent.getSelectList();
		int selectTotalNum = mEvent.getTotalnum();
		//多选返回顶部布局
		missionStrategty.onMissionTopFinishButton(selectList, selectTotalNum);
	}

}
