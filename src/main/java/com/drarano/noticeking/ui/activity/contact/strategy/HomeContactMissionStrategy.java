/*
 * Runs the home contacts screen: it turns friend and team data into adapter rows, routes row
 * clicks and menu keys to other screens, and deletes friends through the contact API. Friend lists
 * arrive in retrunFriendList, are grouped under Letter header rows by getFriend, and are copied
 * into the shared myFriendsList on the UI thread. Team lists arrive in returnTeamList. A delete
 * starts at the friend adapter's delete callback, passes a confirm dialog, is sent by deleteByApi,
 * and ends in delFriendResult, which hides the progress dialog, clears the selection and reloads.
 * Until getTeamAdapter and createMyfriendAdapter have been called, incoming lists are stored but
 * no adapter is notified.
 */
package com.drarano.noticeking.ui.activity.contact.strategy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.request.DelFriendRequest;
import com.drarano.noticeking.bean.request.GetIMIdRequest;
import com.drarano.noticeking.bean.response.DelFriendResponse;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.GroupListActivityNew;
import com.drarano.noticeking.ui.activity.contact.MyNewFriendActivity;
import com.drarano.noticeking.ui.activity.contact.OrganizationManageActivityNew;
import com.drarano.noticeking.ui.activity.contact.PhoneContactsActivity;
import com.drarano.noticeking.ui.activity.contact.ProfileActivity_friend;
import com.drarano.noticeking.ui.activity.contact.SearchContactsActivity;
import com.drarano.noticeking.ui.activity.contact.SearchPhoneActivity;
import com.drarano.noticeking.ui.adapter.contact.RecylerTeamAdapter;
import com.drarano.noticeking.ui.adapter.contact.ReyclerMyFriendAdapter;
import com.drarano.noticeking.ui.view.clicklistener.NoDoubleClick;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.progressDialog.ProgressDialog;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ListUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.Letter;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * 通讯录home的任务实现
 */

public class HomeContactMissionStrategy extends AbstractContactMissionStrategy {


    private static final String TAG = "HomeContactMissionStrat";
    private ReyclerMyFriendAdapter mMyFriendsAdapter;
    private RecylerTeamAdapter mTeamsAdapter;
    private ProgressDialog progressDialogFragment;

    /**
     * Members ticked for batch deletion, filled and emptied by the select toggle in the friend
     * adapter and cleared after a successful delete; listeners and getSelectDeleteFriendList
     * receive this same instance.
     */
    List<Member> selectDeleteFriendList = new ArrayList<>();

    private int lastDeletePosition;
    /**
     * Request code used when opening a friend's profile with startActivityForResult;
     * onActivityResult in this class does nothing with it.
     */
    public static int REQUEST_MY_FRIEND_DETAIL = 654;

    OnSelectDeleteListChange mOnSelectDeleteListChange;
    OnFriendListChangeListener mOnFriendListChangeListener;

    public HomeContactMissionStrategy(ArrayList<GroupMember> groupList, BaseActivity baseActivity) {
        super(groupList, baseActivity);
    }

    @Override
    public void getData() {
        super.getData();
        getFriendList();
    }


