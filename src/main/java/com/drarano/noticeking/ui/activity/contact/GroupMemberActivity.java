/*
 * Lists the members of one group and either opens a member's profile or, when the "groupmember"
 * extra carries a list, lets the user pick members into that list. Members are shown from the
 * local cache first, then loaded page by page from the contact API as the list scrolls, is pulled
 * to refresh, or a group event arrives. Replies come back as EventBus events on the main thread
 * and are matched by seqid; each accepted page is merged into groupMemberList and cached as JSON
 * in the local database. The chosen list is edited in place, totalled by setTv_choose_finish, and
 * handed back through the settings controller on finish, back or slide-back. initData relies on
 * the views bound in initView.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.MemberToGroup;
import com.drarano.noticeking.bean.request.InviteNewRequest;
import com.drarano.noticeking.bean.response.GetGroupMemberListResponse;
import com.drarano.noticeking.bean.response.InviteNewResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.controller.ChooseContactSettingsController;
import com.drarano.noticeking.ui.adapter.MyGroupMemberAdapter;
import com.drarano.noticeking.ui.adapter.RecycleViewAdapter;
import com.drarano.noticeking.ui.view.clicklistener.OnDetailClickListener;
import com.drarano.noticeking.ui.view.clicklistener.OnInviteClickListener;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ContactUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Acts as its own click, chosen-strip removal, invite and pull-to-refresh listener; the adapters
 * receive this activity as their callback.
 */
