/*
 * Lets the user pick notice receivers from an organization tree shown as two columns: the left
 * column lists the departments and members of the current organization, and the right column lists
 * the children of the selected left row. Each level is first filled from the local database cache
 * and then refreshed by a server request through ContactApi, whose replies come back as EventBus
 * events filtered by key or subKey. Picks collect in choosedList as GroupMember entries, and
 * setTv_choose_finish counts them against maxsize. Opening a sub department starts another
 * instance of this screen with one more breadcrumb tab. Each instance hands its tabs and picks
 * back to its parent through onActivityResult, and a breadcrumb tap broadcasts a
 * ChooseFinishJumpEvent so that every instance listening for it takes the same tabs and picks.
 */
package com.drarano.noticeking.ui.activity.notice;

import android.app.Activity;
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
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.OrgTabBean;
import com.drarano.noticeking.bean.Orgnazition;
import com.drarano.noticeking.bean.request.GetOrganzitionListRequest;
import com.drarano.noticeking.bean.response.GetDeptListResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.OrgnazitionMemberSearchActivity;
import com.drarano.noticeking.ui.activity.contact.controller.ChooseContactSettingsController;
import com.drarano.noticeking.ui.adapter.GalleryAdapter;
import com.drarano.noticeking.ui.adapter.MyDoubleListAdapter;
import com.drarano.noticeking.ui.adapter.MyDoubleSubListAdapter;
import com.drarano.noticeking.ui.adapter.RecycleViewAdapter;
import com.drarano.noticeking.ui.view.clicklistener.OnDetailClickListener;
import com.drarano.noticeking.ui.view.clicklistener.OnItemClickListener;
import com.drarano.noticeking.ui.view.clicklistener.OnSelectClickListener;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ContactDictionaryUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.OrgnazitionUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Serves as click listener for its own header views, and as the select and detail listener that
 * MyDoubleSubListAdapter calls back for right-column rows.
 */
public class ChooseReceiver2ndActivity extends BaseActivity implements View.OnClickListener, OnSelectClickListener, OnDetailClickListener {

    private static final String TAG = "ChooseReceiver2ndActivity";
    private LinearLayout linear_back;
    private TextView tv_title;
    private LinearLayout linear_right;
    private ImageView iv_right;
    RecyclerView recyclerview;
    ListView listView;
    ListView subListView;
    private GalleryAdapter mAdapter;
    /**
     * Breadcrumb tabs for the path walked so far; the last tab is the organization this screen
     * shows and supplies the title.
     */
    private ArrayList<OrgTabBean> mDatas;
    private ContactApi contactApi;
    private String orgid;
    /**
     * EventBus key for replies that fill the left column; subKey does the same for the right
     * column. Both are built in initData from the breadcrumb depth.
     */
    private String key = "";
    private String subKey = "";
    private String forgid;
    private String rootorgid;
    /**
     * Left column rows, holding Dept objects followed by DeptMember objects; clicks tell them
     * apart with instanceof.
     */
    private List<Object> deptList;
    /**
     * Right column rows for the selected left row: its child departments and members, or the
     * single DeptMember itself when a member is selected on the left.
     */
    List<Object> subDeptList;
    private MyDoubleListAdapter listAdapter;
    private MyDoubleSubListAdapter subListAdapter;
    private LinearLayout ll_er;
    private ImageView iv_er;
    private TextView tv_er;
    /**
     * Index of the selected left row; -1 means the root breadcrumb was tapped, and selectDefult
     * turns that back into 0.
     */
    private int deptLocation = 0;
    LinearLayout linear_search;
    private RecycleViewAdapter recycleViewAdapter;
    private String choosetype = null;
    private RecyclerView recyclerview_choose;
    /**
     * Picks carried between all screens of this flow; adapters and the chip row were given this
     * same list object, so changes are made in place.
     */
    private ArrayList<GroupMember> choosedList;
    private static final int GROUP_UPDATE = 100;
    private static final int ADD_DEPARTMENT = 101;//添加部门
    private static final int ADD_MEMBERS = 102;//添加成员
    private static final int CHOOSE_RECV = 103;
    private static final int SEARCH_RECV = 104;//组织架构搜索
    private ChooseContactSettingsController mSettingsController;
    /**
     * Cap on the weighted pick count; replaced in initData by the controller value and then by the
     * "MaxLength" extra when one is present.
     */
    private int maxsize = 2000;
    private List<GroupMember> choosedMember;
    private int choosednumber = 0;
    private boolean isShow = false;
    /**
     * Target ids of members chosen before this flow began; members whose phone is in it cannot be
     * toggled here. Null when the "choosedmember" extra is absent.
     */
    private List<String> phoneStrList;
    private LinearLayout linear_organization;
    private LinearLayout linear_no_organization;
    private View mLinearSelectPeople;
    private TextView tv_right;
    /**
     * Weighted pick count worked out by setTv_choose_finish, where a department entry counts as
     * its member total rather than as one.
     */
    private int totalnum = 0;
    /**
     * DEPTLIST and SUBDEPTLIST only tag the two event keys so that left and right replies differ.
     */
    private static final int DEPTLIST = 10;
    private static final int SUBDEPTLIST = 11;
    private Dept dept;

    @Override
    protected int bindLayout() {
        return R.layout.activity_choose_receiver;
    }

