/*
 * Runs the contact-selection screen. It keeps one shared selection list, mSelectedList, that
 * friend rows, department rows, sub-screens and event-bus results all read and replace. Friends
 * and departments can be toggled in place. Groups, new friends, phone contacts, search and
 * department drill-down open other activities, and their results come back through
 * onActivityResult by request code. Each change ends in refreshSelectNum, which expands department
 * and group entries into head counts and updates the finish button. On finish or back, the
 * selection and the total go back to the caller through origIntent. setFinishString, setFinishView
 * and both adapter factories must run before any selection change, because later code uses those
 * fields without null checks.
 */
package com.drarano.noticeking.ui.activity.contact.strategy;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.OrgTabBean;
import com.drarano.noticeking.bean.SelectMember;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.ChooseGroupActivity;
import com.drarano.noticeking.ui.activity.contact.ChoosePhoneContactsActivity;
import com.drarano.noticeking.ui.activity.contact.MyNewFriendSelectActivity;
import com.drarano.noticeking.ui.activity.contact.SearchContactsActivity;
import com.drarano.noticeking.ui.activity.contact.controller.ChooseContactSettingsController;
import com.drarano.noticeking.ui.activity.notice.ChooseReceiver2ndActivity;
import com.drarano.noticeking.ui.adapter.contact.RecylerTeamAdapter;
import com.drarano.noticeking.ui.adapter.contact.ReyclerMyFriendAdapter;
import com.drarano.noticeking.ui.view.clicklistener.NoDoubleClick;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通讯录选择策略
 */
public class ChooseGroupMemberMissionSrategy extends AbstractContactMissionStrategy {

    /**
     * Intent handed in by the caller. It is filled with the selection and returned as the activity
     * result, so extras the caller put in it come back as well.
     */
    private final Intent origIntent;
    private TextView mTvFinish;
    /**
     * Localized "finish" label, cached when the finish TextView is attached.
     */
    private String mFinishiString;
    private RecylerTeamAdapter mTeamsAdapter;
    private ReyclerMyFriendAdapter myFriendsAdapter;

    //选择聊天组
    private static final int CHOOSE_GROUP = 105;
    //选择接收人
    private static final int CHOOSE_RECV = 103;
    //选择新的好友
    private static final int CHOOSE_NEWFRIEND = 107;
    //手机联系人
    private static final int CHOOSE_PHONECONTACT = 104;
    //搜索联系人
    private static final int CHOOSE_SEARCH = 106;
    //选择类型
    private String choosetype = "1";

    /**
     * The selection list and activity go to the base strategy. chooseType decides the member limit
     * and whether departments can be ticked ("4" turns department selection off).
     */
    public ChooseGroupMemberMissionSrategy(ArrayList<GroupMember> selecedList, BaseActivity activity,
                                           Intent origIntent, String chooseType) {
        super(selecedList, activity);
        this.origIntent = origIntent;
        this.choosetype = chooseType;
        // Sets 2000 first, then initMaxeSize replaces it with the limit the settings controller
        // gives for choosetype.
        this.mMaxsize =2000;
        initMaxeSize();
    }

