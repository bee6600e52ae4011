/*
 * Lets the user name a new group chat, set their own nickname in it, pick members through
 * AddContactNewActivity and submit the group through ContactApi. memberList backs the grid adapter
 * directly and ends with placeholder entries: a type "1" entry after the real members, plus a type
 * "2" entry when at least one real member precedes it. The placeholders are stripped before the
 * picker opens and before the request is built, then re-appended when the picker returns or
 * creation fails, so any code that edits the list must keep this tail in step. The creation
 * outcome arrives through the EventBus subscriber createGroupResult on the main thread, and
 * leaving through onBackPressed reports RESULT_OK.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.request.CreateGroupRequest;
import com.drarano.noticeking.bean.response.CreateGroupResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.GridViewAdapter;
import com.drarano.noticeking.ui.view.NoEmojiEditText;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**创建群聊
 */
public class CreateGroupActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "CreateGroupActivity";
    private LinearLayout linear_back;

    private TextView tv_title,tv_right;
    private NoEmojiEditText edit_group,edit_gnick;
    private ImageView iv_group_clear,iv_gnick_clear;

    private GridView gridView;
    private LinearLayout linear_right;
    private List<GroupMember> memberList;

    /**
     * Request code for the member picker; onActivityResult matches it to recognise the picker's
     * answer.
     */
    private static final int CHOOSE_GROUP_MEMBER = 10000;


    private ContactApi contactApi;
    private GridViewAdapter gridViewAdapter;//网格视图的适配器

    /**
     * Sent as the member cap in the request and, together with the two placeholder slots, used in
     * the size check before submitting.
     */
    private int maxsize = 499;//最大群成员数

    @Override
    protected int bindLayout() {
        return R.layout.activity_create_group;
    }


    @Override
    protected void initView() {
        contactApi = new ContactApi(getActivity());
        linear_back = getView(R.id.linear_back);
        tv_title = getView(R.id.tv_title);
        edit_group = getView(R.id.edit_group);
        iv_group_clear = getView(R.id.iv_group_clear);
        iv_group_clear.setVisibility(View.GONE);
        edit_gnick = getView(R.id.edit_gnick);
        iv_gnick_clear = getView(R.id.iv_gnick_clear);
        iv_gnick_clear.setVisibility(View.GONE);

        linear_right = getView(R.id.linear_right);
        tv_right = getView(R.id.tv_right);

        linear_back.setOnClickListener(this);
        linear_right.setOnClickListener(this);
        iv_group_clear.setOnClickListener(this);
        iv_gnick_clear.setOnClickListener(this);

        memberList = new ArrayList<>();
        GroupMember member = new GroupMember();
        member.setPdepid("");
        member.setTargetid("");
        member.setIcon("");
        member.setName("");
        member.setRole("");
        member.setTotalNum("");
        member.setType("1");
        memberList.add(member);

        // Type "2" is appended only when real members precede the type "1" entry; on this first
        // pass the list holds one entry, so it is skipped.
        if (memberList.size() > 1) {
            GroupMember member2 = new GroupMember();
            member2.setPdepid("");
            member2.setTargetid("");
            member2.setIcon("");
            member2.setName("");
            member2.setRole("");
            member2.setTotalNum("");
            member2.setType("2");

            memberList.add(member2);
        }

        gridView = getView(R.id.gridView);
        // The adapter receives memberList itself, so every later add or remove on this list
        // changes what the grid shows once the adapter is notified.
        gridViewAdapter = new GridViewAdapter(getActivity(), memberList);
        gridView.setAdapter(gridViewAdapter);


        // With just the lone placeholder, a click removes it and opens the picker with an empty
        // selection; with members present only the last two cells react, e.g. 3 members plus 2
        // placeholders give 5 cells, so positions 3 and 4 open the picker while 0 to 2 do nothing.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                if (memberList.size() <= 1) {
                    memberList.remove(memberList.size() - 1);

                    AddContactNewActivity.startActivityForCreateGroup(CreateGroupActivity.this, memberList, null, CHOOSE_GROUP_MEMBER);
                } else {
                    //点击的是末尾的两个操作项时，先去掉操作项再跳转
                    if (position == memberList.size() - 1 || position == memberList.size() - 2) {
                        memberList.remove(memberList.size() - 1);
                        memberList.remove(memberList.size() - 1);

                        AddContactNewActivity.startActivityForCreateGroup(CreateGroupActivity.this, memberList, null, CHOOSE_GROUP_MEMBER);
                    }
                }
            }
        });


        edit_group.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows the untrimmed length, so a field holding only spaces
                // still shows it.
                if(edit_group.getText().toString().length()<=0){
                    iv_group_clear.setVisibility(View.GONE);
                }else{
                    iv_group_clear.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_gnick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(edit_gnick.getText().toString().length()<=0){
                    iv_gnick_clear.setVisibility(View.GONE);
                }else{
                    iv_gnick_clear.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.title_create_group));
        tv_right.setText(getString(R.string.finish));
        // The nickname field is prefilled with the logged-in user's name and can be edited before
        // submitting.
        edit_gnick.setText(getLoginResponse().getName());

    }

    @Override
    protected void destroy() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_back:
                onBackPressed();//模拟back键
                break;

            case R.id.linear_right:
                //创建网络请求群聊
                if(edit_group.getText().toString().trim().length()<=0){//群聊名称为空，提示输入群聊名称
                    ToolToast.showToast(getApplicationContext(), getString(R.string.input_group_name));
                    break;
                }
                //群创建者的昵称为空
                if(edit_gnick.getText().toString().trim().length()<=0){

                    ToolToast.showToast(getApplicationContext(), getString(R.string.input_group_creater_name));
                    break;
                }


                // Both fields were checked after trimming, so whitespace-only input is rejected
                // before the progress dialog appears, and those early breaks leave memberList
                // untouched.
                showProgressDialog();
                // Entries whose target id equals the logged-in user's phone are taken out before
                // the count check; the loop is skipped when only the placeholder is present.
                if(memberList.size()>1){
                    for(int i =0;i<memberList.size();i++){
                          GroupMember member = memberList.get(i);
                        if(getLoginResponse()!=null&&getLoginResponse().getPhone().equals(member.getTargetid())){
                            memberList.remove(i);
                        }
                    }
                }
                // With members present the list still holds both placeholders, so with maxsize 499
                // the threshold is 500 entries: 498 real members plus 2 placeholders is rejected,
                // 497 plus 2 passes. The dialog is hidden here because no request follows.
                if(memberList.size()>=maxsize+2-1){
                    ToolToast.showToast(getApplicationContext(), String.format(getString(R.string.group_member_max),""+maxsize));
                    hideProgressDialog();
                    break;
                }
                createGroup();
                break;


            case R.id.iv_group_clear:
                edit_group.setText("");
                break;

            case R.id.iv_gnick_clear:
                edit_gnick.setText("");
                break;

        }
    }





    /**
     * Builds the request from the login response and the two text fields; the timestamp is whole
     * seconds, e.g. 12,345,678 ms becomes "12345", and is signed together with ufid and apptoken.
     * A list of size 1 holds only the type "1" placeholder and is cleared, otherwise both trailing
     * placeholders are removed, so memberList, which is also the grid's backing list, has no
     * placeholders until createGroupResult or the picker puts them back.
     */
    private CreateGroupRequest createCreateGroupRequest() {

        String requestCode = RandomNumberUtil.getRandomReqNo();
        String timestamp = String.valueOf(System.currentTimeMillis()/ 1000L);
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String gname = edit_group.getText().toString().trim();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, timestamp);
        String maxsize_ = String.valueOf(maxsize);//群聊成员数量的上限
        String gtype = "1";//群类型
        //创建者的昵称
        String namenick = edit_gnick.getText().toString().trim();
        //去掉末尾的操作项
        if(memberList.size()==1){
            memberList.clear();
        }else {
            memberList.remove(memberList.size() - 1);
            memberList.remove(memberList.size() - 1);
        }

        return new CreateGroupRequest(requestCode, timestamp, ufid, acc, "", gname, sign, maxsize_, gtype, memberList,namenick);
    }

    /**
     * Builds and logs the request, then hands it to ContactApi; nothing is returned here, and the
     * outcome is handled by createGroupResult, which EventBus calls for CreateGroupResponse
     * events.
     */
    private void createGroup() {

        final CreateGroupRequest request = createCreateGroupRequest();
        MontLog.i(TAG, "CreateGroupRequest:"+request);
        //调接口
        contactApi.createGroup(request);
    }


    /**
     * 创建群聊的结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createGroupResult(CreateGroupResponse createGroupResponse){

        // A ret of "0" counts as success and closes the screen through onBackPressed; any other
        // value, null included, shows the failure text with desc appended and re-appends the
        // placeholders removed when the request was built.
        hideProgressDialog();
        String ret = createGroupResponse.getRet();
        String des = createGroupResponse.getDesc();

        if(ret!=null && "0".equals(ret)){
            ToolToast.showToast(getActivity(), getString(R.string.create_group_succeed));

            createGroupResponse.getGroupid();


            onBackPressed();
        }else{

            ToolToast.showToast(getActivity(), getString(R.string.create_group_fail)+des);

            GroupMember member1 = new GroupMember();
            member1.setPdepid("");
            member1.setTargetid("");
            member1.setIcon("");
            member1.setName("");
            member1.setRole("");
            member1.setTotalNum("");
            member1.setType("1");

            memberList.add(member1);
            // After the type "1" entry is added, a size above 1 means real members remain, so the
            // type "2" entry follows; e.g. no members gives one entry, 2 members give 4.
            if (memberList.size() > 1) {
                GroupMember member2 = new GroupMember();
                member2.setPdepid("");
                member2.setTargetid("");
                member2.setIcon("");
                member2.setName("");
                member2.setRole("");
                member2.setTotalNum("");
                member2.setType("2");
                memberList.add(member2);
            }


        }


    }

    /**
     * 选择成员页面返回的结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three outcomes: RESULT_OK with data replaces the selection with the picker's
        // "groupmember" list; a cancel that left memberList empty gets back only a type "1"
        // placeholder; any other cancel of the picker rebuilds the placeholders around the members
        // still held. The empty-list branch is tested first, so it wins over the third, and the
        // third passes a copy because setNewMenbers clears memberList before adding the given list
        // back.
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 选择群聊成员的回调
         */
       if(requestCode == CHOOSE_GROUP_MEMBER && resultCode == Activity.RESULT_OK){

            if (data != null) {
                ArrayList<GroupMember> contacts = (ArrayList<GroupMember>) data.getSerializableExtra("groupmember");
                setNewMenbers(contacts);
            }

        }else if(resultCode == Activity.RESULT_CANCELED && memberList.size() == 0){

                GroupMember member = new GroupMember();
                member.setPdepid("");
                member.setTargetid("");
                member.setIcon("");
                member.setName("");
                member.setRole("");
                member.setTotalNum("");
                member.setType("1");
                memberList.add(member);
            }else if(requestCode == CHOOSE_GROUP_MEMBER && resultCode == Activity.RESULT_CANCELED){
                // Members were kept but the placeholders were removed before launch: rebuild them.
                setNewMenbers(new ArrayList<>(memberList));
            }

    }

    /**
     * Replaces memberList's contents with list and appends placeholders: type "1" always, type "2"
     * only when list was non-empty, e.g. 3 picked members become 5 entries and none become 1. The
     * list must not be memberList itself, since clear() would empty it before addAll.
     */
    private void setNewMenbers(ArrayList<GroupMember> list) {


       memberList.clear();
        memberList.addAll(list);
        GroupMember member1 = new GroupMember();
        member1.setPdepid("");
        member1.setTargetid("");
        member1.setIcon("");
        member1.setName("");
        member1.setRole("");
        member1.setTotalNum("");
        member1.setType("1");
        memberList.add(member1);
        if (memberList.size() > 1) {
            GroupMember member2 = new GroupMember();
            member2.setPdepid("");
            member2.setTargetid("");
            member2.setIcon("");
            member2.setName("");
            member2.setRole("");
            member2.setTotalNum("");
            member2.setType("2");
            memberList.add(member2);
        }
        gridViewAdapter.notifyDataSetChanged();

    }


    @Override
    public void onBackPressed() {
        // onSlideBack sets RESULT_OK with the launching intent before finish(), so the caller sees
        // RESULT_OK after a successful creation and after a plain back press alike.
        onSlideBack();
        finish();

    }

    @Override
    public void onSlideBack() {

        setResult(Activity.RESULT_OK, this.getIntent());
    }
}
