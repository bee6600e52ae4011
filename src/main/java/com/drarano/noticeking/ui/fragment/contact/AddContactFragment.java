/*
 * Shows a contact list page: a team list and a friend list laid out inside a scroll view, plus
 * entry rows for phone contacts, IM groups, new friends and customers. Almost all behaviour is
 * delegated to an AbstractContactMissionStrategy, which has to be set through setMissionStrategy
 * before initView runs. The strategy supplies both adapters, loads the data, and handles clicks,
 * jumps and activity results. Its concrete type decides whether slide menus, pull-to-refresh and
 * the letter bar are on. Its data-change callbacks update the empty-state views on the UI thread
 * and stop the refresh spinner.
 */
package com.drarano.noticeking.ui.fragment.contact;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.ui.activity.contact.SearchPhoneActivity;
import com.drarano.noticeking.ui.activity.contact.strategy.AbstractContactMissionStrategy;
import com.drarano.noticeking.ui.activity.contact.strategy.AddContactMissionSrategy;
import com.drarano.noticeking.ui.activity.contact.strategy.HomeContactMissionStrategy;
import com.drarano.noticeking.ui.activity.mine.cert.SubmitCorporateAuthActivity;
import com.drarano.noticeking.ui.adapter.contact.RecylerTeamAdapter;
import com.drarano.noticeking.ui.adapter.contact.ReyclerMyFriendAdapter;
import com.drarano.noticeking.ui.view.SlideBar;
import com.drarano.noticeking.ui.view.clicklistener.NoDoubleClick;
import com.drarano.noticeking.ui.view.recylerview.SlideReyclerView;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.Letter;
import com.drarano.noticeking.util.UserAccessUtil;

import java.util.ArrayList;
import java.util.List;

public class AddContactFragment extends BaseContactTypeListFragment implements View.OnClickListener {
	/**
	 * Kept as a field so the letter bar can look up a header view by its adapter position.
	 */
	private LinearLayoutManager firendLinearLayoutManager;

	/**
	 * Null until setMissionStrategy is called; onDestroy sets it back to null.
	 */
	private AbstractContactMissionStrategy mMissionStrategy;
	private static final String KEY_STRATAGY_STORE = "key_stratagy_store";
	private SlideReyclerView mListView_myfriends;
	private RecyclerView mListView_teams;
	private TextView title_myfriends;
	private RecylerTeamAdapter mTeamsAdapter;

	private ReyclerMyFriendAdapter mMyFriendsAdapter;
	private RelativeLayout rv_im_contacts, rv_im_new_friend;
    private View line_nofriend;
    private LinearLayout ll_contaner, linear_nofriend, linear_nodept;
	private RelativeLayout rv_phone_contacts;
    private LinearLayout linear_my_customer;


	private SwipeRefreshLayout mRefreshLayout;
	/**
	 * Optional receiver for long presses on friend child views; it may stay null, and then those
	 * presses do nothing.
	 */
	OnListItemLongClickListener mOnListItemLongClickListener;


