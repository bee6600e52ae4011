/*
 * Shows the logged-in user's groups of one type, chosen by the "grouptype" extra ("1" for ordinary
 * groups, "2" for customer groups), in a swipe-to-delete list. initData fills the list from the
 * local cache first and then requests the server list. getGroupListResult, matched by seqid,
 * replaces the cached rows and the list, and recounts groupNum, which caps creation in
 * jumpToCreate. Swiping delete disbands a group the user created or, for ordinary groups, leaves
 * one created by someone else. The matching reply handler, picked by the isDeletingGroup or
 * isLeavingGroup flag, refetches, posts a GetGroupEvent and applies the change in the IM SDK.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.SqlGroup;
import com.drarano.noticeking.bean.request.DelGroupRequest;
import com.drarano.noticeking.bean.request.GetGroupListRequest;
import com.drarano.noticeking.bean.response.DelGroupResponse;
import com.drarano.noticeking.bean.response.GroupListResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.contact.BaseSlideDeletAdapter;
import com.drarano.noticeking.ui.adapter.contact.ContactAndGroupListAdapter;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.recylerview.SlideReyclerView;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ContactDictionaryUtil;
import com.drarano.noticeking.util.GroupUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.draretia.ui.ChatActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class GroupListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "GroupListActivity";

    /**
     * Type codes compared both with groupType and with each group's own visible value.
     */
    public static final String TYPE_GROUP_DEFAULT = "1";
    public static final String TYPE_GROUP_CUSTOMER = "2";

    private LinearLayout linear_back;
    private TextView tv_title;
    private LinearLayout rv_tip_nogroup;
    private SlideReyclerView mSlideReyclerView;
    private ContactAndGroupListAdapter mContactAndGroupListAdapter;
    private List<MultiItemEntity> mGroupList;
    /**
     * Request id of the most recent list fetch; getGroupListResult ignores any reply carrying a
     * different id. Example: fetch A, then fetch B; if A's reply arrives afterwards, seqid already
     * holds B's id and A's reply is dropped.
     */
    private String seqid;
    private ContactApi contactApi;
    /**
     * Request code for the create screen, checked in onActivityResult.
     */
    private static final int CREATEGROUP = 500;
    /**
     * Number of listed groups whose creator is the logged-in user; jumpToCreate refuses to open
     * the create screen once it reaches 200 for ordinary groups or 500 for customer groups.
     */
    private int groupNum = 0;
    private String groupType = TYPE_GROUP_DEFAULT;
    /**
     * True from sending a disband request until delGroupResult handles a reply; blocks a second
     * disband from the confirm dialog.
     */
    private boolean isDeletingGroup;
    /**
     * Group of the pending disband; deleteGroup_IM deletes its IM group after a successful reply.
     */
    private Group targetDeleteGroup;
    /**
     * Label for the current type, used in the disband dialog title and in toasts.
     */
    private String mTypeStr;
    /**
     * Group most recently swiped to delete; quitGroup_IM reads it when the leave reply arrives, so
     * a later swipe before that reply changes which group is quit.
     */
    private Group mDeletGroup;
    /**
     * Set while a leave request is pending. Cleared in delOhterGroupResult.
     */
    private boolean isLeavingGroup;

    @Override
    protected int bindLayout() {
        return R.layout.activity_group_list;
    }

    @Override
    protected void initView() {
        // A missing extra leaves groupType null, so none of the type-specific titles, tips or
        // images below are set and jumpToCreate applies no limit.
        this.groupType = getIntent().getStringExtra("grouptype");

        linear_back = (LinearLayout) getView(R.id.linear_back);
        tv_title = (TextView) getView(R.id.tv_title);
        linear_back.setOnClickListener(this);


        rv_tip_nogroup = (LinearLayout) findViewById(R.id.rv_tip_nogroup);

        ImageView v_anchor = (ImageView) getView(R.id.iv_right1);
        v_anchor.setImageResource(R.drawable.search_notice);
        v_anchor.setOnClickListener(this);
        getView(R.id.linear_right1).setOnClickListener(this);
        ImageView plus = (ImageView) getView(R.id.iv_right2);
        plus.setImageResource(R.drawable.add_menu_main_page);
        plus.setOnClickListener(this);
        getView(R.id.linear_right2).setOnClickListener(this);
        if (TYPE_GROUP_DEFAULT.equals(this.groupType)) {
            tv_title.setText(getString(R.string.contact_my_group));
            this.mTypeStr = getString(R.string.group);
            TextView group = ((TextView) getView(R.id.tv_tip));
            group.setText(getString(R.string.create_group_tip));
            ((ImageView) getView(R.id.iv_tip)).setImageResource(R.drawable.no_group);
        } else if (TYPE_GROUP_CUSTOMER.equals(this.groupType)) {
            tv_title.setText(getString(R.string.contact_my_comstom));
            this.mTypeStr = getString(R.string.client);
            TextView group = ((TextView) getView(R.id.tv_tip));
            group.setText(getString(R.string.create_customer_tip));
            ((ImageView) getView(R.id.iv_tip)).setImageResource(R.drawable.no_my_customer);
        }
        // Tapping the empty-state image opens the create flow, with the same limit check as the
        // plus button.
        getView(R.id.iv_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToCreate();
            }
        });
        mSlideReyclerView = findViewById(R.id.slide_list_view);
        mSlideReyclerView.addOnItemTouchListener(onItemClickListener);//item的点击事件

        mSlideReyclerView.setSlideEnable(true);
        mSlideReyclerView.setLayoutManager(new LinearLayoutManager(this));
        mGroupList = new ArrayList<>();

        mContactAndGroupListAdapter = new ContactAndGroupListAdapter(mGroupList);
        new BaseSlideDeletAdapter(mGroupList);
        mSlideReyclerView.setAdapter(mContactAndGroupListAdapter);

        contactApi = new ContactApi(this);
        mContactAndGroupListAdapter.setOnDeleteClickListener(new ContactAndGroupListAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(ContactAndGroupListAdapter contactAndGroupListAdapter, View v, int position) {
                // The cast relies on every adapter item being a Group, as both fill paths in this
                // class add only Group objects.
                mDeletGroup = (Group)contactAndGroupListAdapter.getData().get(position);

                // The creator disbands through showDeletDailog; anyone else first has the swiped
                // row scrolled back to 0,0 and then gets a leave dialog or a refusal toast,
                // depending on the type.
                if (mDeletGroup.getCreater().equals(LoginResponseUtil.getLoginResonse().getUfid())){
                    showDeletDailog(mDeletGroup);
                }else {
                    v.scrollTo(0,0);
                    if (TYPE_GROUP_DEFAULT.equals(groupType)) {
                        if (mDeletGroup.getCreater().equals(getLoginResponse().getUfid()) && !mDeletGroup.isAuthorizedByOther()) {
                        } else {
                            CustomDialog.Builder builder = new CustomDialog.Builder(GroupListActivity.this);
                            builder.setMessage("");
                            builder.setTitle(getString(R.string.dialog_delete_group));

                            builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Confirming sends the leave request for the swiped group; its
                                    // reply is handled in delOhterGroupResult.
                                    delGroupout(mDeletGroup);


                                }
                            });

                            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();


                        }
                    } else if (TYPE_GROUP_CUSTOMER.equals(groupType)) {
                        ToolToast.showToast(GroupListActivity.this, getString(R.string.unable_delete_others_costum));
                    }
                }
            }

            private void showDeletDailog(final Group group) {
                // A null group or an empty group id only shows a toast built from mTypeStr and the
                // nonexist string.
                if (group == null || "".equals(group.getGroupid())) {
                    ToolToast.showToast(getApplicationContext(), mTypeStr + getString(R.string.nonexist));
                    return;
                }

                CustomDialog.Builder builder = new CustomDialog.Builder(GroupListActivity.this);
                builder.setMessage("");
                builder.setTitle(String.format(getString(R.string.dialog_dis_group), mTypeStr));
                builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Ignored while a disband reply is still pending; targetDeleteGroup is set
                        // before sending so deleteGroup_IM knows which IM group to remove.
                        if (!isDeletingGroup) {
                            targetDeleteGroup = group;
                            delGroup(group);
                        }
                    }
                });

                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            }

            private void delGroup(Group group) {
                DelGroupRequest delGroupRequest = createDelGroupRequest(group);
                MontLog.i(TAG, "DelGroupRequest:" + delGroupRequest);
                // The flag is set before the request goes out, so it is already set when
                // delGroupResult receives the reply.
                isDeletingGroup = true;
                contactApi.delGroup(delGroupRequest);
            }
        });
    }

    @Override
    protected void initData() {
        // Cached rows for this type are shown immediately, so the screen is filled while the
        // network fetch runs.
        List<Group> sqlGroups = GroupUtil.getGroup(groupType);
        if (sqlGroups != null && sqlGroups.size() > 0) {
            rv_tip_nogroup.setVisibility(View.GONE);
            mSlideReyclerView.setVisibility(View.VISIBLE);

            for (int i = 0; i < sqlGroups.size(); i++) {
                Group group = sqlGroups.get(i);
                // Every group gets the same adapter item type here and in getGroupListResult.
                group.setItemType(373);
                mGroupList.add(group);
            }
            mContactAndGroupListAdapter.notifyDataSetChanged();

            // Initial count of groups the user created, taken from the cache; getGroupListResult
            // resets and recounts it from the server list.
            LoginResponse loginResponse = getLoginResponse();
            for (Group group : sqlGroups) {
                if (loginResponse != null && loginResponse.getUfid().equals(group.getCreater())) {
                    groupNum++;
                }
            }
        } else {
            mSlideReyclerView.setVisibility(View.GONE);
            rv_tip_nogroup.setVisibility(View.VISIBLE);
        }
        // The fetch runs whether or not the cache had rows.
        getGroupListFromNet();
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_right1:
            case R.id.linear_right1:
                intent = new Intent();
                intent.setClass(this, SearchGroupActivity.class);
                // Passes the groups currently shown, together with the type and flag "1", to the
                // search screen.
                intent.putExtra("group", (Serializable) mContactAndGroupListAdapter.getData());
                intent.putExtra("grouptype", groupType);
                intent.putExtra("flag", "1");
                startActivity(intent);
                break;
            case R.id.linear_right2:
            case R.id.iv_right2:
                jumpToCreate();

                break;
            case R.id.linear_back:
                this.finish();
                break;
        }
    }

    /**
     * Only child clicks do anything; whole-item clicks and long clicks are empty.
     */
    private RecyclerView.OnItemTouchListener onItemClickListener = new SimpleClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent;
            final Group group = ((Group)adapter.getData().get(position));
            // Only taps on the row's rv_item_child view open something; the chat or detail screen
            // is chosen by the group's own visible value, not by groupType.
            if (view.getId() == R.id.rv_item_child) {
                if (view.getId() == R.id.tv_delete) {
                    return;
                }
                String visible = group.getVisible();
                if (TYPE_GROUP_DEFAULT.equals(visible)) {
                    // Visible "1" opens a group conversation keyed by the group id.
                    ChatActivity.navToChat(GroupListActivity.this, group.getGroupid(), TIMConversationType.Group);
                } else if (TYPE_GROUP_CUSTOMER.equals(visible)) {
                    String creater = group.getCreater();
                    // A group with no creator cannot be matched against the user, so the tap is
                    // ignored.
                    if (StrUtil.isEmpty(creater)) {
                        return;
                    }
                    // The creator, or a user the group is authorized to, gets
                    // CreaterGroupDetailActivity with the type; other members get
                    // GroupMemberDetailActivity.
                    if (creater.equals(getLoginResponse().getUfid()) || group.isAuthorizedByOther()) {
                        intent= new Intent(GroupListActivity.this, CreaterGroupDetailActivity.class);
                        intent.putExtra("grouptype", groupType);
                        intent.putExtra("group", group);
                    } else {
                        intent = new Intent(GroupListActivity.this, GroupMemberDetailActivity.class);
                        intent.putExtra("group", group);
                    }
                    GroupListActivity.this.startActivity(intent);
                }
            }
        }

        @Override
        public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

        }
    };

    private void jumpToCreate() {
        String tipMsg;
        String strGroup = getString(R.string.group);
        // Limit check before leaving the screen. Example: with groupNum 200 for type "1", the
        // toast is create_group_max plus the group label formatted with 200, and no screen opens.
        if (TYPE_GROUP_DEFAULT.equals(groupType)) {
            strGroup = getString(R.string.group);
            tipMsg = getString(R.string.create_group_max) + strGroup;
            if (groupNum >= 200) {
                ToolToast.showToast(getApplicationContext(), String.format(tipMsg, 200));
                return;
            }
        } else if (TYPE_GROUP_CUSTOMER.equals(groupType)) {
            strGroup = getString(R.string.client);
            tipMsg = getString(R.string.create_group_max) + strGroup;
            if (groupNum >= 500) {
                ToolToast.showToast(getApplicationContext(), String.format(tipMsg, 500));
                return;
            }
        }

        Intent intent = new Intent();
        if (groupType != null && TYPE_GROUP_DEFAULT.equals(groupType)) {
            intent.setClass(GroupListActivity.this, CreateGroupActivity.class);
        } else if (groupType != null && TYPE_GROUP_CUSTOMER.equals(groupType)) {
            intent.setClass(GroupListActivity.this, CreateMyCustomerActivity.class);
        }
        // The result comes back through onActivityResult with CREATEGROUP.
        startActivityForResult(intent, CREATEGROUP);
    }

    /**
     * 创建删除群请求
     *
     * @return
     */

    private DelGroupRequest createDelGroupRequest(Group group) {
        // Each request is signed from ufid, apptoken and the current Unix time in seconds, with a
        // random request number; each field is read from the login response again.
        String reqno = RandomNumberUtil.getRandomReqNo();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, time);
        String groupid = group.getGroupid();
        return new DelGroupRequest(reqno, time, ufid, acc, groupid, sign);
    }

    /**
     * 创建获取个人群请求
     *
     * @return
     */
    private GetGroupListRequest createGetGroupListRequest() {
        // Stores the new id in seqid before sending, so the reply can be matched against it.
        seqid = RandomNumberUtil.getRandomReqNo();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, time);
        return new GetGroupListRequest(seqid, time, ufid, acc, sign, groupType);
    }

    private void getGroupListFromNet() {
        GetGroupListRequest GetContactListRequest = createGetGroupListRequest();
        MontLog.i(TAG, "GetGroupListRequest:" + GetContactListRequest);
        // The reply is delivered to getGroupListResult.
        contactApi.getGroupList(GetContactListRequest);
    }

    /**
     * 获取个人群返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGroupListResult(GroupListResponse groupListResponse) {
        if (groupListResponse != null) {
            String curreq = groupListResponse.getSeqid();
            // Replies with a missing or older seqid are dropped; unsuccessful replies change
            // nothing, so the list and cache stay as they were.
            if (curreq != null && seqid.equals(curreq)) {
                if (groupListResponse.isSuccess()) {
                    // All cached rows of this type are removed first, so the cache mirrors the
                    // server reply, and is left empty when the reply has no groups.
                    DataSupport.deleteAll(SqlGroup.class, "visible = ?", groupType);
                    List<Group> groupList = groupListResponse.getGrouplist();
                    if (groupList != null && groupList.size() > 0) {
                        LoginResponse response = getLoginResponse();
                        groupNum = 0;
                        for (Group group : groupList) {
                            //筛选比对是否有群
                            if (!group.getVisible().equals(groupType)) {
                                continue;
                            }
                            if (response != null && response.getUfid().equals(group.getCreater())) {
                                groupNum++;
                            }
                            SqlGroup g = new SqlGroup();
                            g.setGroupid(group.getGroupid());
                            g.setCreater(group.getCreater());
                            g.setGname(group.getGname());
                            g.setGroupcount(group.getCount());
                            g.setMaxsize(group.getMaxsize());
                            g.setVisible(group.getVisible());
                            g.setGroupurl(group.getGroupurl());
                            g.setShareflag(group.getShareflag());
                            // A failed save is tried once more; a second failure is not reported.
                            if (!g.save()) {
                                g.save();
                            }
                        }
                        // 重新整理拼音库
                        ContactNameUitls.setContactInforHasRefresh(true, ContactDictionaryUtil.convertGroupToSearchbean(groupList));

                        mGroupList.clear();
                        for (int i = 0; i < groupList.size(); i++) {
                            Group group = groupList.get(i);
                            group.setItemType(373);
                            mGroupList.add(group);
                        }
                        mContactAndGroupListAdapter.notifyDataSetChanged();
                        rv_tip_nogroup.setVisibility(View.GONE);
                        mSlideReyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty or missing list clears the screen, resets the count so creation
                        // is allowed again, and shows the empty-state tip.
                        mGroupList.clear();
                        mContactAndGroupListAdapter.notifyDataSetChanged();
                        groupNum = 0;
                        mSlideReyclerView.setVisibility(View.GONE);
                        rv_tip_nogroup.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 删除群返回
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delGroupResult(DelGroupResponse delGroupResponse) {
        // Both delete-reply handlers receive every DelGroupResponse; this one acts only while a
        // disband is pending, and delOhterGroupResult only while a leave is pending.
        if (!isDeletingGroup) {
            return;
        }
        String ret = delGroupResponse.getRet();
        String desc = delGroupResponse.getDesc();

        // Only ret "0" counts as success; the flag is cleared on both paths so another disband can
        // start.
        if (ret != null && "0".equals(ret)) {
            isDeletingGroup = false;
            getGroupListFromNet();

            // The GetGroupEvent tells other subscribers to reload groups; the IM group of
            // targetDeleteGroup is then deleted.
            EventBus.getDefault().post(new Event.GetGroupEvent("4", "", ""));
            deleteGroup_IM();
        } else {
            // On failure the server description is appended to the toast and the target is
            // dropped, so no IM deletion follows.
            ToolToast.showToast(getActivity(), getString(R.string.dis) + mTypeStr + getString(R.string.fail) + desc);
            isDeletingGroup = false;
            targetDeleteGroup = null;
        }
    }

    private void deleteGroup_IM() {
        // The IM result is only logged; the server list is refetched regardless.
        TIMCallBack timCallBack = new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("", "quit group fail: code:" + code + " desc:" + desc);
            }

            @Override
            public void onSuccess() {
                Log.e("", "quit group succ");
            }
        };
        // Skipped when no target is set.
        if (targetDeleteGroup != null) {
            TIMGroupManager.getInstance().deleteGroup(targetDeleteGroup.getGroupid(), timCallBack);
        }
    }

    private void delGroupout(Group group) {
        DelGroupRequest delGroupRequest = createDelOtherGroupRequest(group);
        MontLog.i(TAG, "DelGroupRequest:" + delGroupRequest);
        // Set before sending so delOhterGroupResult accepts the reply.
        isLeavingGroup = true;
        contactApi.delGroupOut(delGroupRequest);
    }

    /**
     * 创建删除群请求
     *
     * @return
     */

    private DelGroupRequest createDelOtherGroupRequest(Group group) {
        // Same fields and signing as createDelGroupRequest; the two requests differ only in which
        // ContactApi method sends them.
        String reqno = RandomNumberUtil.getRandomReqNo();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, time);
        String groupid = group.getGroupid();
        return new DelGroupRequest(reqno, time, ufid, acc, groupid, sign);
    }

    /**
     * 删除其他群返回
     *
     * @param delGroupResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delOhterGroupResult(DelGroupResponse delGroupResponse) {
        if (!isLeavingGroup) {
            return;
        }
        // Cleared before the result is examined, so one reply ends the pending leave whatever its
        // outcome.
        isLeavingGroup = false;
        String ret = delGroupResponse.getRet();
        String desc = delGroupResponse.getDesc();

        // On success the list is refetched, other subscribers are notified, and the user is
        // removed from the IM group.
        if (ret != null && "0".equals(ret)) {
            getGroupListFromNet();
            EventBus.getDefault().post(new Event.GetGroupEvent("4", "", ""));
            quitGroup_IM();
        } else {
            ToolToast.showToast(getActivity(), getString(R.string.delete_group_error) + desc);
        }
    }

    private void quitGroup_IM() {
        TIMCallBack timCallBack = new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("", "quit group fail: code:" + code + " desc:" + desc);
            }

            @Override
            public void onSuccess() {
                Log.e("", "quit group succ");
            }
        };
        // Uses mDeletGroup, the group last swiped to delete.
        TIMGroupManager.getInstance().quitGroup(mDeletGroup.getGroupid(), timCallBack);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches only when the create screen returned RESULT_OK with a non-null result intent;
        // a cancel leaves the list alone.
        if (requestCode == CREATEGROUP && resultCode == RESULT_OK) {
            if (data != null) {
                getGroupListFromNet();
            }
        }
    }


    @Override
    protected void destroy() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroup(Event.GetGroupEvent event) {
        // Any non-null GetGroupEvent, including the ones posted by the two delete handlers here,
        // triggers a new fetch while this activity is registered on the bus; the new seqid makes
        // replies to earlier fetches stale.
        if (event == null) {
            return;
        }

        getGroupListFromNet();
    }
}
