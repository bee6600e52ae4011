/*
 * Shows the user's groups (groupType "1") or customer groups ("2"), either for plain browsing or,
 * when a choosetype extra is present, for selecting whole groups into a running selection. Groups
 * are first read from the local cache through GroupUtil. A server request then follows; its
 * GroupListResponse arrives over EventBus, is matched by seqid, and rewrites the LitePal SqlGroup
 * rows for this type. choosedList is the selection, shared by the group adapter, the horizontal
 * chip list and the member and search screens launched from here. setTv_choose_finish recomputes
 * totalnum after every change, so the limit checks see the current count, and leaving the screen
 * hands the selection back through ChooseContactSettingsController.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.SqlGroup;
import com.drarano.noticeking.bean.request.GetGroupListRequest;
import com.drarano.noticeking.bean.response.GroupListResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.controller.ChooseContactSettingsController;
import com.drarano.noticeking.ui.adapter.ChooseGroupAdapter;
import com.drarano.noticeking.ui.adapter.RecycleViewAdapter;
import com.drarano.noticeking.ui.view.clicklistener.OnDetailClickListener;
import com.drarano.noticeking.ui.view.clicklistener.OnSelectClickListener;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.GroupUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Handles three kinds of click: toolbar clicks through onClick, the select circle on a group row
 * through onSelectClick, and tapping a chip in the selected strip through onDetailClick.
 */