    /**
     * Opens a new instance of this screen for result under request code CHOOSE_RECV, passing the
     * department to show, the pick list and the breadcrumb tabs. When orgnames is null, a one-tab
     * list is built from orgname and orgid; otherwise orgname and orgid go unused.
     */
    public static void startActivityForResult(Activity activity, String orgname, String orgid, Dept dept, String choosetype, ArrayList<GroupMember> deptMembers, ArrayList<OrgTabBean> orgnames, final int CHOOSE_RECV, final int position) {
        Intent intent = new Intent(activity, ChooseReceiver2ndActivity.class);
        intent.putExtra("position", String.valueOf(position));
        intent.putExtra("dept", dept);
        // Defaults the type to "1" and overwrites it only when the caller passes a non-empty
        // choosetype.
        intent.putExtra("choosetype", "1");
        if (!TextUtils.isEmpty(choosetype)) {
            intent.putExtra("choosetype", choosetype);
        }
        if (orgnames == null) {
            ArrayList<OrgTabBean> OrgTabBean = new ArrayList<>();
            OrgTabBean orgTabBean = new OrgTabBean();
            orgTabBean.setOrgname(orgname);
            orgTabBean.setOrgid(orgid);
            OrgTabBean.add(orgTabBean);
            intent.putExtra("orgname", OrgTabBean);
        } else {
            intent.putExtra("orgname", orgnames);
        }
        intent.putExtra("deptMembers", deptMembers);
        // Always true here, so the launched screen shows the whole-department select row.
        intent.putExtra("flag_er", true);
        activity.startActivityForResult(intent, CHOOSE_RECV);
    }

    /**
     * Binds views and listeners only; the data setup that fills them happens in initData.
     */
    @Override
    protected void initView() {
        mSettingsController = new ChooseContactSettingsController();
        contactApi = new ContactApi(getActivity());
        linear_back = (LinearLayout) getView(R.id.linear_back);
        tv_title = (TextView) getView(R.id.tv_title);
        linear_back.setOnClickListener(this);
        linear_right = (LinearLayout) getView(R.id.linear_right);
        iv_right = (ImageView) getView(R.id.iv_right);
        iv_right.setImageResource(R.drawable.search_notice);
        iv_right.setOnClickListener(this);
        linear_right.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.tv_finish);
        tv_right.setOnClickListener(this);

        // The chip row of picks stays hidden until setTv_choose_finish finds a positive count.
        mLinearSelectPeople = getView(R.id.layout_select_people_list);
        mLinearSelectPeople.setVisibility(View.GONE);

        recyclerview = (RecyclerView) getView(R.id.recyclerview);
        listView = (ListView) getView(R.id.listView);
        subListView = (ListView) getView(R.id.subListView);
        linear_organization = (LinearLayout) getView(R.id.linear_organization);
        linear_no_organization = (LinearLayout) getView(R.id.linear_no_organization);
        recyclerview_choose = (RecyclerView) getView(R.id.recyclerview_choose);
        // Lays the chip row out horizontally so picks scroll sideways.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_choose.setLayoutManager(manager);

