/*
 * Drives a contact picker that adds people to an existing group, keeping the people chosen in this
 * session in newSelectList, apart from the inherited mSelectedList of current members. People are
 * chosen by tapping friend rows, by picker screens started for a result, or by an EventBus event.
 * Every path ends in refreshSelectNum, which recounts the selection against mMaxsize and updates
 * the finish button. Finishing checks the selection, shows a progress dialog and sends the request
 * through ContactApi. The reply arrives as an EventBus event, which either closes the activity or
 * shows the server's message.
 */
package com.drarano.noticeking.ui.activity.contact.strategy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.OrgTabBean;
import com.drarano.noticeking.bean.SelectMember;
import com.drarano.noticeking.bean.request.AddGroupMemberRequest;
import com.drarano.noticeking.bean.response.AddGroupMemberResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.ChooseGroupActivity;
import com.drarano.noticeking.ui.activity.contact.ChoosePhoneContactsActivity;
import com.drarano.noticeking.ui.activity.contact.MyNewFriendSelectActivity;
import com.drarano.noticeking.ui.activity.contact.SearchContactsActivity;
import com.drarano.noticeking.ui.activity.notice.ChooseReceiver2ndActivity;
import com.drarano.noticeking.ui.adapter.contact.RecylerTeamAdapter;
import com.drarano.noticeking.ui.adapter.contact.ReyclerMyFriendAdapter;
import com.drarano.noticeking.ui.view.clicklistener.NoDoubleClick;
import com.drarano.noticeking.ui.view.progressDialog.ProgressDialog;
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

public class AddGroupContactMissionStrategy extends AbstractContactMissionStrategy {
    private static final String TAG = "AddGroupContactMissionStrategy";
    protected TextView mTvFinish;
    /**
     * Members chosen in this session. The friend adapter is built with this same list object, so
     * most paths change it with clear and addAll rather than assigning a new list.
     */
    protected ArrayList<GroupMember> newSelectList;
    /**
     * Label prefix for the finish button; refreshSelectNum appends "(count/max)" to it.
     */
    protected String mFinishiString;
    private View linear_right;
    private final Group mGroup;
    private RecylerTeamAdapter mTeamsAdapter;
    private ReyclerMyFriendAdapter mMyFriendsAdapter;
    /**
     * Target ids of the people already in the group. It stays null when mSelectedList is null. A
     * friend whose phone is in this list cannot be toggled.
     */
    private List<String> phoneStrList;
    private ProgressDialog progressDialogFragment;
    private ContactApi contactApi;
    /**
     * Word from resources that is put into the toast shown when nothing is selected.
     */
    private String typeStr;
    /**
     * Sent as the "choosetype" extra to the picker screens. initGroup overwrites it whenever a
     * group is given.
     */
    private String mChoosetype;
    /**
     * Request codes that onActivityResult uses to tell which picker returned.
     */
    private static final int CHOOSE_RECV          = 103;
    private static final int CHOOSE_PHONECONTACT  = 104;
    private static final int CHOOSE_GROUP         = 105;
    private static final int CHOOSE_SEARCH        = 106;
    private static final int CHOOSE_NEWFRIEND     = 107;

    public AddGroupContactMissionStrategy(ArrayList<GroupMember> groupmember, BaseActivity activity, Group group, String choosetype
    ) {
        // mGroup is set before initData runs because initGroup reads it. initData comes after
        // super so that mActivity and mSelectedList from the superclass are already available.
        super(groupmember, activity);
        this.mGroup = group;
        mChoosetype = choosetype;
        initData();
    }

    protected void initData() {
        contactApi = new ContactApi(mActivity);
        // phoneStrList is built only when there is an existing member list; otherwise it stays
        // null, and the friend-tap check treats that as "nobody blocked".
        if (mSelectedList != null) {
            phoneStrList = new ArrayList<>();
            for (GroupMember selectedMenber : mSelectedList) {
                phoneStrList.add(selectedMenber.getTargetid());
            }
        }
        // Created before any adapter exists, so createMyfriendAdapter always receives a non-null
        // list.
        newSelectList = new ArrayList<>();
        initGroup();
    }

