/*
 * Shows the groups of one kind in a sliding RecyclerView: default groups ("1") or customer groups
 * ("2"), chosen by the fragment arguments. It fills the list first from the local cache through
 * GroupUtil and then asks the server through ContactApi. Results come back as EventBus events on
 * the main thread. A list response must carry the seqid of the last request; it then replaces the
 * cached SqlGroup rows of this type and the adapter list. A delete response starts a new list
 * request. Tapping a row either toggles selection in select mode or opens a detail screen chosen
 * by visibility and ownership. The slide delete button dissolves a group the user created, or
 * sends a group-out request for a default group created by someone else.
 */
package com.drarano.noticeking.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.SqlGroup;
import com.drarano.noticeking.bean.request.DelGroupRequest;
import com.drarano.noticeking.bean.request.GetGroupListRequest;
import com.drarano.noticeking.bean.response.DelGroupResponse;
import com.drarano.noticeking.bean.response.GroupListResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.controler.option.CreateNoticeOptionLayoutController;
import com.drarano.noticeking.controler.option.GroupListOptionButtonController;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.contact.CreaterGroupDetailActivity;
import com.drarano.noticeking.ui.activity.contact.GroupMemberDetailActivity;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class GroupListFragment extends BaseFragment {
    private static final String TAG = "GroupListActivity";
    /**
     * Request code checked in onActivityResult; a matching RESULT_OK result that carries data
     * triggers a network refresh.
     */
    private static final int CREATEGROUP = 500;

    /**
     * Type values are also compared with Group.getVisible() and used as the "visible" column
     * filter when clearing cached SqlGroup rows.
     */
    public static final String TYPE_GROUP_DEFAULT = "1";

    public static final String TYPE_GROUP_CUSTOMER = "2";

    /**
     * The same list instance is given to the adapter; it is cleared and refilled in place, then
     * notifyDataSetChanged redraws the rows.
     */
    private List<MultiItemEntity> mGroupList;
    private ContactAndGroupListAdapter mContactAndGroupListAdapter;
    /**
     * Set on each slide delete click and read again when the leave dialog is confirmed, so it
     * holds the last row whose delete button was pressed.
     */
    private Group mDeletGroup;
    private SlideReyclerView mSlideReyclerView;
    private CreateNoticeOptionLayoutController mCreateNoticeOptionLayoutController;

    /**
     * Count of listed groups whose creator equals the logged-in ufid. loadDataOnce adds to it
     * without resetting; getGroupListResult resets it before counting.
     */
    private int groupNum = 0;
    private View rv_tip_nogroup;
    private ContactApi contactApi;
    /**
     * Set true when a dissolve request is sent and cleared by any DelGroupResponse, so a second
     * confirm while one is pending sends nothing.
     */
    private boolean isDeletingGroup;
    private Group targetDeleteGroup;
    /**
     * Id of the latest list request; getGroupListResult ignores responses whose seqid differs, so
     * only the newest request's answer is applied.
     */
    private String seqid;
    /**
     * Label for the group type ("group" or "client" string), put into toasts and the dissolve
     * dialog title.
     */
    private String mTypeStr;

    private String groupType = TYPE_GROUP_DEFAULT;
    private boolean enableSlide = true;
    private boolean isShowOption = false;

    /**
     * Stores the three options under the keys that handlerArgment reads back, so the values
     * survive fragment re-creation through the arguments bundle.
     */
    public static GroupListFragment getInstence(String type, boolean enableSlide, boolean showCreateOption) {

        GroupListFragment groupListFragment = new GroupListFragment();
        Bundle args = new Bundle();
        args.putString("grouptype", type);
        args.putBoolean("enableSlide", enableSlide);
        args.putBoolean("showOption", showCreateOption);
        groupListFragment.setArguments(args);

        return groupListFragment;
    }

    /**
     * Overwrites the field defaults with the argument values and sets the empty-list tip text and
     * image for the type. For any other type value, mTypeStr stays null and the tip keeps its
     * layout content.
     */
    private void handlerArgment() {
        Bundle arguments = getArguments();
        groupType = arguments.getString("grouptype");
        enableSlide = arguments.getBoolean("enableSlide");
        isShowOption = arguments.getBoolean("showOption");

        // Example: type "1" gives the group label, the create-group tip and the no_group image;
        // type "2" gives the client label and the no_my_customer image.
        if (TYPE_GROUP_DEFAULT.equals(groupType)) {
            mTypeStr = getString(R.string.group);
            ((TextView) getView(R.id.tv_tip)).setText(getString(R.string.create_group_tip));
            ((ImageView) getView(R.id.iv_tip)).setImageResource(R.drawable.no_group);
        } else if (TYPE_GROUP_CUSTOMER.equals(groupType)) {
            mTypeStr = getString(R.string.client);
            ((TextView) getView(R.id.tv_tip)).setText(getString(R.string.create_customer_tip));
            ((ImageView) getView(R.id.iv_tip)).setImageResource(R.drawable.no_my_customer);

        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_group_list;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // Must run first, because initOptionLayout reads groupType and isShowOption.
        handlerArgment();
        rv_tip_nogroup = view.findViewById(R.id.rv_tip_nogroup);

        mSlideReyclerView = view.findViewById(R.id.slide_list_view);
        // Row taps are handled by a touch listener on the RecyclerView, not by adapter callbacks.
        mSlideReyclerView.addOnItemTouchListener(onItemClickListener);

        if (enableSlide) {
            mSlideReyclerView.setSlideEnable(true);
        } else {
            mSlideReyclerView.setSlideEnable(false);
        }

        mSlideReyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGroupList = new ArrayList<>();
        mContactAndGroupListAdapter = new ContactAndGroupListAdapter(mGroupList);
        mSlideReyclerView.setAdapter(mContactAndGroupListAdapter);

        // Creates mCreateNoticeOptionLayoutController, so it must come before initListener, which
        // registers a listener on it.
        initOptionLayout(view);

        contactApi = new ContactApi(getActivity());

        initListener();
    }


    /**
     * Wires the floating add button and its option panel. Both controllers are bound to the same
     * button and container, and the create-notice panel is handed to the notice controller.
     */
    private void initOptionLayout(View view) {

        GroupListOptionButtonController groupListOptionButtonController = new GroupListOptionButtonController(getActivity());

        mCreateNoticeOptionLayoutController = new CreateNoticeOptionLayoutController(getActivity());


        View addAndOptionLayout = view.findViewById(R.id.layout_add_and_option);

        // With showCreateOption false, the whole add-and-option block is hidden. The bindings
        // below still run on the hidden views.
        if (isShowOption) {
            addAndOptionLayout.setVisibility(View.VISIBLE);
        } else {
            addAndOptionLayout.setVisibility(View.GONE);
        }
        View optionContainer = view.findViewById(R.id.layout_option_container);
        View optionButton = view.findViewById(R.id.iv_button_add_right_bottom);

        View createGroupButton = view.findViewById(R.id.layout_create_custom_list);
        View createNoticButton = view.findViewById(R.id.layout_edit_list);

        View closeButton = view.findViewById(R.id.view_close_option);
        View createNoticeContainer = view.findViewById(R.id.layout_container_create_notice);

        // The create-notice container starts hidden; from here it is left to the controllers it is
        // bound to.
        createNoticeContainer.setVisibility(View.GONE);
        groupListOptionButtonController.bindOptionButton(optionButton, optionContainer);
        groupListOptionButtonController.bindCloseButton(closeButton);

        mCreateNoticeOptionLayoutController.bindOptionButton(optionButton, optionContainer);
        // groupNum is passed as an int value at this moment, so later counts are not seen here;
        // other code can read them through getGroupNum.
        groupListOptionButtonController.bindCreateCustomListButton(createGroupButton,groupType,groupNum);

        mCreateNoticeOptionLayoutController.bindCreateNoticeOptionLayout(createNoticeContainer);
        groupListOptionButtonController.bindCreateNoticeButton(createNoticButton, mCreateNoticeOptionLayoutController);
    }

    private void initListener() {
        // Slide delete handler. The row's Group is read from the adapter data at the clicked
        // position.
        mContactAndGroupListAdapter.setOnDeleteClickListener(new ContactAndGroupListAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(ContactAndGroupListAdapter adapter, View view, int position) {

                mDeletGroup = (Group) adapter.getData().get(position);
                // The creator matching the logged-in ufid means the user owns the group, so the
                // dissolve dialog is shown.
                if (mDeletGroup.getCreater().equals(LoginResponseUtil.getLoginResonse().getUfid())) {//判断是否是自己的群
                    showDeletDailog(mDeletGroup);
                } else {
                    // Scrolls the slid row back to closed, because no dissolve follows for a group
                    // the user does not own.
                    view.scrollTo(0, 0);
                    if (TYPE_GROUP_DEFAULT.equals(groupType)) {
                        if (mDeletGroup.getCreater().equals(getLoginResponse().getUfid()) &&
                                !mDeletGroup.isAuthorizedByOther()) {
                            return;
                        }
                        //群成员整理-提示

                        final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                        // Confirming sends a group-out request for mDeletGroup, which is read when
                        // the button is clicked.
                        builder.setMessage("");

                        builder.setTitle(getString(R.string.dialog_delete_group));
                        builder.setPositiveButton(getString(R.string.confirm),
                                new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        //网络删除群员关系
                                        delGroupout(mDeletGroup);
                                    }
                                });

                        builder.setNegativeButton(getString(R.string.cancel),
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    } else if (TYPE_GROUP_CUSTOMER.equals(groupType)) {
                        // Customer lists made by others cannot be removed; the user only gets a
                        // toast.
                        ToolToast.showToast(getActivity(), getString(R.string.unable_delete_others_costum));
                    }
                }

            }

            // A null group or an empty groupid produces the "does not exist" toast with the type
            // label, and no dialog.
            private void showDeletDailog(final Group group) {
                if (group == null || "".equals(group.getGroupid())) {
                    ToolToast.showToast(getActivity(), mTypeStr + getString(R.string.nonexist));
                    return;
                }

                final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setMessage("");

                // The title format gets mTypeStr, so the same string serves both the group and the
                // client wording.
                builder.setTitle(String.format(getString(R.string.dialog_dis_group), mTypeStr));
                builder.setPositiveButton(getString(R.string.confirm),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // Checking the pending flag at click time, not at dialog open,
                                // also blocks a second dialog confirmed while the first request is
                                // still running.
                                if (!isDeletingGroup) {
                                    targetDeleteGroup = group;
                                    delGroup(group);
                                }
                            }
                        });

                builder.setNegativeButton(getString(R.string.cancel),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }

            // Sets the flag before the call, so delOhterGroupResult is the only place that clears
            // it.
            private void delGroup(Group group) {
                DelGroupRequest request = createDelGroupRequest(group);
                MontLog.i(TAG, "DelGroupRequest:" + request);
                isDeletingGroup = true;
                contactApi.delGroup(request);
            }
        });

        // Select mode for building a notice: the controller switches the adapter into select mode
        // and later collects the chosen rows.
        mCreateNoticeOptionLayoutController.setOnSelectContactResultListener(new CreateNoticeOptionLayoutController.OnSelectContactResultListener() {
            @Override
            public void setSelectModelTo(boolean selectModel) {
                mContactAndGroupListAdapter.setSelectModel(selectModel);
                mContactAndGroupListAdapter.notifyDataSetChanged();
            }

            @Override
            public ArrayList<GroupMember> getSelectList() {
                // Positions come from the adapter's selection list, and each one is turned into a
                // GroupMember. The cast holds because this fragment only adds Group items.
                ArrayList<Integer> selectPositionList = mContactAndGroupListAdapter.getSelectPositionList();
                ArrayList<GroupMember> groupMembers = new ArrayList<>();
                for (int i = 0; i < selectPositionList.size(); i++) {
                    int position = selectPositionList.get(i);
                    GroupMember groupMember = GroupMember.converGroupToGroupMenber((Group) mContactAndGroupListAdapter.getData().get(position));
                    groupMembers.add(groupMember);
                }
                return groupMembers;
            }
        });
    }

    /**
     * Only onItemChildClick does work; the other three callbacks are left empty.
     */
    private RecyclerView.OnItemTouchListener onItemClickListener = new SimpleClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Group group = (Group) adapter.getData().get(position);
            final int viewId = view.getId();
            // Only taps on the row body are handled, not taps on the slide delete button.
            if (viewId == R.id.rv_item_child && viewId != R.id.tv_delete) {
                // In select mode a tap toggles the row's selection instead of opening a screen.
                if (mContactAndGroupListAdapter.isSelectModel()) {
                    mContactAndGroupListAdapter.setSelectPosition(position);
                    mContactAndGroupListAdapter.notifyDataSetChanged();

                } else {
                    String visible = group.getVisible();
                    String creater = group.getCreater();
                    // For visibility "1", the creator goes to CreaterGroupDetailActivity, which
                    // also gets the list type; everyone else goes to GroupMemberDetailActivity.
                    if ("1".equals(visible)) {

                        if (getLoginResponse().getUfid().equals(creater)) {
                            Intent groupMemberDetailIntent = new Intent(getContext(), CreaterGroupDetailActivity.class);
                            groupMemberDetailIntent.putExtra("grouptype", groupType);
                            groupMemberDetailIntent.putExtra("group", group);
                            startActivity(groupMemberDetailIntent);
                        } else {
                            Intent groupMemberDetailIntent2 = new Intent(getContext(), GroupMemberDetailActivity.class);
                            groupMemberDetailIntent2.putExtra("group", group);
                            startActivity(groupMemberDetailIntent2);
                        }
                    } else if ("2".equals(visible)) {
                        if (StrUtil.isEmpty(creater)) {
                            return;
                        }
                        if (creater.equals(getLoginResponse().getUfid())
                                || group.isAuthorizedByOther()) {
                            Intent friendsInfomationIntent = new Intent(getContext(), CreaterGroupDetailActivity.class);
                            friendsInfomationIntent.putExtra("grouptype", groupType);
                            friendsInfomationIntent.putExtra("group", group);
                            startActivity(friendsInfomationIntent);
                        } else {
                            Intent groupMemberDetailIntent = new Intent(getContext(), GroupMemberDetailActivity.class);
                            groupMemberDetailIntent.putExtra("group", group);
                            startActivity(groupMemberDetailIntent);
                        }
                    }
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


    /**
     * Shows cached groups at once, then always asks the server. The list response then replaces
     * what was shown here.
     */
    @Override
    protected void loadDataOnce() {
        List<Group> groups = GroupUtil.getGroup(groupType);

        if (groups != null && groups.size() > 0) {
            rv_tip_nogroup.setVisibility(View.GONE);

            mSlideReyclerView.setVisibility(View.VISIBLE);

            for (int i = 0; i < groups.size(); i++) {
                Group group = groups.get(i);
                // Every group row gets item type 373, both here and in getGroupListResult.
                group.setItemType(373);
                mGroupList.add(group);
            }

            mContactAndGroupListAdapter.notifyDataSetChanged();
            LoginResponse loginResponse = getLoginResponse();
            for (Group group : groups) {
                // A null login response skips counting, so groupNum stays as it was.
                if (loginResponse != null && loginResponse.getUfid().equals(group.getCreater())) {
                    groupNum++;
                }
            }

        } else {
            mSlideReyclerView.setVisibility(View.GONE);
            rv_tip_nogroup.setVisibility(View.VISIBLE);
        }
        getGroupListFromNet();
    }


    /**
     * Drops null responses, responses without a seqid or with another seqid, and unsuccessful
     * ones. Example: the last request had seqid "A" and a response carries "B", so it is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGroupListResult(GroupListResponse response) {
        if (response == null || response.getSeqid() == null || !seqid.equals(response.getSeqid())) {
            return;
        }
        if (!response.isSuccess()) {
            return;
        }
        //清空记录
        DataSupport.deleteAll(SqlGroup.class, "visible = ?", groupType);

        List<Group> grouplist = response.getGrouplist();
        if (grouplist != null && grouplist.size() > 0) {

            LoginResponse loginResponse = getLoginResponse();
            groupNum = 0;
            for (Group group : grouplist) {
                // Groups of another visibility are neither cached nor counted. They still go into
                // the name dictionary and the displayed list below.
                if (!group.getVisible().equals(groupType)) {
                    continue;
                }
                if (loginResponse != null && loginResponse.getUfid().equals(group.getCreater())) {
                    groupNum++;
                }
                SqlGroup sqlGroup = new SqlGroup();
                sqlGroup.setGroupid(group.getGroupid());
                sqlGroup.setCreater(group.getCreater());
                sqlGroup.setGname(group.getGname());
                sqlGroup.setGroupcount(group.getCount());
                sqlGroup.setMaxsize(group.getMaxsize());
                sqlGroup.setVisible(group.getVisible());
                sqlGroup.setGroupurl(group.getGroupurl());
                sqlGroup.setShareflag(group.getShareflag());
                // A failed save is retried once; the result of the retry is not checked.
                boolean isSaveSucess = sqlGroup.save();
                if (!isSaveSucess) {
                    sqlGroup.save();
                }
            }

            // 刷新 化名字典
            ContactNameUitls.setContactInforHasRefresh(true, ContactDictionaryUtil.convertGroupToSearchbean(grouplist));

            mGroupList.clear();
            for (int i = 0; i < grouplist.size(); i++) {
                Group group = grouplist.get(i);
                group.setItemType(373);
                mGroupList.add(group);
            }

            mContactAndGroupListAdapter.notifyDataSetChanged();

            rv_tip_nogroup.setVisibility(View.GONE);
            mSlideReyclerView.setVisibility(View.VISIBLE);

        } else {
            // An empty or missing list clears the rows, resets the count and shows the empty-state
            // tip.
            mGroupList.clear();
            mContactAndGroupListAdapter.notifyDataSetChanged();
            groupNum = 0;

            mSlideReyclerView.setVisibility(View.GONE);
            rv_tip_nogroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The timestamp is in whole seconds (12,345,678 ms gives "12345"). The sign is computed from
     * ufid, app token and that timestamp, and the request id is random.
     */
    private DelGroupRequest createDelGroupRequest(Group group) {
        String reqNo = RandomNumberUtil.getRandomReqNo();
        String timestamsStr = String.valueOf(System.currentTimeMillis() / 1000);

        String acc = getLoginResponse().getAcc();
        String appToken = getLoginResponse().getApptoken();
        String ufId = getLoginResponse().getUfid();
        String signStr = CommonUtil.getSign(ufId, appToken, timestamsStr);
        String groupocde = group.getGroupid();
        return new DelGroupRequest(reqNo, timestamsStr, ufId, acc, groupocde, signStr);
    }

    /**
     * Stores the new request id in seqid, so responses to any earlier request are ignored from now
     * on.
     */
    private GetGroupListRequest createGetGroupListRequest() {
        seqid = RandomNumberUtil.getRandomReqNo();
        String timestamsStr = String.valueOf(System.currentTimeMillis() / 1000);

        String acc = getLoginResponse().getAcc();
        String appToken = getLoginResponse().getApptoken();
        String ufId = getLoginResponse().getUfid();
        String signStr = CommonUtil.getSign(ufId, appToken, timestamsStr);
        return new GetGroupListRequest(seqid, timestamsStr, ufId, acc, signStr, groupType);
    }

    /**
     * Any previous seqid is replaced here, so only the answer to this call is applied.
     */
    private void getGroupListFromNet() {
        GetGroupListRequest request = createGetGroupListRequest();
        MontLog.i(TAG, "GetGroupListRequest:" + request);
        contactApi.getGroupList(request);
    }

    /**
     * Unlike delGroup, this does not set isDeletingGroup.
     */
    private void delGroupout(Group group) {
        DelGroupRequest request = createDelOtherGroupRequest(group);

        MontLog.i(TAG, "DelGroupRequest:" + request);

        contactApi.delGroupOut(request);
    }

    /**
     * Builds the same fields as createDelGroupRequest; only the ContactApi call that sends it
     * differs.
     */
    private DelGroupRequest createDelOtherGroupRequest(Group group) {
        String reqNo = RandomNumberUtil.getRandomReqNo();
        String timestamsStr = String.valueOf(System.currentTimeMillis() / 1000);

        String acc = getLoginResponse().getAcc();
        String appToken = getLoginResponse().getApptoken();
        String ufId = getLoginResponse().getUfid();
        String signStr = CommonUtil.getSign(ufId, appToken, timestamsStr);
        String groupocde = group.getGroupid();
        return new DelGroupRequest(reqNo, timestamsStr, ufId, acc, groupocde, signStr);

    }

    /**
     * Handles every DelGroupResponse on the bus, from both dissolve and group-out requests, and
     * clears the pending flag in either case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delOhterGroupResult(DelGroupResponse response) {
        String ret = response.getRet();
        String desc = response.getDesc();
        isDeletingGroup = false;

        // On ret "0" the list is requested again, and a GetGroupEvent with code "4" is posted,
        // which subscribers such as refreshGroup can turn into another list request.
        if (ret != null && "0".equals(ret)) {
            getGroupListFromNet();
            EventBus.getDefault().post(new Event.GetGroupEvent("4", "", ""));
        } else {
            // The server desc is appended to the error text; a null desc shows as "null".
            ToolToast.showToast(getActivity(), getString(R.string.delete_group_error) + desc);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh happens only for CREATEGROUP with RESULT_OK and non-null data.
        if (requestCode == CREATEGROUP && resultCode == Activity.RESULT_OK && data != null) {
            getGroupListFromNet();
        }
    }

    /**
     * Any non-null GetGroupEvent, whatever its fields, sends a new list request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroup(Event.GetGroupEvent event) {
        if (event == null) return;
        getGroupListFromNet();
    }

    /**
     * Returns the adapter's own data list, so callers see the rows currently shown.
     */
    public List<MultiItemEntity> getListData() {
        return mContactAndGroupListAdapter.getData();
    }

    /**
     * The value reflects the last cache load or the last successful list response, whichever came
     * later.
     */
    public int getGroupNum() {
        return groupNum;
    }
}
