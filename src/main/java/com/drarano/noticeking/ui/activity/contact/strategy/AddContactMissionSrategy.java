/*
 * Manages a contact picker in which departments, friends and the results of other picker screens
 * all build one shared list of selected GroupMember entries, and hands that list back to the
 * caller's intent when the user finishes. The team and friend adapters are given the same
 * selection list, so every add or remove is followed by refreshSelectNum and an adapter redraw.
 * Sub-pickers launched through missionJumpTo or a department tap receive the current selection and
 * return a full replacement, which onActivityResult swaps in. refreshSelectNum keeps totalnum, the
 * head count in which a department entry counts as its member total, and checkMaxNum holds it
 * within mMaxsize before finishing.
 */
package com.drarano.noticeking.ui.activity.contact.strategy;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.App;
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
import com.drarano.noticeking.ui.activity.notice.ChooseReceiver2ndActivity;
import com.drarano.noticeking.ui.adapter.contact.RecylerTeamAdapter;
import com.drarano.noticeking.ui.adapter.contact.ReyclerMyFriendAdapter;
import com.drarano.noticeking.ui.fragment.contact.ContactMissionManger;
import com.drarano.noticeking.ui.view.clicklistener.NoDoubleClick;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddContactMissionSrategy extends AbstractContactMissionStrategy {

    /**
     * Request codes that onActivityResult uses to tell sub-picker results apart; CHOOSE_GROUP is
     * shared by the customer and IM-group pickers, so both results are read the same way.
     */
    private static final int CHOOSE_RECV = 103;
    private static final int CHOOSE_PHONECONTACT = 104;
    private static final int CHOOSE_GROUP = 105;
    private static final int CHOOSE_SEARCH = 106;
    private static final int CHOOSE_NEWFRIEND = 107;
    private RecylerTeamAdapter mTeamsAdapter;
    private ReyclerMyFriendAdapter myFriendsAdapter;
    /**
     * The caller's intent, reused as the result: the finish button puts the selection on it before
     * setResult.
     */
    private final Intent origIntent;
    private TextView mTvFinish;
    private String mFinishiString;
    private final Handler mHandler = new Handler();

    /**
     * Selects the size cap in initMaxSize and, when non-empty, replaces the default "choosetype"
     * extra sent to each sub-picker.
     */
    private String mChoosetype;

    /**
     * With no choose type there is no real cap: Integer.MAX_VALUE makes refreshSelectNum show the
     * count without a "/max" part.
     */
    public AddContactMissionSrategy(ArrayList<GroupMember> groupMembers, BaseActivity mActivity, Intent origIntent) {
        super(groupMembers, mActivity);
        this.origIntent = origIntent;
        setMaxsize(Integer.MAX_VALUE);
    }


    public AddContactMissionSrategy(ArrayList<GroupMember> groupMembers, BaseActivity mActivity, Intent origIntent, String choosetype) {
        super(groupMembers, mActivity);
        this.origIntent = origIntent;
        mChoosetype = choosetype;
        initMaxSize();
    }

    /**
     * Maps the choose type to a cap: empty or "3" gives 499, "2" gives 2000, "4" allows a single
     * person, and "5" uses ContactMissionManger.RICH_SELECT_MEMBER. Any other value leaves
     * mMaxsize as it already was before it is passed to setMaxsize.
     */
    private void initMaxSize() {
        if (StrUtil.isEmpty(mChoosetype) || "3".equals(mChoosetype)) {
            mMaxsize = 499;
        } else if ("2".equals(mChoosetype)) {
            mMaxsize = 2000;
        } else if ("4".equals(mChoosetype)) {
            mMaxsize = 1;
        } else if ("5".equals(mChoosetype)) {
            mMaxsize = ContactMissionManger.RICH_SELECT_MEMBER;
        }
        setMaxsize(mMaxsize);
    }

    @Override
    public void returnTeamList(List<Dept> list) {
        // A null or empty result is ignored, so the teams already shown stay in place.
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // Item type 198 marks each department row before the list is replaced in place,
            // keeping the adapter's reference to teamsList valid.
            list.get(i).setItemType(198);
        }
        teamsList.clear();
        teamsList.addAll(list);
        // The redraw is posted with runOnUiThread so it runs on the main thread whichever thread
        // delivers the list.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTeamsAdapter != null) {
                    mTeamsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void retrunFriendList(List<Member> newmyFriendsList) {
        for (int i = 0; i < newmyFriendsList.size(); i++) {
            // Item type 157 is the value onItemClick checks before turning a friend row into a
            // selected entry.
            newmyFriendsList.get(i).setItemType(157);
        }
        myFriendsList.clear();
        myFriendsList.addAll(newmyFriendsList);
        if (myFriendsAdapter != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myFriendsAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    @Override
    public void setFinishView(View mTvFinish) {
        super.setFinishView(mTvFinish);
    }

    @Override
    public void setTitleString(TextView titleString) {
        titleString.setText(mActivity.getString(R.string.select_people_title1));
    }

    /**
     * 完成
     */
    @Override
    public void onMissionTopFinishButton() {
        // Finishes only when the count is within the cap; the list goes out as "participant" and
        // the weighted count as "totalnum", both on the original intent with RESULT_OK.
        if (checkMaxNum()) {
            origIntent.putExtra("participant", mSelectedList);
            origIntent.putExtra("totalnum", totalnum);
            mActivity.setResult(Activity.RESULT_OK, origIntent);
            mActivity.finish();
        }
    }


    private boolean checkMaxNum() {
        // The cap is inclusive: with mMaxsize 499, a count of 499 passes and 500 shows the limit
        // toast and keeps the screen open.
        if (totalnum <= mMaxsize) {
            return true;
        }
        ToolToast.showToast(App.getContext(), mActivity.getString(R.string.select_people_max1));
        return false;
    }

    @Override
    public void onBackClick() {
        mActivity.finish();
    }


    @Override
    public void refreshSelectNum() {

        // The count starts at one per entry; an entry with role "2" or "4" and a non-empty
        // totalNum instead counts as that many people. For example, three entries where one is a
        // department with totalNum "12" give 3 - 1 + 12 = 14. A totalNum that is not a number
        // makes Integer.valueOf throw NumberFormatException.
        if (mSelectedList == null) return;

        totalnum = mSelectedList.size();

        for (GroupMember groupMember : mSelectedList) {
            String role = groupMember.getRole();
            if (role == null || "".equals(role)) {
                continue;
            }
            if (!"2".equals(role) && !"4".equals(role)) {
                continue;
            }
            String totalNum = groupMember.getTotalNum();
            if (totalNum == null || "".equals(totalNum)) {
                continue;
            }
            totalnum -= 1;
            totalnum += Integer.valueOf(totalNum);
        }

        if (mTvFinish != null) {
            // A capped picker shows "(n/max)" and greys the label with line_color at zero, turning
            // it white otherwise; an uncapped picker shows only "(n)" and leaves the colour alone.
            // A count at or below zero is shown as 0.
            if (mMaxsize < Integer.MAX_VALUE) {
                if (totalnum <= 0) {
                    mTvFinish.setText(mActivity.getString(R.string.finish) + "(0/" + mMaxsize + ")");
                    mTvFinish.setTextColor(mActivity.getResources().getColor(R.color.line_color));
                } else {
                    mTvFinish.setText(mActivity.getString(R.string.finish) + "(" + totalnum + "/" + mMaxsize + ")");
                    mTvFinish.setTextColor(mActivity.getResources().getColor(R.color.white));
                }
            } else {
                if (totalnum <= 0) {
                    mTvFinish.setText(mActivity.getString(R.string.finish) + "(0)");
                } else {
                    mTvFinish.setText(mActivity.getString(R.string.finish) + "(" + totalnum + ")");
                }
            }
        }
        notifySelectNumChange();
    }

    /**
     * 删除选择人员
     *
     * @param position
     */
    @Override
    public void removeSelectMenber(int position) {
        // Both adapters were given mSelectedList when they were created, so after the superclass
        // removes the entry both are redrawn to clear its mark.
        super.removeSelectMenber(position);
        if (myFriendsAdapter != null) {
            myFriendsAdapter.notifyDataSetChanged();
        }
        if (mTeamsAdapter != null) {
            mTeamsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setFinishString(TextView textView) {
        // Keeps the label so refreshSelectNum can rewrite it later; it starts at "(0)" whatever
        // the cap.
        mTvFinish = textView;
        mFinishiString = mActivity.getString(R.string.finish);
        mTvFinish.setText(mFinishiString + "(0)");
    }


    @Override
    public void missionJumpTo(String type) {
        // Each route opens a picker with the current selection so it opens with those entries
        // already chosen, and the picker's result then replaces the whole list in
        // onActivityResult. Search and phone contacts open without the NoDoubleClick check that
        // the other three routes use.
        Intent intent = null;
        switch (type) {
            case "mission_jump_to_search":
                //跳转到客户搜索
                intent = new Intent();
                intent.setClass(mActivity, SearchContactsActivity.class);
                intent.putExtra("flag", "2");
                mActivity.startActivityForResult(intent, CHOOSE_SEARCH);
                break;
            case "mission_jump_to_phone_contact":
                //跳转到从通讯录里面选择
                intent = new Intent();
                intent.setClass(mActivity, ChoosePhoneContactsActivity.class);
                intent.putExtra("isall", true);
                // The phone-contact picker gets "2" as its default choose type; the put below
                // overwrites it under the same key when this strategy has its own type.
                intent.putExtra("phonecontact", mSelectedList);
                intent.putExtra("choosetype", "2");

                if (!TextUtils.isEmpty(mChoosetype))
                    intent.putExtra("choosetype", mChoosetype);

                mActivity.startActivityForResult(intent, CHOOSE_PHONECONTACT);
                break;
            case "mission_jump_to_my_customer":
                //跳转到从自己客户里面选择
                if (!NoDoubleClick.isDoubleClick()) {
                    intent = new Intent();
                    intent.setClass(mActivity, ChooseGroupActivity.class);
                    // grouptype "2" opens the customer groups and "1" below opens the IM groups;
                    // both pass choose type "1" unless mChoosetype replaces it.
                    intent.putExtra("grouptype", "2");
                    intent.putExtra("choosetype", "1");
                    intent.putExtra("groupmember", mSelectedList);

                    if (!TextUtils.isEmpty(mChoosetype))
                        intent.putExtra("choosetype", mChoosetype);

                    mActivity.startActivityForResult(intent, CHOOSE_GROUP);
                }
                break;
            case "mission_jump_to_im_group":
                //跳转到从IM组里面选择
                if (!NoDoubleClick.isDoubleClick()) {
                    intent = new Intent();
                    intent.setClass(mActivity, ChooseGroupActivity.class);
                    intent.putExtra("grouptype", "1");
                    intent.putExtra("choosetype", "1");
                    intent.putExtra("groupmember", mSelectedList);

                    if (!TextUtils.isEmpty(mChoosetype))
                        intent.putExtra("choosetype", mChoosetype);

                    mActivity.startActivityForResult(intent, CHOOSE_GROUP);
                }
                break;
            /**
             * 新的朋友
             */
            case "mission_jump_to_new_friend":
                //跳转服到新的朋友列表
                if (!NoDoubleClick.isDoubleClick()) {
                    intent = new Intent();
                    intent.setClass(mActivity, MyNewFriendSelectActivity.class);
                    intent.putExtra("newfriend", mSelectedList);
                    // The cap is passed to the new-friend picker as a string, and only when a
                    // choose type was given.
                    if (!TextUtils.isEmpty(mChoosetype)) {
                        intent.putExtra("MaxLength", String.valueOf(mMaxsize));
                    }
                    mActivity.startActivityForResult(intent, CHOOSE_NEWFRIEND);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 设置返回button的文字
     *
     * @param backString
     * @param backIcon
     */
    @Override
    public void setBackButtonString(TextView backString, ImageView backIcon) {

    }

    @Override
    public RecylerTeamAdapter getTeamAdapter() {
        // A fresh adapter is built on each call and stored, so later refreshes reach the newest
        // one. Its selection clicks go to onSelectOrganizationListener.
        mTeamsAdapter = new RecylerTeamAdapter(teamsList, mActivity, mSelectedList);
        mTeamsAdapter.setOnSelectOrganizationListener(onSelectOrganizationListener);
        mTeamsAdapter.setDisplaySelect(true);
        return mTeamsAdapter;
    }

    /**
     * Stores the friend adapter so the refresh and result handlers can redraw it, and builds it
     * over the shared friend and selection lists.
     */
    @Override
    public ReyclerMyFriendAdapter createMyfriendAdapter(Activity mActivity) {
        //我的朋友
        myFriendsAdapter = new ReyclerMyFriendAdapter((BaseActivity) mActivity, myFriendsList, mSelectedList, null, "1", null);
        return myFriendsAdapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position, long id, String type) {
        Intent intent;
        MultiItemEntity multiItemEntity = (MultiItemEntity) adapter.getData().get(position);
        switch (type) {
            case "item_click_type_team":
                if (!NoDoubleClick.isDoubleClick()) {
                    //点击部门
                    intent = new Intent(mActivity, ChooseReceiver2ndActivity.class);
                    // Tapping a department row drills into it: ChooseReceiver2ndActivity's helper
                    // is given the department, the choose type, the selection and a path of tabs,
                    // and its result comes back under CHOOSE_RECV.
                    String orgid = teamsList.get(position).getOrgid();
                    String orgname = teamsList.get(position).getOrgname();
                    intent.putExtra("dept", teamsList.get(position));
                    intent.putExtra("choosetype", "1");

                    if (!TextUtils.isEmpty(mChoosetype))
                        intent.putExtra("choosetype", mChoosetype);

                    // The tab path starts with only the tapped department.
                    ArrayList<OrgTabBean> createOrgScrollTabs = new ArrayList<OrgTabBean>();
                    OrgTabBean orgTabBean = new OrgTabBean();
                    orgTabBean.setOrgname(orgname);
                    orgTabBean.setOrgid(orgid);
                    createOrgScrollTabs.add(orgTabBean);

                    intent.putExtra("deptMembers", mSelectedList);
                    intent.putExtra("flag_er", true);

                    ChooseReceiver2ndActivity.startActivityForResult(mActivity, orgname, orgid, teamsList.get(position), mChoosetype, mSelectedList, createOrgScrollTabs, CHOOSE_RECV, -1);
                }
                break;
            case "item_click_type_my_friend":
                //我的好友点击
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_selected);
                // The check icon's selected state tells whether this friend is chosen. Unchecking
                // removes the first entry whose type is not "5" and whose target id equals the
                // friend's phone number.
                if (imageView.isSelected()) {
                    imageView.setImageResource(R.drawable.circle_icon);
                    for (int i = 0; i < mSelectedList.size(); i++) {
                        GroupMember groupMember = mSelectedList.get(i);
                        if (!groupMember.getType().equals("5")) {
                            if (groupMember.getTargetid().equals(((Member) myFriendsList.get(position)).getPhone())) {
                                mSelectedList.remove(i);
                                break;
                            }
                        }
                    }
                    myFriendsAdapter.notifyDataSetChanged();
                } else {
                    // Checking stops when the count already reaches the cap; with choose type "4"
                    // (cap 1) and one person chosen, the toast is shown and the method returns
                    // before the icon flips.
                    if (totalnum >= mMaxsize) {
                        ToolToast.showToast(App.getContext(), "只能选择" + mMaxsize + "人");
                        return;
                    }
                    imageView.setImageResource(R.drawable.queding);
                    MultiItemEntity multiItemEntity1 = myFriendsList.get(position);
                    // Only friend rows (type 157) are added, with role "6" and type "0" so they
                    // count as one person; the nickname is used when set and the name otherwise.
                    if (multiItemEntity1.getItemType() == 157) {
                        Member member = (Member) multiItemEntity1;
                        GroupMember groupMember = new GroupMember();
                        groupMember.setTargetid(member.getPhone());
                        groupMember.setIcon(member.getIcon());
                        String fnick = member.getFnick();
                        if (StrUtil.isEmpty(fnick)) {
                            groupMember.setName(member.getName());
                        } else {
                            groupMember.setName(fnick);
                        }
                        groupMember.setRole("6");
                        groupMember.setType("0");
                        groupMember.setPdepid("");
                        mSelectedList.add(groupMember);
                    }
                }
                // Flipping the state after either branch keeps the icon in step with the list for
                // the next tap.
                imageView.setSelected(!imageView.isSelected());
                refreshSelectNum();
                break;
            default:
                break;
        }
    }

    /**
     * 部门选择处理
     */
    private RecylerTeamAdapter.OnSelectOrganizationListener onSelectOrganizationListener = new RecylerTeamAdapter.OnSelectOrganizationListener() {

        // Selecting a department adds one entry with role "2" and the department's count as
        // totalNum, so refreshSelectNum counts its members. A department with count "30" raises
        // the total by 30: one for the new entry, minus one, plus 30. This path does not check
        // mMaxsize, so going over the cap is caught only by checkMaxNum on finish.
        @Override
        public void onSelect(View view, Dept dept, int position) {
            ImageView imageView = (ImageView) view;
            if (view.isSelected()) {
                view.setSelected(false);
                imageView.setImageResource(R.drawable.circle_icon);
                for (int i = 0; i < mSelectedList.size(); i++) {
                    GroupMember groupMember = mSelectedList.get(i);
                    // Deselecting removes the first entry whose type is not "5" and whose target
                    // id equals the department's org id.
                    if (!groupMember.getType().equals("5")) {
                        if (groupMember.getTargetid().equals(dept.getOrgid())) {
                            mSelectedList.remove(i);
                            break;
                        }
                    }
                }
            } else {
                view.setSelected(true);
                imageView.setImageResource(R.drawable.queding);
                Dept dept1 = teamsList.get(position);
                GroupMember groupMember = new GroupMember();
                groupMember.setTargetid(dept1.getOrgid());
                groupMember.setName(dept1.getOrgname());
                groupMember.setRole("2");
                groupMember.setTotalNum(dept1.getCount());
                groupMember.setType("4");
                groupMember.setPdepid(dept1.getForgid());
                mSelectedList.add(groupMember);
            }
            refreshSelectNum();
        }
    };

    @Override
    public void onListViewItemClcik(AdapterView<?> parent, View view, int position, long id, String type) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, int children, String type) {

    }

    /**
     * 获取选择后的数据
     *
     * @param chooseFinishJumpEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChooseFinishData(Event.ChooseFinishJumpEvent chooseFinishJumpEvent) {
        // Runs on the main thread; only a "chooseFinish" event of type "1" replaces the selection,
        // with the list carried as the event's second value.
        if (chooseFinishJumpEvent.getEventKey().equals("chooseFinish")) {
            String type = chooseFinishJumpEvent.getType();
            if ("1".equals(type)) {
                mSelectedList.clear();
                mSelectedList.addAll((ArrayList<GroupMember>) chooseFinishJumpEvent.getEventValue2());
                refreshSelectNum();
                myFriendsAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each successful result that has data replaces the whole selection with the list under
        // that picker's key: update_deptMembers, update_phonecontact, update_groupmember or
        // selectNewFirend. Only the department result also redraws the team adapter and
        // null-checks the friend adapter first.
        if (requestCode == CHOOSE_RECV && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mSelectedList.clear();
                mSelectedList.addAll((ArrayList<GroupMember>) data.getSerializableExtra("update_deptMembers"));
                refreshSelectNum();
                if (myFriendsAdapter != null)
                    myFriendsAdapter.notifyDataSetChanged();
                if (mTeamsAdapter != null)
                    mTeamsAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == CHOOSE_PHONECONTACT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mSelectedList.clear();
                mSelectedList.addAll((ArrayList<GroupMember>) data.getSerializableExtra("update_phonecontact"));
                refreshSelectNum();
                myFriendsAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == CHOOSE_GROUP && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mSelectedList.clear();
                mSelectedList.addAll((ArrayList<GroupMember>) data.getSerializableExtra("update_groupmember"));
                refreshSelectNum();
                myFriendsAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == CHOOSE_NEWFRIEND && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mSelectedList.clear();
                mSelectedList.addAll((ArrayList<GroupMember>) data.getSerializableExtra("selectNewFirend"));
                refreshSelectNum();
                myFriendsAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == CHOOSE_SEARCH && resultCode == Activity.RESULT_OK) {
            //客户搜索
            if (data != null) {
                // A search result adds one person unless an entry with the same target id as the
                // phone number is already chosen; the role is copied from the search result, not
                // fixed.
                SelectMember selectMember = (SelectMember) data.getSerializableExtra("SelectMember");
                //查找是否已经存在
                for (int i = 0; i < mSelectedList.size(); i++) {
                    if (mSelectedList.get(i).getTargetid().equals(selectMember.getPhone())) {
                        return;
                    }
                }
                //选择是user
                GroupMember groupMember = new GroupMember();
                groupMember.setTargetid(selectMember.getPhone());
                groupMember.setRole(selectMember.getRole());
                String fnick = selectMember.getFnick();
                if (StrUtil.isEmpty(fnick)) {
                    groupMember.setName(selectMember.getName());
                } else {
                    groupMember.setName(fnick);
                }
                groupMember.setType("0");
                groupMember.setPdepid("");
                groupMember.setIcon(selectMember.getIcon());
                mSelectedList.add(groupMember);
                refreshSelectNum();
                myFriendsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void destory() {
        // After the superclass cleanup, the friend adapter's EventBus registration is dropped.
        super.destory();
        if (myFriendsAdapter != null) {
            myFriendsAdapter.unRegistEventBus();
        }
    }
}