    @Override
    public void retrunFriendList(List<Member> friendlist) {
        for (int i = 0; i < friendlist.size(); i++) {
            friendlist.get(i).setItemType(157);
        }
        myFriendsList.clear();
        myFriendsList.addAll(friendlist);
        if (mMyFriendsAdapter != null) {
            mMyFriendsAdapter.notifyDataSetChanged();
        }
    }

    private void initGroup() {
        // With a null group, mChoosetype, mMaxsize and typeStr keep whatever they held before.
        if (mGroup != null) {
            // The cap leaves room for the existing members. For example, a group with visible "1"
            // and 120 current members gets mMaxsize 499 - 120 = 379, and any other visible value
            // with 120 members gets 2000 - 120 = 1880.
            if ("1".equals(mGroup.getVisible())) {
                mChoosetype = "3";
                mMaxsize = 499 - mSelectedList.size();
                typeStr = mActivity.getString(R.string.group2);
            } else {
                mChoosetype = "2";
                mMaxsize = 2000 - mSelectedList.size();
                typeStr = mActivity.getString(R.string.client);
            }
        }
    }

    @Override
    public void removeSelectMenber(int position) {
        newSelectList.remove(position);
        mMyFriendsAdapter.notifyDataSetChanged();
        mTeamsAdapter.notifyDataSetChanged();
        refreshSelectNum();
    }

    @Override
    public ArrayList<GroupMember> getSelectedList() {
        return newSelectList;
    }

    @Override
    public void setTitleString(TextView contacts_title_txv) {
        contacts_title_txv.setText(mActivity.getString(R.string.add_peoples));
    }

