/*
 * Lets the user name a new customer group, sent with group type "2", choose members through
 * AddContactNewActivity or from phone contacts delivered by AddNewPhoneEvent, and submit it
 * through ContactApi. It keeps two lists: memberList holds only real members and is what gets
 * sent, while viewList backs the grid and holds the same members followed by placeholder cells
 * (type "1", plus type "2" when members exist). Placeholders are removed from viewList before the
 * picker opens and before the request is built, and re-appended after the picker returns or
 * creation fails, so code that edits one list must rebuild the other. Results arrive through
 * EventBus subscribers on the main thread.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.drarano.noticeking.bean.PhoneInfo;
import com.drarano.noticeking.bean.request.CreateGroupRequest;
import com.drarano.noticeking.bean.response.CreateGroupResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.event.AddNewPhoneEvent;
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

/**创建我的客户
 */
public class CreateMyCustomerActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CreateMyCustomerActivity";
    private LinearLayout linear_back;

    private TextView tv_title,tv_right;
    private NoEmojiEditText edit_group;
    private ImageView iv_group_clear;

    private GridView gridView;
    private LinearLayout linear_right;
    private List<GroupMember> memberList;
    /**
     * Backs the adapter; any entries beyond memberList's are placeholders, so equal sizes of the
     * two lists mean the placeholders have been removed.
     */
    private List<GroupMember> viewList = new ArrayList<>();

    private static final int CHOOSE_GROUP_MEMBER = 10000;

    /**
     * Separate add-contact entry; checkShowAddButton hides it and shows the grid once members are
     * set.
     */
    private View mAddContactLayout;

    private ContactApi contactApi;
    private GridViewAdapter gridViewAdapter;//网格视图的适配器

    /**
     * Compared directly with memberList's size, which holds no placeholders, and sent as the cap
     * in the request.
     */
    private int maxsize = 2000;//最大群成员数

    @Override
    protected int bindLayout() {
        return R.layout.activity_create_my_customer;
    }


    @Override
    protected void initView() {
        contactApi = new ContactApi(getActivity());
        linear_back = getView(R.id.linear_back);
        tv_title = getView(R.id.tv_title);
        edit_group = getView(R.id.edit_group);
        iv_group_clear = getView(R.id.iv_group_clear);
        iv_group_clear.setVisibility(View.GONE);

        linear_right = getView(R.id.linear_right);
        tv_right = getView(R.id.tv_right);
        mAddContactLayout = getView(R.id.fl_add_contact);
         View ll_load_file = getView(R.id.ll_load_file);

        linear_back.setOnClickListener(this);
        linear_right.setOnClickListener(this);
        iv_group_clear.setOnClickListener(this);
        mAddContactLayout.setOnClickListener(this);
        ll_load_file.setOnClickListener(this);

        memberList = new ArrayList<>();

        // memberList is empty here, so viewList starts with just the type "1" placeholder and the
        // size check below is false.
        viewList.addAll(memberList);
        GroupMember member = new GroupMember();
        member.setPdepid("");
        member.setTargetid("");
        member.setIcon("");
        member.setName("");
        member.setRole("");
        member.setTotalNum("");
        member.setType("1");
        viewList.add(member);

        if (memberList.size() > 1) {
            GroupMember member2 = new GroupMember();
            member2.setPdepid("");
            member2.setTargetid("");
            member2.setIcon("");
            member2.setName("");
            member2.setRole("");
            member2.setTotalNum("");
            member2.setType("2");

            viewList.add(member2);
        }

        gridView = getView(R.id.gridView);
        gridViewAdapter = new GridViewAdapter(getActivity(), viewList);
        gridView.setAdapter(gridViewAdapter);


        // With only the placeholder, any click removes it; otherwise only the last two cells
        // react, e.g. 4 members make 6 cells and positions 4 and 5 open the picker. The picker
        // receives memberList, not viewList, so it never sees placeholder entries.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                if (viewList.size() <= 1) {
                    viewList.remove(viewList.size() - 1);
                    AddContactNewActivity.startActivityForCreateMyCustom(CreateMyCustomerActivity.this, memberList, null, CHOOSE_GROUP_MEMBER);
                } else {
                    //点击的是末尾的两个操作项时，先去掉操作项再跳转
                    if (position == viewList.size() - 1 || position == viewList.size() - 2) {
                        viewList.remove(viewList.size() - 1);
                        viewList.remove(viewList.size() - 1);
                        AddContactNewActivity.startActivityForCreateMyCustom(CreateMyCustomerActivity.this, memberList, null, CHOOSE_GROUP_MEMBER);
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
                // The clear icon follows the untrimmed length, so a field of spaces still shows
                // it.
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

    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.create_customer));
        tv_right.setText(getString(R.string.finish));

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

            case R.id.fl_add_contact:
                // The add entry acts only while viewList holds the lone placeholder; removing it
                // lets the cancel branch of onActivityResult, which compares the two list sizes,
                // put it back.
                if (viewList.size() <= 1) {
                    viewList.remove(viewList.size() - 1);//去掉加号对象以后，在跳入新界面
                    AddContactNewActivity.startActivityForCreateMyCustom(this, memberList, null, CHOOSE_GROUP_MEMBER);
                }
                break;

            case R.id.linear_right:
                if(edit_group.getText().toString().trim().length()<=0){//我的客户名称为空，提示输入客户名称
                    ToolToast.showToast(getApplicationContext(), getString(R.string.input_customer_name));
                    break;
                }
                // At least two real members are required; one or none shows the select-member
                // prompt before the progress dialog is opened.
                if(memberList.size()<=1){
                    ToolToast.showToast(getApplicationContext(), getString(R.string.select_customer_member));
                    break;
                }
                showProgressDialog();
                // memberList has no placeholders, so any member count above maxsize blocks
                // submission.
                if(memberList.size()>maxsize){
                    ToolToast.showToast(getApplicationContext(), String.format(getString(R.string.customer_member_max),""+maxsize));
                    hideProgressDialog();
                    break;
                }
                createGroup();
                break;

            case R.id.ll_load_file://加载通信录
                // Opens AddPhoneActivity through forward with ACTIVITYTOFLAG set to 4.
                Bundle bundle = new Bundle();
                bundle.putInt("ACTIVITYTOFLAG", 4);
                forward(AddPhoneActivity.class,bundle);

                break;

            case R.id.iv_group_clear:
                edit_group.setText("");
                break;

        }
    }





    /**
     * Builds the request like the group screen but with group type "2" and the creator nickname
     * taken from the login name instead of a field. Only viewList is stripped of placeholders, a
     * single entry cleared or otherwise the last two removed; memberList goes into the request
     * without being edited here.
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
        String gtype = "2";//群类型
        //去掉末尾的操作项
        if(viewList.size()==1){
            viewList.clear();
        }else {
            viewList.remove(viewList.size() - 1);
            viewList.remove(viewList.size() - 1);
        }
        //创建者的昵称
        String namenick = getLoginResponse().getName();
        return new CreateGroupRequest(requestCode, timestamp, ufid, acc, "", gname, sign, maxsize_, gtype, memberList,namenick);
    }

    /**
     * Builds and logs the request, then hands it to ContactApi; the outcome is handled by
     * createGroupResult when a CreateGroupResponse event is delivered.
     */
    private void createGroup() {

        final CreateGroupRequest request = createCreateGroupRequest();
        MontLog.i(TAG, "CreateGroupRequest:"+request);
        //调接口
        contactApi.createGroup(request);
    }


    /**
     * 创建我的客户的结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createGroupResult(CreateGroupResponse createGroupResponse){

        // A ret of "0" closes the screen through onBackPressed; any other value, null included,
        // shows the failure text with desc and re-adds the placeholders to viewList, e.g. 3
        // members give 5 cells, 3 after submitting, and 5 again after a failure.
        hideProgressDialog();
        String ret = createGroupResponse.getRet();
        String des = createGroupResponse.getDesc();

        if(ret!=null && "0".equals(ret)){
            ToolToast.showToast(getActivity(), getString(R.string.create_customer_succeed));

            onBackPressed();
        }else{

            ToolToast.showToast(getActivity(), getString(R.string.create_customer_fail) + des);

            GroupMember member1 = new GroupMember();
            member1.setPdepid("");
            member1.setTargetid("");
            member1.setIcon("");
            member1.setName("");
            member1.setRole("");
            member1.setTotalNum("");
            member1.setType("1");

            viewList.add(member1);
            if (viewList.size() > 1) {
                GroupMember member2 = new GroupMember();
                member2.setPdepid("");
                member2.setTargetid("");
                member2.setIcon("");
                member2.setName("");
                member2.setRole("");
                member2.setTotalNum("");
                member2.setType("2");
                viewList.add(member2);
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
        // RESULT_OK with data replaces both lists with the picker's "groupmember" list. On any
        // cancelled result, whatever its request code, placeholders come back only when viewList
        // has lost them, detected by equal sizes: 3 members shown as 5 cells drop to 3 on the add
        // click, 3 equals 3, so both return; with no members 0 equals 0 and only the type "1" cell
        // returns.
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 选择客户成员的回调
         */
       if(requestCode == CHOOSE_GROUP_MEMBER && resultCode == Activity.RESULT_OK){

            if (data != null) {
                ArrayList<GroupMember> contacts = (ArrayList<GroupMember>) data.getSerializableExtra("groupmember");
                setSelectContacts(contacts);
            }

        }else if(resultCode == Activity.RESULT_CANCELED && viewList.size() == memberList.size()){

                // A cancelled picker after the placeholders were removed restores them so the
                // grid keeps its add cells.
                GroupMember member = new GroupMember();
                member.setPdepid("");
                member.setTargetid("");
                member.setIcon("");
                member.setName("");
                member.setRole("");
                member.setTotalNum("");
                member.setType("1");
               viewList.add(member);
               if (viewList.size() > 1) {
                   GroupMember member2 = new GroupMember();
                   member2.setPdepid("");
                   member2.setTargetid("");
                   member2.setIcon("");
                   member2.setName("");
                   member2.setRole("");
                   member2.setTotalNum("");
                   member2.setType("2");
                   viewList.add(member2);
               }
               gridViewAdapter.notifyDataSetChanged();
            }

    }

    /**
     * Makes the picker's list the new member set: memberList takes its entries, viewList a copy of
     * them plus placeholders, then the grid replaces the add entry and the adapter is refreshed.
     */
    private void setSelectContacts(ArrayList<GroupMember> list) {


        viewList.clear();
        memberList.clear();

       memberList.addAll(list);
        viewList.addAll(memberList);
        GroupMember member1 = new GroupMember();
        member1.setPdepid("");
        member1.setTargetid("");
        member1.setIcon("");
        member1.setName("");
        member1.setRole("");
        member1.setTotalNum("");
        member1.setType("1");
        viewList.add(member1);
        if (viewList.size() > 1) {
            GroupMember member2 = new GroupMember();
            member2.setPdepid("");
            member2.setTargetid("");
            member2.setIcon("");
            member2.setName("");
            member2.setRole("");
            member2.setTotalNum("");
            member2.setType("2");
            viewList.add(member2);
        }
        checkShowAddButton();
        gridViewAdapter.notifyDataSetChanged();

    }

    /**
     * Shows the grid and hides the separate add entry whatever the member count.
     */
    private void checkShowAddButton() {
        gridView.setVisibility(View.VISIBLE);
        mAddContactLayout.setVisibility(View.GONE);

    }
    /**
     * message For 导入手机通信录
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddNewPhone(AddNewPhoneEvent event){
        //全部更新一下list即可
       ArrayList<PhoneInfo> list = event.getPhoneList();
        // Each imported contact becomes a member appended after the existing ones, with role "1",
        // type "0" and spaces removed from its phone to form the target id, e.g. "12 34 56"
        // becomes "123456".
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PhoneInfo info = list.get(i);
                GroupMember member = new GroupMember();
                member.setPdepid("");
                member.setTargetid(info.getPhone().replace(" ", ""));
                member.setIcon("");
                member.setName(info.getName());
                member.setRole("1");
                member.setTotalNum(null);
                member.setType("0");

                memberList.add(member);
            }
        }
        //去重逻辑
        memberList = fliterNamePhoneNum(memberList);

        // memberList now refers to the deduplicated new list, so viewList is rebuilt from it with
        // fresh placeholders before the grid is shown and refreshed.
        viewList.clear();
        viewList.addAll(memberList);
        GroupMember member1 = new GroupMember();
        member1.setPdepid("");
        member1.setTargetid("");
        member1.setIcon("");
        member1.setName("");
        member1.setRole("");
        member1.setTotalNum("");
        member1.setType("1");
        viewList.add(member1);
        if (viewList.size() > 1) {
            GroupMember member2 = new GroupMember();
            member2.setPdepid("");
            member2.setTargetid("");
            member2.setIcon("");
            member2.setName("");
            member2.setRole("");
            member2.setTotalNum("");
            member2.setType("2");
            viewList.add(member2);
        }
        checkShowAddButton();
        gridViewAdapter.notifyDataSetChanged();

    }

    /**
     * Keeps the first member for each target id and drops later ones while preserving order, e.g.
     * targets A, B, A give A, B. It returns a new list, empty for null or empty input, so the
     * caller must reassign; lookups use List.contains, so time grows with the square of the list
     * size.
     */
    private List<GroupMember> fliterNamePhoneNum(List<GroupMember> memberList) {
        List<String> pnums = new ArrayList<>();
        List<GroupMember> memberList_ = new ArrayList<>();

        if(memberList==null||memberList.size()==0)
            return memberList_;

        for(int i=0;i<memberList.size();i++){

            GroupMember member = memberList.get(i);
                if(!pnums.contains(member.getTargetid())){
                    pnums.add(member.getTargetid());
                    memberList_.add(member);
                }
        }

        return memberList_;

    }

    @Override
    public void onBackPressed() {
        // onSlideBack sets RESULT_OK with the launching intent before finish(), so the caller sees
        // RESULT_OK after creation and after a plain back press alike.
        onSlideBack();
        finish();

    }

    @Override
    public void onSlideBack() {

        setResult(Activity.RESULT_OK, this.getIntent());
    }
}
