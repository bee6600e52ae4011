/*
 * Lets the user browse an organization tree in two panes: the left list holds the current org's
 * sub-departments and then its members, and the right list holds the contents of the left row that
 * is selected. A horizontal breadcrumb (mDatas) records the path of nested instances of this
 * screen. Each load first fills a pane from the local Orgnazition cache when that cache has the
 * org, then always sends a network request tagged with key (left pane) or subKey (right pane). The
 * EventBus handler routes each response to the pane whose tag it carries and rewrites the matching
 * LitePal rows. Opening a sub-department starts another instance one level deeper, and the
 * breadcrumb path is handed back and forth through intent extras and "pageJump" events.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.feng.skin.manager.base.ActivityStackManager;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.bean.OrgTabBean;
import com.drarano.noticeking.bean.Orgnazition;
import com.drarano.noticeking.bean.request.GetOrganzitionListRequest;
import com.drarano.noticeking.bean.request.InviteNewRequest;
import com.drarano.noticeking.bean.response.GetDeptListResponse;
import com.drarano.noticeking.bean.response.InviteNewResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.event.org.RefreshOrgMangerActivityEvent;
import com.drarano.noticeking.event.org.RefreshOrgTitleEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.GalleryAdapter;
import com.drarano.noticeking.ui.adapter.MyDoubleListAdapter;
import com.drarano.noticeking.ui.adapter.MyDoubleSubListAdapter;
import com.drarano.noticeking.ui.view.clicklistener.OnInviteClickListener;
import com.drarano.noticeking.ui.view.clicklistener.OnItemClickListener;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ContactDictionaryUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.OrgnazitionUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;
import com.draretia.ui.ProfileActivity_org;
import com.draretia.ui.strategy.BaseProfileSendImMsgStrategy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/*
 * 该页面已废弃
 */