    @Override
    public void onMissionTopFinishButton(ArrayList<GroupMember> selectedList, int totalnum) {
        // Replaces the selection with the caller's list and count before running the usual finish
        // checks.
        this.newSelectList = selectedList;
        this.totalnum = totalnum;
        onMissionTopFinishButton();
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    /**
     * Returns RESULT_OK with the activity's own starting intent, then closes the screen.
     */
    public void onBackPressed() {
        onSlideBack();
        mActivity.finish();
    }

    public void onSlideBack() {
        Intent intent = mActivity.getIntent();
        mActivity.setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void setBackButtonString(TextView title_cancel, ImageView imvBack) {

    }

    @Override
    public void onMissionTopFinishButton() {
        // An empty selection shows a toast. A count above mMaxsize shows the cap; a count equal to
        // the cap still goes through.
        if (newSelectList == null || newSelectList.size() <= 0) {
            ToolToast.showToast(mActivity, String.format(mActivity.getString(R.string.select_people_member), typeStr));// 请选择群成员
            return;
        }
        if (totalnum > mMaxsize) {
            ToolToast.showToast(mActivity, String.format(mActivity.getString(R.string.group_member_max), "" + mMaxsize));// 群成员已达上限
            return;
        }
        addGroupMember();
    }

    @Override
    public void setFinishView(View linear_right) {
        super.setFinishView(linear_right);
        this.linear_right = linear_right;
    }

    @Override
    public void refreshSelectNum() {
        if (newSelectList == null) {
            return;
        }
        totalnum = newSelectList.size();
        for (GroupMember newSelectedMenber : newSelectList) {
            String role = newSelectedMenber.getRole();
            if (role == null || "".equals(role)) {
                continue;
            }
            if ("2".equals(role) || "4".equals(role)) {
                String totalNum = newSelectedMenber.getTotalNum();
                if (totalNum == null || "".equals(totalNum)) {
                    continue;
                }
                totalnum = totalnum - 1;
                totalnum = totalnum + Integer.valueOf(totalNum);
            }
        }

        // At zero the button greys out and stops taking clicks. This step needs mTvFinish and
        // linear_right to be set already.
        if (totalnum <= 0) {
            mTvFinish.setText(mFinishiString + "(0/" + mMaxsize + ")");
            linear_right.setClickable(false);
            mTvFinish.setTextColor(mActivity.getResources().getColor(R.color.line_color));
        } else {
            mTvFinish.setText(mFinishiString + "(" + totalnum + "/" + mMaxsize + ")");
            linear_right.setClickable(true);
            mTvFinish.setTextColor(mActivity.getResources().getColor(R.color.white));
        }
        notifySelectNumChange();
    }

    @Override
    public void setFinishString(TextView mTvFinish) {
        this.mTvFinish = mTvFinish;
        mFinishiString = mActivity.getString(R.string.finish);
        this.mTvFinish.setText(mFinishiString + "(0)");
    }

    @Override
    public void missionJumpTo(String jumpCommand) {
        Intent intent = new Intent();
        switch (jumpCommand) {
            case "mission_jump_to_phone_contact":
                intent.setClass(mActivity, ChoosePhoneContactsActivity.class);
                intent.putExtra("choosetype", mChoosetype);
                intent.putExtra("choosedmember", mSelectedList);
                intent.putExtra("MaxLength", String.valueOf(mMaxsize));
                intent.putExtra("phonecontact", newSelectList);
                mActivity.startActivityForResult(intent, CHOOSE_PHONECONTACT);
                break;
            case "mission_jump_to_my_customer":
                // The customer picker and the group picker use the same screen and request code
                // and differ only in "grouptype" ("2" here, "1" below), so both results are
                // handled the same way.
                intent.setClass(mActivity, ChooseGroupActivity.class);
                intent.putExtra("grouptype", "2");
                intent.putExtra("choosetype", mChoosetype);
                intent.putExtra("MaxLength", String.valueOf(mMaxsize));
                intent.putExtra("choosedmember", mSelectedList);
                intent.putExtra("groupmember", newSelectList);
                mActivity.startActivityForResult(intent, CHOOSE_GROUP);
                break;
            case "mission_jump_to_im_group":
                intent.setClass(mActivity, ChooseGroupActivity.class);
                intent.putExtra("grouptype", "1");
                intent.putExtra("choosetype", mChoosetype);
                intent.putExtra("MaxLength", String.valueOf(mMaxsize));
                intent.putExtra("choosedmember", mSelectedList);
                intent.putExtra("groupmember", newSelectList);
                mActivity.startActivityForResult(intent, CHOOSE_GROUP);
                break;
            case "mission_jump_to_search":
                intent.setClass(mActivity, SearchContactsActivity.class);
                intent.putExtra("flag", "3");
                mActivity.startActivityForResult(intent, CHOOSE_SEARCH);
                break;
            case "mission_jump_to_new_friend":
                // A second tap too soon after the last one is ignored, so two screens do not open.
                if (!NoDoubleClick.isDoubleClick()) {// 非重复点击时
                    intent.setClass(mActivity, MyNewFriendSelectActivity.class);
                    intent.putExtra("choosedmember", mSelectedList);
                    intent.putExtra("newfriend", newSelectList);
                    intent.putExtra("MaxLength", String.valueOf(mMaxsize));
                    mActivity.startActivityForResult(intent, CHOOSE_NEWFRIEND);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public RecylerTeamAdapter getTeamAdapter() {
        // Builds a new adapter on each call and replaces the reference that removeSelectMenber
        // refreshes.
        mTeamsAdapter = new RecylerTeamAdapter(teamsList, mActivity);
        return mTeamsAdapter;
    }

    @Override
    public ReyclerMyFriendAdapter createMyfriendAdapter(Activity activity) {
        // The adapter shares myFriendsList, newSelectList and phoneStrList, so it can show which
        // rows are selected or locked. The cast needs the activity to be a BaseActivity.
        mMyFriendsAdapter = new ReyclerMyFriendAdapter((BaseActivity) activity, myFriendsList, newSelectList, phoneStrList, "1", null);
        mMyFriendsAdapter.isAddGroupMember(true);
        return mMyFriendsAdapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position, long index, String typeStr) {
        switch (typeStr) {
            case "item_click_type_team":
                // Opens the team's member picker with a one-entry list holding the team's id and
                // name, "position" set to "-1", and the current selection and cap.
                Intent intent = new Intent(mActivity, ChooseReceiver2ndActivity.class);
                String orgid = teamsList.get(position).getOrgid();
                String orgname = teamsList.get(position).getOrgname();
                intent.putExtra("dept", teamsList.get(position));
                ArrayList<OrgTabBean> deptSelected = new ArrayList<OrgTabBean>();
                OrgTabBean tabBean = new OrgTabBean();
                tabBean.setOrgname(orgname);
                tabBean.setOrgid(orgid);
                deptSelected.add(tabBean);
                intent.putExtra("choosetype", mChoosetype);
                intent.putExtra("choosedmember", mSelectedList);
                intent.putExtra("deptMembers", newSelectList);
                intent.putExtra("MaxLength", String.valueOf(mMaxsize));
                intent.putExtra("orgname", deptSelected);
                intent.putExtra("position", "-1");
                intent.putExtra("flag_er", true);
                mActivity.startActivityForResult(intent, CHOOSE_RECV);
                break;
            case "item_click_type_my_friend":
                // Taps on friends who are already in the group are ignored.
                if (null != phoneStrList && phoneStrList.size() > 0) {
                    if (phoneStrList.indexOf(((Member) myFriendsList.get(position)).getPhone()) != -1) {
                        return;
                    }
                }
                ImageView iv_selected = view.findViewById(R.id.iv_selected);
                // Deselecting removes the entries whose target id equals the friend's phone,
                // passing over entries of type "5".
                if (iv_selected.isSelected()) {// 已选中，就要取消选择
                    iv_selected.setImageResource(R.drawable.circle_icon);
                    for (int i = 0; i < newSelectList.size(); i++) {
                        GroupMember newSelectedMenber = newSelectList.get(i);
                        if (!newSelectedMenber.getType().equals("5")) {
                            if (newSelectedMenber.getTargetid().equals(((Member) myFriendsList.get(position)).getPhone())) {
                                newSelectList.remove(i);
                            }
                        }
                    }
                } else {
                    // The cap check uses the count from the last recount, so adding one more is
                    // refused once totalnum reaches mMaxsize.
                    if (totalnum >= mMaxsize) {
                        ToolToast.showToast(mActivity, String.format(mActivity.getString(R.string.select_people_max), "" + mMaxsize));// 最多可选择数
                        return;
                    }
                    iv_selected.setImageResource(R.drawable.queding);
                    Member bean = (Member) myFriendsList.get(position);
                    // New entry: the target id is the phone, the name is the friend's fnick or
                    // else the friend's name, the role is "6" and the type is "0".
                    GroupMember memberBean = new GroupMember();
                    memberBean.setTargetid(bean.getPhone());
                    memberBean.setIcon(bean.getIcon());
                    String fnick = bean.getFnick();
                    if (StrUtil.isEmpty(fnick)) {
                        memberBean.setName(bean.getName());
                    } else {
                        memberBean.setName(fnick);
                    }
                    memberBean.setRole("6");
                    memberBean.setType("0");
                    newSelectList.add(memberBean);
                }
                // Flips the selected flag to match the icon just set, then recounts.
                iv_selected.setSelected(!iv_selected.isSelected());
                refreshSelectNum();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, int index, String typeStr) {
    }

    @Override
    public void onListViewItemClcik(AdapterView<?> parent, View view, int position, long id, String type) {

    }

    /**
     * 添加群成员
     */
    private void addGroupMember() {
        // The dialog is shown before sending; addGroupMemberResult hides it when the reply event
        // arrives.
        showProgressDialog();
        AddGroupMemberRequest request = createAddGroupMemberRequest();
        MontLog.i(TAG, "AddGroupMemberRequest:" + request);
        contactApi.addGroupMember(request);
    }

    protected void showProgressDialog() {
        // Creates the dialog once and reuses it on later calls.
        if (progressDialogFragment == null) {
            progressDialogFragment = new ProgressDialog(mActivity, R.style.progress_dialog);
        }
        progressDialogFragment.show();
    }

    protected void hideProgressDialog() {
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
        }
    }

    /**
     * Builds a signed request. The timestamp is in seconds (1234567 ms becomes "1234"), and the
     * sign comes from ufid, apptoken and that timestamp. Each selected entry becomes a Member
     * whose phone is its target id and whose gnick is its name. mGroup must be non-null here.
     */
    private AddGroupMemberRequest createAddGroupMemberRequest() {
        String reqNo = RandomNumberUtil.getRandomReqNo();
        String currentTimeMillis = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = mActivity.getLoginResponse().getAcc(); // 员工账号
        String apptoken = mActivity.getLoginResponse().getApptoken();
        String ufid = mActivity.getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, currentTimeMillis);
        String groupid = mGroup.getGroupid();
        List<Member> newList = new ArrayList<>();
        for (GroupMember groupMember : newSelectList) {
            Member member = new Member();
            member.setPhone(groupMember.getTargetid());
            member.setGnick(groupMember.getName());
            newList.add(member);
        }
        return new AddGroupMemberRequest(reqNo, currentTimeMillis, ufid, acc, groupid, newList, sign);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHOOSE_RECV && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The list pickers were given the current selection and return the full updated
                // list, so the result replaces the selection instead of being merged into it.
                newSelectList.clear();
                ArrayList<GroupMember> update_deptMembers = (ArrayList<GroupMember>) data.getSerializableExtra("update_deptMembers");
                newSelectList.addAll(update_deptMembers);
                refreshSelectNum();
                mMyFriendsAdapter.notifyDataSetChanged();
                notifySelectNumChange();
            }
        } else if (requestCode == CHOOSE_PHONECONTACT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                newSelectList.clear();
                ArrayList<GroupMember> update_phonecontact = (ArrayList<GroupMember>) data.getSerializableExtra("update_phonecontact");
                newSelectList.addAll(update_phonecontact);
                refreshSelectNum();
                mMyFriendsAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == CHOOSE_GROUP && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                newSelectList.clear();
                ArrayList<GroupMember> update_groupmember = (ArrayList<GroupMember>) data.getSerializableExtra("update_groupmember");
                newSelectList.addAll(update_groupmember);
                refreshSelectNum();
                mMyFriendsAdapter.notifyDataSetChanged();
                notifySelectNumChange();
            }
        } else if (requestCode == CHOOSE_NEWFRIEND && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                newSelectList.clear();
                ArrayList<GroupMember> selectNewFirend = (ArrayList<GroupMember>) data.getSerializableExtra("selectNewFirend");
                newSelectList.addAll(selectNewFirend);
                refreshSelectNum();
                mMyFriendsAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == CHOOSE_SEARCH && resultCode == Activity.RESULT_OK) {
            // Search returns a single person. If that person's target id is already selected, the
            // result is dropped; otherwise the person is added with the returned role, type "0"
            // and an empty pdepid.
            if (data != null) {
                SelectMember serializableExtra = (SelectMember) data.getSerializableExtra("SelectMember");
                for (int i = 0; i < newSelectList.size(); i++) {
                    GroupMember newSelectedMenber = newSelectList.get(i);
                    if (newSelectedMenber.getTargetid().equals(serializableExtra.getPhone())) {
                        return;
                    }
                }
                GroupMember groupmember = new GroupMember();
                groupmember.setTargetid(serializableExtra.getPhone());
                groupmember.setRole(serializableExtra.getRole());
                String fnick = serializableExtra.getFnick();
                if (StrUtil.isEmpty(fnick)) {
                    groupmember.setName(serializableExtra.getName());
                } else {
                    groupmember.setName(fnick);
                }
                groupmember.setType("0");
                groupmember.setPdepid("");
                groupmember.setIcon(serializableExtra.getIcon());
                newSelectList.add(groupmember);
                refreshSelectNum();
                mMyFriendsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChooseFinishData(Event.ChooseFinishJumpEvent type) {
        if (type.getEventKey().equals("chooseFinish")
                && "1".equals(type.getType())) {
            newSelectList.clear();
            ArrayList<GroupMember> selectedList = (ArrayList<GroupMember>) type.getEventValue2();
            newSelectList.addAll(selectedList);
            refreshSelectNum();
            mMyFriendsAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addGroupMemberResult(AddGroupMemberResponse response) {
        // The dialog is hidden whether the request succeeds or fails.
        hideProgressDialog();
        String ret = response.getRet();
        String desc = response.getDesc();
        // On ret "0" a GetGroupEvent is posted and the activity closes. Any other reply, including
        // a null ret, shows the server's desc as a toast.
        if (ret != null && "0".equals(ret)) {
            EventBus.getDefault().post(new Event.GetGroupEvent("2", "", ""));
            List<Member> list = response.getGmemlist();
            if (list != null && list.size() > 0) {
                List<String> imIds = new ArrayList<>();
                for (Member member : list) {
                    imIds.add(member.getImId());
                }
            }
            mActivity.finish();
        } else {
            ToolToast.showToast(mActivity, desc);
        }
    }

    @Override
    public void destory() {
        super.destory();
        if (mMyFriendsAdapter != null) {
            mMyFriendsAdapter.unRegistEventBus();

        }
    }
}