public class GroupMemberActivity extends BaseActivity implements View.OnClickListener,OnDetailClickListener,OnInviteClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "GroupMemberActivity";

    private static final int GROUP_DETAIL = 900;
    private Group group;
    /**
     * Backing rows for the member list: a row click position and an invite tag both index into it,
     * and the adapter is refilled from it with clear plus addAll.
     */
    private List<Member> groupMemberList;
    private ListView listView_mygroup_member;
    private MyGroupMemberAdapter myGroupMemberAdapter;

    private ImageView iv_right;
    private TextView tv_title;
    private TextView tv_right;
    private LinearLayout linear_back;

    /**
     * 当前已选择成员。
     */
    private List<GroupMember> choosedList;
    /**
     * 外部传入的已选择成员。
     */
    private List<GroupMember> choosedMember;
    /**
     * Recomputed by setTv_choose_finish; an entry with role "2" or "4" counts as its totalNum
     * instead of as one.
     */
    private int totalnum = 0;// 统计创建通知的人数
    private LinearLayout linear_right;
    private Gson gson;
    /**
     * Id of the newest member-list request; replies carrying any other seqid are ignored, so only
     * the latest request's reply is applied.
     */
    private String seqid;
    /**
     * "1" shows the label as "(n)" with no limit; any other type shows "(n/max)" and blocks
     * additions once maxsize is reached.
     */
    private String choosetype = "1";
    private int maxsize = 499;

    private int choosednumber = 0;// 外部已选择的成员数量
    /**
     * 1-based page of the member list; a reply for page 1 replaces the rows, while later pages
     * append.
     */
    private int page = 1;
    /**
     * Target ids of members already chosen outside this screen; rows whose phone is in it cannot
     * be toggled. Stays null when no "choosedmember" extra is given.
     */
    private List<String> phoneStrList;
    /**
     * Set when a scroll-triggered load starts and cleared by any member-list reply; while set, no
     * further scroll load or pull refresh is started.
     */
    private boolean isLoading = false;
    private RecyclerView recyclerview_choose;
    private RecycleViewAdapter mAdapter;
    private View mLinearSelectPeople;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ContactApi contactApi;
    private RelativeLayout rv_tip_nogroup;
    /**
     * 选人设置控制器。
     */
    private ChooseContactSettingsController mSettingsController;

    /** “完成”文本描述。 */
    String finishText;

    @Override
    protected int bindLayout() {
        return R.layout.activity_group_member;
    }


    @Override
    protected void initView() {
        // Default label, which a non-empty "finishText" extra replaces in initData.
        finishText = getString(R.string.finish);
        mSettingsController = new ChooseContactSettingsController();
        gson = new Gson();
        contactApi = new ContactApi(this);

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

        rv_tip_nogroup =(RelativeLayout)findViewById(R.id.rv_tip_nogroup);
        rv_tip_nogroup.setVisibility(View.GONE);

        initSwipeRefresh();

        listView_mygroup_member = (ListView) getView(R.id.listView_mygroup_member);
        listView_mygroup_member.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Loads the next page once scrolling stops near the end: with 20 rows, last
                    // visible 15 gives 15+5=20 and triggers, while last visible 14 gives 19 and
                    // does not.
                    if (view.getLastVisiblePosition() + 5 >= view.getCount() && !isLoading) {
                        isLoading = true;
                        MontLog.e(TAG, "page=" + page);
                        // The request is issued on a background thread, and page is incremented
                        // inside that runnable.
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                page++;
                                getGroupMemberList(page);
                            }
                        });

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        recyclerview_choose = (RecyclerView) getView(R.id.recyclerview_choose);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_choose.setLayoutManager(manager);
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout = (SwipeRefreshLayout)getView(R.id.swiper_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        group = (Group) intent.getSerializableExtra("group");// 群组对象
        // A non-null list switches the screen into selection mode; row clicks then edit this list
        // in place.
        choosedList = (List<GroupMember>)intent.getSerializableExtra("groupmember");// 已选择的群组成员集合
        choosedMember = (List<GroupMember>)getIntent().getSerializableExtra("choosedmember");// 已选择的成员集合
        choosetype = intent.getStringExtra("choosetype");// 选人模式
        // 完成文本描述。
        String finishStr = intent.getStringExtra("finishText");
        if(!TextUtils.isEmpty(finishStr)){
            finishText = finishStr;
        }

        // 外部限定的最大人数(即最大人数减去已经选择的 )
        if (choosedMember != null) {
            choosednumber = choosedMember.size();
            phoneStrList = new ArrayList<String>();
            for (GroupMember member : choosedMember) {
                phoneStrList.add(member.getTargetid());
            }
        } else {
            choosednumber = 0;
        }

        String maxLength=getIntent().getStringExtra("MaxLength");
        // The controller derives the limit from the type and the count already chosen outside; a
        // non-empty "MaxLength" extra overrides it and must parse as an integer.
        maxsize = mSettingsController.getMaxSizeByChooseType(choosetype, choosednumber);
        if (!TextUtils.isEmpty(maxLength)){
            maxsize=Integer.valueOf(maxLength);
        }

        // Without a group no adapter is created and no request is sent.
        if (group == null) {
            return;
        }
        if (choosedList != null) {
            if ("1".equals(choosetype)) {
                tv_right.setText(finishText + "(" + choosedList.size() + ")");
            } else {
                tv_right.setText(finishText + "(0/" + maxsize + ")");
            }
            mLinearSelectPeople.setVisibility(View.VISIBLE);
        } else {
            // Outside selection mode the right button opens settings and is hidden unless the
            // logged-in ufid equals the group creator.
            tv_right.setText(getString(R.string.mine_setting));
            mLinearSelectPeople.setVisibility(View.GONE);
            LoginResponse loginresponse = getLoginResponse();
            if (!group.getCreater().equals(loginresponse.getUfid())) {
                linear_right.setVisibility(View.GONE);
            }
        }

        tv_title.setText(group.getGname());
        groupMemberList = new ArrayList<Member>();
        // The adapter receives the same choosedList and phoneStrList references, so edits made
        // here are what it renders after notifyDataSetChanged.
        myGroupMemberAdapter = new MyGroupMemberAdapter((BaseActivity)getActivity(),groupMemberList,group,choosedList,phoneStrList,this);

        myGroupMemberAdapter.setAuthorizedByOther(group.isAuthorizedByOther());
        listView_mygroup_member.setAdapter(myGroupMemberAdapter);
        listView_mygroup_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (choosedList != null) {

                    // 如果当前成员已经在待弹出页面里了，跳过
                    if (phoneStrList != null
                            && phoneStrList.size() > 0
                            && phoneStrList.indexOf(groupMemberList.get(position)
                            .getPhone()) != -1) {
                        return;
                    }

                    // Whether the member is chosen is read from the selected flag on the row's
                    // iv_selected view, not looked up in choosedList.
                    ImageView imageSelected = (ImageView) view.findViewById(R.id.iv_selected);
                    if (imageSelected.isSelected()) {// 移除
                        imageSelected.setImageResource(R.drawable.circle_icon);
                        // Removes entries whose targetid equals the row's phone, leaving any entry
                        // with type "5" in place.
                        for (int i = 0; i < choosedList.size(); i++) {
                            if (!choosedList.get(i).getType().equals("5")) {
                                if (choosedList.get(i).getTargetid().equals(
                                        groupMemberList.get(position).getPhone())) {
                                    choosedList.remove(i);
                                }
                            }
                        }
                    } else {// 追加
                        // The limit uses totalnum from the last recount: with maxsize 10 and
                        // totalnum 10, the add is refused with a toast and the row stays
                        // unselected.
                        if (!choosetype.equals("1")&&totalnum >= maxsize) {
                            ToolToast.showToast(getApplicationContext(),String.format(getString(R.string.select_people_max),""+maxsize));
                            return;
                        }
                        imageSelected.setImageResource(R.drawable.queding);
                        GroupMember groupmember = new GroupMember();
                        Member member = groupMemberList.get(position);
                        groupmember.setTargetid(member.getPhone());
                        // Display name prefers fnick, then gnick, then the plain name.
                        String fnick = member.getFnick();
                        String gnick = member.getGnick();
                        if (StrUtil.isEmpty(fnick)) {
                            if (StrUtil.isEmpty(gnick)) {
                                groupmember.setName(member.getName());
                            } else {
                                groupmember.setName(gnick);
                            }
                        } else {
                            groupmember.setName(fnick);
                        }
                        groupmember.setIcon(member.getIcon());
                        // Role "5" is neither "2" nor "4", so the new entry counts as one person
                        // in totalnum.
                        groupmember.setRole("5");
                        groupmember.setType("0");
                        groupmember.setPdepid("");
                        choosedList.add(groupmember);
                    }
                    // The flag is flipped only after the list is updated, so the next click takes
                    // the opposite branch.
                    imageSelected.setSelected(!imageSelected.isSelected());
                    setTv_choose_finish();
                    myGroupMemberAdapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext,ProfileActivity_group.class);

                    intent.putExtra("acc", groupMemberList.get(position).getAcc());
                    intent.putExtra("phoneTemp", groupMemberList.get(position).getPhone());
                    String fnick = groupMemberList.get(position).getFnick();
                    String gnick = groupMemberList.get(position).getGnick();
                    if (StrUtil.isEmpty(fnick)) {
                        if (StrUtil.isEmpty(gnick)) {
                            fnick = groupMemberList.get(position).getName();
                        } else {
                            fnick = gnick;
                        }
                    }
                    intent.putExtra("nameTemp", fnick);

                    LoginResponse response = getLoginResponse();
                    String groupCreator = group.getCreater();
                    String ufid = response.getUfid();
                    // Passes "2" when the logged-in ufid matches the group creator, otherwise "1".
                    if (groupCreator.equals(ufid)) {
                        intent.putExtra("isGroupCreater", "2");// 当前账号是群主
                    } else {
                        intent.putExtra("isGroupCreater", "1");
                    }
                    intent.putExtra("groupid", group.getGroupid());
                    intent.putExtra("visible", group.getVisible());
                    startActivity(intent);
                }
            }
        });

        // Called after the adapter is attached because getData refills that adapter.
        getData();

        // The chosen-member strip exists only in selection mode; setTv_choose_finish calls
        // notifyDataSetChanged on mAdapter whenever choosedList is non-null.
        if (choosedList != null) {
            mAdapter = new RecycleViewAdapter(mContext, choosedList, this);
            recyclerview_choose.setAdapter(mAdapter);
        }
        setTv_choose_finish();
    }

    /**
     * Shows cached members at once when the cache has any, then always requests page 1 so the
     * server reply replaces them.
     */
    private void getData(){
        List<Member> memlist = ContactUtil.getGroupMember(group.getGroupid());
        if (memlist == null) {
            page = 1;
            getGroupMemberList(page);
        } else {
            groupMemberList.clear();
            groupMemberList.addAll(memlist);
            myGroupMemberAdapter.clear();
            myGroupMemberAdapter.addAll(groupMemberList);
            page = 1;
            getGroupMemberList(page);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                onBackPressed();
                break;
            case R.id.iv_right://&linear_right
            case R.id.linear_right:
                // Opens member search with request code 1; "flag" tells it whether selection mode
                // is on, and a picked member comes back in onActivityResult.
                Intent intent = new Intent(mContext, GroupMemberMoreSearchActivity.class);
                intent.putExtra("group", group);
                intent.putExtra("flag", choosedList != null);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_finish:
                // Hands the chosen list and its weighted head count to the controller to return to
                // the note-creation screen.
                mSettingsController.returnResultToCreateNoticeActivity((ArrayList<GroupMember>)choosedList,totalnum);
                break;
            default:
                break;
        }
    }

    private void getGroupMemberList(int page) {
        // A fresh seqid overwrites the field, so any reply to an earlier request is dropped when
        // it arrives.
        seqid = RandomNumberUtil.getRandomReqNo();
        String groupid = group.getGroupid();
        contactApi.getGroupMemberList(seqid, page, groupid, "1");
    }

    /**
     * Delivered by EventBus on the main thread for every member-list reply, including replies to
     * requests this screen did not send.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGroupMemberListResult(GetGroupMemberListResponse response) {
        String ret = response.getRet();
        response.getDesc();
        // Cleared before the seqid check, so any reply re-enables scroll loading.
        isLoading = false;
        if (!response.getSeqid().equals(seqid)) {
            return;
        }
        if (ret != null && ret.equals("0")) {
            if (page == 1) {
                groupMemberList.clear();
            }
            List<Member> memlist = response.getGmemlist();
            if (memlist != null) {
                groupMemberList.addAll(memlist);
                // 保存
                DataSupport.deleteAll(MemberToGroup.class,
                        "groupid = ?", group.getGroupid());
                MemberToGroup memberToGroup = new MemberToGroup();
                memberToGroup.setGroupid(group.getGroupid());
                String groupMemberJson = gson.toJson(response);
                memberToGroup.setGroupMemberJson(groupMemberJson);
                // If the first save reports failure, one more save is attempted.
                boolean save = memberToGroup.save();
                if (!save) {
                    memberToGroup.save();
                }
            }
            myGroupMemberAdapter.clear();
            myGroupMemberAdapter.addAll(groupMemberList);

            // An empty result hides the list and shows the no-member tip.
            if (groupMemberList.size()<=0){
                rv_tip_nogroup.setVisibility(View.VISIBLE);
                listView_mygroup_member.setVisibility(View.GONE);
            }else {
                rv_tip_nogroup.setVisibility(View.GONE);
                listView_mygroup_member.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Recounts totalnum and refreshes the finish label and chosen strip: three entries, one with
     * role "2" and totalNum "12", give 3-1+12=14, shown as "(14/499)" when the type is not "1".
     */
    private void setTv_choose_finish() {
        if (choosedList == null) {
            return;
        }
        totalnum = choosedList.size();
        for (GroupMember temp : choosedList) {
            String role = temp.getRole();
            if (role != null && !"".equals(role)) {
                if ("2".equals(role) || "4".equals(role)) {
                    String totalNum = temp.getTotalNum();
                    if (totalNum != null && !"".equals(totalNum)) {
                        totalnum--;
                        totalnum += Integer.valueOf(totalNum);
                    }
                }
            }
        }
        // With nobody chosen the label is greyed and the chosen strip is hidden.
        if (totalnum <= 0) {
            if (choosetype.equals("1")) {
                tv_right.setText(finishText + "(0)");
            } else {
                tv_right.setText(finishText + "(0/" + maxsize + ")");
            }
            tv_right.setTextColor(getResources().getColor(R.color.line_color));
            mLinearSelectPeople.setVisibility(View.GONE);
        } else {
            if (choosetype.equals("1")) {
                tv_right.setText(finishText + "(" + String.valueOf(totalnum) + ")");
            } else {
                tv_right.setText(finishText + "(" + String.valueOf(totalnum) + "/" + maxsize + ")");
            }
            tv_right.setTextColor(getResources().getColor(R.color.white));

            mLinearSelectPeople.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }



    /**
     * Group events from other screens: key "1" renames, "2" reloads members, "3" does both, "4"
     * closes this screen; any other key is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroup(Event.GetGroupEvent getGroupEvent) {
        if (getGroupEvent == null || getGroupEvent.getKey() == null) {
            return;
        }
        if (getGroupEvent.getKey().equals("1")) {// 更新群名称
            String groupName = getGroupEvent.getValue1();
            tv_title.setText(groupName);
            group.setGname(groupName);
        } else if (getGroupEvent.getKey().equals("2")) {// 更新群成员
            page = 1;
            getGroupMemberList(page);
        } else if (getGroupEvent.getKey().equals("3")) {// 更新群名称和成员
            String groupName = getGroupEvent.getValue1();
            tv_title.setText(groupName);
            group.setGname(groupName);

            page = 1;
            getGroupMemberList(page);
        } else if(getGroupEvent.getKey().equals("4")){
            finish();
        }
    }

    @Override
    public void onDetailClick(View v) {
        if (choosedList == null) {
            return;
        }
        // The tag holds the entry's position in choosedList, not in groupMemberList.
        int position = (int) v.getTag();
        choosedList.remove(position);
        myGroupMemberAdapter.notifyDataSetChanged();
        setTv_choose_finish();
    }

    @Override
    public void onInviteClick(View v) {
        // The tag holds the row's position in groupMemberList.
        int position = (int) v.getTag();
        String phoneTemp = groupMemberList.get(position).getPhone();
        String nameTemp = groupMemberList.get(position).getName();
        // Asks for confirmation first; only the positive button sends the invitation.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("");
        builder.setTitle(getString(R.string.isinvite));
        final String nick = nameTemp;
        final String phone = phoneTemp;
        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        inviteNew(nick, phone);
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

    }

    /**
     * Builds a signed request: timestamp is whole seconds, e.g. 5999 ms becomes "5", and the sign
     * is derived from ufid, apptoken and that timestamp.
     */
    private InviteNewRequest createInviteNewRequest(String phone) {
        String seqid = RandomNumberUtil.getRandomReqNo();
        long millis = System.currentTimeMillis();
        String timestamp = String.valueOf(millis / 1000);
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, timestamp);
        return new InviteNewRequest(seqid,timestamp,ufid,acc,phone,sign);
    }

    private void inviteNew(String nick, String phone) {
        InviteNewRequest request = createInviteNewRequest(phone);
        // The built request is only logged; the API call itself is given just nick and phone.
        String s = request.toString();
        MontLog.i(TAG,"InviteNewRequest:"+s);
        contactApi.inviteNew(nick, phone);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteNewResult(InviteNewResponse response) {
        String ret = response.getRet();
        String desc = response.getDesc();
        if (ret != null && ret.equals("0")) {
            // On success page 1 is reloaded so the member rows reflect the invitation.
            page = 1;
            getGroupMemberList(page);
            ToolToast.showToast(getApplicationContext(),getString(R.string.inivited_sms));
        } else {
            ToolToast.showToast(getApplicationContext(),getString(R.string.inivited_fail) + desc);
        }

    }
    @Override
    public void onRefresh() {
        // After 80 ms the spinner is stopped at once, and page 1 is reloaded only if no scroll
        // load is running.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                if (isLoading) {
                } else {
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            getGroupMemberList(page);
                        }
                    });

                }
            }
        }, 80);
    }


    @Override
    public void onBackPressed() {
        // Returns the current selection before closing, the same way slide-back does.
        onSlideBack();
        finish();
    }

    /**
     * 响应滑动返回。
     */
    @Override
    public void onSlideBack() {
        // Passes choosedList, possibly null, under the key "update_groupmember".
        mSettingsController.retunSelectResultToLastPage(this,"update_groupmember",(Serializable)choosedList,null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the search screen launched from onClick.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Member member = (Member) data.getSerializableExtra("SelectMember");

                    // A member already present by targetid is ignored, so the search cannot add
                    // duplicates.
                    for (int i = 0; i < choosedList.size(); i++) {
                        if (choosedList.get(i).getTargetid().equals(member.getPhone())) {
                            return;// 此成员已经存在于已经选择成员中
                        }
                    }

                    GroupMember groupMemberTemp = new GroupMember();
                    groupMemberTemp.setTargetid(member.getPhone());
                    // Unlike a row click, this path uses fnick or the plain name and never gnick.
                    String fnick = member.getFnick();
                    if (StrUtil.isEmpty(fnick)) {
                        groupMemberTemp.setName(member.getName());
                    } else {
                        groupMemberTemp.setName(fnick);
                    }
                    groupMemberTemp.setRole("5");
                    groupMemberTemp.setType("0");
                    groupMemberTemp.setPdepid("");
                    groupMemberTemp.setIcon(member.getIcon());
                    choosedList.add(groupMemberTemp);

                    myGroupMemberAdapter.notifyDataSetChanged();
                    setTv_choose_finish();

                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is null when initData returned early for a missing group.
        if (myGroupMemberAdapter != null) {
            myGroupMemberAdapter.unRegistEventBus();
        }
        mSettingsController.unRegistEventBus();
    }

    @Override
    protected void destroy() {

    }
}
