/*
 * Shows one group's details: a title with the name cut short and the member count, the user's
 * nickname in the group, and a list of at most 15 members. It also offers ways to open every
 * member, leave the group, edit the nickname and invite a member. Requests go out through
 * ContactApi, and replies come back to the @Subscribe handlers on the main thread. The fields
 * seqid and getPersonalInfoSeqid hold the id of the last request this screen sent, so replies
 * meant for other requests are dropped. initData writes to the views that initView finds, so
 * initView must run first.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.request.DelGroupRequest;
import com.drarano.noticeking.bean.request.GetPersonalInfoRequest;
import com.drarano.noticeking.bean.request.InviteNewRequest;
import com.drarano.noticeking.bean.response.DelGroupResponse;
import com.drarano.noticeking.bean.response.GetGroupMemberListResponse;
import com.drarano.noticeking.bean.response.GetPersonalInfoResponse;
import com.drarano.noticeking.bean.response.InviteNewResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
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
 * Listens for clicks on its own views and, as OnInviteClickListener, for invite clicks that the
 * member adapter raises on its rows.
 */
public class GroupMemberDetailActivity extends BaseActivity implements View.OnClickListener,OnInviteClickListener {


    private static final String TAG = "GroupMemberDetailActivity";


    private Group                   group;
    private ListViewForScrollView   listView_mygroup_member;
    /**
     * Every member from the last successful reply, handed whole to GroupMemberMoreActivity.
     */
    private List<Member> memberList;
    /**
     * The first 15 members at most, backing the adapter; row positions from the list view and the
     * invite tag index into this list.
     */
    private List<Member> memberList_15;

    private MyGroupMemberAdapter myGroupMemberAdapter;
    private TextView             tv_more;
    private TextView             tv_title;
    private TextView             tv_nick;
   
    private ContactApi contactApi;
    /**
     * Id of the latest member-list request; each new request overwrites it, so only the newest
     * reply is applied.
     */
    private String seqid;

    /**
     * Starts non-null so the equals call in getPersonalInfoResult can run before any personal-info
     * request has been sent.
     */
    private String getPersonalInfoSeqid = "";


