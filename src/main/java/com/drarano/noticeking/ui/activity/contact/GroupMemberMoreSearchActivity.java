/*
 * Searches a group's members by the typed keyword and lists the matches. From the results the user
 * can invite a member, open a profile, or, when the activity is started with the "flag" extra set
 * to true, return the tapped member as the activity result. Pressing the keyboard's search action
 * resets index to 1 and calls getMember, which stamps a new seqid. getData, run on the main thread
 * by EventBus, ignores responses with another seqid and replaces or appends rows according to
 * index. After a successful invite the search runs again and RefreshGroupMemberEvent is posted so
 * member lists elsewhere reload.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @decription 群详情 ==> 该群所有成员
 */
public class GroupMemberMoreSearchActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener{

    private static final String TAG = "GroupMemberMoreSearchActivity";
    /**
     * Reassigned to the newest non-empty page that getData receives rather than merged, so in
     * choose mode a tap at position reads from that page.
     */
    private List<Member> memberList;
    private RecyclerView recycler;

    private EditText edit_text_search_content;
    private MyGroupMemberAdapter2 adapter;
    private int lastVisibleItem;
    private ContactApi contactApi;
    /**
     * Request id of the newest search; getData drops responses with any other value.
     */
    private String seqid;
    private Group group;

    /**
     * Page of the most recent search request; each new search starts at 1, and getData lowers it
     * when a later page is empty or fails.
     */
    private int index = 1;
    private int page = 10;
    private boolean isLoadMore = false;
    //    选人模式：点击成员后返回所选成员
    private boolean isChooseContact= false;

    @Override
    protected int bindLayout() { return R.layout.search_local_model; }

    @Override
    protected void initView() {
        edit_text_search_content = getView(R.id.edit_text_search_content);
        edit_text_search_content.setOnEditorActionListener(this);
        edit_text_search_content.setHint(getString(R.string.search_contact_hint1));
        getView(R.id.iv_back).setOnClickListener(this);
        getView(R.id.text_view_cancel).setOnClickListener(this);
        getView(R.id.iv_clear).setOnClickListener(this);
        initSwipeRefresh();
    }

    private void initSwipeRefresh(){
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler = findViewById(R.id.search_mode_list);
        recycler.setLayoutManager(linearLayoutManager);
        memberList = new ArrayList<>();
        adapter = new MyGroupMemberAdapter2(this, memberList);
        // The adapter is in search mode from the start, unlike the full member list, which enables
        // it only for some groups.
        adapter.setSearch(true);
        adapter.setClickListener(new MyGroupMemberAdapter2.ClickListener() {
            @Override
            public void OnClickListener(View view, final int position) {
                switch (view.getId()){
                    case R.id.btn_invite:
                        //邀请
                        CustomDialog.Builder builder = new CustomDialog.Builder(GroupMemberMoreSearchActivity.this);
                        builder.setMessage("");
                        builder.setTitle(getString(R.string.isinvite));
                        builder.setPositiveButton(getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        // The invited member is read from the adapter's own data,
                                        // so it matches the row the adapter is showing.
                                        inviteNew(adapter.getDataList().get(position).getName(),adapter.getDataList().get(position).getPhone());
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
                        if(isChooseContact){
                            Intent intent = new Intent();
                            intent.putExtra("SelectMember", (Serializable) memberList.get(position));
                            setResult(RESULT_OK, intent);
                            finish();
                        }else{
                            toProfile(position);
                        }
                        break;
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        contactApi = new ContactApi(this);
        group = (Group) getIntent().getSerializableExtra("group");
        // Choose mode hides the call button in each row; normal mode shows it.
        isChooseContact=getIntent().getBooleanExtra("flag",false);
        if(adapter != null){
            adapter.setGroup(group);
        }
        if(isChooseContact){
            adapter.setCallPhoneVisible(false);
        }else{
            adapter.setCallPhoneVisible(true);
        }
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.text_view_cancel:
                finish();
                break;
            case R.id.iv_clear:
                // Clearing the text does not run a new search, so the current results stay until
                // the next one.
                edit_text_search_content.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 3 is EditorInfo.IME_ACTION_SEARCH, the keyboard's search key, and every search starts
        // again at page 1. Returning false lets the system go on with its default handling of the
        // action.
        if(actionId == 3){
            //搜索点击
            index = 1;
            getMember(index);
        }

        return false;
    }

    private void getMember(int index){
        seqid = RandomNumberUtil.getRandomReqNo();
        // A new seqid makes any response to an earlier search stale; the keyword is the EditText
        // content passed through StrUtil.handleStr.
        contactApi.getGroupMemberListSearch(seqid,index,group.getGroupid(), StrUtil.handleStr(edit_text_search_content.getText()));
    }

    /**
     * 获取数据返回结果
     *
     * @param response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(GetGroupMemberListResponse response) {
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
            // A non-empty page replaces the rows when index is 1 and is appended otherwise.
            if(response.getGmemlist() != null && response.getGmemlist().size() > 0){
                memberList = response.getGmemlist();
                if(index == 1){
                    adapter.addItem(memberList);
                }else{
                    adapter.addMoreItem(memberList);
                }
            }else{
                if(index > 1){
                    index --;
                }else{
                    // An empty first page clears the rows and shows the search_toast message
                    // formatted with the typed text.
                    if(memberList == null){
                        //需要初始化，否则会报空指针
                        memberList = new ArrayList<>();
                    }
                    memberList.clear();
                    adapter.addItem(memberList);
                    ToolToast.showToast(getActivity(),String.format(getString(R.string.search_toast),edit_text_search_content.getText().toString()));

                }
            }
        } else{
            // On failure a later page is rolled back, so the next page asks for the same index
            // again, and the server's desc is shown.
            if(index > 1){
                index --;
            }
            ToolToast.showToast(getActivity(),desc);
        }

    }

    /**
     * Same signed request as in the full member list: tsp in Unix seconds, signed over ufid, app
     * token and tsp.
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
        // The request is logged, and contactApi.inviteNew receives the member name as isApp and
        // the phone.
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
            // 刷新数据
            index = 1;
            getMember(index);
            ToolToast.showToast(getApplicationContext(),getString(R.string.inivited_sms));
            EventBus.getDefault().post(new Event.RefreshGroupMemberEvent());
        } else {
            ToolToast.showToast(getApplicationContext(),getString(R.string.inivited_fail) + des);

        }
    }

    //    去详情
    private void toProfile(int position){
        Intent intent = new Intent();
        intent.setClass(mContext, ProfileActivity_group.class);
        intent.putExtra("acc",adapter.getDataList().get(position).getAcc());
        intent.putExtra("phoneTemp",adapter.getDataList().get(position).getPhone());
        String fnick=adapter.getDataList().get(position).getFnick();
        String gnick=adapter.getDataList().get(position).getGnick();
        //如果备注名为空则优先显示组内昵称
        if(StrUtil.isEmpty(fnick)){
            if(StrUtil.isEmpty(gnick)){
                fnick=adapter.getDataList().get(position).getName();
            }else{
                fnick=gnick;
            }
        }
        intent.putExtra("nameTemp",fnick);

        LoginResponse loginResponse = getLoginResponse();
        // "2" when the signed-in user created the group, otherwise "1".
        intent.putExtra("isGroupCreater", group.getCreater().equals(loginResponse.getUfid())?"2":"1");

        intent.putExtra("groupid",group.getGroupid());
        intent.putExtra("visible",group.getVisible());
        startActivity(intent);
        finish();
    }

}