@Deprecated
public class OrganizationManageActivity extends BaseActivity implements
		View.OnClickListener,OnInviteClickListener {
	/**
	 * Request codes for startActivityForResult. Only UPDATE_ALL is passed when this screen starts
	 * another activity; the rest are only matched in onActivityResult.
	 */
	private final static int ADD_DEPARTMENT =		101;
	private final static int ADD_MEMBERS =			102;
	private final static int GROUP_UPDATE =			100;
	private final static int UPDATE_ALL = 			103;
	private final static int UPDATE_DEPT_MEMBER =			104;
	/**
	 * Used only inside key and subKey to tell left-pane requests (10) from right-pane requests
	 * (11).
	 */
	private final static  int DEPTLIST = 10;
	private final static  int SUBDEPTLIST = 11;
	private final static String TAG = "OrganizationManageActivity";
	private LinearLayout linear_back;
	private TextView tv_title;
	RecyclerView recyclerview;
	LinearLayout linear_search;
	ListView listView,subListView;
    /**
     * Mixed list for the left pane: all Dept rows come first, then all DeptMember rows, so every
     * reader must check instanceof.
     */
    private List<Object> deptList;
    /**
     * Right-pane rows for the selected left row: its child depts and members, or only the member
     * itself when that row is a DeptMember.
     */
    List<Object> subDeptList ;
    private MyDoubleListAdapter listAdapter;
    private MyDoubleSubListAdapter subListAdapter;
	private GalleryAdapter mAdapter;
	private View linear_edit_org;
	private LinearLayout linear_organization;

	/**保留父类数据到子页面*/
	private ArrayList<OrgTabBean> mDatas;

	private LinearLayout linear_no_organization;
	private Dept dept;
    /**
     * All three ids are copied from the dept extra in initData. orgid is what this screen loads,
     * and rootorgid scopes the member search.
     */
    private String orgid;
    private String forgid;
    private String rootorgid;
    private ContactApi contactApi;
	/**
	 * Event tags that are set in initData. Because they include the breadcrumb depth, instances at
	 * different depths ignore each other's list responses.
	 */
	private String key = "";
	private String subKey = "";
	/**当前选中的机构位置*/
	private int deptLocation = -1;

	/**
	 * Starts the first level of the browser. The breadcrumb holds one tab named after the dept,
	 * and no "position" extra is sent, so no left row is preselected.
	 */
	public static void startActivity(Context ctx, Dept dept) {
		Intent intent = new Intent(ctx, OrganizationManageActivity.class);
		String orgname = dept.getOrgname();
		intent.putExtra("dept", dept);
		ArrayList<OrgTabBean> mDatas = new ArrayList<>();
		OrgTabBean bean = new OrgTabBean();
		bean.setOrgname(orgname);
		mDatas.add(bean);
		intent.putExtra("orgname", mDatas);
		ctx.startActivity(intent);
	}
	/**
	 * Binds views and click targets. The edit/create button is shown only when isAuth7() is true,
	 * and onClick checks that permission again before it acts.
	 */
	@Override
	protected void initView() {
		contactApi = new ContactApi(getActivity());
		
		linear_back=(LinearLayout)getView(R.id.linear_back);
		tv_title=(TextView)getView(R.id.tv_title);
		
		linear_back.setOnClickListener(this);
		
		linear_search = (LinearLayout) getView(R.id.linear_right1);
		linear_search.setOnClickListener(this);
		ImageView iv_search=(ImageView)getView(R.id.iv_right1);
		iv_search.setImageResource(R.drawable.search_notice);
		iv_search.setOnClickListener(this);

		linear_edit_org = getView(R.id.linear_right2);
		linear_edit_org.setOnClickListener(this);
		ImageView iv_right_addgroup =  (ImageView) getView(R.id.iv_right2);
		iv_right_addgroup.setImageResource(R.drawable.icon_create_org_guide);
		iv_right_addgroup.setOnClickListener(this);

		if(isAuth7()==true){
			linear_edit_org.setVisibility(View.VISIBLE);

		}else{
			linear_edit_org.setVisibility(View.GONE);
		}


		recyclerview =(RecyclerView) getView(R.id.recyclerview);
		listView =( ListView) getView(R.id.listView);
		subListView =( ListView) getView(R.id.subListView);
		linear_organization =(LinearLayout) getView(R.id.linear_organization);
		linear_no_organization = (LinearLayout) getView(R.id.linear_no_organization);
	}

	/**
	 * Reads the launch extras, builds the breadcrumb and both list panes with their click
	 * handlers, and then starts the first load through getData.
	 */
	@Override
	protected void initData() {
		dept = (Dept) getIntent().getSerializableExtra("dept");
		// Only the sub-list click below sends "position": a child instance preselects the row the
		// user tapped in its parent's right pane.
		String position = getIntent().getStringExtra("position");
		if (position!=null){
			deptLocation = Integer.valueOf(position);
		}
		// Without a dept extra the method returns before any list, adapter or key is set up.
		if (dept==null){
			return;
		}
        rootorgid = dept.getRootorgid();
        forgid = dept.getForgid();
        orgid = dept.getOrgid();
		mDatas = new ArrayList<>();
		mDatas = (ArrayList<OrgTabBean>) getIntent().getSerializableExtra("orgname");
		// For example, at depth 2 (mDatas holds two tabs) key is "OrganizationManageActivity#10@2"
		// and subKey is "OrganizationManageActivity#11@2".
		key = "OrganizationManageActivity#" + String.valueOf(DEPTLIST) + "@" + String.valueOf(mDatas.size());
		subKey = "OrganizationManageActivity#" + String.valueOf(SUBDEPTLIST) + "@" + String.valueOf(mDatas.size());
		// The title always shows the last tab, which is the org this instance displays.
		tv_title.setText(mDatas.get(mDatas.size()-1).getOrgname());
		//布局管理器的设置
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerview.setLayoutManager(layoutManager);
		//设置适配器
		mAdapter = new GalleryAdapter(this,mDatas);
		recyclerview.setAdapter(mAdapter);
		recyclerview.scrollToPosition(mAdapter.getItemCount() - 1);
		// Handles taps on a breadcrumb tab. Tab 0 reloads the left pane of this instance. Any
		// earlier tab trims the path and closes the deeper screens.
		mAdapter.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(View view, int position)
			{
				// Tapping the root tab clears the selection and reloads the left pane from cache,
				// then from the network, even when tab 0 is also the last tab.
				if(position==0){
					deptLocation = -1;
					listAdapter.setSelectedPosition(-1);
					listAdapter.notifyDataSetInvalidated();
					Orgnazition orgnazition = OrgnazitionUtil.getOrgnazition(orgid);
					if(orgnazition == null) {
						getOrganizationList(key,orgid);
					}else{
						deptList.clear();
						List<Dept> orglist = orgnazition.getDeptList();
						if (orglist != null) {
							deptList.addAll(orglist);
						}
						List<DeptMember> orgmemlist = orgnazition.getDeptMemberList();
						if (orgmemlist != null) {
							deptList.addAll(orgmemlist);
						}
						listAdapter.notifyDataSetChanged();

						if (deptList.size() > 0) {
							linear_no_organization.setVisibility(View.GONE);
							linear_organization.setVisibility(View.VISIBLE);
							selectDefult();
						} else {
							linear_no_organization.setVisibility(View.VISIBLE);
							linear_organization.setVisibility(View.GONE);
						}
						// Refreshes from the network even after the cache filled the pane, so the
						// server response replaces the cached rows.
						getOrganizationList(key,orgid);
					}
				}
				// Tapping the tab of the current level changes nothing more.
				if(position ==mDatas.size()-1)
				{
					return;
				}
				// Trims the path down to position + 1 tabs, for example [A, B, C] tapped at 0
				// becomes [A].
				for (int i = mDatas.size()-1; i > position; i--) {
					mDatas.remove(i);
				}
				mAdapter.notifyDataSetChanged();
				// Type "0" makes each subscribed instance replace its breadcrumb with this trimmed
				// path in getChooseFinishData.
				EventBus.getDefault().post(new Event.ChooseFinishJumpEvent("pageJump", mDatas, null, "0"));
				// finishIndex counts the stack entries that come before the first entry whose
				// local class name is contained in this class's name.
				LinkedList<Activity> activityStackList = ActivityStackManager.getActivityStackList();
				int finishIndex = 0;
				for (int i = 0; i < activityStackList.size(); i++) {
					if (getClass().getName().contains(activityStackList.get(i).getLocalClassName())) {
						break;
					} else {
						finishIndex++;
					}
				}
				// Example: the stack holds one other activity and then this screen at depths 1, 2
				// and 3 (size 4, finishIndex 1). Tapping tab 0 gives 4 - 1 - 1 = 2, the number of
				// instances deeper than depth 1. That count is passed to
				// ActivityStackManager.finishActivity.
				int realEndIndex = activityStackList.size() - finishIndex - (position + 1 );
				if (realEndIndex <= 0) {
					return;
				}
				ActivityStackManager.finishActivity(realEndIndex);
			}
		});

		// Both lists are created here and then filled in place (clear/addAll), because the
		// adapters hold these same list objects.
		deptList = new ArrayList<Object>();
		subDeptList = new ArrayList<Object>();
		listAdapter = new MyDoubleListAdapter(getApplicationContext(), deptList, null, 0);
		listView.setAdapter(listAdapter);
		// Selecting a left row marks it and refills the right pane. A Dept row shows its cached
		// contents and then refreshes them with a subKey request. A member row shows only itself.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				deptLocation = position;
				listAdapter.setSelectedPosition(position);
				listAdapter.notifyDataSetInvalidated();
				if(deptList.get(position) instanceof Dept){
					Orgnazition orgnazition = OrgnazitionUtil.getOrgnazition(((Dept) deptList.get(position)).getOrgid());
					if(orgnazition == null) {
						getOrganizationList(subKey,((Dept) deptList.get(position)).getOrgid());
					}else{
						subDeptList.clear();
						List<Dept> orglist = orgnazition.getDeptList();
						if (orglist != null) {
							subDeptList.addAll(orglist);
						}
						List<DeptMember> orgmemlist = orgnazition.getDeptMemberList();
						if (orgmemlist != null) {
							subDeptList.addAll(orgmemlist);
						}
						subListAdapter.notifyDataSetChanged();
						getOrganizationList(subKey,((Dept) deptList.get(position)).getOrgid());
					}
				}else if(deptList.get(position) instanceof DeptMember){
					subDeptList.clear();
					subDeptList.add(deptList.get(position));
					subListAdapter.notifyDataSetChanged();
				}
				// Redraws the breadcrumb and scrolls it to the last tab.
				mAdapter.notifyDataSetChanged();
				recyclerview.scrollToPosition(mAdapter.getItemCount() - 1);
			}
		});
		// This activity is passed in as the OnInviteClickListener, so invite buttons in the
		// right-pane rows call onInviteClick.
		subListAdapter = new MyDoubleSubListAdapter(OrganizationManageActivity.this,subDeptList, null, null, 0, null, null,null,this);
		subListView.setAdapter(subListAdapter);
		// Tapping a right-pane row opens either a deeper level of this screen (for a Dept) or the
		// member profile (for a DeptMember).
		subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores taps until some left row has been selected, since deptLocation is read
				// below.
				if(deptLocation==-1)
					return;
				if(position >= subDeptList.size()) return;
				if(subDeptList.get(position) instanceof Dept){
	            	Intent intent = new Intent(getActivity(),OrganizationManageActivity.class);
					// The child is opened on the selected left department, which is the org whose
					// contents fill this right pane. The tapped row index is sent as "position",
					// so the child preselects that same row in its left pane.
					Dept item = (Dept) deptList.get(deptLocation);
	                String orgid = item.getOrgid();
					String orgname = item.getOrgname();
					OrgTabBean bean = new OrgTabBean();
					bean.setOrgname(orgname);
					// Adds the child's tab to this instance's path before it is serialized into
					// the intent. The child removes that tab on back, and the UPDATE_ALL result
					// restores this list.
					mDatas.add(bean);
					intent.putExtra("position", String.valueOf(position));
					intent.putExtra("dept", item);
	                intent.putExtra("orgname",mDatas);
	                startActivityForResult(intent,UPDATE_ALL);
	            }else if(subDeptList.get(position) instanceof DeptMember){
					// Passes the member's account, phone, name, did and row index. The row index
					// lets a nickname change come back to the right row in onActivityResult.
					Intent profileIntent = new Intent(mContext,
							ProfileActivity_org.class);
					profileIntent
							.putExtra("acc",
									((DeptMember) subDeptList.get(position))
											.getAcc());
					profileIntent
							.putExtra("phoneTemp", ((DeptMember) subDeptList.get(position))
									.getPhone());
					profileIntent
							.putExtra(
									"nameTemp",
									((DeptMember) subDeptList.get(position))
											.getOrgname());
					profileIntent
							.putExtra(
									"orgid",
									((DeptMember) subDeptList
											.get(position)).getDid());
					profileIntent.putExtra("key_position",position+"");
					startActivityForResult(profileIntent,BaseProfileSendImMsgStrategy.REQUEST_CHANGE_NICK_NAME);
				}
			}
		});

        // Loads the left pane last, after both adapters exist, because the load may call
        // selectDefult, which touches subListAdapter.
        getData();
	}
	
	/**
	 * Selects the remembered left row, or row 0 if none was chosen, and fills the right list from
	 * it. A remembered row past the end of deptList falls back to row 0.
	 */
	private void selectDefult(){
		if (deptLocation==-1 || deptLocation >= deptList.size())
			deptLocation = 0;
		listAdapter.setSelectedPosition(deptLocation);
		listAdapter.notifyDataSetInvalidated();
		// deptLocation was already clamped to 0 above, so with an empty deptList this check is
		// what prevents an out-of-range get.
		if(deptList!=null && deptList.size()>0){
			if(deptList.get(deptLocation) instanceof Dept){
				Orgnazition orgnazition = OrgnazitionUtil.getOrgnazition(((Dept) deptList.get(deptLocation)).getOrgid());
				if(orgnazition == null) {
					getOrganizationList(subKey,((Dept) deptList.get(deptLocation)).getOrgid());
				}else{
					subDeptList.clear();
					List<Dept> orglist = orgnazition.getDeptList();
					if (orglist != null) {
						subDeptList.addAll(orglist);
					}
					List<DeptMember> orgmemlist = orgnazition.getDeptMemberList();
					if (orgmemlist != null) {
						subDeptList.addAll(orgmemlist);
					}
					subListAdapter.notifyDataSetChanged();
					getOrganizationList(subKey,((Dept) deptList.get(deptLocation)).getOrgid());
				}
			}else if(deptList.get(deptLocation) instanceof DeptMember){
				subDeptList.clear();
				subDeptList.add(deptList.get(deptLocation));
				subListAdapter.notifyDataSetChanged();
			}

		}
	}
	
	/** True when the selected left row is the department with the given org id. */
	private boolean isSelectedDept(String orgid) {
		// Lets right-pane responses be dropped when the selection has changed since the request
		// was sent. For example, select dept X, then select dept Y before X's reply arrives: the
		// row at deptLocation is Y, so X's reply is ignored.
		if (deptLocation < 0 || deptLocation >= deptList.size()) {
			return false;
		}
		Object item = deptList.get(deptLocation);
		return item instanceof Dept && TextUtils.equals(((Dept) item).getOrgid(), orgid);
	}

	@Override
	protected void destroy(){

	}
	
	@Override
	protected int bindLayout() {
		return R.layout.activity_group_manage;
	}
	
	/**
	 * Handles the header buttons. Each icon and its surrounding layout are routed to the same
	 * case.
	 */
	public void onClick(View v){
		Intent intent = new Intent();
		switch(v.getId()){
			case R.id.linear_back:
                //若mDatas.size()>1,则移除其最末位项
                if (mDatas.size()>1) {
                    mDatas.remove(mDatas.size() - 1);
                }
                mAdapter.notifyDataSetChanged();
                intent = getIntent();
				intent.putExtra("update_mDatas", mDatas);
				setResult(Activity.RESULT_OK, intent);
                finish();
				break;
			// Searches members across the whole tree from rootorgid, not only the current org.
			case R.id.linear_right1:
			case R.id.iv_right1:
				ToolToast.showToast(getApplicationContext(), "搜索");
				Intent intent1 = new Intent(mContext,OrgnazitionMemberSearchActivity.class);
				intent1.putExtra("orgid",rootorgid);
				intent1.putExtra("flag", "1");
				startActivity(intent1);
				break;
			case R.id.linear_right2:
			case R.id.iv_right2:
				if(isAuth7()==true){
					CreateOrgDeptActivity.startActivity(OrganizationManageActivity.this);
				}
				break;
		}
	}

	//获得部门
	private void getData() {
		// Cache-first load of the left pane. A cache hit shows the rows at once and still asks the
		// server. A cache miss shows nothing until the key response arrives.
		Orgnazition orgnazition = OrgnazitionUtil.getOrgnazition(orgid);
		if(orgnazition == null) {
			getOrganizationList(key,orgid);
		}else{
			deptList.clear();
			List<Dept> orglist = orgnazition.getDeptList();
			if (orglist != null) {
				deptList.addAll(orglist);
			}
			List<DeptMember> orgmemlist = orgnazition.getDeptMemberList();
			if (orgmemlist != null) {
				deptList.addAll(orgmemlist);
			}
			listAdapter.notifyDataSetChanged();
			if (deptList.size() > 0) {
				linear_no_organization.setVisibility(View.GONE);
				linear_organization.setVisibility(View.VISIBLE);
				selectDefult();
			} else {
				linear_no_organization.setVisibility(View.VISIBLE);
				linear_organization.setVisibility(View.GONE);
			}
			getOrganizationList(key,orgid);
		}
	}

	/**
	 * Builds a signed request. The signature is computed from the user's ufid, app token and a
	 * timestamp in whole seconds, so the request carries the same timestamp it was signed with.
	 */
	private GetOrganzitionListRequest createGetOrganzitionListRequest(String orgid) {
        String reqNo = RandomNumberUtil.getRandomReqNo();
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String ownerAcc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ownerId=getLoginResponse().getUfid();
        String signature = CommonUtil.getSign(ownerId, apptoken, timeStamp);

        GetOrganzitionListRequest request = new GetOrganzitionListRequest(reqNo, timeStamp, ownerId, ownerAcc,
                orgid, "100", "1", signature);
        return request;
    }
	
	/**
	 * Sends the request. The key and orgid come back in the GetOrganizationListEvent, where they
	 * select the pane and the cached rows to replace.
	 */
	private void getOrganizationList(String key,String orgid) {
        GetOrganzitionListRequest request = createGetOrganzitionListRequest(orgid);
        MontLog.i(TAG, "GetOrganzitionListRequest:" + request);
        contactApi.getOrganizationList(request,key,orgid);
    }

    /**
     * Receives list responses on the main thread. The key tag fills the left pane. The subKey tag
     * fills the right pane, but only if the reply is for the selected dept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOrganizationListResult(final Event.GetOrganizationListEvent event) {
		if(event.getEventKey().equals(key)){
			String orgid_tiem = event.getOrgid();
			GetDeptListResponse response = event.getResponse();
			String ret = response.getRet();
			String desc = response.getDesc();
			// On success the pane is replaced rather than merged: depts first, then members,
			// matching the order used by the cache loaders.
			if (ret != null && "0".equals(ret)) {
				deptList.clear();
				final List<Dept> orglist = response.getOrglist();
				if (orglist != null) {
					deptList.addAll(orglist);
					// Replaces the cache for this org. All Dept rows whose forgid is the org are
					// deleted, and then each returned dept is saved. If a save returns false it is
					// tried once more.
					DataSupport.deleteAll(Dept.class, "forgid = ?", orgid_tiem);
					for (Dept dept : orglist) {
						if (!dept.save()) {
							dept.save();
						}
					}
				}
				// The contact-name dictionary is updated on a background thread; the list and
				// database work above stays on the main thread.
				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						ContactNameUitls.setContactInforHasRefresh(true, ContactDictionaryUtil.converDept(orglist));
					}
				});
				final List<DeptMember> orgmemlist = response.getOrgmemlist();
				if (orgmemlist != null) {
					deptList.addAll(orgmemlist);
					DataSupport.deleteAll(DeptMember.class, "did = ?", orgid_tiem);
					for (DeptMember dept : orgmemlist) {
						if (!dept.save()) {
							dept.save();
						}
					}
				}

				listAdapter.notifyDataSetChanged();
				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						ContactNameUitls.setContactInforHasRefresh(true,ContactDictionaryUtil.convertDemenber(orgmemlist));
					}
				});
				// selectDefult sends the subKey request for the selected row, so a left-pane
				// refresh also refreshes the right pane.
				if (deptList.size() > 0) {
					linear_no_organization.setVisibility(View.GONE);
					linear_organization.setVisibility(View.VISIBLE);
					selectDefult();
				} else {
					linear_no_organization.setVisibility(View.VISIBLE);
					linear_organization.setVisibility(View.GONE);
				}
			} else if (deptList.size() <= 0) {
				linear_no_organization.setVisibility(View.VISIBLE);
				linear_organization.setVisibility(View.GONE);
			}
		}else if(event.getEventKey().equals(subKey)){
			String orgid_tiem = event.getOrgid();
			// Drops replies for a dept that is no longer the selected left row.
			if (!isSelectedDept(orgid_tiem)) {
				return;
			}
			GetDeptListResponse response = event.getResponse();
			String ret = response.getRet();
			String desc = response.getDesc();
			if (ret != null && "0".equals(ret)) {
				subDeptList.clear();
				final List<Dept> orglist = response.getOrglist();
				if (orglist != null) {
					subDeptList.addAll(orglist);
					DataSupport.deleteAll(Dept.class, "forgid = ?", orgid_tiem);
					for (Dept dept : orglist) {
						if (!dept.save()) {
							dept.save();
						}
					}
				}
				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						ContactNameUitls.setContactInforHasRefresh(true,ContactDictionaryUtil.converDept(orglist));
					}
				});
				final List<DeptMember> orgmemlist = response.getOrgmemlist();
				if (orgmemlist != null) {
					subDeptList.addAll(orgmemlist);
					DataSupport.deleteAll(DeptMember.class, "did = ?", orgid_tiem);
					for (DeptMember dept : orgmemlist) {
						if (!dept.save()) {
							dept.save();
						}
					}
				}
				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						ContactNameUitls.setContactInforHasRefresh(true,ContactDictionaryUtil.convertDemenber(orgmemlist));
					}
				});
				subListAdapter.notifyDataSetChanged();

			}
		}
    }

	/**
	 * Applies results from screens this one started. Most branches clear the right pane and reload
	 * the left pane, or finish this screen when the result asks for it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a department or members are added, the stale right pane is cleared (if a row is
		// selected) and the left pane is reloaded. The reload selects a row again, which refills
		// the right pane.
		if(requestCode == ADD_DEPARTMENT && resultCode == Activity.RESULT_OK){
			if(data!=null){
				if(deptLocation != -1){
					subDeptList.clear();
					subListAdapter.notifyDataSetChanged();
				}
				getOrganizationList(key,orgid);
			}
		}else if(requestCode == ADD_MEMBERS && resultCode == Activity.RESULT_OK){
			if(data!=null){
				if(deptLocation != -1){
					subDeptList.clear();
					subListAdapter.notifyDataSetChanged();
				}
				getOrganizationList(key,orgid);
			}
		}else if(requestCode == GROUP_UPDATE && resultCode == Activity.RESULT_OK){
			if(data!=null){
				if("1".equals(data.getStringExtra("type"))){
					String orgname = data.getStringExtra("orgname");
					tv_title.setText(orgname);
					mDatas.remove(mDatas.size() - 1);
					OrgTabBean bean = new OrgTabBean();
					bean.setOrgname(orgname);
					mDatas.add(bean);
					mAdapter.notifyDataSetChanged();
					recyclerview.scrollToPosition(mAdapter.getItemCount() - 1);
				}else{
					finish();
				}
				subDeptList.clear();
				subListAdapter.notifyDataSetChanged();
			}
		}else if(requestCode == UPDATE_ALL && resultCode == Activity.RESULT_OK){
			if(data!=null){
				mDatas.clear();
				List<OrgTabBean> orgTabBeans = ( List<OrgTabBean>) data.getSerializableExtra("update_mDatas");
				mDatas.addAll(orgTabBeans);
				mAdapter.notifyDataSetChanged();
				recyclerview.scrollToPosition(mAdapter.getItemCount() - 1);
			}
		}else if(requestCode == UPDATE_DEPT_MEMBER && resultCode == Activity.RESULT_OK){
			if(data!=null){
				String type = data.getStringExtra("type");
				if("2".equals(type)){
					finish();
				}else{
					int memberLocation = deptLocation;
					subDeptList.clear();
					subListAdapter.notifyDataSetChanged();
					getOrganizationList(key,orgid);
				}
			}
		} else if (requestCode == BaseProfileSendImMsgStrategy.REQUEST_CHANGE_NICK_NAME&&
				resultCode == BaseProfileSendImMsgStrategy.RESULT_CHANGE_NICK_NAME) {
			// The profile screen sends back the row index it was given and the new nickname. The
			// member at that right-pane row gets the new fnick, and the contact dictionary is
			// updated with that one entry.
			String location = data.getStringExtra(BaseProfileSendImMsgStrategy.KEY_POSITION);
			String fnickName = data.getStringExtra(BaseProfileSendImMsgStrategy.KEY_NEW_NICK_NAME);
			if (!TextUtils.isEmpty(location)) {
				Integer position = Integer.valueOf(location);
				Object localData = subDeptList.get(position);
				if (subDeptList.get(position) instanceof DeptMember) {
					DeptMember orgmembner = (DeptMember) localData;
					orgmembner.setFnick(fnickName);
					List<SearchRecvObjectBean> deptList = new ArrayList<>();
					deptList.add(ContactDictionaryUtil.converDeptMemberToSearchBean(orgmembner));
					ContactNameUitls.setContactInforHasRefresh(true,deptList);
					subListAdapter.notifyDataSetChanged();
				}
			}
		}
	}

    /**
     * Same path handling as the header back button, so the parent always gets the shortened
     * breadcrumb.
     */
    @Override
    public void onBackPressed() {
        //若mDatas.size()>1,则移除其最末位项
        if (mDatas.size() > 1) {
            mDatas.remove(mDatas.size() - 1);
        }
        mAdapter.notifyDataSetChanged();
        Intent intent = getIntent();
        intent.putExtra("update_mDatas", mDatas);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Replaces this instance's breadcrumb with the trimmed path posted from a breadcrumb tap. The
     * local mDatas is the event's list, and this.mDatas is the field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void getChooseFinishData(Event.ChooseFinishJumpEvent event) {
		String eventName = event.getEventKey();
		if (eventName.equals("pageJump")) {
			String type = event.getType();
			if ("0".equals(type)) {
				mDatas.clear();
				ArrayList<OrgTabBean> mDatas = (ArrayList<OrgTabBean>) event.getEventValue1();
				this.mDatas.addAll(mDatas);
				mAdapter.notifyDataSetChanged();
				recyclerview.scrollToPosition(mAdapter.getItemCount() - 1);
			}
		}
	}

	/**
	 * Asks for confirmation before inviting the member of the right-pane row whose index is stored
	 * in the view's tag. The member's phone is used as the invited account.
	 */
	@Override
	public void onInviteClick(View view) {
		int position = (int) view.getTag();
		final String acc = ((DeptMember) subDeptList.get(position)).getPhone();
		final String nickName = ((DeptMember) subDeptList.get(position)).getName();
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("");
		builder.setTitle(getString(R.string.isinvite));
		builder.setPositiveButton(getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						inviteNew(nickName, acc);
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
        new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            }
        });
		builder.create().show();
	}

	/**
	 * Signed the same way as the list request: ufid, app token and a seconds timestamp.
	 */
	private InviteNewRequest createInviteNewRequest(String account) {
		String reqNo = RandomNumberUtil.getRandomReqNo();
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String ownerAcc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ownerId=getLoginResponse().getUfid();
        String signature = CommonUtil.getSign(ownerId, apptoken, timeStamp);
        InviteNewRequest request = new InviteNewRequest(reqNo, timeStamp, ownerId, ownerAcc,
        		account, signature);
        return request;
    }

	/**
	 * Logs a signed request, but contactApi.inviteNew receives only the nickname and the account.
	 */
	private void inviteNew(String nickName, String account) {
		InviteNewRequest request = createInviteNewRequest(account);
        MontLog.i(TAG, "InviteNewRequest:" + request);
        contactApi.inviteNew(nickName,account);
    }

	/**
	 * Receives the invite reply. On success it refreshes the pane that shows the invited member,
	 * then shows a toast; on failure the toast adds the server's desc.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteNewResult(InviteNewResponse response) {
		String ret = response.getRet();
		String desc = response.getDesc();
		if (ret != null && "0".equals(ret)) {
			// A Dept selection means the member was in the right pane, so that pane is refreshed
			// with subKey. A member selection means it came from the left pane, so the left pane
			// is reloaded.
			if (deptList != null && deptLocation >= 0 && deptLocation < deptList.size()) {
			if(deptList.get(deptLocation) instanceof Dept){
				getOrganizationList(subKey,((Dept) deptList.get(deptLocation)).getOrgid());
			}else if(deptList.get(deptLocation) instanceof DeptMember){
				getOrganizationList(key,orgid);
			}
			}
			ToolToast.showToast(getApplicationContext(),
					getString(R.string.inivited_sms));
		}else{
			ToolToast
					.showToast(
							getApplicationContext(),
							getString(R.string.inivited_fail) + desc);
		}
	}

	/**
	 * The right-pane adapter registers with EventBus itself, so it has to be unregistered here
	 * with the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		subListAdapter.unRegistEventBus();
	}

	/**
	 * Runs on the main thread. The selected left row defaults to 0 when nothing is selected.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvenAddOrDeleteMenber(RefreshOrgMangerActivityEvent event){
		// Returns when there is nothing to compare against: no dept extra, or no left adapter.
		if (dept == null) {
			return;
		}
		String orgId = dept.getOrgid();
		MyDoubleListAdapter adapter = listAdapter;
		if (adapter == null) {
			return;
		}
		// The selection is read from the adapter, not from deptLocation.
		int positionDept = adapter.getSelectedPosition();
		if (positionDept < 0) {
			positionDept = 0;
		}
		// With an empty deptList, get(0) throws IndexOutOfBoundsException. It is caught here, so
		// an event that arrives before any data is loaded has no effect.
		try {
			Object object = deptList.get(positionDept);
			String deptid = null;
			if (object instanceof Dept){
				deptid = ((Dept) object).getOrgid();
			}
			// The event's department id picks what to reload. This screen's own org reloads the
			// left pane; the selected left dept reloads the right pane; any other id is ignored.
			if (event.getIdOfDeptBelong().equals(orgId)){//id 匹配当前
				getOrganizationList(key, orgid);
			}else if (event.getIdOfDeptBelong().equals(deptid)){//对应匹配单项当前
				getOrganizationList(subKey, ((Dept) deptList.get(positionDept)).getOrgid());
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Runs on a background thread. Any successful GetDeptListResponse posted on the bus triggers a
	 * reload of the left pane with key.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getOrganizationListAndMenberResult(GetDeptListResponse response) {
		String ret = response.getRet();
		String desc = response.getDesc();
		if (ret != null && "0".equals(ret)) {
			getOrganizationList(key, orgid);
		}
    }
    /**
     * A rename only applies at the first level, where the one breadcrumb tab is the renamed org.
     * Deeper instances keep their paths. An empty name is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRefreshTitle(RefreshOrgTitleEvent event) {
		if (TextUtils.isEmpty(event.getNewOrgname())) {
			return;
		}
		if (mDatas.size() == 1) {
			tv_title.setText(event.getNewOrgname());
			mDatas.clear();
			OrgTabBean bean = new OrgTabBean();
			bean.setOrgname(event.getNewOrgname());
			mDatas.add(bean);
			mAdapter.notifyDataSetChanged();
		}
	}
}