    @Override
    protected void destroy() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_group_member_detail;
    }

    @Override
    protected void initView() {
        getView(R.id.linear_back).setOnClickListener(this);
        getView(R.id.activity_group_member_detail_tv_del_group).setOnClickListener(this);
        getView(R.id.activity_group_member_detail_linear_gnick).setOnClickListener(this);

        tv_more = (TextView) getView(R.id.activity_group_member_detail_tv_more_member);
        tv_more.setOnClickListener(this);
        tv_more.setVisibility(View.GONE);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_nick = (TextView) getView(R.id.activity_group_member_detail_tv_gnick);

        listView_mygroup_member = (ListViewForScrollView) getView(R.id.activity_group_member_detail_listView_mygroup_member);

        // Opens the profile of the tapped member, who is read from memberList_15 because that is
        // the list the adapter shows.
        listView_mygroup_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext,
                        ProfileActivity_group.class);
                intent.putExtra("acc", memberList_15.get(position).getAcc());
                intent.putExtra("phoneTemp", memberList_15.get(position).getPhone());

                String nameTemp = memberList_15.get(position).getFnick();
                String gnickTemp = memberList_15.get(position).getGnick();
                // Picks the name to show as fnick, else gnick, else name; for example, an empty
                // fnick with gnick "Sam" sends "Sam".
                if (StrUtil.isEmpty(nameTemp)) {
                    if (StrUtil.isEmpty(gnickTemp)){
                        nameTemp = memberList_15.get(position).getName();
                    }else {
                        nameTemp = gnickTemp;
                    }
                }
                intent.putExtra("nameTemp", nameTemp);

                LoginResponse loginResponse = getLoginResponse();
                // Sends "2" when the logged-in ufid equals the group creator and "1" otherwise,
                // the same code that the nickname screen receives.
                intent.putExtra("isGroupCreater", group.getCreater().equals(loginResponse.getUfid()) ? "2" : "1");
                intent.putExtra("groupid", group.getGroupid());
                intent.putExtra("visible", group.getVisible());

                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        contactApi = new ContactApi(this);

        memberList = new ArrayList<Member>();
        memberList_15 = new ArrayList<Member>();

        // Any exception here, such as a missing "group" extra leaving group null, closes the
        // screen instead of showing it half filled.
        try {
            group = (Group) getIntent().getSerializableExtra("group");
            String gname = group.getGname();
            // Names longer than 8 characters keep their first 7 plus "..."; a 10-character name
            // shows as 7 characters and "...", while an 8-character name shows whole.
            if (gname.length() > 8 ){
                 gname = gname.substring(0, 7) + "...";
            }

            tv_title.setText(gname + "(" + group.getCount() + ")");

            String gnick = getIntent().getStringExtra("gnick");
            // With no nickname passed in, the label is cleared and the server is asked;
            // getPersonalInfoResult fills it later.
            if (StrUtil.isEmpty(gnick)){
                getPersonalInfo(group.getGroupid());
                tv_nick.setText("");
            }else {
                tv_nick.setText(gnick);
            }

            // The adapter is built over memberList_15, with this activity as its invite listener.
            myGroupMemberAdapter = new MyGroupMemberAdapter(this, memberList_15, group, null, null, this);
            myGroupMemberAdapter.setAuthorizedByOther(group.isAuthorizedByOther());
            listView_mygroup_member.setAdapter(myGroupMemberAdapter);
            // The fetch is sent only after the adapter is set, so the reply handler has an adapter
            // to refill.
            getGroupMemberList();
        } catch (Exception e) {
            finish();
        }
    }
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.activity_group_member_detail_tv_more_member:
                Intent intent =  new Intent();
                intent.setClass(this,GroupMemberMoreActivity.class);
                // memberList is an ArrayList, so the cast to Serializable lets the whole list
                // travel as an extra.
                intent.putExtra("groupmember",(Serializable)memberList);
                intent.putExtra("group",group);
                startActivity(intent);
                break;
            case R.id.activity_group_member_detail_tv_del_group:
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage("");
                builder.setTitle(getString(R.string.dialog_delete_group));
                builder.setPositiveButton(getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // The leave request is sent only after the user confirms.
                                delGroupout();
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
            case R.id.activity_group_member_detail_linear_gnick:
                Intent intent1 = new Intent(this,UpdateGNickActivity.class);
                intent1.putExtra("isGroupCreater","1");//1为普通成员，2为群主
                intent1.putExtra("groupid", group.getGroupid());
                intent1.putExtra("ufid", LoginResponseUtil.getLoginResonse().getUfid());
                // The current nickname text is sent under the key "gname" as the starting value
                // for editing.
                intent1.putExtra("gname",tv_nick.getText().toString());
                intent1.putExtra("visible",group.getVisible());

                // Request code 101 is the one onActivityResult checks to take the edited nickname.
                startActivityForResult(intent1,101);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 101 with data updates the label, using the
        // "upGName" extra.
        if (resultCode == RESULT_OK && requestCode == 101){
            if (data != null){
                String gname1 = data.getStringExtra("upGName");
                tv_nick.setText(gname1);
            }
        }
    }

    private void getGroupMemberList() {
        // A fresh id per call means an older reply that arrives late fails the seqid check and is
        // ignored.
        seqid = RandomNumberUtil.getRandomReqNo();
        contactApi.getGroupMemberList(seqid, 1, group.getGroupid(),"1");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGroupMemberListResult(GetGroupMemberListResponse getGroupMemberListResponse) {

        if (getGroupMemberListResponse == null)return;
        // Drops replies to any other member-list request, including ones sent by other screens.
        if (!getGroupMemberListResponse.getSeqid().equals(seqid)) return;
        String ret = getGroupMemberListResponse.getRet();
        String desc = getGroupMemberListResponse.getDesc();
        String total = getGroupMemberListResponse.getTotal();

        // A ret of "0" means success; any other value shows the server's desc as a toast.
        if (ret != null && "0".equals(ret)) {
            List<Member> gmemlist = getGroupMemberListResponse.getGmemlist();
            // A success with no list leaves the current members and adapter unchanged.
            if (gmemlist == null) {
                return;
            }
            memberList.clear();
            memberList.addAll(gmemlist);

            memberList_15.clear();
            // Copies only the first 15; for example, a reply with 40 members fills memberList_15
            // with 15 of them and memberList with all 40.
            for (int i = 0; i < gmemlist.size(); i++) {
                if (i < 15) {
                    memberList_15.add(gmemlist.get(i));
                }
            }

            // The "more" link follows the server's total rather than the list size: a total of
            // "20" shows it and "15" does not. Nothing here hides it again once it is shown.
            if (!StrUtil.isEmpty(total) && Integer.valueOf(total) > 15){
                tv_more.setVisibility(View.VISIBLE);
            }

            // The adapter is emptied and refilled so the rows match the trimmed list.
            myGroupMemberAdapter.clear();
            myGroupMemberAdapter.addAll(memberList_15);
        } else {
            ToolToast.showToast(getActivity(),desc);
        }
    }
    
    private void delGroupout() {

        // Builds a signed leave request for this group and logs it before sending it through
        // ContactApi.
        DelGroupRequest Request = createDelGroupRequest();
        MontLog.i(TAG, "DelGroupRequest:"+Request);
        
        contactApi.delGroupOut(Request);

    }
    
    private DelGroupRequest createDelGroupRequest() {
        // Time is in whole seconds; the signature is computed from ufid, app token and that time.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String seqid = RandomNumberUtil.getRandomReqNo();
        String acc = getLoginResponse().getAcc();
        String token = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, token, time);
        String groupid = group.getGroupid();
        return new DelGroupRequest(seqid, time, ufid, acc, groupid, sign);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delGroupResult(DelGroupResponse delGroupResponse) {

        // There is no seqid check here, so any DelGroupResponse delivered while this screen is
        // subscribed is acted on.
        String ret = delGroupResponse.getRet();
        String desc = delGroupResponse.getDesc();
        if (ret != null && "0".equals(ret)) {
            // On success the screen closes and posts GetGroupEvent with key "4"; refreshGroup here
            // reacts only to "2", so this post does not reload this screen.
            finish();
            EventBus.getDefault().post(new Event.GetGroupEvent("4", "", ""));
        } else {
            ToolToast.showToast(getActivity(),getString(R.string.delete_group_error)+desc);
        }
    }
    
    @Override
    public void onInviteClick(View view) {
        // The clicked view's tag is read as an Integer position into memberList_15.
        int position = (Integer) view.getTag();

        // Phone and name are copied into finals so the dialog's confirm listener can use them
        // after this method returns.
        final String tel = memberList_15.get(position).getPhone();
        final String nick = memberList_15.get(position).getName();

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("");
        builder.setTitle(getString(R.string.isinvite));
        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        inviteNew(nick, tel);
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
     * Builds a signed request that names the account to invite, with the same seqid, seconds-based
     * time and sign scheme as the other requests.
     */
    private InviteNewRequest createInviteNewRequest(String neepInviteAcc) {
        String seqid = RandomNumberUtil.getRandomReqNo();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String token = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, token, time);

        return new InviteNewRequest(seqid, time, ufid, acc, neepInviteAcc, sign);
    }

    private void inviteNew(String nick, String tel) {
        InviteNewRequest Request = createInviteNewRequest(tel);
        MontLog.i(TAG, "InviteNewRequest:"+Request);
        // The invite sent to ContactApi carries the member's name and phone number.
        contactApi.inviteNew(nick, tel);
        
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteNewResult(InviteNewResponse inviteNewResponse) {

        String ret = inviteNewResponse.getRet();
        String desc = inviteNewResponse.getDesc();
        
        // After a successful invite the member list is fetched again so the rows reflect the
        // change, then an SMS-sent toast is shown.
        if (ret != null && "0".equals(ret)) {

            getGroupMemberList();
            
            ToolToast.showToast(getApplicationContext(),getString(R.string.inivited_sms));
        } else {
            ToolToast.showToast(getApplicationContext(),getString(R.string.inivited_fail)+desc);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroupMember(Event.RefreshGroupMemberEvent refreshGroupMemberEvent) {

        // Any non-null refresh event reloads the member list with a new seqid.
        if (refreshGroupMemberEvent == null)return;
        getGroupMemberList();
    }

    private void getPersonalInfo(String groupid) {

        GetPersonalInfoRequest Request = createGetPersonalInfoRequest(groupid);
        MontLog.i(TAG, "GetPersonalInfoRequest:"+Request);

        contactApi.getPersonalInfo(Request);
    }

    private GetPersonalInfoRequest createGetPersonalInfoRequest(String groupid) {

        // The id is stored in the field, not a local, so getPersonalInfoResult can match the reply
        // to this request.
        getPersonalInfoSeqid = RandomNumberUtil.getRandomReqNo();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String token = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, token, time);
        return new GetPersonalInfoRequest(getPersonalInfoSeqid, time, ufid, acc, acc, "", groupid,"",sign);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPersonalInfoResult(GetPersonalInfoResponse getPersonalInfoResponse) {
        // Ignores null replies, replies without a seqid and replies to other personal-info
        // requests.
        if (getPersonalInfoResponse == null || getPersonalInfoResponse.getSeqid() == null || !getPersonalInfoSeqid.equals(getPersonalInfoResponse.getSeqid()))
            return;
        String ret = getPersonalInfoResponse.getRet();
        // On success the group nickname is shown, falling back to the plain name when the nickname
        // is empty; failures leave the label as it is.
        if ("0".equals(ret)) {
            String nickname = getPersonalInfoResponse.getGnick();
            String gname = getPersonalInfoResponse.getName();

            if (StrUtil.isEmpty(nickname)){
                tv_nick.setText(gname);
            }else {
                tv_nick.setText(nickname);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroup(Event.GetGroupEvent getGroupEvent) {
        if (getGroupEvent == null)return;
        // Only key "2" reloads the members; other keys, such as the "4" posted after leaving, are
        // ignored here.
        if (getGroupEvent.getKey().equals("2")){
            //刷新群详情
            getGroupMemberList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is not created when initData fails and finishes early
        if (myGroupMemberAdapter != null) {
            myGroupMemberAdapter.unRegistEventBus();
        }

    }
}