    @Override
    public void retrunFriendList(final List<Member> newList) {

        // The listener gets the list exactly as passed in, before sorting and before header rows
        // are added.
        if (mOnFriendListChangeListener != null) {
            mOnFriendListChangeListener.returnNewFriendList(newList);
        }
        // The rows are built before posting, so only the swap into myFriendsList and the notify
        // run on the UI thread.
        final ArrayList<MultiItemEntity> list = getFriend(newList);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is cleared and refilled in place rather than replaced, because the
                // friend adapter was built around this same myFriendsList instance and would stop
                // seeing changes if the field pointed to a new list.
                myFriendsList.clear();
                myFriendsList.addAll(list);
                if (mMyFriendsAdapter != null) {
                    mMyFriendsAdapter.notifyDataSetChanged();
                }
            }
        });

    }


    @Override
    public void returnTeamList(List<Dept> list) {

        // A null list returns early and leaves the current teams unchanged; an empty list clears
        // them.
        if (list == null) {
            return;
        }
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Every Dept is tagged with item type 195 before it is stored.
                list.get(i).setItemType(195);
            }
        }
        // teamsList is changed on the calling thread; only the adapter notify is posted to the UI
        // thread.
        teamsList.clear();
        teamsList.addAll(list);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTeamsAdapter != null) {
                    mTeamsAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Returns a new, empty list for null or empty input. Otherwise it sorts with ListUtil.sortList
     * and walks the result. An entry whose item_type is 0 becomes a Letter header named after it,
     * and every other entry is tagged 186 and kept. For example, sorted entries [type-0 "A",
     * Alice, Amy] become [Letter("A"), Alice(186), Amy(186)].
     */
    private ArrayList<MultiItemEntity> getFriend(List<Member> result) {
        ArrayList<MultiItemEntity> list = new ArrayList<>();
        if (result == null || result.size() == 0) {
            return list;
        }
        // This local variable shadows the field of the same name, so the field is not touched
        // here.
        List<Member> myFriendsList = ListUtil.sortList(result);

        //添加字母分隔符
        for (int i = 0; i < myFriendsList.size(); i++) {

            if (myFriendsList.get(i).getItem_type() == 0) {
                list.add(new Letter(myFriendsList.get(i).getName()));
            } else {
                myFriendsList.get(i).setItemType(186);
                list.add(myFriendsList.get(i));

            }
        }
        return list;
    }


    @Override
    public void setTitleString(TextView textView) {
        textView.setText(mActivity.getString(R.string.main_menu_address_list));
    }

    @Override
    public void setFinishString(TextView textView) {
    }

    @Override
    public void setBackButtonString(TextView textView, ImageView imageview) {
    }

    @Override
    public void onMissionTopFinishButton() {
        Intent intent = new Intent();
        intent.setClass(mActivity, SearchPhoneActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public void onBackClick() {

    }

    /**
     * Maps a click key to a target screen. A key that matches no case starts nothing. Both group
     * cases open GroupListActivityNew and differ only in the grouptype extra: "2" for the customer
     * key and "1" for the IM group key.
     */
    @Override
    public void missionJumpTo(String clickType) {
        Intent intent = new Intent();

        switch (clickType) {
            case "mission_jump_to_new_friend":
                intent.setClass(mActivity, MyNewFriendActivity.class);
                mActivity.startActivity(intent);
                break;
            case "mission_jump_to_phone_contact":
                intent.setClass(mActivity, PhoneContactsActivity.class);
                mActivity.startActivity(intent);
                break;
            case "mission_jump_to_search":
                // Repeated taps inside the NoDoubleClick window are dropped, so the search screen
                // is not stacked twice.
                if (!NoDoubleClick.isDoubleClick()) {
                    Intent searchContactIntent = new Intent(mActivity, SearchContactsActivity.class);
                    searchContactIntent.putExtra("flag", "1");
                    mActivity.startActivity(searchContactIntent);
                }
                break;
            case "mission_jump_to_my_customer":
                intent.setClass(mActivity, GroupListActivityNew.class);
                intent.putExtra("grouptype", "2");
                mActivity.startActivity(intent);

                break;
            case "mission_jump_to_im_group":
                intent.setClass(mActivity, GroupListActivityNew.class);
                intent.putExtra("grouptype", "1");
                mActivity.startActivity(intent);
                break;
        }
    }

    @Override
    public RecylerTeamAdapter getTeamAdapter() {
        // Each call builds a new adapter and replaces the stored one, so returnTeamList notifies
        // only the most recently created adapter.
        mTeamsAdapter = new RecylerTeamAdapter(teamsList, mActivity);
        return mTeamsAdapter;
    }

    @Override
    public ReyclerMyFriendAdapter createMyfriendAdapter(Activity activity) {
        // The adapter is given myFriendsList itself, which is why retrunFriendList refills that
        // list in place.
        mMyFriendsAdapter = new ReyclerMyFriendAdapter((BaseActivity) activity, myFriendsList);
        mMyFriendsAdapter.isAddGroupMember(false);
        mMyFriendsAdapter.setOnDeleteClcikListener(new ReyclerMyFriendAdapter.OnDeleteClcikListener() {

            @Override
            public void onDelete(BaseViewHolder holder, int layoutPosition, MultiItemEntity mData) {

                // Only rows tagged 186 (members set up by getFriend) can be deleted; a delete on a
                // Letter header row is ignored.
                if (mData.getItemType() == 186) {
                    MontLog.d(TAG, layoutPosition + "");
                    deleteFriend(holder, layoutPosition, ((Member) mData));
                }
            }
        });


        mMyFriendsAdapter.setOnDeleteSelectClickListener(new ReyclerMyFriendAdapter.OnDeleteSelectClickListener() {
            @Override
            public void onSelect(View view, int position, Member mData) {
                ImageView iView = ((ImageView) view);
                // Toggles the member's selection flag, switches the icon between the two
                // drawables, and adds or removes the member from selectDeleteFriendList. The
                // listener is told after every change and receives the shared list.
                if (mData.isSelectToDelete()) {
                    mData.setSelectToDelete(false);
                    iView.setImageResource(com.drarano.noticeking.R.drawable.circle_icon);
                    iView.setSelected(false);

                    selectDeleteFriendList.remove(mData);
                    if (mOnSelectDeleteListChange != null) {
                        mOnSelectDeleteListChange.notifyDeleteListChange(selectDeleteFriendList);
                    }
                } else {
                    mData.setSelectToDelete(true);
                    iView.setImageResource(com.drarano.noticeking.R.drawable.queding);
                    iView.setSelected(true);
                    selectDeleteFriendList.add(mData);
                    if (mOnSelectDeleteListChange != null) {
                        mOnSelectDeleteListChange.notifyDeleteListChange(selectDeleteFriendList);
                    }
                }
            }
        });
        return mMyFriendsAdapter;
    }

    @Override
    public void onItemClick(final BaseQuickAdapter adapter, View view, final int position, long id, String itemClickType) {

        // The row is read before the switch, so position must be a valid index into the adapter's
        // data.
        MultiItemEntity mData = (MultiItemEntity) adapter.getData().get(position);


        switch (itemClickType) {
            case "item_click_type_my_friend":
                // Header rows are not members, so a click on one opens nothing.
                if (mData.getItemType() != 186) {
                    return;
                }
                Member mfm = (Member) adapter.getData().get(position);
                Intent friendProfile = new Intent();
                friendProfile.setClass(mActivity, ProfileActivity_friend.class);
                friendProfile.putExtra("acc", mfm.getAcc());
                friendProfile.putExtra("phoneTemp", mfm.getPhone());
                // 名字优先取别名
                String fnick = mfm.getFnick();
                if (StrUtil.isEmpty(fnick)) {
                    friendProfile.putExtra("nameTemp", mfm.getName());
                } else {
                    friendProfile.putExtra("nameTemp", fnick);
                }
                mActivity.startActivityForResult(friendProfile, REQUEST_MY_FRIEND_DETAIL);
                break;
            case "item_click_type_team":
                Dept mgm = (Dept) adapter.getData().get(position);
                // Double taps are dropped so the organisation screen opens once.
                if (!NoDoubleClick.isDoubleClick()) {
                    OrganizationManageActivityNew.startActivity(mActivity, mgm);
                }
                break;
        }

    }

    @Override
    public void refreshSelectNum() {

    }

    @Override
    public void onListViewItemClcik(AdapterView<?> listView, View view, int position, long id, String listener) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, int objectPosition, String itemClickType) {

        // Child clicks are only logged; no case here changes state or navigates.
        MontLog.d(TAG, "onItemChildClick" + itemClickType);
        switch (itemClickType) {
            case "item_click_type_my_friend":
                view.getId();
                break;

        }
    }

    @Override
    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position, int objectPosition, String itemClickType) {

        super.onItemLongClick(adapter, view, position, objectPosition, itemClickType);
    }

    /**
     * 好友删除
     *
     * @param holder
     * @param layoutPosition
     * @param mData
     */
    private void deleteFriend(final BaseViewHolder holder, final int layoutPosition, final Member mData) {
        // Asks for confirmation first. On confirm it shows the progress dialog, records the row
        // position and sends the request. The dialog stays up until delFriendResult hides it, or
        // until a later call to hideProgressDialog.
        new CustomDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.dialog_title))
                .setMessage(mActivity.getString(R.string.delete_friend))
                .setPositiveButton(mActivity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 添加请求动画
                        showProgressDialog();
                        lastDeletePosition = layoutPosition;
                        deleteByApi(mData);
                        dialog.dismiss();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }).create().show();
    }

    /**
     * 删除好友 API
     *
     * @param mData
     */
    private void deleteByApi(Member mData) {
        // If the friend lacks an account or ufid, a failure toast is shown and no request is sent,
        // so this path never builds a request with blank friend fields.
        String acc = mData.getAcc();
        String fUfid = mData.getUfid();
        if (acc == null || fUfid == null) {
            ToolToast.showToast(mActivity, mActivity.getString(R.string.friend_delete_fail_no));
            return;
        }

        DelFriendRequest delFriendRequest = createDelFriendRequest("", mData);
        MontLog.i(TAG, "DelFriendRequest:" + delFriendRequest);
        contactApi.delFriend(delFriendRequest);

    }

    /**
     * 创建 DelFriend 请求
     *
     * @return
     */
    private DelFriendRequest createDelFriendRequest(String fAcc, Member mData) {
        // seqid is a random request number and ts is the current time in whole seconds (12345678
        // ms gives "12345"). The signature is computed from the logged-in user's ufid, app token
        // and that ts. If the friend's acc or ufid is null, both friend fields are sent as empty
        // strings.
        String seqid = RandomNumberUtil.getRandomReqNo();
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = mActivity.getLoginResponse().getAcc();
        String pwd = mActivity.getLoginResponse().getApptoken();
        String friendAcc = mData.getAcc();
        String checkedFriendAcc;
        String friendUfid;
        if (friendAcc != null && mData.getUfid() != null) {
            friendUfid = mData.getUfid();
            checkedFriendAcc = friendAcc;
        } else {
            checkedFriendAcc = "";
            friendUfid = "";
        }
        String ufid = mActivity.getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, pwd, ts);

        return new DelFriendRequest(seqid, ts, ufid, acc, checkedFriendAcc, friendUfid, sign);
    }

    /**
     * API 删除好友
     */
    public void deleteByApi(String friendFufid) {
        // Checks the logged-in user's acc and ufid, not the friend's. Unlike the Member path, it
        // shows no progress dialog before sending.
        String acc = mActivity.getLoginResponse().getAcc();
        String ufid = mActivity.getLoginResponse().getUfid();
        if (acc == null || ufid == null) {
            ToolToast.showToast(mActivity, mActivity.getString(R.string.friend_delete_fail_no));
            return;
        }
        DelFriendRequest delFriendRequest = createDelFriendRequest(friendFufid);
        MontLog.i(TAG, "DelFriendRequest:" + delFriendRequest);
        contactApi.delFriend(delFriendRequest);

    }

    /**
     * 创建 DelFriend 请求
     *
     * @return
     */
    private DelFriendRequest createDelFriendRequest(String friendUfid) {
        // Same signing as the Member overload, but the friend's account is always sent empty and
        // only the given ufid identifies the friend.
        String seqid = RandomNumberUtil.getRandomReqNo();
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = mActivity.getLoginResponse().getAcc();
        String pwd = mActivity.getLoginResponse().getApptoken();

        String ufid = mActivity.getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, pwd, ts);

        return new DelFriendRequest(seqid, ts, ufid, acc, "", friendUfid, sign);
    }

    /**
     * One ProgressDialog is created lazily and reused on every later call.
     */
    protected void showProgressDialog() {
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


    // GetIMId 请求
    private void getIMId(String acc, final Member mData) {
        // Builds a GetIMId request for the given account and sends it through contactApi.
        GetIMIdRequest getIMIdRequest = createGetIMIdRequest(acc);
        MontLog.i(TAG, "GetIMIdRequest:" + getIMIdRequest);
        contactApi.getIMId(getIMIdRequest);

    }

    /**
     * 创建 GetIMId 请求
     *
     * @return
     */
    private GetIMIdRequest createGetIMIdRequest(String acc) {
        // Signed like the delete requests: the user's ufid, app token and a ts in seconds feed
        // CommonUtil.getSign.
        String seqid = RandomNumberUtil.getRandomReqNo();
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String userAcc = mActivity.getLoginResponse().getAcc();
        String pwd = mActivity.getLoginResponse().getApptoken();

        String userId = mActivity.getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(userId, pwd, ts);

        return new GetIMIdRequest(seqid, ts, userId, userAcc, acc, sign);
    }

    /**
     * 接收 DelFriend 响应
     *
     * @param response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delFriendResult(DelFriendResponse response) {
        // A response with an empty seqid and ret "0" returns here, before the progress dialog is
        // hidden, so only other responses close it.
        if (StrUtil.isEmpty(response.getSeqid()) && "0".equals(response.getRet())) {
            return;
        }
        hideProgressDialog();
        // A ret of "0" is treated as success; any other value shows the failure text followed by
        // the server's desc.
        if ("0".equals(response.getRet())) {
            // 成功
            ToolToast.showToast(mActivity, mActivity.getString(R.string.friend_delete_success));

            //更新数据库

            DataSupport.deleteAll(Member.class, "isfriend = ?", "2");

            //更新列表
            selectDeleteFriendList.clear();
            // The listener receives the now empty selection list so it can reset any
            // selected-count display.
            if (mOnSelectDeleteListChange != null) {
                mOnSelectDeleteListChange.notifyDeleteListChange(selectDeleteFriendList);
            }
            // Reloads friends and teams so the list no longer shows the deleted friend.
            getData();

            ContactNameUitls.refreshAllNameList();//重新构建 AllNamesList联系人列表
            ContactNameUitls.initAllNameList();
        } else {
            // 失败
            String msg = mActivity.getString(R.string.friend_delete_fail_no);
            ToolToast.showToast(mActivity, msg+"："+response.getDesc());
        }
    }

    /**
     * Returns the live list, not a copy; changes made by callers affect the selection state.
     */
    public List<Member> getSelectDeleteFriendList() {
        return selectDeleteFriendList;
    }

    public void setOnSelectDeleteListChange(OnSelectDeleteListChange onSelectDeleteListChange) {
        this.mOnSelectDeleteListChange = onSelectDeleteListChange;
    }

    public void setOnFriendListChangeListener(OnFriendListChangeListener onFriendListChangeListener) {
        this.mOnFriendListChangeListener = onFriendListChangeListener;
    }

    @Override
    public void destory() {
        // Runs the base teardown, then unregisters the friend adapter from its event bus if that
        // adapter was created.
        super.destory();
        if (mMyFriendsAdapter != null) {
            mMyFriendsAdapter.unRegistEventBus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Receives each raw friend list handed to retrunFriendList, before header rows are added.
     */
    public interface OnFriendListChangeListener {
        void returnNewFriendList(List<Member> newList);
    }


    /**
     * Called after each selection toggle and after a successful delete, always with the shared
     * selectDeleteFriendList.
     */
    public interface OnSelectDeleteListChange {
        void notifyDeleteListChange(List<Member> newList);
    }
}
