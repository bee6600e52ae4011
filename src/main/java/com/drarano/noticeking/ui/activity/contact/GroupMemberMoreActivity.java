/*
 * Shows a group's members in a paged pull-to-refresh list, where tapping a row opens that member's
 * profile and the invite button sends an invite after a confirm dialog. Every fetch goes through
 * getGroupMemberList, which stamps a new seqid. getGroupMemberListResult, run on the main thread
 * by EventBus, drops any response whose seqid is not the latest, then either replaces the rows
 * (page 1) or appends a page. The refresh listener, the load-more listener and the result handler
 * share index and isLoadMore. A successful invite or a matching group event reloads the list from
 * page 1 after a short delay.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.event.smartRefreshLayout.OnLoadMoreListener;
import com.drarano.event.smartRefreshLayout.OnRefreshListener;
import com.drarano.event.smartRefreshLayout.RefreshLayout;
import com.drarano.event.smartRefreshLayout.SmartRefreshLayout;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.request.InviteNewRequest;
import com.drarano.noticeking.bean.response.GetGroupMemberListResponse;
import com.drarano.noticeking.bean.response.InviteNewResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.MyGroupMemberAdapter2;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.CommonUtil;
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
 * @decription 群详情 ==> 该群所有成员
 */
public class GroupMemberMoreActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "GroupMemberMoreActivity";

    /**
     * Backing list given to the adapter when it is built; initData may swap it for the list passed
     * in the Intent, and the result handler clears and refills it on page 1 and appends to it on
     * later pages.
     */
    private List<Member> memberList;
    private RecyclerView recycler;
    private MyGroupMemberAdapter2 adapter;
    private SmartRefreshLayout swipeRefreshLayout;
    private int lastVisibleItem;
    private ContactApi contactApi;
    /**
     * Request id of the newest member fetch; a response carrying any other seqid is ignored, so
     * only the latest request can change the list.
     */
    private String seqid;
    private Group group;
    private TextView tv_title;
    /**
     * Delay in milliseconds that refresh() waits before resetting to page 1 and fetching.
     */
    private final int TIME = 1000;     //延迟刷新时间

    /**
     * Page number of the most recent request, starting at 1; load-more raises it before sending,
     * and the result handler lowers it again when that page comes back empty or fails.
     */
    private int index = 1;
    /**
     * Set while a load-more request is outstanding so repeated load-more gestures don't skip
     * pages; it is cleared at the top of every result, even one that is then ignored.
     */
    private boolean isLoadMore = false;

    @Override
    protected int bindLayout() { return R.layout.activity_group_member_more; }

    @Override
    protected void initView() {
        getView(R.id.linear_back).setOnClickListener(this);
        tv_title = getView(R.id.tv_title);
        tv_title.setText(getString(R.string.group_member));

        // The right-side container and its icon both lead to the same search page through onClick.
        getView(R.id.linear_right).setOnClickListener(this);
        ImageView iv_right = getView(R.id.iv_right);
        iv_right.setImageResource(R.drawable.search_notice);
        iv_right.setOnClickListener(this);

        initSwipeRefresh();
    }

    private void initSwipeRefresh() {
        //刷新
        swipeRefreshLayout = findViewById(R.id.activity_group_member_more_refreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
                // A pull-to-refresh turns load-more back on, which finishLoadMoreWithNoMoreData
                // switches off after an empty later page.
                refreshLayout.setNoMoreData(false);
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is ignored before the adapter exists or while a page is still in
                // flight; otherwise the next page is requested, e.g. index 2 becomes 3.
                if (adapter == null) {
                    return;
                }

                if(isLoadMore){
                    return;
                }
                isLoadMore = true;

                index++;
                getGroupMemberList(index);
            }
        });
        swipeRefreshLayout.setEnabled(true);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler = findViewById(R.id.activity_group_member_more_list);
        recycler.setLayoutManager(linearLayoutManager);
        memberList = new ArrayList<>();
        adapter = new MyGroupMemberAdapter2(this,memberList);
        adapter.setClickListener(new MyGroupMemberAdapter2.ClickListener() {
            @Override
            public void OnClickListener(View view, final int position) {
                switch (view.getId()){
                    case R.id.btn_invite:
                        //邀请
                        CustomDialog.Builder builder = new CustomDialog.Builder(GroupMemberMoreActivity.this);
                        builder.setMessage("");
                        builder.setTitle(getString(R.string.isinvite));
                        builder.setPositiveButton(getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        // position is captured when the row is tapped, and the
                                        // member is read from memberList only when the user
                                        // confirms.
                                        inviteNew(memberList.get(position).getName(),memberList.get(position).getPhone());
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
                    default:
                        //去看详情
                        toProfile(position);
                        break;
                }
            }
        });
        recycler.setAdapter(adapter);
        swipeRefreshLayout.autoRefresh();
    }

    //    去详情
    private void toProfile(int position){
        Intent intent = new Intent();
        intent.setClass(mContext, ProfileActivity_group.class);
        intent.putExtra("acc",memberList.get(position).getAcc());
        intent.putExtra("phoneTemp",memberList.get(position).getPhone());
        String fnick=memberList.get(position).getFnick();
        String gnick=memberList.get(position).getGnick();
        //如果备注名为空则优先显示组内昵称
        if(StrUtil.isEmpty(fnick)){
            if(StrUtil.isEmpty(gnick)){
                fnick=memberList.get(position).getName();
            }else{
                fnick=gnick;
            }
        }
        intent.putExtra("nameTemp",fnick);

        LoginResponse loginResponse = getLoginResponse();
        // "2" when the signed-in user's ufid equals the group's creator, otherwise "1".
        intent.putExtra("isGroupCreater", group.getCreater().equals(loginResponse.getUfid())?"2":"1");

        intent.putExtra("groupid",group.getGroupid());
        intent.putExtra("visible",group.getVisible());
        startActivity(intent);
    }

    @Override
    protected void initData() {
        contactApi = new ContactApi(this);
        // The group read here supplies the group id for every member request and the creator, id
        // and visible value used by toProfile.
        group = (Group) getIntent().getSerializableExtra("group");
        List<Member> members = (List<Member>) getIntent().getSerializableExtra("groupmember");
        if(members != null){
            memberList = members;
        }
        if(adapter != null){
            adapter.setGroup(group);
        }
        // Only when both the group and a member list come in the Intent are those members shown at
        // once; a group whose visible is "2" gets the client title and puts the adapter in search
        // mode.
        if(group != null && members != null){
            adapter.addItem(memberList);
            if("2".equals(group.getVisible())){
                tv_title.setText(getString(R.string.client_member));
                adapter.setSearch(true);
            }
        }

    }

    /**
     * Waits TIME ms on mHandler, then sets index to 1 and requests the first page, so the result
     * handler replaces the list instead of appending.
     */
    private void refresh(){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                index = 1;
                getGroupMemberList(index);
            }
        },TIME);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.linear_right:
            case R.id.iv_right:
                Intent intent = new Intent(mContext, GroupMemberMoreSearchActivity.class);
                intent.putExtra("group",group);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 请求群成员
     */
    private void getGroupMemberList(int index){
        // Each call takes a new seqid, so the response to any earlier call no longer matches and
        // is dropped by getGroupMemberListResult.
        seqid = RandomNumberUtil.getRandomReqNo();
        contactApi.getGroupMemberList(seqid,index,group.getGroupid(), "1");
    }

    /**
     * 获取群成员返回结果
     *
     * @param response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGroupMemberListResult(GetGroupMemberListResponse response) {
        isLoadMore = false;
        if(response == null){
            return;
        }
        if(!response.getSeqid().equals(seqid)) {
            return;
        }
        String ret = response.getRet();
        String desc = response.getDesc();
        if(ret != null && "0".equals(ret)) {
            List<Member> gmemlist = response.getGmemlist();
            if(gmemlist != null && gmemlist.size() != 0){
                // index still holds the page that was requested: page 1 replaces both memberList
                // and the adapter rows and ends the refresh, while any later page is appended and
                // ends the load-more.
                if(index == 1){
                    memberList.clear();
                    memberList.addAll(gmemlist);
                    adapter.addItem(gmemlist);
                    swipeRefreshLayout.finishRefresh();
                }else{
                    memberList.addAll(gmemlist);
                    adapter.addMoreItem(gmemlist);
                    swipeRefreshLayout.finishLoadMore();
                }
            }else{
                // An empty later page marks the end: asking for page 3 and getting nothing sets
                // index back to 2 and reports no more data, so load-more stays off until the next
                // pull-to-refresh.
                if(index > 1){
                    index --;
                    swipeRefreshLayout.finishLoadMore();
                    swipeRefreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    swipeRefreshLayout.finishRefresh();
                }
            }
        } else{
            // On a failed response a later page is rolled back the same way, both indicators are
            // stopped because either may be running, and the server's desc is shown.
            if(index > 1){
                index --;
            }
            swipeRefreshLayout.finishLoadMore();
            swipeRefreshLayout.finishRefresh();
            ToolToast.showToast(getActivity(),desc);
        }

    }

    /**
     * Builds a signed invite request: tsp is the current Unix time in seconds, and the sign comes
     * from CommonUtil.getSign over the user's ufid, app token and tsp.
     */
    private InviteNewRequest createInviteNewRequest(String phone) {
        String seqid = RandomNumberUtil.getRandomReqNo();
        String tsp = String.valueOf(System.currentTimeMillis() / 1000);
        String Acc = getLoginResponse().getAcc();
        String token = getLoginResponse().getApptoken();
        String myufid = getLoginResponse().getUfid();

        String sign = CommonUtil.getSign(myufid, token, tsp);
        return new InviteNewRequest(seqid, tsp, myufid, Acc, phone,sign);
    }

    /**
     * 提交邀请
     *
     * @param isApp
     */
    private void inviteNew(String isApp,String phone) {
        // The built request is written to the log, and contactApi.inviteNew receives the member
        // name as isApp together with the phone.
        InviteNewRequest medReq = createInviteNewRequest(phone);
        MontLog.i(TAG,"InviteNewRequest:"+medReq);
        contactApi.inviteNew(isApp,phone);
    }

    /**
     * 邀请返回结果
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteNewResult(InviteNewResponse event) {
        String ret = event.getRet();
        String des = event.getDesc();
        if (ret != null && "0".equals(ret)) {
            // On success the list reloads from page 1, and RefreshGroupMemberEvent is posted for
            // every subscriber of that event.
            refresh();
            EventBus.getDefault().post(new Event.RefreshGroupMemberEvent());
            ToolToast.showToast(getApplicationContext(),getString(R.string.inivited_sms));
        } else {
            ToolToast.showToast(getApplicationContext(),getString(R.string.inivited_fail) + des);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroupMember(Event.RefreshGroupMemberEvent event) {
        if(event == null){
            return;
        }
        refresh();
        return;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroup(Event.GetGroupEvent event) {
        if(event == null){
            return;
        }
        // Only a GetGroupEvent whose key is "2" reloads the member list.
        if(event.getKey().equals("2")) {
            refresh();
        }
    }

}