public class ChooseGroupActivity extends BaseActivity implements View.OnClickListener,
        OnSelectClickListener, OnDetailClickListener {
    private static final String TAG = "ChooseGroupActivity";
    /**
     * Request codes used to route results in onActivityResult: creating a group, editing the
     * members of one group, and picking a group from search.
     */
    private static final int CREATEGROUP = 500;
    private static final int CHOOSEMEMBER = 501;
    private static final int CHOOSEMEMBERSELECT = 502;
    private LinearLayout linear_back;
    private TextView tv_title;
    private TextView tv_right;
    private ImageView iv_right;
    private LinearLayout rv_tip_nogroup;
    private ListView listView_mygroup;
    private ChooseGroupAdapter myGroupAdapter;
    private RelativeLayout rv_search_group;
    private ContactApi contactApi;
    ArrayList<Group> groups;   //群组信息
    /**
     * Number of selected people, where a selected group counts as its member count instead of one.
     * It is recomputed only in setTv_choose_finish and compared with maxsize before any group is
     * added.
     */
    private int totalnum = 0;
    private RecyclerView recyclerview_choose;   //选择专用
    private LinearLayout linear_right;
    private String choosetype = null;    //选择类型
    /**
     * Used only when choosetype is set, and replaced in initData by the controller's value or by
     * the MaxLength extra.
     */
    private int maxsize = 499;  //默认值
    private int choosednumber = 0;
    /**
     * Both adapters are built on this list, so later changes clear and refill it in place and then
     * notify them.
     */
    private List<GroupMember> choosedList;//前部传递过来的已选数据
    /**
     * Id of the latest group-list request; getGroupListResult drops any response carrying a
     * different id, so only the newest request updates the screen.
     */
    private String seqid;
    private String groupType = "1";//默认是1
    /**
     * Members selected on an earlier screen. Its size feeds the limit calculation, and it is
     * passed on unchanged to GroupMemberActivity.
     */
    private List<GroupMember> choosedMember;
    private String maxLength;
    private ChooseContactSettingsController mSettingsController;
    private RecycleViewAdapter mAdapter;
    private View mLinearSelectPeople;

    /**
     * The selected-people strip starts hidden; setTv_choose_finish shows it once totalnum is above
     * zero.
     */
    protected void initView() {
        mSettingsController = new ChooseContactSettingsController();
        rv_tip_nogroup = (LinearLayout) findViewById(R.id.rv_tip_nogroup);
        contactApi = new ContactApi(getActivity());
        linear_back = (LinearLayout) getView(R.id.linear_back);
        linear_back.setOnClickListener(this);
        tv_title = (TextView) getView(R.id.tv_title);
        linear_right = (LinearLayout) getView(R.id.linear_right);
        iv_right = (ImageView) getView(R.id.iv_right);
        iv_right.setImageResource(R.drawable.search_notice);
        iv_right.setOnClickListener(this);
        linear_right.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.tv_finish);
        tv_right.setOnClickListener(this);

        mLinearSelectPeople = getView(R.id.layout_select_people_list);
        mLinearSelectPeople.setVisibility(View.GONE);


        listView_mygroup = (ListView) getView(R.id.listView_mygroup);
    }

    protected void initData() {
        groups = new ArrayList<Group>();
        Intent intent = getIntent();
        // Replaces the "1" default with the extra. Only "1" and "2" get a title and empty-state
        // text.
        groupType = intent.getStringExtra("grouptype");
        if ("1".equals(groupType)) {
            tv_title.setText(getString(R.string.contact_my_group));
            ((TextView) getView(R.id.tv_tip)).setText(getString(R.string.create_group_tip));
            ((ImageView) getView(R.id.iv_tip)).setImageResource(R.drawable.no_group);
        } else if ("2".equals(groupType)) {
            tv_title.setText(getString(R.string.contact_my_comstom));
            ((TextView) getView(R.id.tv_tip)).setText(getString(R.string.create_customer_tip));
            ((ImageView) getView(R.id.iv_tip)).setImageResource(R.drawable.no_group);
        }
        // Tapping the empty-state picture opens the create screen, whose result comes back as
        // CREATEGROUP.
        getView(R.id.iv_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToCreate();
            }
        });
        choosetype = intent.getStringExtra("choosetype");  //选择类型
        choosedMember = (List<GroupMember>) getIntent().getSerializableExtra("choosedmember");
        maxLength = getIntent().getStringExtra("MaxLength");
        if (null != choosedMember) {
            choosednumber = choosedMember.size();
        } else {
            choosednumber = 0;
        }
        choosedList = (List<GroupMember>) intent.getSerializableExtra("groupmember");

        if (choosetype != null) {        //来自选择人员界面
            // The controller derives the limit from the choose type and the number already chosen.
            // A non-empty MaxLength extra overrides it, so "50" gives maxsize 50. An absent value
            // is set to "" so that String.valueOf later forwards "" rather than "null".
            maxsize = mSettingsController.getMaxSizeByChooseType(choosetype, choosednumber);
            //传入了最大长度时以其为准
            if (!TextUtils.isEmpty(maxLength)) {
                maxsize = Integer.valueOf(maxLength);
            } else {
                maxLength = "";
            }
            // Type "1" has no limit and shows only the count, for example "(3)". Other types show
            // count and limit, for example "(3/499)".
            if ("1".equals(choosetype)) {
                //设置显示数量
                tv_right.setText(getString(R.string.finish) + "(" + choosedList.size() + ")");
            } else {
                //设置显示数量
                tv_right.setText(getString(R.string.finish) + "(" + choosedList.size() + "/" + maxsize + ")");
            }
        }
        // Both the list and the empty tip stay hidden until the cache or the server has answered,
        // so neither appears too early.
        rv_tip_nogroup.setVisibility(View.GONE);
        listView_mygroup.setVisibility(View.INVISIBLE);
        // The adapter gets choosedList so it can mark rows that are already selected.
        myGroupAdapter = new ChooseGroupAdapter(getActivity(), groups, choosedList, this, choosetype);    //如果是在选择人员界面，adapter变成多选模式
        listView_mygroup.setAdapter(myGroupAdapter);

        // In selection mode the row opens the member screen with the selection and limits, and
        // expects the edited selection back under CHOOSEMEMBER. Otherwise it only views the group.
        listView_mygroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(ChooseGroupActivity.this, GroupMemberActivity.class);
                intent.putExtra("group", groups.get(position));
                if (choosetype != null) {        //来自选择人员界面
                    intent.putExtra("groupmember", (Serializable) choosedList);
                    intent.putExtra("choosetype", choosetype);
                    intent.putExtra("choosedmember", (Serializable) choosedMember);
                    intent.putExtra("MaxLength", String.valueOf(maxLength));
                    startActivityForResult(intent, CHOOSEMEMBER);
                } else {
                    startActivity(intent);
                }
            }
        });

        // 选择专用
        recyclerview_choose = (RecyclerView) getView(R.id.recyclerview_choose);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_choose.setLayoutManager(linearLayoutManager);
        // Passing this as the listener routes a chip tap to onDetailClick, with the chip's index
        // as the view tag.
        mAdapter = new RecycleViewAdapter(mContext, choosedList, this);   //单个删除
        recyclerview_choose.setAdapter(mAdapter);
        // Run here so the counter and strip already reflect a preselection passed in by the
        // caller.
        setTv_choose_finish();
        getData();

    }

    /**
     * Shows cached groups right away, then always asks the server. If the cache returns null, only
     * the request is made and the screen stays blank until the response arrives. Groups whose
     * count is 0 are left out in both paths.
     */
    private void getData() {
        List<Group> allGroup = GroupUtil.getGroup(groupType);
        if (allGroup == null) {
            getGroupList();
            return;
        }

        groups.clear();
        for (Group group : allGroup) {
            if (Integer.parseInt(group.getCount()) > 0) {
                groups.add(group);
            }
        }
        myGroupAdapter.clear();
        myGroupAdapter.addAll(groups);
        // An empty cached result leaves both views hidden, so the server response decides whether
        // the empty tip appears.
        if (groups.size() > 0) {
            rv_tip_nogroup.setVisibility(View.GONE);
            listView_mygroup.setVisibility(View.VISIBLE);
        }
        getGroupList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                onBackPressed();
                break;
            case R.id.iv_right:
            case R.id.linear_right:    //搜索
                Intent intent = new Intent();
                intent.setClass(ChooseGroupActivity.this, SearchGroupActivity.class);
                // Search gets every group the adapter currently holds. The group picked there is
                // added in onActivityResult under CHOOSEMEMBERSELECT.
                intent.putExtra("group", (Serializable) myGroupAdapter.getAllData());
                intent.putExtra("grouptype", groupType);
                startActivityForResult(intent, CHOOSEMEMBERSELECT);
                break;
            case R.id.tv_finish: {//完成
                // totalnum is whatever setTv_choose_finish last computed, with groups already
                // expanded into member counts.
                mSettingsController.returnResultToCreateNoticeActivity((ArrayList<GroupMember>) choosedList, totalnum);
            }
            break;
        }
    }

    /**
     * 创建获取群列表请求
     */
    private GetGroupListRequest createGetGroupListRequest() {
        // A new id is stored for each request, so a slower answer to an earlier request fails the
        // seqid check and is ignored.
        seqid = RandomNumberUtil.getRandomReqNo();
        // The timestamp is in seconds, and CommonUtil.getSign signs it together with ufid and
        // apptoken.
        String c_timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, c_timestamp);

        return new GetGroupListRequest(seqid, c_timestamp, ufid, acc, sign, groupType);
    }


    /**
     * 获取群列表
     */
    private void getGroupList() {
        GetGroupListRequest getGroupListRequest = createGetGroupListRequest();
        MontLog.i(TAG, "GetGroupListRequest:" + getGroupListRequest);
        // Nothing is returned here; the answer comes back as a GroupListResponse event handled by
        // getGroupListResult.
        contactApi.getGroupList(getGroupListRequest);
    }

    /**
     * 返回结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGroupListResult(GroupListResponse groupListResponse) {
        // Ignores null responses, responses without an id, and responses that belong to another
        // request.
        if (null == groupListResponse || groupListResponse.getSeqid() == null || !seqid.equals(groupListResponse.getSeqid())) {
            return;
        }
        String ret = groupListResponse.getRet();
        groupListResponse.getDesc();

        // ret "0" marks success. Any other value, or null, keeps the current groups and only fixes
        // which of the list and the empty tip is visible.
        if (ret != null && "0".equals(ret)) {    //成功
            List<Group> grouplist = (ArrayList<Group>) groupListResponse.getGrouplist();
            if (grouplist != null) {
                groups.clear();
                // Only cached rows of this type are deleted before re-saving, so the table mirrors
                // the latest server list for this type and leaves other types alone.
                DataSupport.deleteAll(SqlGroup.class, "visible = ?", groupType);
                for (Group group : grouplist) {
                    // The server list can contain groups of another type; these are neither shown
                    // nor cached.
                    if (!group.getVisible().equals(groupType)) {
                        continue;
                    }
                    // Only groups with members are shown, but every group of this type is cached,
                    // including empty ones.
                    if (Integer.parseInt(group.getCount()) > 0) {
                        groups.add(group);
                    }
                    SqlGroup sqlGroup = new SqlGroup();
                    sqlGroup.setGroupid(group.getGroupid());
                    sqlGroup.setCreater(group.getCreater());
                    sqlGroup.setGname(group.getGname());
                    sqlGroup.setGroupcount(group.getCount());
                    sqlGroup.setMaxsize(group.getMaxsize());
                    sqlGroup.setVisible(group.getVisible());
                    // A failed save is tried once more; the result of the second attempt is not
                    // checked.
                    if (!sqlGroup.save()) {
                        sqlGroup.save();
                    }
                }
            }
            // If a successful response has a null list, groups is not cleared, and the previous
            // entries are shown again.
            myGroupAdapter.clear();
            myGroupAdapter.addAll(groups);
            if (groups.size() <= 0) {
                listView_mygroup.setVisibility(View.GONE);
                rv_tip_nogroup.setVisibility(View.VISIBLE);
            } else {
                rv_tip_nogroup.setVisibility(View.GONE);
                listView_mygroup.setVisibility(View.VISIBLE);
            }
        } else {
            if (groups.size() <= 0) {
                listView_mygroup.setVisibility(View.GONE);
                rv_tip_nogroup.setVisibility(View.VISIBLE);
            } else {
                rv_tip_nogroup.setVisibility(View.GONE);
                listView_mygroup.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CREATEGROUP && resultCode == RESULT_OK) { //创建群返回
            if (data != null) {
                getGroupList();
            }
        } else if (requestCode == CHOOSEMEMBER && resultCode == RESULT_OK) {
            if (data != null) {
                //更新列表，人员已经修改
                choosedList.clear();
                // The list is refilled in place so both adapters keep showing the same list
                // object.
                choosedList.addAll((ArrayList<GroupMember>) data.getSerializableExtra("update_groupmember"));
                myGroupAdapter.notifyDataSetChanged();
                setTv_choose_finish();
            }
        } else if (requestCode == CHOOSEMEMBERSELECT && resultCode == RESULT_OK) {
            if (data != null) {
                Group group = (Group) data.getSerializableExtra("group");
                //防止重复添加
                for (int i = 0; i < choosedList.size(); i++) {
                    if (choosedList.get(i).getTargetid().equals(group.getGroupid())) {
                        return;
                    }
                }
                if (choosetype != null && !"1".equals(choosetype)) {
                    // For example, with totalnum 480 and a group of 30 members, 510 is above 499,
                    // so a toast is shown and nothing is added. Type "1" skips this check.
                    if (totalnum + Integer.valueOf(group.getCount()) > maxsize) {
                        ToolToast.showToast(getApplicationContext(), String.format(getString(R.string.select_people_max), "" + maxsize));
                        return;
                    }
                }
                GroupMember returnGroup = new GroupMember();
                returnGroup.setTargetid(group.getGroupid());
                // Role "4" together with TotalNum makes setTv_choose_finish count this entry as
                // the group's member count rather than as one.
                returnGroup.setRole("4");
                returnGroup.setName(group.getGname());
                returnGroup.setType("3");
                returnGroup.setPdepid("");
                returnGroup.setTotalNum(group.getCount());
                returnGroup.setIcon(group.getGroupurl());
                returnGroup.setVisible(group.getVisible());
                choosedList.add(returnGroup);   //总的返回数据
                myGroupAdapter.notifyDataSetChanged();
                setTv_choose_finish();
            }
        } else if (requestCode == CREATEGROUP && resultCode == RESULT_OK) {
            if (data != null) {
                // 重新初始化数据
                initData();
            }
        }
    }

    @Override
    public void onSelectClick(View view) {
        int tag = (int) view.getTag();
        ImageView iv_select = (ImageView) view.findViewById(R.id.iv_selected);
        boolean selected = iv_select.isSelected();
        if (selected) {   //选中状态，移除
            iv_select.setImageResource(R.drawable.circle_icon);
            for (int i = 0; i < choosedList.size(); i++) {
                GroupMember obj = choosedList.get(i);
                // Entries of type "5" are never removed here, even when their targetid matches the
                // group.
                if (!obj.getType().equals("5")) {
                    if (obj.getTargetid().equals(groups.get(tag).getGroupid())) {
                        choosedList.remove(i);
                    }
                }
            }
        } else {//增加
            Group group = groups.get(tag);
            //判断最终选择数量来比较
            if (!choosetype.equals("1")) {
                // Same limit check as for groups picked in search: totalnum plus the group's count
                // must not exceed maxsize.
                if (totalnum + Integer.valueOf(group.getCount()) > maxsize) {
                    ToolToast.showToast(getApplicationContext(), String.format(getString(R.string.select_people_max), "" + maxsize));
                    return;
                }
            }
            iv_select.setImageResource(R.drawable.queding);
            GroupMember groupMember = GroupMember.converGroupToGroupMenber(group);
            choosedList.add(groupMember);   //总的返回数据
        }
        // An early return on the limit skips this toggle, so the row keeps its old state and the
        // counter does not change.
        iv_select.setSelected(!iv_select.isSelected());
        setTv_choose_finish();
        myGroupAdapter.notifyDataSetChanged();

    }

    @Override
    protected void destroy() {
    }


    /**
     * Picks the create screen by groupType; its result returns under CREATEGROUP and triggers a
     * reload.
     */
    private void jumpToCreate() {
        Intent intent = new Intent();
        if (groupType != null && "1".equals(groupType)) {
            intent.setClass(ChooseGroupActivity.this, CreateGroupActivity.class);
        } else if (groupType != null && "2".equals(groupType)) {
            intent.setClass(ChooseGroupActivity.this, CreateMyCustomerActivity.class);
        }
        startActivityForResult(intent, CREATEGROUP);
    }

    /**
     * 选中数量
     */
    private void setTv_choose_finish() {
        // In browse mode there is no selection, so the counter is never touched.
        if (null == choosetype) {
            return;
        }
        // Each entry starts as one person. An entry with role "2" or "4" and a non-empty TotalNum
        // swaps that one for its count. For example, two people and a group with TotalNum "12"
        // give 3 - 1 + 12 = 14.
        totalnum = choosedList.size();
        for (GroupMember member : choosedList) {
            String role = member.getRole();
            if (role != null && !"".equals(role)) {
                if (("2".equals(role) || "4".equals(role))) {
                    if (member.getTotalNum() != null && !"".equals(member.getTotalNum())) {
                        totalnum -= 1;
                        totalnum += Integer.valueOf(member.getTotalNum());
                    }
                }
            }
        }

        // With nothing selected the finish label is dimmed and the strip hidden; otherwise it is
        // highlighted and shown.
        if (totalnum <= 0) {    //没有选择时候，颜色变淡
            if (choosetype.equals("1")) {
                tv_right.setText(getString(R.string.finish) + "(0)");
            } else {
                tv_right.setText(getString(R.string.finish) + "(0/" + maxsize + ")");
            }
            tv_right.setTextColor(getResources().getColor(R.color.line_color));
            mLinearSelectPeople.setVisibility(View.GONE);
        } else {    //选择后，颜色高亮
            if (choosetype.equals("1")) {
                tv_right.setText(getString(R.string.finish) + "(" + String.valueOf(totalnum) + ")");
            } else {
                tv_right.setText(getString(R.string.finish) + "(" + String.valueOf(totalnum) + "/" + maxsize + ")");
            }
            tv_right.setTextColor(getResources().getColor(R.color.white));
            mLinearSelectPeople.setVisibility(View.VISIBLE);
        }
        // The chip adapter is refreshed here, so every path that changes the selection also
        // updates the strip.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        onSlideBack();
        finish();
    }

    @Override
    public void onSlideBack() {
        if (choosetype == null) {
            finish();
        } else {
            // The selection goes to the controller under the key "update_groupmember", the same
            // key this screen reads in onActivityResult for CHOOSEMEMBER.
            mSettingsController.retunSelectResultToLastPage(this, "update_groupmember", (Serializable) choosedList, null);
        }
    }

    /**
     * 接收更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroup(Event.GetGroupEvent getGroupEvent) {
        if (getGroupEvent == null) {
            return;
        }
        getGroupList();
    }

    @Override
    public void onDetailClick(View view) {
        // The tag is the chip's index in choosedList, the same list the chip adapter shows, so
        // removing by that index removes the tapped entry.
        int index = (Integer) view.getTag();
        choosedList.remove(index);
        myGroupAdapter.notifyDataSetChanged();
        setTv_choose_finish();
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_choose_group;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the controller drop its EventBus registration when the screen is destroyed.
        mSettingsController.unRegistEventBus();
    }
}