	@Override
	protected void initView(View rootView, Bundle savedInstanceState) {
		// With no strategy the whole setup is skipped, because the adapters, the data and every
		// click go through it.
		if(mMissionStrategy == null){
			return;
		}


		ll_contaner = (LinearLayout) getView(R.id.ll_contaner);
		rv_phone_contacts = (RelativeLayout) getView(R.id.rv_phone_contacts);
        linear_my_customer = (LinearLayout) getView(R.id.linear_my_customer);
		rv_im_contacts = (RelativeLayout) getView(R.id.rv_im_contacts);
		rv_im_new_friend = (RelativeLayout) getView(R.id.rv_im_new_friend);
		rv_phone_contacts.setOnClickListener(this);
		linear_my_customer.setOnClickListener(this);
		rv_im_contacts.setOnClickListener(this);
		rv_im_new_friend.setOnClickListener(this);
		mRefreshLayout = (SwipeRefreshLayout) getView(R.id.refresh);

		// The spinner started by this pull is stopped in the data-change callbacks registered in
		// initListener.
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mMissionStrategy.onRefresh();
			}
		});
		title_myfriends = (TextView) getView(R.id.title_myfriends);
        line_nofriend = getView(R.id.line_nofriend);
        linear_nofriend = (LinearLayout) getView(R.id.linear_nofriend);
        linear_nodept = (LinearLayout) getView(R.id.linear_nodept);
        // Has to run before handlerByStrategyType and initListener, which use the friend list and
        // both adapters created here.
        initAdapter();

		mRefreshLayout.setColorSchemeColors(Color.rgb(0x2f, 0xdf, 0xbd));
		handlerByStrategyType();
		// Called only after handlerByStrategyType, so the strategy's listeners and view state are
		// already in place.
		mMissionStrategy.refreshSelectNum();

		initListener();

		initData();

	}

	/**
	 * A Home strategy gets slide menus, pull-to-refresh, the letter bar and a live friend count in
	 * the title. An Add strategy leaves the views as they are. Any other strategy turns off slide
	 * menus and refresh.
	 */
	private void handlerByStrategyType() {

		if(mMissionStrategy instanceof HomeContactMissionStrategy){
			setSlideMenuEnable(true);
			mRefreshLayout.setEnabled(true);
			initLetterBar();
			((HomeContactMissionStrategy)mMissionStrategy).setOnFriendListChangeListener(new HomeContactMissionStrategy.OnFriendListChangeListener() {
				@Override
				public void returnNewFriendList(List<Member> memberList) {
					// For example, 12 members gives the contact_my_friend text followed by "(12" +
					// word_humen + ")".
					title_myfriends.setText(App.getInstance().getString(R.string.contact_my_friend) + "(" + memberList.size() + getString(R.string.word_humen) + ")");
				}
			});


		}else  if(mMissionStrategy instanceof AddContactMissionSrategy){
		}
		else {
			setSlideMenuEnable(false);
			mRefreshLayout.setEnabled(false);
		}


	}



	/**
	 * 初始化数据
	 */
	private void initData() {
		mMissionStrategy.getData();
	}

	/**
	 * Does nothing if initAdapter has not yet created the friend list.
	 */
	public void setSlideMenuEnable(boolean enable){
		if(mListView_myfriends != null){
			mListView_myfriends.setSlideEnable(enable);
		}
	}

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {


		mListView_teams = (RecyclerView) getView(R.id.listView_teams);
		mListView_teams.setHasFixedSize(true);
		mListView_teams.setNestedScrollingEnabled(false);
		// This layout manager refuses vertical scrolling and nested scrolling is off, so the list
		// lays out at full height and the enclosing scroll view scrolls the page.
		LinearLayoutManager teamsLayoutManager = new LinearLayoutManager(App.getContext()) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		mListView_teams.setLayoutManager(teamsLayoutManager);

		// Both adapters come from the strategy, so each strategy decides what the items are.
		mTeamsAdapter = mMissionStrategy.getTeamAdapter();
		mListView_teams.setAdapter(mTeamsAdapter);

		mListView_myfriends = (SlideReyclerView) getView(R.id.listView_myfriends);

		mListView_myfriends.setEnableInScollerView(true);
		mListView_myfriends.setNestedScrollingEnabled(false);
		mListView_teams.setHasFixedSize(true);
		firendLinearLayoutManager = new LinearLayoutManager(getActivity()) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		mListView_myfriends.setLayoutManager(firendLinearLayoutManager);

		mMyFriendsAdapter = mMissionStrategy.createMyfriendAdapter(getActivity());
		mListView_myfriends.setAdapter(mMyFriendsAdapter);


	}



	@Override
	public void notifyListChange() {
	}

	@Override
	public void setMissionStrategy(AbstractContactMissionStrategy strategy) {
		this.mMissionStrategy = strategy;
	}

	/**
	 * Shown only for a Home strategy; touching a letter scrolls the page to that letter's header
	 * in the friend list.
	 */
	private void initLetterBar() {
		SlideBar view = (SlideBar) getView(R.id.slidebar);
		view.setVisibility(View.VISIBLE);
		view.setOnTouchAssortListener(new SlideBar.OnTouchAssortListener() {
			@Override
			public void onTouchAssortListener(String s) {
				int index = getSelectIndex(s);
				// A result of -1 means no header carries that letter, and the touch is ignored.
				if (index != -1) {
					// The friend list lies at full height in the page's scroll view: scroll that to the letter header.
					View header = firendLinearLayoutManager.findViewByPosition(index);
					// The cast requires ll_contaner's parent to be a NestedScrollView. The offset
					// is the list's top plus the header's top inside the list, e.g. 400 + 250
					// scrolls to 650. A header view that is not laid out gives no scroll.
					if (header != null) ((android.support.v4.widget.NestedScrollView) ll_contaner.getParent()).scrollTo(0, mListView_myfriends.getTop() + header.getTop());
				}
			}
		});
	}

	/**
	 * Scans the friend adapter data in a straight line and returns the first Letter whose text
	 * equals s exactly.
	 */
	private int getSelectIndex(String s) {
		List<MultiItemEntity> data = mMyFriendsAdapter.getData();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i) instanceof Letter) {
				if (((Letter) data.get(i)).getText().equals(s)) {
					return i;
				}
			}

		}

		return -1;
	}

	private void initListener() {


		// The position is passed twice with a type tag; the strategy uses the tag to tell the team
		// list from the friend list.
		mListView_teams.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view,  int position) {
				mMissionStrategy.onItemClick(adapter, view, position, position, "item_click_type_team");
			}

		});
		mListView_myfriends.addOnItemTouchListener(new SimpleClickListener() {

			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					mMissionStrategy.onItemClick(adapter, view, position, position, "item_click_type_my_friend");

			}

			@Override
			public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

					mMissionStrategy.onItemLongClick(adapter, view, position, position, "item_click_type_my_friend");

			}

			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

					mMissionStrategy.onItemChildClick(adapter, view, position, position, "item_click_type_my_friend");

			}

			// Left empty; long presses on child views reach the adapter's own listener registered
			// below.
			@Override
			public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

			}
		});
		// Forwards the press with the holder's layout position to the outside listener, if one is
		// set.
		mMyFriendsAdapter.setOnChildViewLongClickListener(new ReyclerMyFriendAdapter.OnChildViewLongClickListener() {
			@Override
			public void onLongClick(BaseViewHolder holder, View chidView, Member member) {
				if(mOnListItemLongClickListener != null){
					mOnListItemLongClickListener.onListItemLongClick(mMyFriendsAdapter, chidView, holder.getLayoutPosition(), "item_click_type_my_friend");
				}
			}
		});

		mMissionStrategy.addOnDataChangeListener(new AbstractContactMissionStrategy.OnDataChangeListener() {
			@Override
			public void onFriendListChange(final ArrayList<MultiItemEntity> myFriendsList) {
				// The callback may arrive off the UI thread, so view changes are posted. The
				// spinner is stopped outside the runnable, even when the list is null.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null list leaves every view as it was.
						if (myFriendsList == null) {
							return;
						}
						mMyFriendsAdapter.notifyLoadMoreToLoading();
						// The title is always shown. The no-friend line and panel appear only when
						// the list is empty.
						if (myFriendsList.size() <= 0) {
							title_myfriends.setVisibility(View.VISIBLE);
							line_nofriend.setVisibility(View.VISIBLE);
							linear_nofriend.setVisibility(View.VISIBLE);
						} else {
							title_myfriends.setVisibility(View.VISIBLE);
							line_nofriend.setVisibility(View.GONE);
							linear_nofriend.setVisibility(View.GONE);
						}
					}
				});

				mRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onTeamlistChange(final ArrayList<Dept> teamsList) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (teamsList == null) {
							return;
						}
						// The adapter is refreshed first; the no-department panel is visible only
						// when the team list is empty.
						mTeamsAdapter.notifyDataSetChanged();
						if (teamsList.size() <= 0) {
							//组织架构无数据显示
							linear_nodept.setVisibility(View.VISIBLE);
						}else {
							linear_nodept.setVisibility(View.GONE);
						}
					}
				});

				mRefreshLayout.setRefreshing(false);
			}

			// Selection counts are ignored on this page.
			@Override
			public void selectNumChangeNotify(Integer selectNum) {

			}

		});

		ImageView ivNoOrg = (ImageView) getView(R.id.iv_no_organzation);
		TextView tvNoOrgTip = (TextView) getView(R.id.tv_no_org_tip);
		// Only the tip text depends on isAuth7; the image is the same in both cases.
		if (UserAccessUtil.isAuth7()) {
			ivNoOrg.setImageResource(R.drawable.bg_no_org);
			tvNoOrgTip.setText(R.string.click_to_create_org);
		} else {
			ivNoOrg.setImageResource(R.drawable.bg_no_org);
			tvNoOrgTip.setText(R.string.text_only_admin_enable_manage_org);
		}

		ivNoOrg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the image opens corporate auth submission only when isAuth7 is false.
				if (!UserAccessUtil.isAuth7()) {
					forward(SubmitCorporateAuthActivity .class);
				}
			}
		});
		ImageView ivNoFriend = (ImageView) getView(R.id.iv_no_friend);

		ivNoFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The double-click guard stops a fast second tap from opening SearchPhoneActivity
				// twice.
				if (!NoDoubleClick.isDoubleClick()) {
					Intent i = new Intent(getActivity(), SearchPhoneActivity.class);
					i.putExtra("flag", "1");
					startActivity(i);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
        // Only the four entry rows are given this listener in initView. The strategy turns each
        // string key into a destination.
        switch (view.getId()) {
            case R.id.linear_back:
                mMissionStrategy.onBackClick();
                break;
            case R.id.linear_right:
                mMissionStrategy.onMissionTopFinishButton();
                break;
			case R.id.rv_phone_contacts:
				mMissionStrategy.missionJumpTo("mission_jump_to_phone_contact");
				break;
			case R.id.rv_im_contacts:
				mMissionStrategy.missionJumpTo("mission_jump_to_im_group");
				break;
			case R.id.rv_im_new_friend:
				mMissionStrategy.missionJumpTo("mission_jump_to_new_friend");
				break;
			case R.id.linear_my_customer:
				mMissionStrategy.missionJumpTo("mission_jump_to_my_customer");
				break;
            default:
                break;
        }
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded to the strategy after the fragment's own handling.
		mMissionStrategy.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int bindLayout() {
		return R.layout.fragment_contact_type_list;
	}

	@Override
	protected void loadDataOnce() {
	}


	/**
	 * Can be set at any time, because the field is read only when a long press happens.
	 */
	public void setItemLongClickListener(OnListItemLongClickListener l){
		mOnListItemLongClickListener = l;
	}


	/**
	 * Implemented by a host that wants friend long presses; this class never calls
	 * onLayoutItemLongClcik.
	 */
	public static interface OnListItemLongClickListener{

		public void onListItemLongClick(BaseQuickAdapter adapter, View view, int position, String type);
		public void onLayoutItemLongClcik();
	}

	public ReyclerMyFriendAdapter getFriendAdapter() {
		return mMyFriendsAdapter;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The strategy is released and then set to null. The friend adapter is then unregistered
		// from its event bus.
		if(mMissionStrategy != null){
			mMissionStrategy.destory();
		}
		mMissionStrategy = null;
		if(mMyFriendsAdapter != null){
			mMyFriendsAdapter.unRegistEventBus();
		}
	}

}
