/*
 * Displays the detail screen for a group or client list passed in as a Group extra, listing its
 * members and offering rename, property, nickname, add, remove, import, invite and dissolve
 * actions. initView reads the extras and binds the views, and initData fills them and starts the
 * network requests that initData depends on. Every server result comes back as an EventBus event
 * handled on the main thread. Most handlers compare the response seqid with the id stored when the
 * request was sent, so late or foreign responses are dropped. For groups shared by another user,
 * editing controls start hidden and only the share-list response can reveal them, according to the
 * current user's add and delete flags.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.request.DelGroupRequest;
import com.drarano.noticeking.bean.request.GetPersonalInfoRequest;
import com.drarano.noticeking.bean.request.InviteNewRequest;
import com.drarano.noticeking.bean.request.UpdateGroupNameRequest;
import com.drarano.noticeking.bean.response.DelGroupResponse;
import com.drarano.noticeking.bean.response.GetCustomShareListResponse;
import com.drarano.noticeking.bean.response.GetGroupMemberListResponse;
import com.drarano.noticeking.bean.response.GetPersonalInfoResponse;
import com.drarano.noticeking.bean.response.InviteNewResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.UpdateGroupNameResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.MyGroupMemberAdapter;
import com.drarano.noticeking.ui.view.ListViewForScrollView;
import com.drarano.noticeking.ui.view.clicklistener.OnInviteClickListener;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群交流信息界面
 */
public class CreaterGroupDetailActivity extends BaseActivity implements View.OnClickListener, OnInviteClickListener {
    /**
     * Tag passed to MontLog for the request logging in this screen.
     */
    private static final String TAG = "CreaterGroupDetailActivity";

    /**
     * Public intent key so callers can pass a share flag; initView reads it into mExtraShareFlag.
     */
    public static final String EXTRA_SHARE_FLAG = "extra_share_flag";
    /**
     * Request code given to the add-member screen and matched in onActivityResult.
     */
    private static final int UPDATE_GROUP_MEMBER = 1003;
    /**
     * Request code matched in onActivityResult; an OK result carrying data there triggers a
     * property update on the server.
     */
    private static final int SET_GROUP_PROPERTY = 1004;

    /**
     * Shows at most the first 15 members; the full list is reached through tv_more_member.
     */
    private ListViewForScrollView listView_mygroup_member;
    private MyGroupMemberAdapter myGroupMemberAdapter;
    private LinearLayout linear_add, linear_remove, linear_group_name, linear_back, linear_gnick;
    private ImageView mIvGroupNameRightDirect;
    private TextView tv_group_name, tv_gnick, tv_more_member, tv_title;
    private TextView mTvGroupDelete;
    private View line_more;
    private ScrollView scrollView;

    /**
     * Full member list from the latest accepted member-list response; handed to the removal and
     * "more members" screens.
     */
    private List<Member> memberList;
    /**
     * First 15 members only; backs the list adapter, and list positions from item clicks and
     * invite taps index into it.
     */
    private List<Member> memberList_15;
    /**
     * Overwritten in initData from group.getVisible(); null is handled the same as "1".
     */
    private String groupType = "1"; //1表示群,2:表示客户
    /**
     * Label chosen from groupType and reused in the title, the dissolve button and toasts; stays
     * empty when visible is neither null, "1" nor "2".
     */
    private String typeStr = "";

    private Group group;
    private String gnick = "";

    /**
     * Id of the newest member-list request; getGroupMemberListResult drops any response carrying
     * another id, so only the latest refresh is applied.
     */
    private String seqid; //获取群成员列表seqid
    /**
     * Set when a property update is sent; updateGroupInfoResult ignores responses that do not
     * carry this id.
     */
    private String updateGrooupNameSeqid = ""; //更新群名称seqid
    /**
     * Set when the nickname lookup is sent; getPersonalInfoResult ignores responses that do not
     * carry this id.
     */
    private String getPersonalInfoSeqid = ""; //获取群昵称（群属性）seqid
    // 修改的群属性的值
    private String updatedProperty;