        ll_er = (LinearLayout) getView(R.id.activity_choose_receiver_ll_er);
        iv_er = (ImageView) getView(R.id.activity_choose_receiver_iv_er_selected);
        tv_er = (TextView) getView(R.id.activity_choose_receiver_tv_er_text);
        iv_er.setOnClickListener(this);
        ll_er.setOnClickListener(this);
    }

    /**
     * Reads the extras written by startActivityForResult, sets up the breadcrumb, both columns and
     * the counter, then starts loading the left column. The "dept" extra must be present and
     * "orgname" must hold at least one tab, since both are dereferenced without a check.
     */
    @Override
    protected void initData() {
        dept = (Dept) getIntent().getSerializableExtra("dept");
        choosetype = getIntent().getStringExtra("choosetype");
        choosedMember = (List<GroupMember>) getIntent().getSerializableExtra("choosedmember");
        isShow = getIntent().getBooleanExtra("flag_er", false);
        String maxLength = getIntent().getStringExtra("MaxLength");
        if (isShow) {
            ll_er.setVisibility(View.VISIBLE);
        }
        // Records the target ids of already chosen members so that the right column can refuse to
        // toggle them.
        if (choosedMember != null) {
            choosednumber = choosedMember.size();
            phoneStrList = new ArrayList<>();
            for (GroupMember groupMember : choosedMember) {
                phoneStrList.add(groupMember.getTargetid());
            }
        } else {
            choosednumber = 0;
        }
        // The controller picks a limit from the type and the count already chosen; a "MaxLength"
        // extra then wins over that value.
        maxsize = mSettingsController.getMaxSizeByChooseType(choosetype, choosednumber);

        if (!TextUtils.isEmpty(maxLength)) {
            maxsize = Integer.valueOf(maxLength);
        }

        // Types "1" and "5" show a bare count and keep the department select icon; other types
        // hide that icon and show the count against the limit, e.g. "(0/2000)".
        if ("1".equals(choosetype) || "5".equals(choosetype)) {
            tv_right.setText(getString(R.string.finish) + "(0)");
        } else {
            iv_er.setVisibility(View.GONE);
            tv_right.setText(getString(R.string.finish) + "(0/" + maxsize + ")");
        }

        // Root org id feeds the search screen, and orgid is the organization whose contents fill
        // the left column.
        rootorgid = dept.getRootorgid();
        forgid = dept.getForgid();
        orgid = dept.getOrgid();
        // The parent sends the clicked row index as a string; it becomes the left row selected
        // first.
        String position = getIntent().getStringExtra("position");
        if (position != null) {
            deptLocation = Integer.valueOf(position);
        }
        mDatas = new ArrayList<>();
        mDatas = (ArrayList<OrgTabBean>) getIntent().getSerializableExtra("orgname");
        choosedList = new ArrayList<>();
        choosedList = (ArrayList<GroupMember>) getIntent().getSerializableExtra("deptMembers");
        // With two tabs, key is "ChooseReceiver2ndActivity#10@2" and subKey
        // "ChooseReceiver2ndActivity#11@2", so stacked instances at other depths ignore replies
        // meant for this one.
        key = TAG + "#" + String.valueOf(DEPTLIST) + "@" + String.valueOf(mDatas.size());
        subKey = TAG + "#" + String.valueOf(SUBDEPTLIST) + "@" + String.valueOf(mDatas.size());

        // The title is taken from the deepest tab, which is the current organization.
        tv_title.setText(mDatas.get(mDatas.size() - 1).getOrgname());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        mAdapter = new GalleryAdapter(this, mDatas);
        recyclerview.setAdapter(mAdapter);
        // Scrolls so the newest tab is in view.
        recyclerview.scrollToPosition(mAdapter.getItemCount() - 1);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the first tab clears the left selection and reloads the current
                // organization from cache and then from the server, the same way getData does.
                if (position == 0) {
                    deptLocation = -1;
                    listAdapter.setSelectedPosition(deptLocation);
                    listAdapter.notifyDataSetInvalidated();
                    // 进行部门查询
                    Orgnazition orgnazition = OrgnazitionUtil.getOrgnazition(orgid);
                    if (orgnazition == null) {
                        // 如果没有查到，则向服务器查询
                        getOrganizationList(key, orgid);
                    } else {
                        // 如果有本地数据，则先展示数据库中数据，再与服务器同步
                        deptList.clear();
                        List<Dept> deptLists = orgnazition.getDeptList();
                        if (deptLists != null) {
                            deptList.addAll(deptLists);
                        }
                        List<DeptMember> deptMemberList = orgnazition.getDeptMemberList();
                        if (deptMemberList != null) {
                            deptList.addAll(deptMemberList);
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
                        getOrganizationList(key, orgid);
                    }
                }
                // Tapping the tab for this screen stops here, leaving the path unchanged.
                if (position == mDatas.size() - 1) {
                    return;
                }
                // Drops every tab after the tapped one, e.g. five tabs and a tap on index 1 leaves
                // tabs 0 and 1.
                for (int i = mDatas.size() - 1; i > position; i--) {
                    mDatas.remove(i);
                }
                // Broadcasts the trimmed tabs and current picks with type "0"; getChooseFinishData
                // in each listening instance copies them in.
                Event.ChooseFinishJumpEvent event = new Event.ChooseFinishJumpEvent("chooseFinish", mDatas, choosedList, "0");
                EventBus.getDefault().post(event);
                // Finds the stack index of the first activity whose local class name is part of
                // this class name, counting the activities ahead of it.
                LinkedList<Activity> activityStackList = ActivityStackManager.getActivityStackList();
                int index = 0;
                for (int i = 0; i < activityStackList.size(); i++) {
                    String className = activityStackList.get(i).getLocalClassName();
                    if (getClass().getName().contains(className)) {
                        break;
                    }
                    index++;
                }
                // Turns the tab index into a count and derives how many activities to close: with
                // 6 activities in the stack, the first match at index 2 and tab 1 tapped, 6 - 2 -
                // 2 = 2 is handed to ActivityStackManager.finishActivity. Nothing is closed when
                // the result is zero or less.
                position++;
                int finishIndex = activityStackList.size() - index - position;
                if (finishIndex <= 0) {
                    return;
                }
                ActivityStackManager.finishActivity(finishIndex);
            }
        });

        // Chip row of current picks; setTv_choose_finish refreshes it after every change.
        recycleViewAdapter = new RecycleViewAdapter(mContext, choosedList, this);
        recyclerview_choose.setAdapter(recycleViewAdapter);
        setTv_choose_finish();

        deptList = new ArrayList<>();
        subDeptList = new ArrayList<>();
        // Left column adapter, sharing deptList and the pick list so it can mark rows.
        listAdapter = new MyDoubleListAdapter(getApplicationContext(), deptList, choosedList, 1);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A Dept row on the left loads its children into the right column, cached rows
                // first and then the server reply under subKey; a DeptMember row shows just that
                // member on the right.
                deptLocation = position;
                if (deptList.get(position) instanceof Dept) {
                    ll_er.setVisibility(View.VISIBLE);
                    // 进行部门查询
                    Orgnazition orgnazition = OrgnazitionUtil.getOrgnazition(((Dept) deptList.get(position)).getOrgid());
                    if (orgnazition == null) {
                        // 如果没有查到，则向服务器查询
                        setSeletct(position);
                        // Without cached data, the right column keeps its old rows until the
                        // subKey reply replaces them.
                        getOrganizationList(subKey, ((Dept) deptList.get(position)).getOrgid());
                    } else {
                        // 如果有本地数据，则先展示数据库中数据，再与服务器同步
                        subDeptList.clear();
                        List<Dept> deptLists = orgnazition.getDeptList();
                        if (deptLists != null) {
                            subDeptList.addAll(deptLists);
                        }
                        List<DeptMember> subDeptMemberList = orgnazition.getDeptMemberList();
                        if (subDeptMemberList != null) {
                            subDeptList.addAll(subDeptMemberList);
                        }
                        setSeletct(position);
                        subListAdapter.notifyDataSetChanged();
                        getOrganizationList(subKey, ((Dept) deptList.get(position)).getOrgid());
                    }
                } else if (deptList.get(position) instanceof DeptMember) {

                    // A member has no children, so the whole-department select row is hidden.
                    ll_er.setVisibility(View.GONE);
                    //  模拟一个二级列表数据源时
                    subDeptList.clear();
                    subDeptList.add(deptList.get(position));
                    subListAdapter.notifyDataSetChanged();
                }
                // Re-marks the tapped row as selected and keeps the breadcrumb scrolled to its
                // end.
                mAdapter.notifyDataSetChanged();
                recyclerview.scrollToPosition(mAdapter.getItemCount() - 1);
                listAdapter.setSelectedPosition(position);
                listAdapter.notifyDataSetInvalidated();

            }
        });
        // Right column adapter; it gets this screen as both select and detail listener, plus the
        // locked phone list and the type.
        subListAdapter = new MyDoubleSubListAdapter(this, subDeptList, choosedList, phoneStrList, 1, this, this, choosetype, null);
        subListView.setAdapter(subListAdapter);
        // Starts the first load only after both adapters exist, because getData and selectDefult
        // notify them.
        getData();
    }

    /**
     * Picks a left row, 0 after a root tap, and fills the right column for it in the same
     * cache-then-server order as a row click. deptLocation must be a valid index into deptList
     * when the list is not empty.
     */
    private void selectDefult() {
        if (deptLocation == -1) {
            deptLocation = 0;
        }
        listAdapter.setSelectedPosition(deptLocation);
        listAdapter.notifyDataSetInvalidated();
        if (deptList != null && deptList.size() > 0) {
            // 进行部门查询
            if (deptList.get(deptLocation) instanceof Dept) {
                // A department row shows the whole-department select row, and setSeletct sets its
                // label and state.
                ll_er.setVisibility(View.VISIBLE);
                Orgnazition orgnazition = OrgnazitionUtil.getOrgnazition(((Dept) deptList.get(deptLocation)).getOrgid());
                if (orgnazition == null) {
                    // 如果没有查到，则向服务器查询
                    getOrganizationList(subKey, ((Dept) deptList.get(deptLocation)).getOrgid());
                } else {
                    // 如果有本地数据，则先展示数据库中数据，再与服务器同步
                    subDeptList.clear();
                    List<Dept> deptLists = orgnazition.getDeptList();
                    if (deptLists != null) {
                        subDeptList.addAll(deptLists);
                    }
                    List<DeptMember> subDeptMemberList = orgnazition.getDeptMemberList();
                    if (subDeptMemberList != null) {
                        subDeptList.addAll(subDeptMemberList);
                    }

                    setSeletct(deptLocation);
                    subListAdapter.notifyDataSetChanged();
                    getOrganizationList(subKey, ((Dept) deptList.get(deptLocation)).getOrgid());
                }
            } else if (deptList.get(deptLocation) instanceof DeptMember) {
                //  模拟一个二级列表数据源时
                subDeptList.clear();
                subDeptList.add(deptList.get(deptLocation));
                subListAdapter.notifyDataSetChanged();

                ll_er.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the left column for orgid, showing cached rows at once when they exist and always
     * asking the server afterwards; with no cache only the server reply fills it.
     */
    private void getData() {
        // 进行部门查询
        Orgnazition orgnazition = OrgnazitionUtil.getOrgnazition(orgid);
        if (orgnazition == null) {
            // 如果没有查到，则向服务器查询
            getOrganizationList(key, orgid);
        } else {

            // 如果有本地数据，则先展示数据库中数据，再与服务器同步
            deptList.clear();
            List<Dept> deptLists = orgnazition.getDeptList();
            if (deptLists != null) {
                deptList.addAll(deptLists);
            }
            List<DeptMember> deptMemberList = orgnazition.getDeptMemberList();
            if (deptMemberList != null) {
                deptList.addAll(deptMemberList);
            }
            listAdapter.notifyDataSetChanged();
            // An empty result shows the no-organization view instead of the two columns.
            if (deptList.size() > 0) {
                linear_no_organization.setVisibility(View.GONE);
                linear_organization.setVisibility(View.VISIBLE);
                selectDefult();
            } else {
                linear_no_organization.setVisibility(View.VISIBLE);
                linear_organization.setVisibility(View.GONE);
            }
            getOrganizationList(key, orgid);
        }
    }

    /**
     * Handles the back button, the finish counter, search and the whole-department select row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                onBackPressed();
                break;
            case R.id.tv_finish:
                // Hands the picks and the weighted count to the settings controller.
                mSettingsController.returnResultToCreateNoticeActivity(choosedList, totalnum);
                break;
            case R.id.linear_right:
            case R.id.iv_right:
                // Opens the organization search scoped to the root org; one picked member comes
                // back under SEARCH_RECV.
                Intent OrgnazitionMemberSearchActivity = new Intent(mContext, OrgnazitionMemberSearchActivity.class);
                OrgnazitionMemberSearchActivity.putExtra("orgid", rootorgid);
                startActivityForResult(OrgnazitionMemberSearchActivity, SEARCH_RECV);//跳转到组织架构搜索
                break;
            case R.id.activity_choose_receiver_ll_er:
            case R.id.activity_choose_receiver_iv_er_selected:
                selected_er();
                break;
        }
    }

    /**
     * Labels the whole-department row with the department at position and, for types "1" and "5",
     * shows it selected exactly when a non type "5" pick has that department's org id; an empty
     * pick list leaves it unselected. The row at position must be a Dept and choosetype must not
     * be null.
     */
    private void setSeletct(int position) {
        tv_er.setText(((Dept) deptList.get(position)).getOrgname());
        if (choosetype.equals("1") || choosetype.equals("5")) {
            if (choosedList.size() <= 0) {
                iv_er.setImageResource(R.drawable.circle_icon);
                iv_er.setSelected(false);
            }
            for (int j = 0; j < choosedList.size(); j++) {
                GroupMember groupMember1 = choosedList.get(j);
                if (!groupMember1.getType().equals("5")) {
                    //联系人分组不处理
                    if (groupMember1.getTargetid().equals(((Dept) deptList.get(position)).getOrgid())) {
                        iv_er.setImageResource(R.drawable.queding);
                        iv_er.setSelected(true);
                        break;
                    }
                }
                iv_er.setImageResource(R.drawable.circle_icon);
                iv_er.setSelected(false);
            }
        }
    }

    /**
     * Toggles the selected left department as one pick, for types "1" and "5" only. Deselecting
     * removes picks whose target id is that department's org id; selecting adds one department
     * entry unless the limit check refuses it.
     */
    private void selected_er() {
        if (choosetype.equals("1") || choosetype.equals("5")) {
            if (iv_er.isSelected()) {
                iv_er.setImageResource(R.drawable.circle_icon);
                for (int i = 0; i < choosedList.size(); i++) {
                    GroupMember groupMember = choosedList.get(i);
                    if (!groupMember.getType().equals("5")) {
                        //联系人分组不处理
                        if (groupMember.getTargetid().equals(((Dept) deptList.get(deptLocation)).getOrgid())) {
                            choosedList.remove(i);
                        }
                    }
                }
            } else {
                Dept choosedepart = ((Dept) deptList.get(deptLocation));
                // Type "1" skips the limit. Otherwise, with totalnum 1990, a department count of
                // "15" and maxsize 2000, 2005 > 2000 shows a toast and returns before the icon
                // state flips. The count must be a decimal integer for Integer.valueOf.
                if (!"1".equals(choosetype) && (totalnum + Integer.valueOf(choosedepart.getCount())) > maxsize) {
                    ToolToast.showToast(getApplicationContext(), String.format(getString(R.string.contact_select_dept), (choosedepart.getCount() + "")));
                    return;
                } else {
                    iv_er.setImageResource(R.drawable.queding);
                    // A department pick stores the org id as target, role "2", type "4", the
                    // parent org id and the member total that setTv_choose_finish later weighs.
                    GroupMember groupMember = new GroupMember();
                    groupMember.setTargetid(choosedepart.getOrgid());
                    // 机构
                    groupMember.setRole("2");
                    groupMember.setName(choosedepart.getOrgname());
                    groupMember.setType("4");
                    groupMember.setPdepid(choosedepart.getForgid());
                    groupMember.setTotalNum(choosedepart.getCount());
                    choosedList.add(groupMember);
                }
            }
            // The selected flag flips only after the list change succeeds; the counter and both
            // columns are then redrawn.
            iv_er.setSelected(!iv_er.isSelected());
            setTv_choose_finish();
            listAdapter.notifyDataSetChanged();
            subListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a listing request for one organization, signed with the login's ufid and app token
     * plus the current time; "100" and "1" go in as fixed values.
     */
    private GetOrganzitionListRequest createGetOrganzitionListRequest(String orgid) {
        String reqno = RandomNumberUtil.getRandomReqNo();
        // The timestamp is in whole seconds and is used both in the request and in the signature.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String token = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, token, time);
        return new GetOrganzitionListRequest(reqno, time, ufid, acc, orgid, "100", "1", sign);
    }

    /**
     * Fires the request; the answer returns later through getOrganizationListResult carrying the
     * same key and orgid.
     */
    private void getOrganizationList(String key, String orgid) {
        GetOrganzitionListRequest request = createGetOrganzitionListRequest(orgid);
        MontLog.i(TAG, "GetOrganzitionListRequest:" + request);
        contactApi.getOrganizationList(request, key, orgid);
    }

    /**
     * Runs on the main thread and routes each reply by key: key replies rebuild the left column,
     * and subKey replies rebuild the right column only if the reply's org is still the selected
     * left department. On success the cache rows for that org are replaced and the name dictionary
     * is refreshed off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOrganizationListResult(Event.GetOrganizationListEvent event) {
        // Only replies tagged with this instance's left-column key are handled here.
        if (event.getEventKey().equals(key)) {
            final String orgid = event.getOrgid();
            GetDeptListResponse response = event.getResponse();
            String ret = response.getRet();
            response.getDesc();
            if (ret != null && "0".equals(ret)) {
                // The server list replaces the cached rows, departments first and then members,
                // the same order the cache path uses.
                deptList.clear();
                final List<Dept> orglist = response.getOrglist();
                if (orglist != null) {
                    deptList.addAll(orglist);
                    // 保存到本地数据库
                    DataSupport.deleteAll(Dept.class, "forgid = ?", orgid);
                    // Old cached departments under this parent were deleted just before, so the
                    // saves rebuild the cache; a save that returns false is tried once more.
                    for (Dept dept : orglist) {
                        if (!dept.save()) {
                            dept.save();
                        }
                    }
                }

                // The dictionary refresh runs on a background thread so the conversion does not
                // block the UI.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ContactNameUitls.setContactInforHasRefresh(true, ContactDictionaryUtil.converDept(orglist));
                    }
                });
                final List<DeptMember> orgmemlist = response.getOrgmemlist();
                if (orgmemlist != null) {
                    deptList.addAll(orgmemlist);
                    // 保存到本地数据库
                    DataSupport.deleteAll(DeptMember.class, "did = ?", orgid);
                    for (DeptMember deptMember : orgmemlist) {
                        if (!deptMember.save()) {
                            deptMember.save();
                        }
                    }
                }
                listAdapter.notifyDataSetChanged();

                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ContactNameUitls.setContactInforHasRefresh(true, ContactDictionaryUtil.convertDemenber(orgmemlist));
                    }
                });

                // After a successful reload the first or remembered row is selected again, which
                // also triggers the right column load.
                if (deptList.size() > 0) {
                    linear_no_organization.setVisibility(View.GONE);
                    linear_organization.setVisibility(View.VISIBLE);
                    selectDefult();
                } else {
                    linear_no_organization.setVisibility(View.VISIBLE);
                    linear_organization.setVisibility(View.GONE);
                }
            } else {
                // A failed reply keeps whatever the cache showed and switches to the empty view
                // only when nothing is on screen.
                if (deptList.size() <= 0) {
                    linear_no_organization.setVisibility(View.VISIBLE);
                    linear_organization.setVisibility(View.GONE);
                }
            }

        } else if (event.getEventKey().equals(subKey)) {
            // The org id from the event is used both for the stale-reply check and as the cache
            // key for the delete.
            final String orgid = event.getOrgid();
            // Replies for a department other than the selected left row are ignored.
            if (deptLocation < 0 || deptLocation >= deptList.size() || !(deptList.get(deptLocation) instanceof Dept)
                    || !TextUtils.equals(orgid, ((Dept) deptList.get(deptLocation)).getOrgid())) {
                return;
            }
            GetDeptListResponse response = event.getResponse();
            String ret = response.getRet();
            response.getDesc();
            // On failure the right column keeps its current rows.
            if (ret != null && "0".equals(ret)) {
                subDeptList.clear();
                final List<Dept> orglist = response.getOrglist();
                if (orglist != null) {
                    subDeptList.addAll(orglist);
                    DataSupport.deleteAll(Dept.class, "forgid = ?", orgid);
                    for (Dept dept : orglist) {
                        if (!dept.save()) {
                            dept.save();
                        }
                    }
                }
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ContactNameUitls.setContactInforHasRefresh(true, ContactDictionaryUtil.converDept(orglist));
                    }
                });
                final List<DeptMember> orgmemlist = response.getOrgmemlist();
                if (orgmemlist != null) {
                    subDeptList.addAll(orgmemlist);
                    // 保存到本地数据库
                    DataSupport.deleteAll(DeptMember.class, "did = ?", orgid);
                    for (DeptMember deptMember : orgmemlist) {
                        if (!deptMember.save()) {
                            deptMember.save();
                        }
                    }
                }
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ContactNameUitls.setContactInforHasRefresh(true, ContactDictionaryUtil.convertDemenber(orgmemlist));
                    }
                });
                subListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Takes results from the screens this one started. CHOOSE_RECV brings back the tabs and picks
     * of a deeper instance; SEARCH_RECV brings back one member from search.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_DEPARTMENT && resultCode == RESULT_OK || requestCode == ADD_MEMBERS && resultCode == RESULT_OK) {
        } else if (requestCode == GROUP_UPDATE && resultCode == RESULT_OK) {
            if (data != null) {
                Dept dept = (Dept) data.getSerializableExtra("dept");
                tv_title.setText(dept.getOrgname());
            }
        } else if (requestCode == CHOOSE_RECV && resultCode == RESULT_OK) {
            // The child's onSlideBack has already removed its own tab, so these tabs end at this
            // screen. Both lists are refilled in place because the adapters were built on these
            // list objects.
            if (data != null) {
                mDatas.clear();
                mDatas.addAll((ArrayList<OrgTabBean>) data.getSerializableExtra("update_mDatas"));
                mAdapter.notifyDataSetChanged();
                recyclerview.scrollToPosition(mAdapter.getItemCount() - 1);
                choosedList.clear();
                choosedList.addAll((ArrayList<GroupMember>) data.getSerializableExtra("update_deptMembers"));
                setTv_choose_finish();
                listAdapter.notifyDataSetChanged();
                subListAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == SEARCH_RECV && resultCode == RESULT_OK) {//搜索常用联系人或者组织架构后的返回


            // A searched member is added only when no pick already has its phone as target id; a
            // repeat returns without changes.
            if (data != null) {
                DeptMember deptMember = (DeptMember) data.getSerializableExtra("Member");
                for (int j = 0; j < choosedList.size(); j++) {
                    GroupMember groupOld = choosedList.get(j);
                    // The duplicate check compares target ids whatever the pick type, so a
                    // matching department id would also stop the add.
                    if (groupOld.getTargetid().equals(deptMember.getPhone())) {//判断是否已经添加
                        return;
                    }
                }
                GroupMember groupMember = new GroupMember();
                groupMember.setTargetid(deptMember.getPhone());
                // 成员
                groupMember.setRole("3");
                String orgname = deptMember.getOrgname();
                if (StrUtil.isEmpty(orgname)) {
                    groupMember.setName(deptMember.getName());
                } else {
                    groupMember.setName(orgname);
                }
                groupMember.setType("0");
                groupMember.setPdepid("");
                groupMember.setIcon(deptMember.getIcon());
                choosedList.add(groupMember);
                setTv_choose_finish();
                listAdapter.notifyDataSetChanged();
                subListAdapter.notifyDataSetChanged();
            }


        }
    }

    /**
     * Works out totalnum from the picks, updates the finish label, its color and the chip row, and
     * redraws the chips. Each entry counts as 1, but a role "2" or "4" entry with a non-empty
     * total counts as that total instead; e.g. three picks, one a department with total "12", give
     * 3 - 1 + 12 = 14. A non-numeric total makes Integer.valueOf throw.
     */
    private void setTv_choose_finish() {
        if (choosedList == null) {
            return;
        }
        totalnum = choosedList.size();
        for (GroupMember groupMember : choosedList) {
            String role = groupMember.getRole();
            if (role != null && !"".equals(role)) {
                if ("2".equals(role) || "4".equals(role)) {
                    String totalNum = groupMember.getTotalNum();
                    if (totalNum != null && !"".equals(totalNum)) {
                        --totalnum;
                        totalnum = totalnum + Integer.valueOf(totalNum);
                    }
                }
            }
        }
        // Type "1" shows only the count, e.g. "(14)"; every other type shows it against the limit,
        // e.g. "(14/2000)".
        if (totalnum <= 0) {
            if ("1".equals(choosetype)) {
                tv_right.setText(getString(R.string.finish) + "(0)");
            } else {
                tv_right.setText(getString(R.string.finish) + "(0/" + maxsize + ")");
            }
            tv_right.setTextColor(getResources().getColor(R.color.line_color));
            mLinearSelectPeople.setVisibility(View.GONE);
        } else {
            if ("1".equals(choosetype)) {
                tv_right.setText(getString(R.string.finish) + "(" + String.valueOf(totalnum) + ")");
            } else {
                tv_right.setText(getString(R.string.finish) + "(" + String.valueOf(totalnum) + "/" + maxsize + ")");
            }
            tv_right.setTextColor(getResources().getColor(R.color.white));
            mLinearSelectPeople.setVisibility(View.VISIBLE);
        }
        recycleViewAdapter.notifyDataSetChanged();
    }

    /**
     * Back always returns the current state to the parent before closing.
     */
    @Override
    public void onBackPressed() {
        onSlideBack();
        finish();
    }

    /**
     * Drops this screen's tab, keeping at least one, and puts the picks and tabs into the result
     * that the parent reads under CHOOSE_RECV.
     */
    @Override
    public void onSlideBack() {
        if (mDatas.size() > 1) {
            mDatas.remove(mDatas.size() - 1);
        }
        Intent intent = getIntent();
        intent.putExtra("update_deptMembers", choosedList);
        intent.putExtra("update_mDatas", mDatas);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Takes the tabs and picks broadcast by a breadcrumb tap with type "0", replaces this
     * instance's tabs and picks and redraws everything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChooseFinishData(Event.ChooseFinishJumpEvent eventItem) {
        if (eventItem.getEventKey().equals("chooseFinish") && "0".equals(eventItem.getType())) {
            // Copies the event lists first, because the sender may have posted this same
            // instance's mDatas and choosedList, and clearing them before copying would empty the
            // source.
            ArrayList<OrgTabBean> tabs = new ArrayList<>((ArrayList<OrgTabBean>) eventItem.getEventValue1());
            ArrayList<GroupMember> members = new ArrayList<>((ArrayList<GroupMember>) eventItem.getEventValue2());
            mDatas.clear();
            mDatas.addAll(tabs);
            mAdapter.notifyDataSetChanged();
            recyclerview.scrollToPosition(mAdapter.getItemCount() - 1);
            choosedList.clear();
            choosedList.addAll(members);
            setTv_choose_finish();
            listAdapter.notifyDataSetChanged();
            subListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the select icon of a right-column row. The view tag holds the row index in
     * subDeptList. Departments toggle a department pick under the same limit check as selected_er;
     * members toggle a member pick unless their phone is locked.
     */
    @Override
    public void onSelectClick(View v) {
        // The tag must be an Integer set by the sub list adapter, or the cast throws.
        int position = (int) v.getTag();
        // 第二级
        if (subDeptList.get(position) instanceof Dept) {
            ImageView iv_selected = (ImageView) v.findViewById(R.id.iv_selected);
            if (iv_selected.isSelected()) {
                iv_selected.setImageResource(R.drawable.circle_icon);
                for (int j = 0; j < choosedList.size(); j++) {
                    GroupMember groupMember = choosedList.get(j);
                    if (!groupMember.getType().equals("5")) {
                        //联系人分组不处理
                        if (groupMember.getTargetid().equals(((Dept) subDeptList.get(position)).getOrgid())) {
                            choosedList.remove(j);
                        }
                    }
                }

            } else {
                Dept choosedepart = ((Dept) subDeptList.get(position));
                if (!"1".equals(choosetype) && (totalnum + Integer.valueOf(choosedepart.getCount())) > maxsize) {
                    ToolToast.showToast(getApplicationContext(), String.format(getString(R.string.contact_select_dept), (choosedepart.getCount() + "")));
                    return;
                }
                iv_selected.setImageResource(R.drawable.queding);
                GroupMember groupMember = new GroupMember();
                groupMember.setTargetid(choosedepart.getOrgid());
                // 机构
                groupMember.setRole("2");
                groupMember.setName(choosedepart.getOrgname());
                groupMember.setType("4");
                groupMember.setPdepid(choosedepart.getForgid());
                groupMember.setTotalNum(choosedepart.getCount());
                choosedList.add(groupMember);
            }


            iv_selected.setSelected(!iv_selected.isSelected());
            setTv_choose_finish();
            listAdapter.notifyDataSetChanged();
            subListAdapter.notifyDataSetChanged();
        }
        // 第三级
        else if (subDeptList.get(position) instanceof DeptMember) {

            // Members chosen before this flow began stay locked, and tapping them does nothing.
            if (phoneStrList != null && phoneStrList.size() > 0 && phoneStrList.indexOf(((DeptMember) subDeptList.get(position)).getPhone()) != -1) {
                return;
            }

            ImageView iv_selected = (ImageView) v.findViewById(R.id.iv_selected);
            if (iv_selected.isSelected()) {
                iv_selected.setImageResource(R.drawable.circle_icon);
                for (int j = 0; j < choosedList.size(); j++) {
                    GroupMember groupMember = choosedList.get(j);
                    if (!groupMember.getType().equals("5")) {
                        //联系人分组不处理
                        if (groupMember.getTargetid().equals(((DeptMember) subDeptList.get(position)).getPhone())) {
                            choosedList.remove(j);
                        }
                    }
                }
            } else if (!"1".equals(choosetype) && totalnum >= maxsize) {
                // Outside type "1", a new member is refused once totalnum has reached maxsize,
                // e.g. 2000 of 2000.
                ToolToast.showToast(getApplicationContext(), String.format(getString(R.string.select_people_max), (maxsize + "")));
                return;
            } else {

                iv_selected.setImageResource(R.drawable.queding);
                DeptMember member = ((DeptMember) subDeptList.get(position));
                GroupMember groupMember = new GroupMember();
                groupMember.setTargetid(member.getPhone());
                // 好友
                groupMember.setRole("3");
                String orgname = member.getOrgname();
                if (StrUtil.isEmpty(orgname)) {
                    groupMember.setName(member.getName());
                } else {
                    groupMember.setName(orgname);
                }
                groupMember.setType("0");
                groupMember.setPdepid("");
                groupMember.setIcon(member.getIcon());

                choosedList.add(groupMember);
            }


            iv_selected.setSelected(!iv_selected.isSelected());
            setTv_choose_finish();
            listAdapter.notifyDataSetChanged();
            subListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The tag means different things by view: on a chip (linear_item) it is an index into
     * choosedList and that pick is removed; otherwise it is a right-column row index, where a
     * department opens a deeper screen and a member toggles as in onSelectClick.
     */
    @Override
    public void onDetailClick(View v) {
        int postion = (int) v.getTag();
        if (v.getId() == R.id.linear_item) {
            // Removing the chip of the selected left department also clears the whole-department
            // select icon.
            if (iv_er.isSelected()) {
                GroupMember groupMember = choosedList.get(postion);
                if (deptList.get(deptLocation) instanceof Dept) {
                    if (!groupMember.getType().equals("5")) {
                        //联系人分组不处理
                        if (groupMember.getTargetid().equals(((Dept) deptList.get(deptLocation)).getOrgid())) {
                            iv_er.setImageResource(R.drawable.circle_icon);
                            iv_er.setSelected(false);
                        }
                    }
                }

            }
            // The chip index must be within choosedList for remove to succeed.
            choosedList.remove(postion);
            subListAdapter.notifyDataSetChanged();
            setTv_choose_finish();
        } else {

            // A tag past the end of the right column is ignored.
            if (postion >= subDeptList.size()) {
                return;
            }
            // 第二级
            if (subDeptList.get(postion) instanceof Dept) {
                // A tab named after the selected left department is appended before launch, so the
                // new screen gets the longer path, and onSlideBack there removes it again.
                Intent intent = new Intent(getActivity(), ChooseReceiver2ndActivity.class);
                String orgid = ((Dept) deptList.get(deptLocation)).getOrgid();
                String orgname = ((Dept) deptList.get(deptLocation)).getOrgname();
                OrgTabBean orgTabBean = new OrgTabBean();
                orgTabBean.setOrgname(orgname);
                mDatas.add(orgTabBean);
                mAdapter.notifyDataSetChanged();
                recyclerview.scrollToPosition(mAdapter.getItemCount() - 1);
                intent.putExtra("dept", (Serializable) deptList.get(deptLocation));
                intent.putExtra("choosetype", choosetype);
                intent.putExtra("position", String.valueOf(postion));
                intent.putExtra("orgname", mDatas);
                intent.putExtra("deptMembers", choosedList);
                // Launches through the static helper, which builds its own intent from these
                // arguments; the dept passed is the selected left-column department and the
                // position is the tapped right row.
                startActivityForResult(mActivity, orgname, orgid, (Dept) deptList.get(deptLocation), choosetype, choosedList, mDatas, CHOOSE_RECV, postion);
            }
            // 第三级
            else if (subDeptList.get(postion) instanceof DeptMember) {

                // Locked members ignore taps here as in onSelectClick.
                if (phoneStrList != null && phoneStrList.size() > 0 && phoneStrList.indexOf(((DeptMember) subDeptList.get(postion)).getPhone()) != -1) {
                    return;
                }

                ImageView iv_selected = (ImageView) v.findViewById(R.id.iv_selected);
                if (iv_selected.isSelected()) {
                    iv_selected.setImageResource(R.drawable.circle_icon);
                    for (int j = 0; j < choosedList.size(); j++) {
                        GroupMember groupMember = choosedList.get(j);
                        if (!groupMember.getType().equals("5")) {
                            //联系人分组不处理
                            if (groupMember.getTargetid().equals(((DeptMember) subDeptList.get(postion)).getPhone())) {
                                choosedList.remove(j);
                            }
                        }

                    }
                } else if (!"1".equals(choosetype) && totalnum >= maxsize) {
                    ToolToast.showToast(getApplicationContext(), String.format(getString(R.string.select_people_max), (maxsize + "")));
                    return;
                } else {
                    iv_selected.setImageResource(R.drawable.queding);
                    DeptMember groupMember1 = ((DeptMember) subDeptList.get(postion));
                    GroupMember groupMember = new GroupMember();
                    groupMember.setTargetid(groupMember1.getPhone());
                    // 好友
                    groupMember.setRole("3");
                    String orgname = groupMember1.getOrgname();
                    if (StrUtil.isEmpty(orgname)) {
                        groupMember.setName(groupMember1.getName());
                    } else {
                        groupMember.setName(orgname);
                    }
                    groupMember.setType("0");
                    groupMember.setPdepid("");
                    groupMember.setIcon(groupMember1.getIcon());

                    choosedList.add(groupMember);


                }
                iv_selected.setSelected(!iv_selected.isSelected());
                setTv_choose_finish();
                listAdapter.notifyDataSetChanged();
                subListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void destroy() {

    }

    /**
     * Lets the sub list adapter and the settings controller drop their EventBus registrations when
     * the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        subListAdapter.unRegistEventBus();
        mSettingsController.unRegistEventBus();
    }
}
