/*
 * Shows the members of a group passed in the intent and lets the user mark members for removal,
 * then confirm and send one delete request. Tapping a row toggles it in choosedGroupMemberList,
 * which is shared with the adapter, and the header button shows the chosen count. Typing filters
 * by display name. Pull-to-refresh reloads page 1, and scrolling to the bottom requests the next
 * page. Results come back through EventBus subscribers on the main thread. Paging state is index,
 * isLoadMore and seqid; a member-list response is used only when its seqid matches the latest
 * request.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.request.DelGroupMemberRequest;
import com.drarano.noticeking.bean.response.DelGroupMemberResponse;
import com.drarano.noticeking.bean.response.GetGroupMemberListResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.DelGroupMemberAdapter;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: DelGroupMemberActivity
 * @Description: 群组成员删除页面
 *
 */
public class DelGroupMemberActivity  extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "DelGroupMemberActivity";
	private LinearLayout linear_back;
	private TextView tv_title;
	private LinearLayout linear_right;
	private TextView tv_right;
	private InputMethodManager imm = null;
	private EditText et_search;
	private ImageView iv_back;
	private RecyclerView listView_groupmember;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ContactApi contactApi;
	/**
	 * The member list from the "groupmember" extra; onSearch filters this list, not the pages
	 * loaded later.
	 */
	private List<Member> groupMemberList;
	/**
	 * The list handed to the adapter; click positions are looked up in it.
	 */
	private List<Member> resultList ;
	private List<Member> searchList ;
	private DelGroupMemberAdapter groupMemberAdapter;
	private Group group;
	/**
	 * Members marked for deletion; the adapter reads the same list, and the request sends it as
	 * is.
	 */
	private List<Member> choosedGroupMemberList;

	/**
	 * Current page number, starting at 1; it is raised before a next-page request and lowered
	 * again when that page fails or comes back empty.
	 */
	private int index = 1;
	private int lastVisibleItem;
	/**
	 * Blocks a second next-page request while one is pending; it is cleared when any member-list
	 * response arrives.
	 */
	private boolean isLoadMore = false;

	/**
	 * Id of the latest member-list request, used to drop responses that belong to older requests.
	 */
	private String seqid;

	private String typeStr = "";

	@Override
	protected void initView() {
		contactApi = new ContactApi(getActivity());
		linear_back = (LinearLayout) getView(R.id.linear_back);
		iv_back = (ImageView) getView(R.id.iv_back);
		tv_title = (TextView) getView(R.id.tv_title);
		linear_right = (LinearLayout) getView(R.id.linear_right);
		tv_right = (TextView) getView(R.id.tv_right);
		et_search = (EditText) findViewById(R.id.et_search);
		// The listener consumes the touch by returning true, so focus and the soft keyboard are
		// handled here; the InputMethodManager is fetched on the first touch and reused after
		// that.
		et_search.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				et_search.requestFocus();
				if (imm == null) {
					imm = (InputMethodManager) et_search.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
				}
				imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				return true;
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String search = et_search.getText().toString().trim();
				onSearch(search);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		linear_back.setOnClickListener(this);
		linear_right.setOnClickListener(this);
		initSwipeRefresh();
	}

	private void initSwipeRefresh() {
		// 初始化下拉刷新控件
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_del_groupmember_refreshLayout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
		swipeRefreshLayout.setEnabled(true);

		LinearLayoutManager manager = new LinearLayoutManager(this);
		//设置布局管理器
		manager.setOrientation(OrientationHelper.VERTICAL);
		listView_groupmember = (RecyclerView) findViewById(R.id.listView_groupmember);
		listView_groupmember.setLayoutManager(manager);

	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		group = (Group) intent.getSerializableExtra("group");
		groupMemberList = (List<Member>) intent
				.getSerializableExtra("groupmember");
		resultList = new ArrayList<Member>();
		searchList = new ArrayList<Member>();

		// If either extra is missing, initData stops here, and the adapter, the selection list and
		// the scroll listener are never set up.
		if(group == null) {
			return;
		}

		if(groupMemberList == null) {
			return;
		}

		String visible = group.getVisible();

		tv_title.setText(getString(R.string.delete_member1));

		// resultList starts as a copy of the intent list; the adapter gets both resultList and the
		// selection list, so changing them and calling notifyDataSetChanged redraws the checked
		// state.
		resultList.addAll(groupMemberList);
		choosedGroupMemberList = new ArrayList<Member>();

		groupMemberAdapter = new DelGroupMemberAdapter(getActivity(),
				resultList, choosedGroupMemberList,group);

		listView_groupmember.setAdapter(groupMemberAdapter);

		//添加点击事件回调
		groupMemberAdapter.setClickListener(new DelGroupMemberAdapter.ClickListener() {
			@Override
			public void OnClickListener(View view, int position) {
				//是否是群主 选中的成员是不是群主 如果是 直接返回
				if("1".equals(group.getVisible())){
					//说明是群主
					if(group.getCreater().equals(resultList.get(position).getUfid())){
						return;
					}
				}

				// A row counts as already chosen when both phone and acc match; it is then
				// removed, otherwise added, so tapping the same row twice leaves the selection as
				// it was.
				boolean isExit = false;
				//选中的成員
				for (int i = 0; i < choosedGroupMemberList.size(); i++) {
					Member member = choosedGroupMemberList.get(i);
					if (member.getPhone().equals(resultList.get(position).getPhone())
							&& member.getAcc().equals(resultList.get(position).getAcc())) {
						isExit = true;
						choosedGroupMemberList.remove(i);
						break;
					}
				}
				if (!isExit) {
					choosedGroupMemberList.add(resultList.get(position));
				}

				groupMemberAdapter.notifyDataSetChanged();

				// The button label carries the count, for example three chosen gives the label
				// plus "(3)", clickable and white; at zero it reads "(0)", is not clickable and
				// uses the line colour.
				if (choosedGroupMemberList.size() <= 0) {
					tv_right.setText(getString(R.string.delete_group_member)
							+ "(0)");
					linear_right.setClickable(false);
					tv_right.setTextColor(getResources().getColor(
							R.color.line_color));
				} else {
					tv_right.setText(getString(R.string.delete_group_member)
							+ "("
							+ String.valueOf(choosedGroupMemberList.size())
							+ ")");
					linear_right.setClickable(true);
					tv_right.setTextColor(getResources().getColor(
							R.color.white));
				}
			}
		});

		//添加监听事件 监听是否滑动到了底部
		listView_groupmember.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if(groupMemberAdapter == null) {
					return ;
				}
				//滑动到底儿   且   没有正在加载下一页
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&&lastVisibleItem + 1 == groupMemberAdapter.getItemCount()
						&& !isLoadMore ) {

					isLoadMore = true;
					index ++ ;
					getGroupMemberList(index);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				//获取  lastVisibleItem
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				// Tracked on every scroll so the idle check above can compare it with the item
				// count.
				lastVisibleItem = layoutManager.findLastVisibleItemPosition();
			}
		});

		// Sets the initial button state; the selection is always empty at this point, so the "(0)"
		// disabled branch is taken.
		if (choosedGroupMemberList.size() <= 0) {
			tv_right.setText(getString(R.string.delete_group_member)
					+ "(0)");
			linear_right.setClickable(false);
			tv_right.setTextColor(getResources().getColor(
					R.color.line_color));
		} else {
			tv_right.setText(getString(R.string.delete_group_member)
					+ "("
					+ String.valueOf(choosedGroupMemberList.size())
					+ ")");
			linear_right.setClickable(true);
			tv_right.setTextColor(getResources().getColor(
					R.color.white));
		}

	}

	@Override
	protected int bindLayout() {
		return R.layout.activity_del_groupmember;
	}

	@Override
	protected void destroy() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.linear_back:

				KeyboardUtils.hideSoftInput(this);

				finish();

				break;
			case R.id.linear_right:

				if (choosedGroupMemberList.size() <= 0) {
					ToolToast.showToast(getApplicationContext(), String.format(getString( R.string.delete_group_member_tip ),typeStr)
							);
				}

				// Deletion runs only from the dialog's positive button; the negative button just
				// dismisses it.
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("");
				builder.setTitle(getString(R.string.dialog_delete_member));
				builder.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
								delGroupMember();
							}
						});

				builder.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();

				break;
			case R.id.rv_search_group:

				ToolToast.showToast(getApplicationContext(), getString( R.string. search_contact_hint ));

				break;
			default:
				break;
		}
	}


	public void onSearch(String str) {
		searchList.clear();
		//搜索框不为空则显示相应的联系人
		if (!TextUtils.isEmpty(str)) {
			for (int i = 0; i < groupMemberList.size(); i++) {
				String fnick= groupMemberList.get(i).getFnick();
				String gnick = groupMemberList.get(i).getGnick();
				String name = groupMemberList.get(i).getName();
				String nick = fnick;
				if(StrUtil.isEmpty(fnick)){
					if(StrUtil.isEmpty(gnick)){
						nick = name;
					}else{
						nick = gnick;
					}
				}

				if (nick.contains(str)) {
					searchList.add(groupMemberList.get(i));
				}
			}
			groupMemberAdapter.addItem(searchList);
		}else{
			//搜索框为空则显示所有用户
			KeyboardUtils.hideSoftInput(this);
			// An empty search also resets the page index to 1 and shows the full intent list
			// again.
			index = 1 ;
			groupMemberAdapter.addItem(groupMemberList);
		}
	}


	private DelGroupMemberRequest createDelGroupMemberRequest() {
		String seqID = RandomNumberUtil.getRandomReqNo();
		// The timestamp is in whole seconds, and the same value goes into both the request and the
		// sign computed from ufid, apptoken and timestamp.
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String acc = getLoginResponse().getAcc();
		String apptoken = getLoginResponse().getApptoken();
		String ufid = getLoginResponse().getUfid();
		String sign = CommonUtil.getSign(ufid, apptoken, timestamp);

		String groupId = group.getGroupid();

		DelGroupMemberRequest request = new DelGroupMemberRequest(seqID,	timestamp, ufid, acc,groupId,choosedGroupMemberList, sign);

		return request;
	}


	private void delGroupMember() {
		// 获取网络数据通过api
		DelGroupMemberRequest request = createDelGroupMemberRequest();
		MontLog.i(TAG, "DelGroupMemberRequest:" + request);
		// The outcome arrives asynchronously in delGroupMemberResult through EventBus.
		contactApi.delGroupMember(request);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void delGroupMemberResult(DelGroupMemberResponse response) {

		String ret = response.getRet();
		String desc = response.getDesc();

		// A ret of "0" means success: a GetGroupEvent is posted so group lists elsewhere reload,
		// then the screen closes. Any other ret, including null, shows the server's desc and keeps
		// the screen open.
		if (ret != null && "0".equals(ret)) {
			//发送通知刷新群聊列表
			EventBus.getDefault().post(new Event.GetGroupEvent("2","",""));

			List<Member> memList = response.getGmemlist();

			if(memList != null && memList.size() > 0){
				List<String> idList = new ArrayList<String>();
				for(Member member : memList){
					idList.add(member.getImId());
				}
			}

			finish();
		} else {
			ToolToast.showToast(getActivity(), getString( R.string.group_member_del_err ) + desc);
		}
	}

	/**
	 * 获取群成员列表
	 *
	 */
	private void getGroupMemberList(int pageIndex) {
		// 获取网络数据通过api
		seqid = RandomNumberUtil.getRandomReqNo();
		contactApi.getGroupMemberList(seqid,pageIndex, group.getGroupid(),"1");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getGroupMemberListResult(GetGroupMemberListResponse response) {

		// Cleared before the null and seqid checks, so even a dropped response unblocks further
		// paging.
		isLoadMore = false;

		if(response == null){
			return;
		}

		// Responses from an older request, such as a refresh overtaken by a newer one, are
		// ignored.
		if(!response.getSeqid().equals(seqid)){
			return;
		}

		String ret = response.getRet();
		String desc = response.getDesc();
		if (ret != null && "0".equals(ret)) {
			List<Member> memberList = response.getGmemlist();

			if (memberList != null && memberList.size() != 0) {
				// Page 1 replaces the shown items and resets resultList; later pages are appended,
				// and resultList grows to match either way.
				if(index==1){
					groupMemberAdapter.addItem(memberList);
					resultList.clear();
				}else{
					groupMemberAdapter.addMoreItem(memberList);
				}
				resultList.addAll(memberList);

			} else {
				// An empty page moves index back, so the next bottom scroll asks for the same page
				// number again; for example, an empty page 3 sets index to 2 and the next scroll
				// requests 3.
				if(index>1)index--;
			}
		}else {
			if(index>1)index--;
			ToolToast.showToast(getActivity(), desc);
		}
		// The refresh spinner stops on every response that passed the checks, whether it succeeded
		// or failed.
		swipeRefreshLayout.setRefreshing(false);
	}

	private void refresh() {
		// Waits 500 ms, then reloads from page 1 through the same path as paging.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				index = 1 ;
				getGroupMemberList(index);
			}
		}, 500);
	}


}