    /**
     * Null or empty input is ignored, so the previous team list stays on screen. Each Dept is
     * tagged with item type 198 before display, and the swap happens on the UI thread so this can
     * be called from any thread.
     */
    @Override
    public void returnTeamList(List<Dept> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setItemType(198);
        }
        final List<Dept> newTeams = list;
        // 刷新UI
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                teamsList.clear();
                teamsList.addAll(newTeams);
                if (mTeamsAdapter != null) {
                    mTeamsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Tags friends with item type 157; onItemClick only builds a selection entry for rows of that
     * type. The list is replaced on the calling thread, and only the adapter notification is
     * posted to the UI thread.
     */
    @Override
    public void retrunFriendList(List<Member> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setItemType(157);
        }
        myFriendsList.clear();
        myFriendsList.addAll(list);
        if (myFriendsAdapter != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myFriendsAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Kept here so refreshSelectNum can enable or disable clicks on the finish area.
     */
    private View finishView;
    @Override
    public void setFinishView(View finishView) {
        super.setFinishView(finishView);
        this.finishView = finishView;
    }

    /**
     * 最大人数
     */
    public void initMaxeSize() {
        // Uses the controller's limit for the current choose type. The value feeds the "(n/max)"
        // label and the friend-add limit check.
        mMaxsize = mSettingsController.getMaxSizeByChooseType(choosetype, 0);
    }


    @Override
    public void setTitleString(TextView tvTitle) {
        tvTitle.setText(mActivity.getString(R.string.main_menu_address_list));
    }

    /**
     * totalnum is whatever the last refreshSelectNum computed, so it already counts department and
     * group members rather than list entries.
     */
    @Override
    public void onMissionTopFinishButton() {
        origIntent.putExtra("groupmember", mSelectedList);
        origIntent.putExtra("totalnum", totalnum);
        mActivity.setResult(Activity.RESULT_OK, origIntent);
        mActivity.finish();
    }

    /**
     * Back does the same as finish: it returns RESULT_OK with the current selection instead of
     * cancelling.
     */
    @Override
    public void onBackClick() {
        onMissionTopFinishButton();
    }

    /**
     * 刷新完成按钮的选择人数
     */
    @Override
    public void refreshSelectNum() {
        // Nothing is counted or shown while no list exists, so the button keeps its previous text.
        if (mSelectedList == null) {
            return;
        }
        // Counting starts at one per entry; role "2" and "4" entries are then swapped for their
        // member counts.
        totalnum = mSelectedList.size();

        // 从选择列表中,筛选出群组和部门
        for (GroupMember member : mSelectedList) {
            String role = member.getRole();
            if (role == null || "".equals(role)) {
                continue;
            }
            // Worked example: two friends plus a department with totalNum "25" gives 3, minus 1,
            // plus 25, which is 27. An aggregate entry with an empty count stays counted as 1.
            // Integer.valueOf throws NumberFormatException on a non-numeric count.
            if ("2".equals(role) || "4".equals(role)) {
                String groupNum = member.getTotalNum();
                if (groupNum == null || "".equals(groupNum)) {
                    continue;
                }
                // 如果不减去1 数值计算会反复
                totalnum--;
                totalnum += Integer.valueOf(groupNum);
            }

        }

        // At zero the button shows "(0/max)", stops taking clicks and greys out; otherwise it
        // shows the total and turns white.
        if (totalnum <= 0) {
            mTvFinish.setText(mActivity.getString(R.string.finish) + "(0/" + mMaxsize + ")");
            finishView.setClickable(false);
            mTvFinish.setTextColor(mActivity.getResources().getColor(R.color.line_color));
        } else {
            mTvFinish.setText(mActivity.getString(R.string.finish) + "(" + totalnum + "/" + mMaxsize + ")");
            finishView.setClickable(true);
            mTvFinish.setTextColor(mActivity.getResources().getColor(R.color.white));
        }
        // 通知其他界面变化
        notifySelectNumChange();
    }


    /**
     * Both adapters are refreshed so ticks in the friend and team lists match the shortened
     * selection. Both adapters must already be created.
     */
    @Override
    public void removeSelectMenber(int position) {
        super.removeSelectMenber(position);
        myFriendsAdapter.notifyDataSetChanged();
        mTeamsAdapter.notifyDataSetChanged();
    }

    /**
     * @Description 点击组织结构才回调用
     */
    private RecylerTeamAdapter.OnSelectOrganizationListener onSelectOrganizationListener = new RecylerTeamAdapter.OnSelectOrganizationListener() {

        // Called when a department's tick icon is tapped, and rootView is that icon. In choose
        // type "4" taps are ignored.
        @Override
        public void onSelect(View rootView, Dept dept, int position) {
            ImageView rightImaget = (ImageView) rootView;
            if ("4".equals(choosetype)) {
                return;
            }

            // Deselect removes the first non-type-"5" entry whose targetid matches the
            // department's orgid, then stops searching.
            if (rootView.isSelected()) {
                rootView.setSelected(false);
                rightImaget.setImageResource(R.drawable.circle_icon);
                for (int j = 0; j < mSelectedList.size(); j++) {
                    GroupMember temp = mSelectedList.get(j);
                    if (!temp.getType().equals("5")) {
                        if (temp.getTargetid().equals(dept.getOrgid())) {
                            mSelectedList.remove(j);
                            break;
                        }
                    }


                }

            } else {
                // Select adds an entry with role "2", so refreshSelectNum counts the department's
                // member count instead of 1. Type "4" marks it as a department, and pdepid holds
                // the parent org id.
                rootView.setSelected(true);
                rightImaget.setImageResource(R.drawable.queding);
                Dept dept1 = teamsList.get(position);
                GroupMember getMember = new GroupMember();
                getMember.setTargetid(dept1.getOrgid());
                getMember.setName(dept1.getOrgname());
                getMember.setRole("2");
                getMember.setTotalNum(dept1.getCount());
                getMember.setType("4");
                getMember.setPdepid(dept1.getForgid());
                mSelectedList.add(getMember);
            }

            refreshSelectNum();
        }
    };


    /**
     * Shows "(0)" with no limit until the first refreshSelectNum writes the "(n/max)" form.
     */
    @Override
    public void setFinishString(TextView mTvFinish) {
        this.mTvFinish = mTvFinish;
        mFinishiString = mActivity.getString(R.string.finish);
        this.mTvFinish.setText(mFinishiString + "(0)");
    }

    /**
     * Provides member limits per choose type; its event-bus registration is released in destory.
     */
    private final ChooseContactSettingsController mSettingsController = new ChooseContactSettingsController();
    private final Handler mHandler = new Handler();


    /**
     * Each branch that opens a picker passes the current selection, and that picker's result later
     * replaces it in onActivityResult. Only the group and new-friend branches are guarded against
     * double taps.
     */
    @Override
    public void missionJumpTo(String missionJumpType) {
        Intent intent = new Intent();
        switch (missionJumpType) {
            case "mission_jump_to_my_customer":
                //我的组
                if (!NoDoubleClick.isDoubleClick()) {
                    intent.setClass(mActivity, ChooseGroupActivity.class);
                    intent.putExtra("grouptype", "2");
                    intent.putExtra("choosetype", choosetype);
                    intent.putExtra("groupmember", mSelectedList);
                    mActivity.startActivityForResult(intent, CHOOSE_GROUP);
                }
                break;
            case "mission_jump_to_im_group":
                //我的群组
                if (!NoDoubleClick.isDoubleClick()) {
                    intent.setClass(mActivity, ChooseGroupActivity.class);
                    intent.putExtra("grouptype", "1");
                    intent.putExtra("choosetype", choosetype);
                    intent.putExtra("groupmember", mSelectedList);
                    mActivity.startActivityForResult(intent, CHOOSE_GROUP);
                }
                break;
            case "mission_jump_to_new_friend":
                //选择新的好友
                if (!NoDoubleClick.isDoubleClick()) {
                    intent.setClass(mActivity, MyNewFriendSelectActivity.class);
                    intent.putExtra("newfriend", mSelectedList);
                    // The limit is sent as a string.
                    intent.putExtra("MaxLength",String.valueOf(mMaxsize));
                    mActivity.startActivityForResult(intent, CHOOSE_NEWFRIEND);
                }
                break;
            case "mission_jump_to_phone_contact":
                //选择手机联系人(带回资源)
                intent.setClass(mActivity, ChoosePhoneContactsActivity.class);
                intent.putExtra("isall", true);
                intent.putExtra("phonecontact", mSelectedList);
                intent.putExtra("choosetype", choosetype);//选择状态
                mActivity.startActivityForResult(intent, CHOOSE_PHONECONTACT);
                break;
            // Search gets no selection; its single result is merged into the list instead of
            // replacing it.
            case "mission_jump_to_search":
                intent.setClass(mActivity, SearchContactsActivity.class);
                intent.putExtra("flag", "2");
                mActivity.startActivityForResult(intent, CHOOSE_SEARCH);
                break;
            default:
                break;
        }

    }


    /**
     * Builds a new adapter on every call and keeps only the latest, which is the one later refresh
     * calls reach. Tick icons are hidden in choose type "4", matching the ignored taps in
     * onSelect.
     */
    @Override
    public RecylerTeamAdapter getTeamAdapter() {
        mTeamsAdapter = new RecylerTeamAdapter(teamsList, mActivity, mSelectedList);
        mTeamsAdapter.setOnSelectOrganizationListener(onSelectOrganizationListener);
        if ("4".equals(choosetype)) {
            mTeamsAdapter.setDisplaySelect(false);
        } else {
            mTeamsAdapter.setDisplaySelect(true);
        }
        return mTeamsAdapter;
    }

    @Override
    public ReyclerMyFriendAdapter createMyfriendAdapter(Activity activity) {
        // The adapter shares myFriendsList and mSelectedList, so changes made here show after
        // notifyDataSetChanged.
        myFriendsAdapter = new ReyclerMyFriendAdapter((BaseActivity) activity, myFriendsList, mSelectedList,
                null, "1", null);
        return myFriendsAdapter;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position, long id, String itemClickType) {
        MultiItemEntity multItemEntity = (MultiItemEntity) adapter.getData().get(position);
        switch (itemClickType) {
            case "item_click_type_my_friend":
                ImageView rightImaget = view.findViewById(R.id.iv_selected);  //这个ID比较特殊，是为了控制选择的勾
                // flag captures whether the row was ticked before this tap and so picks remove or
                // add.
                boolean flag = false;
                if (rightImaget.isSelected()) {
                    flag = true;
                }

                if (flag) {
                    rightImaget.setImageResource(R.drawable.circle_icon);
                    // Friends are matched by phone number stored as targetid, the same key used
                    // when adding below. Type "5" entries are never removed here.
                    for (int i = 0; i < mSelectedList.size(); i++) {
                        GroupMember temp = mSelectedList.get(i);
                        if (!temp.getType().equals("5")) {
                            if (temp.getTargetid().equals(((Member) myFriendsList.get(position)).getPhone())) {
                                mSelectedList.remove(i);
                            }
                        }
                    }
                    myFriendsAdapter.notifyDataSetChanged();
                } else {
                    //maxSize
                    if (totalnum >= mMaxsize) {
                        ToolToast.showToast(mActivity, String.format(mActivity.getString(R.string.select_people_max), mMaxsize + ""));
                        return;
                    }
                    rightImaget.setImageResource(R.drawable.queding);
                    MultiItemEntity friendEntity = myFriendsList.get(position);
                    // Only rows tagged 157 by retrunFriendList are turned into entries. The
                    // nickname wins over the name when present.
                    if (friendEntity.getItemType() == 157) {
                        Member member = (Member) friendEntity;
                        GroupMember getMember = new GroupMember();
                        getMember.setTargetid(member.getPhone());
                        getMember.setIcon(member.getIcon());
                        String membernick = member.getFnick();
                        if (StrUtil.isEmpty(membernick)) {
                            getMember.setName(member.getName());
                        } else {
                            getMember.setName(membernick);
                        }

                        // Role "6" counts as one person in refreshSelectNum. Type "0" and an empty
                        // pdepid mark a direct contact.
                        getMember.setRole("6");
                        getMember.setType("0");
                        getMember.setPdepid("");
                        mSelectedList.add(getMember);
                    }
                }

                // Flips the tick after either branch, so the icon and selected state stay paired
                // for the next tap.
                rightImaget.setSelected(!rightImaget.isSelected());

                refreshSelectNum();
                break;
            // A tap on the department row itself, not its tick, drills into it. The double-tap
            // guard stops two drill-down screens from stacking.
            case "item_click_type_team":
                if (NoDoubleClick.isDoubleClick()) {
                    return;
                }

                Intent intent = new Intent(mActivity, ChooseReceiver2ndActivity.class);
                // 点击 一级列表item 的时候,调用startIntent方法,把部门id,名称传进去
                String ddepid = teamsList.get(position).getOrgid();       // 部门id
                String dName = teamsList.get(position).getOrgname();        // 部门 name

                intent.putExtra("dept", teamsList.get(position));
                intent.putExtra("choosetype", choosetype);
                // Starts the breadcrumb trail with this top-level department as its only tab.
                ArrayList<OrgTabBean> orgTabBeen = new ArrayList<OrgTabBean>();
                OrgTabBean orgTabBean = new OrgTabBean();
                orgTabBean.setOrgname(dName);
                orgTabBean.setOrgid(ddepid);
                orgTabBeen.add(orgTabBean);
                intent.putExtra("deptMembers", mSelectedList);
                intent.putExtra("flag_er", true);
                // The result comes back under CHOOSE_RECV, which also refreshes the team adapter.
                ChooseReceiver2ndActivity.startActivityForResult(mActivity, dName, ddepid,
                        teamsList.get(position), choosetype, mSelectedList, orgTabBeen,
                        CHOOSE_RECV, -1);

                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, int sign, String itemClickType) {

    }

    @Override
    public void onListViewItemClcik(AdapterView<?> parent, View view, int position, long id, String pinyin) {

    }

    @Override
    public void setBackButtonString(TextView tvBack, ImageView ivBack) {

    }


    /**
     * 从选择群内成员界面 返回 刷新选择人数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChooseFinishData(Event.ChooseFinishJumpEvent event) {
        if (event.getEventKey().equals("chooseFinish")) {
            if ("1".equals(event.getType())) {
                // 重新刷新选择数据
                mSelectedList.clear();
                mSelectedList.addAll((ArrayList<GroupMember>) event.getEventValue2());
                // 刷新选择人数
                refreshSelectNum();
                myFriendsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Every successful result except search holds the sub-screen's full edited selection, so the
     * local list is cleared and refilled rather than merged. Results that are not OK, or have null
     * data, change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the department drill-down also refreshes the team adapter, since department ticks
        // can change there.
        if (requestCode == CHOOSE_RECV && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<GroupMember> deptMembers = (ArrayList<GroupMember>) data
                        .getSerializableExtra("update_deptMembers");
                mSelectedList.clear();
                mSelectedList.addAll(deptMembers);
                // 刷新选择人数
                refreshSelectNum();
                myFriendsAdapter.notifyDataSetChanged();
                if (mTeamsAdapter != null)
                    mTeamsAdapter.notifyDataSetChanged();
            }
        }
        // 选择手机联系人 返回
        else if (requestCode == CHOOSE_PHONECONTACT && resultCode == Activity.RESULT_OK) {
            if (data != null) {

                ArrayList<GroupMember> phoneMember = (ArrayList<GroupMember>) data
                        .getSerializableExtra("update_phonecontact");

                mSelectedList.clear();
                mSelectedList.addAll(phoneMember);
                // 刷新选择人数
                refreshSelectNum();
                myFriendsAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == CHOOSE_GROUP && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                ArrayList<GroupMember> groupMember = (ArrayList<GroupMember>) data
                        .getSerializableExtra("update_groupmember");
                mSelectedList.clear();
                mSelectedList.addAll(groupMember);
                // 刷新选择人数
                refreshSelectNum();
                myFriendsAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == CHOOSE_NEWFRIEND && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                ArrayList<GroupMember> arraYlist = (ArrayList<GroupMember>) data
                        .getSerializableExtra("selectNewFirend");
                // 重新刷新选择数据
                mSelectedList.clear();
                mSelectedList.addAll(arraYlist);
                // 刷新选择人数
                refreshSelectNum();
                myFriendsAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == CHOOSE_SEARCH && resultCode == Activity.RESULT_OK) {
            if (data != null) {

                // A search result already in the list, matched by phone against targetid, returns
                // early without recounting. Otherwise it is added as a direct contact, in the same
                // shape as a tapped friend.
                SelectMember sm = (SelectMember) data
                        .getSerializableExtra("SelectMember");
                for (int j = 0; j < mSelectedList.size(); j++) {
                    String gmid = mSelectedList.get(j)
                            .getTargetid();

                    if (gmid.equals(sm.getPhone())) {
                        return;
                    }

                }
                GroupMember gm = new GroupMember();
                gm.setTargetid(sm.getPhone());
                gm.setRole(sm.getRole());
                String membernick = sm.getFnick();
                if (StrUtil.isEmpty(membernick)) {
                    gm.setName(sm.getName());

                } else {

                    gm.setName(membernick);
                }
                gm.setType("0");
                gm.setPdepid("");
                gm.setIcon(sm.getIcon());
                mSelectedList.add(gm);
                // 刷新选择人数
                refreshSelectNum();
                myFriendsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * After this, mTvFinish is null, so refreshSelectNum must not run again. The adapter and
     * controller drop their event-bus subscriptions here.
     */
    @Override
    public void destory() {
        super.destory();
        mTvFinish = null;
        if (null != myFriendsAdapter) {
            myFriendsAdapter.unRegistEventBus();
        }

        mSettingsController.unRegistEventBus();


    }
}