    private LinearLayout mLlGroupAddRemoveContainer;
    private View mContainerDeleAndLoad;
    private TextView mTvInput; // 导入文字
    private ContactApi contactApi;
    /**
     * Members converted to GroupMember, rebuilt on each member-list response and passed to the
     * add-member screen.
     */
    private List<GroupMember> groupMemberList;
    /**
     * Cached in initView so initData can pass it to the adapter.
     */
    private boolean mAuthorizedByOther;
    private String mExtraShareFlag;

    @Override
    protected int bindLayout() {
        return R.layout.activity_creater_group_detail;
    }

    @Override
    protected void initView() {
        // Both extras are read before the null check, so the share flag is stored even when the
        // screen then closes.
        mExtraShareFlag = getIntent().getStringExtra(EXTRA_SHARE_FLAG);
        group = (Group) getIntent().getSerializableExtra("group");
        // Tests group for null itself, because the null check with the toast comes later.
        mAuthorizedByOther = group != null && group.isAuthorizedByOther();

        //昵称
        gnick = getIntent().getStringExtra("gnick");

        //检查参数
        if (group == null) {
            // Without a Group nothing below can work, so the screen shows a failure toast,
            // finishes, and skips all view setup.
            ToolToast.showToast(getApplicationContext(), getString(R.string.get_group_detail_fail));
            finish();
            return;
        }

        // Requests sent through contactApi are answered asynchronously via the @Subscribe handlers
        // further down.
        contactApi = new ContactApi(getActivity());
        linear_back = (LinearLayout) getView(R.id.linear_back);
        tv_title = (TextView) getView(R.id.tv_title);
        linear_group_name = (LinearLayout) getView(R.id.linear_group_name);//群名称布局
        mIvGroupNameRightDirect = (ImageView) findViewById(R.id.iv_group_name_right_direct);
        tv_group_name = (TextView) getView(R.id.tv_group_name);
        tv_group_name.setFocusable(true);
        tv_group_name.setFocusableInTouchMode(true);
        tv_group_name.requestFocus();
        linear_gnick = (LinearLayout) getView(R.id.linear_gnick);//我的群昵称
        tv_gnick = (TextView) getView(R.id.tv_gnick);//我的群昵称

        mLlGroupAddRemoveContainer = ((LinearLayout) findViewById(R.id.ll_group_add_remove_container));

        linear_add = (LinearLayout) getView(R.id.linear_add);
        linear_remove = (LinearLayout) getView(R.id.linear_remove);
        tv_more_member = (TextView) getView(R.id.tv_more_member);
        // Hidden until a member-list response reports a total above 15.
        tv_more_member.setVisibility(View.GONE);
        line_more = getView(R.id.line_more);
        mContainerDeleAndLoad = findViewById(R.id.activity_create_group_detail_ll);
        mTvGroupDelete = (TextView) getView(R.id.tv_del_group);
        mTvInput = (TextView) getView(R.id.activity_creater_group_detail_tv_input);

        linear_back.setOnClickListener(this);
        linear_group_name.setOnClickListener(this);
        mTvGroupDelete.setOnClickListener(this);
        linear_add.setOnClickListener(this);
        linear_remove.setOnClickListener(this);
        tv_more_member.setOnClickListener(this);
        linear_gnick.setOnClickListener(this);
        mTvInput.setOnClickListener(this);
        //群成员list
        memberList_15 = new ArrayList<Member>();
        memberList = new ArrayList<Member>();
        groupMemberList = new ArrayList<>();
        //群成员
        listView_mygroup_member = (ListViewForScrollView) getView(R.id.listView_mygroup_member);

        // Shared groups start with every editing control hidden; onCheckEditRigthEvent may later
        // reveal add, import or remove.
        if(group.isAuthorizedByOther()){
            mIvGroupNameRightDirect.setVisibility(View.GONE);
            mLlGroupAddRemoveContainer.setVisibility(View.GONE);
            linear_add.setVisibility(View.GONE);
            linear_remove.setVisibility(View.GONE);
            mContainerDeleAndLoad.setVisibility(View.GONE);
            mTvGroupDelete.setVisibility(View.GONE);
            mTvInput.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // The adapter receives this activity as its invite listener, so invite taps arrive in
        // onInviteClick.
        myGroupMemberAdapter = new MyGroupMemberAdapter(CreaterGroupDetailActivity.this,
                memberList_15, group, null, null, this);
        myGroupMemberAdapter.setAuthorizedByOther(mAuthorizedByOther);
        listView_mygroup_member.setAdapter(myGroupMemberAdapter);

        // 显示群名
        tv_group_name.setText(group.getGname());

        //根据类型判断
        groupType = group.getVisible();
        // A null visible value falls into the group branch, so that case shows the nickname row
        // and hides import.
        if (groupType == null || "1".equals(groupType)) {
            //群
            typeStr = getString(R.string.group);
            linear_gnick.setVisibility(View.VISIBLE);
            getView(R.id.line_gnick_t).setVisibility(View.VISIBLE);
            getView(R.id.line_gnick_b).setVisibility(View.VISIBLE);
            mTvInput.setVisibility(View.GONE);

        } else if ("2".equals(groupType)) {
            //客户
            typeStr = getString(R.string.client);
            linear_gnick.setVisibility(View.GONE);//客户没有群昵称
            getView(R.id.line_gnick_t).setVisibility(View.GONE);
            getView(R.id.line_gnick_b).setVisibility(View.GONE);
        }
        // The title joins the label, the info text and the count in brackets; a count of "8" ends
        // in "(8)". The member-list response later replaces the count with the server total.
        tv_title.setText(typeStr + getString(R.string.info) + "(" + group.getCount() + ")");

        mTvGroupDelete.setText(getString(R.string.dis) + typeStr);
        ((TextView) getView(R.id.text_groupname)).setText(typeStr + getString(R.string.name));
        ((TextView) getView(R.id.text_gnick)).setText(String.format(getString(R.string.property_name), typeStr));

        //1 获取群成员列表
        getGroupMemberList();

        // Only shared groups need the permission lookup; its answer arrives in
        // onCheckEditRigthEvent.
        if(group.isAuthorizedByOther()){
            checkEditRight();
        }

        // 判断是否保存了群昵称
        if (StrUtil.isEmpty(gnick)) {
            getPersonalInfo(group.getGroupid());
            tv_gnick.setText("");
        } else {
            tv_gnick.setText(gnick);
        }

        // The clicked position indexes memberList_15, which holds the same first 15 members the
        // adapter shows.
        listView_mygroup_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent();
                intent.setClass(mContext, ProfileActivity_group.class);
                intent.putExtra("acc", memberList_15.get(arg2).getAcc());
                intent.putExtra("phoneTemp", memberList_15.get(arg2).getPhone());
                String nameTemp = memberList_15.get(arg2).getFnick();
                String gnickTemp = memberList_15.get(arg2).getGnick();
                // Display name priority is fnick, then gnick, then name; with fnick empty and
                // gnick "Amy", "Amy" is sent.
                if (StrUtil.isEmpty(nameTemp)) {
                    if (StrUtil.isEmpty(gnickTemp)) {
                        intent.putExtra("nameTemp", memberList_15.get(arg2).getName());
                    } else {
                        intent.putExtra("nameTemp", gnickTemp);
                    }
                } else {
                    intent.putExtra("nameTemp", nameTemp);
                }
                LoginResponse loginResponse = getLoginResponse();
                // "2" marks the current user as the group creator, by comparing the creator field
                // with the login ufid; anything else sends "1".
                intent.putExtra("isGroupCreater", group.getCreater().equals(loginResponse.getUfid()) ? "2" : "1");
                intent.putExtra("groupid", group.getGroupid());
                intent.putExtra("visible", group.getVisible());
                intent.putExtra("extra_is_share_by_other", group.isAuthorizedByOther());
                startActivity(intent);
            }
        });


    }

    /**
     * Fetches the share list for this group; the result is handled by onCheckEditRigthEvent.
     */
    private void checkEditRight(){
        contactApi.getCustomShareList(group.getGroupid());
    }

    /**
     * The request carries a fresh random seqid, a timestamp in whole seconds, and a sign computed
     * by CommonUtil from ufid, apptoken and timestamp.
     */
    private DelGroupRequest createDelGroupRequest() {
        String seqid = RandomNumberUtil.getRandomReqNo();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, timestamp);
        String groupid = group.getGroupid();
        return new DelGroupRequest(seqid, timestamp, ufid, acc, groupid, sign);
    }


    private void delGroup() {
        DelGroupRequest delGroupRequest = createDelGroupRequest();
        MontLog.i(TAG, "DelGroupRequest:" + delGroupRequest);
        contactApi.delGroup(delGroupRequest);
    }

    /**
     * There is no seqid check here. A ret of "0" posts GetGroupEvent key "4" and closes the
     * screen; any other ret shows the failure text followed by the server desc.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delGroupResult(DelGroupResponse response) {
        String ret = response.getRet();
        String desc = response.getDesc();
        if (ret != null && ret.equals("0")) {
            //注销成功,通知更新产品列表
            EventBus.getDefault().post(new Event.GetGroupEvent("4", "", ""));
            finish();
        } else {
            ToolToast.showToast(getActivity(), getString(R.string.dis) + typeStr + getString(R.string.fail) + desc);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            // Opens the phone-import screen with flag 3 and the current group in a Bundle.
            case R.id.activity_creater_group_detail_tv_input:
                Bundle bundle = new Bundle();
                bundle.putInt("ACTIVITYTOFLAG",3);
                bundle.putSerializable("group",group);
                forward(AddPhoneActivity.class,bundle);
                break;
            case R.id.linear_group_name: {
                // An empty group id is reported as a missing group instead of opening the rename
                // screen.
                if (group == null || "".equals(group.getGroupid())) {
                    ToolToast.showToast(getApplicationContext(), typeStr + getString(R.string.nonexist));
                    return;
                }
                // Shared groups cannot be renamed, so the tap does nothing, with no message.
                if(group.isAuthorizedByOther()){
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, UpdateGroupNameActivity.class);
                intent.putExtra("group", group);
                startActivity(intent);
            }
            break;
            case R.id.linear_add:
                // Passes the converted GroupMember list; the result returns under
                // UPDATE_GROUP_MEMBER.
                AddContactNewActivity.startActivityForAddGroupMenber(this,groupMemberList,group,null,UPDATE_GROUP_MEMBER);
                break;
            case R.id.linear_remove: {//移除群成员
                Intent intent = new Intent();
                intent.putExtra("itent_key_mission_type", "itent_mission_type_add_group_menber");
                intent.setClass(this, DelGroupMemberActivity.class);
                // The cast compiles because memberList is an ArrayList, which is Serializable.
                intent.putExtra("groupmember", (Serializable) memberList);
                intent.putExtra("group", group);
                startActivity(intent);
            }
            break;
            case R.id.tv_del_group:
                if (group == null || "".equals(group.getGroupid())) {
                    ToolToast.showToast(getApplicationContext(), typeStr + getString(R.string.nonexist));
                    return;
                }
                // Dissolving happens only from the positive button; cancel just dismisses the
                // dialog.
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage("");
                builder.setTitle(String.format(getString(R.string.dialog_dis_group), typeStr));
                builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 注销群
                        delGroup();

                    }
                });
                builder.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.create().show();

                break;
            // Passes the full member list, not the 15-member slice.
            case R.id.tv_more_member: { //更多成员
                Intent intent = new Intent();
                intent.setClass(this, GroupMemberMoreActivity.class);
                intent.putExtra("groupmember", (Serializable) memberList);
                intent.putExtra("group", group);
                startActivity(intent);
            }
            break;
            case R.id.linear_gnick: {
                //修改我的群昵称
                Intent intent = new Intent(this, UpdateGNickActivity.class);
                //1：代表非群主即群管理员或群成员，2：代表群主
                intent.putExtra("isGroupCreater", "1");//非群主
                // The extras pass the group id, the logged-in ufid and visibility to the nickname
                // editor.
                intent.putExtra("groupid", group.getGroupid());
                intent.putExtra("ufid", LoginResponseUtil.getLoginResonse().getUfid());
                // The current nickname text is passed under the "gname" key.
                intent.putExtra("gname", tv_gnick.getText().toString());
                intent.putExtra("visible", group.getVisible());
                // Request code 1 matches no case in onActivityResult and falls into its default
                // branch.
                startActivityForResult(intent, 1);
            }
            break;
            default:
                break;
        }
    }

    //1 获取群成员
    private void getGroupMemberList() {
        // A new seqid replaces the stored one, so answers to earlier member-list requests are
        // dropped by the result handler.
        seqid = RandomNumberUtil.getRandomReqNo();
        contactApi.getGroupMemberList(seqid, 1, group.getGroupid(), "1");
    }


    /*
     * 1、获取群成员列表，返回
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGroupMemberListResult(GetGroupMemberListResponse response) {
        // Both guards run before any field is used; a response for another request returns without
        // touching the UI.
        if (response == null) {
            return;
        }

        if(!response.getSeqid().equals(seqid)){
            return;
        }

        String ret = response.getRet();
        String desc = response.getDesc();
        String total = response.getTotal();
        if (ret != null && ret.equals("0")) {
            // A missing total is treated as "0", so the title shows "(0)".
            if (total == null) {
                total = "0";
            }
            group.setCount(total);
            tv_title.setText(typeStr + getString(R.string.info) + "(" + group.getCount() + ")");
            //判断群成员人数是否大于15，是的话，显示更多人
            if (!StrUtil.isEmpty(total) && (Integer.valueOf(total) > 15)) {
                tv_more_member.setVisibility(View.VISIBLE);
            } else {
                tv_more_member.setVisibility(View.GONE);
            }

            List<Member> gmemlist = response.getGmemlist();
            // With a null list, the count and title are already updated but both member lists keep
            // their previous contents.
            if (gmemlist == null) {
                return;
            }
            memberList.clear();
            memberList.addAll(gmemlist); // 群成员列表

            // memberList_15 is cleared and refilled with indexes 0 to 14; a 20-member list keeps
            // the first 15 in server order.
            memberList_15.clear();
            for (int i = 0; i < gmemlist.size(); i++) {
                if (i < 15) { //显示群成员前15个
                    memberList_15.add(gmemlist.get(i));
                }
            }

            // The adapter is emptied and refilled so it shows exactly the new first 15.
            myGroupMemberAdapter.clear();
            myGroupMemberAdapter.addAll(memberList_15);

            groupMemberList.clear();
            // Every member, not only the first 15, is converted, using the same fnick, gnick, name
            // priority as item clicks; the phone becomes the target id, and type is fixed at "0".
            for (Member member : gmemlist) {
                GroupMember groupMember = new GroupMember();
                String nameTemp = member.getFnick();
                String gnickTemp = member.getGnick();
                if (StrUtil.isEmpty(nameTemp)) {
                    if (StrUtil.isEmpty(gnickTemp)) {
                        groupMember.setName(member.getName());
                    } else {
                        groupMember.setName(gnickTemp);
                    }
                } else {
                    groupMember.setName(nameTemp);
                }
                groupMember.setIcon(member.getIcon());
                groupMember.setTargetid(member.getPhone());
                groupMember.setPdepid("");
                groupMember.setRole("");
                groupMember.setType("0");
                groupMemberList.add(groupMember);
            }
        } else {
            ToolToast.showToast(getActivity(), desc);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UPDATE_GROUP_MEMBER: {
                if (resultCode == Activity.RESULT_OK) {

                }
                break;
            }
            case SET_GROUP_PROPERTY: {
                // Reads the chosen property label and sends it to the server; the stored field is
                // reused by the result handler.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    updatedProperty = data.getStringExtra("updatedProperty");
                    updateGroupInfo(updatedProperty);
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * 群信息更新通知
     *
     * 1：更新群名称
     * 2：群成员发生变化，重新获取群成员
     * 3：更新群名称并重新获取群成员
     * 5：更新群昵称
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroup(Event.GetGroupEvent getGroupEvent) {
        // Keys handled: "1" sets the name, "2" refetches members, "3" does both, and "5" sets the
        // nickname. Key "4", which this screen posts itself, matches no branch.
        if (getGroupEvent == null || getGroupEvent.getKey() == null) {
            return;
        }

        if (getGroupEvent.getKey().equals("1")) {
            String gname = getGroupEvent.getValue1();
            tv_group_name.setText(gname);
            group.setGname(gname);
            group.getVisible();
        } else if (getGroupEvent.getKey().equals("2")) {
            //重新获取一次群成员
            getGroupMemberList();
        } else if (getGroupEvent.getKey().equals("3")) {
            String gname = getGroupEvent.getValue1();
            tv_group_name.setText(gname);
            group.setGname(gname);
            //重新获取一次群成员
            getGroupMemberList();
        } else if (getGroupEvent.getKey().equals("5")) {
            // A non-empty nickname is shown directly; an empty one triggers a member-list refetch
            // instead of clearing the row.
            String newGnick = getGroupEvent.getValue1();
            if (!StrUtil.isEmpty(newGnick)) {
                gnick = newGnick;
                tv_gnick.setText(gnick);
            } else {
                getGroupMemberList();
            }
        }
    }

    /**
     * Stores the seqid in a field so updateGroupInfoResult can match the reply. The current group
     * name is sent unchanged. Visibility is "1" when the label equals the fixed literal and "2"
     * for any other label.
     */
    private UpdateGroupNameRequest createUpdateGroupNameRequest(String updatedPropertyDecode) {
        updateGrooupNameSeqid = RandomNumberUtil.getRandomReqNo();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String gname = group.getGname();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, timestamp);
        String groupid = group.getGroupid();
        String groupVisible = "1";
        if (updatedPropertyDecode.equals("公开")) {
            groupVisible = "1";
        } else {
            groupVisible = "2";
        }
        return new UpdateGroupNameRequest(updateGrooupNameSeqid, timestamp, ufid, acc,
                groupid, gname, null, sign, groupVisible);
    }

    /**
     * 更新群属性
     */
    private void updateGroupInfo(String updatedPropertyDecode) {
        // The progress dialog opens after sending and closes only when a response with the
        // matching seqid arrives.
        UpdateGroupNameRequest updateGroupNameRequest = createUpdateGroupNameRequest(updatedPropertyDecode);
        MontLog.i(TAG, "UpdateGroupPropertyResponse:" + updateGroupNameRequest);
        contactApi.updateGroupInfo(updateGroupNameRequest);
        showProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGroupInfoResult(UpdateGroupNameResponse response) {
        if (response == null) {
            return;
        }
        if(!response.getSeqid().equals(updateGrooupNameSeqid)){
            return;
        }
        // Hidden before ret is checked, so the dialog closes on failure too.
        hideProgressDialog();
        String ret = response.getRet();
        String desc = response.getDesc();
        if (ret != null && ret.equals("0")) {
            //设置成功
            EventBus.getDefault().post(new Event.GetGroupEvent("4", "", ""));
            String visible = "1";
            if (updatedProperty.equals("公开")) {
                visible = "1";
            } else {
                visible = "2";
            }
            group.setVisible(visible);
        } else {
            ToolToast.showToast(getActivity(), desc);
        }
    }

    /**
     * 邀请入群
     *
     * @param view
     */
    @Override
    public void onInviteClick(View view) {
        // The tag holds the row position, which indexes memberList_15.
        int position = (Integer) view.getTag();
        final String phone = memberList_15.get(position).getPhone();
        final String nick = memberList_15.get(position).getName();
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("");
        builder.setTitle(getString(R.string.isinvite));
        // The invite is sent only after the user confirms.
        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        inviteNew(nick, phone);

                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Builds a signed request the same way as the other builders; its seqid is not stored
     * anywhere.
     */
    private InviteNewRequest createInviteNewRequest(String to) {
        String seqid = RandomNumberUtil.getRandomReqNo();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, timestamp);
        return new InviteNewRequest(seqid, timestamp, ufid, acc, to, sign);
    }

    /**
     * 邀请入群
     */
    private void inviteNew(String nickTemp, String phone) {
        // The built request is only logged; the API call itself receives the nickname and phone.
        InviteNewRequest inviteNewRequest = createInviteNewRequest(phone);
        MontLog.i(TAG, "InviteNewRequest:" + inviteNewRequest);
        contactApi.inviteNew(nickTemp, phone);
    }

    /**
     * There is no seqid check. On success the member list is refetched and a sent toast shown;
     * otherwise the failure text is followed by the server desc.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteNewResult(InviteNewResponse response) {
        String ret = response.getRet();
        String desc = response.getDesc();
        if (ret != null && ret.equals("0")) {
            //发送成功
            getGroupMemberList();
            ToolToast.showToast(getApplicationContext(), getString(R.string.inivited_sms));
        } else {
            ToolToast.showToast(getApplicationContext(), getString(R.string.inivited_fail) + desc);
        }
    }

    /**
     * 更新群成员
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroupMember(Event.RefreshGroupMemberEvent getGroupMemberEvent) {

        // Any non-null event triggers a full member-list refetch.
        if (getGroupMemberEvent == null) {
            return;
        }
        //重新获取一次群成员
        getGroupMemberList();
    }

    /**
     * 获取群昵称（群属性）
     */
    private void getPersonalInfo(String groupid) {
        GetPersonalInfoRequest getPersonalInfoRequest = createGetPersonalInfoRequest(groupid);
        MontLog.i(TAG, "GetPersonalInfoRequest:" + getPersonalInfoRequest);
        contactApi.getPersonalInfo(getPersonalInfoRequest);
    }

    /**
     * Asks about the current account itself (toAcc equals acc) with the group id as target, and
     * both visibility fields empty; the seqid goes to a field for matching.
     */
    private GetPersonalInfoRequest createGetPersonalInfoRequest(String groupid) {
        getPersonalInfoSeqid = RandomNumberUtil.getRandomReqNo();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, timestamp);
        String toAcc = acc;
        String target = groupid;
        String targetvisible = "";
        String targetvisible1 = "";
        return new GetPersonalInfoRequest(
                getPersonalInfoSeqid, timestamp, ufid, acc,
                toAcc, targetvisible1, target, targetvisible, sign);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPersonalInfoResult(GetPersonalInfoResponse response) {
        if (response == null) {
            return;
        }
        // Responses with no seqid, or with another id, are ignored.
        if (response.getSeqid() == null || !getPersonalInfoSeqid.equals(response.getSeqid())) {
            return;
        }
        String ret = response.getRet();
        // Only ret "0" updates the row; other codes leave it as it is with no message.
        if ("0".equals(ret)) {
            gnick = response.getGnick();
            tv_gnick.setText(gnick);
        }
    }

    /**
     * Looks for share entries whose phone equals the logged-in phone. An add flag equal to ON_USE
     * shows the container, add, import and the delete/load area. A delete flag equal to ON_USE
     * shows the container and remove. This handler only reveals controls and never hides any.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckEditRigthEvent(GetCustomShareListResponse response) {
        if (response.isSuccess()) {
            List<GetCustomShareListResponse.ShareCustomBean> sharelist = response.getSharelist();
            if (sharelist==null || sharelist.size() <= 0){
                return;
            }

            for (int i = 0; i < sharelist.size(); i++) {
                GetCustomShareListResponse.ShareCustomBean shareCustomBean = sharelist.get(i);
                if (shareCustomBean.getPhone().equals(LoginResponseUtil.getLoginResonse().getPhone())) {
                    if (shareCustomBean.getIsAdd().equals(GetCustomShareListResponse.ShareCustomBean.ON_USE)) {
                        mLlGroupAddRemoveContainer.setVisibility(View.VISIBLE);
                        linear_add.setVisibility(View.VISIBLE);
                        mTvInput.setVisibility(View.VISIBLE);
                        mContainerDeleAndLoad.setVisibility(View.VISIBLE);
                    }
                    if (shareCustomBean.getIsDelete().equals(GetCustomShareListResponse.ShareCustomBean.ON_USE)) {
                        mLlGroupAddRemoveContainer.setVisibility(View.VISIBLE);
                        linear_remove.setVisibility(View.VISIBLE);
                    }
                }
            }
        }else{
            ToolToast.showToast(mContext, response.getDesc());
        }
    }

    @Override
    protected void destroy() {

    }

    /**
     * Also removes the adapter's EventBus registration after the base cleanup runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myGroupMemberAdapter.unRegistEventBus();
    }
}
