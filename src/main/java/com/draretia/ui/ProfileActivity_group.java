/*
 * Shows the profile of one group member and lets the viewer edit that member's group nickname.
 * initView creates the friendship presenter and a ProfileGroupStrategy, and initData reads the
 * intent extras. Only when the name, phone, creator flag and group id extras are all non-empty
 * does initData configure the strategy and call getData. getData paints any locally stored contact
 * first and then always asks the server. getPersonalInfoResult, which runs on the main thread,
 * replaces the stored Member and GroupMemberInfo rows and repaints through showInfo. A successful
 * nickname update arrives in gMemberUpdateGNameResult, which can also write the IM group name card
 * before closing the screen.
 */
package com.draretia.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Contact;
import com.drarano.noticeking.bean.GroupMemberInfo;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.request.GetPersonalInfoRequest;
import com.drarano.noticeking.bean.response.AddFriendResponse;
import com.drarano.noticeking.bean.response.GMemberUpdateGNameResponse;
import com.drarano.noticeking.bean.response.GetPersonalInfoResponse;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ContactUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.sns.TIMFriendStatus;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;
import com.draretia.presenter.FriendshipManagerPresenter;
import com.draretia.ui.strategy.BaseProfileActivityStrategy;
import com.draretia.ui.strategy.ProfileGroupStrategy;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * 选人联系人详情activty
 *
 */
public class ProfileActivity_group extends BaseProfileActivity implements View.OnClickListener, FriendshipManageView {
    /**
     * Log tag used for request and add-friend logging.
     */
    private static final String TAG = "ProfileActivity_group";
    /**
     * Group nickname read from the local group-member table in getData; it stays empty when no row
     * matches.
     */
    private String gnick = "";

    private String groupid;
    /**
     * Counts add-friend retries after an unknown or pending status; onAddFriend resets it to 0 on
     * success, on final failure and when retries run out.
     */
    private int reAdd = 0;

    /**
     * Boolean extra that puts the screen in view-only mode: the name arrows and the add, chat and
     * delete buttons stay hidden.
     */
    public static final String EXTRA_IS_SHARE_BY_OTHER = "extra_is_share_by_other";

    @Override
    protected void initView() {
        super.initView();
        // Passing this as the FriendshipManageView routes the presenter's add, delete and group
        // callbacks to the overrides below.
        friendshipManagerPresenter = new FriendshipManagerPresenter(this);
        linear_gname.setVisibility(View.VISIBLE);
        line_gname.setVisibility(View.VISIBLE);
        // The strategy receives whatever ufid, identify and share flag the fields hold at this
        // point; showInfo later pushes refreshed ids through setFufid and setIdentify.
        mProfileStrategy = new ProfileGroupStrategy(this, ufid, identify, mIsGroupShareByOther);
        mProfileStrategy.bindNickNameContaner(linear_nickname);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_profile_friend;
    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.profile_detail));
        Intent intent = this.getIntent();
        acc = intent.getStringExtra("acc");
        phoneTemp = intent.getStringExtra("phoneTemp");
        nameTemp = intent.getStringExtra("nameTemp");

        isGroupCreater = intent.getStringExtra("isGroupCreater");
        groupid = intent.getStringExtra("groupid");
        visible = intent.getStringExtra("visible");

        // Read before the visibility checks below, because they depend on it.
        mIsGroupShareByOther = getIntent().getBooleanExtra(EXTRA_IS_SHARE_BY_OTHER, false);

        // Action buttons start hidden; showInfo decides which to reveal once the profile is known.
        tv_add_friend.setVisibility(View.GONE);
        btnSMSChat.setVisibility(View.GONE);
        btnDel.setVisibility(View.GONE);
        if (mIsGroupShareByOther) {
            mIvNameRightDirect.setVisibility(View.GONE);
        }
        // All four extras must be non-empty; otherwise nothing is loaded and only the title is
        // shown.
        if (!StrUtil.isEmpty(nameTemp)) {
            if (!StrUtil.isEmpty(phoneTemp)) {
                if (!StrUtil.isEmpty(isGroupCreater)) {
                    if (!StrUtil.isEmpty(groupid)) {
                        // The phone is normalised before it is used for local lookups and the
                        // creator comparison in showInfo.
                        phoneTemp = Validator.addMobile(phoneTemp);
                        name_top.setText(nameTemp);
                        tv_reg.setVisibility(View.GONE);
                        ((ProfileGroupStrategy) mProfileStrategy).bindGroupNameContainer(linear_gname);
                        ((ProfileGroupStrategy) mProfileStrategy).setFriendAcc(acc);
                        ((ProfileGroupStrategy) mProfileStrategy).setGroupid(groupid);
                        ((ProfileGroupStrategy) mProfileStrategy).setVisible(visible);
                        ((ProfileGroupStrategy) mProfileStrategy).setIsGroupCreater(isGroupCreater);
                        getData();
                    }
                }
            }
        }
    }

    /**
     * Local-first load: a cached contact is painted immediately, and the server is queried in
     * every case.
     */
    private void getData() {
        Contact contact = ContactUtil.getPersonalInfoByPhone(acc, phoneTemp);
        if (!StrUtil.isEmpty(groupid)) {
            // Looks up this member in this group by phone, with an empty first argument, and takes
            // the group nickname from the first row.
            List<GroupMemberInfo> listGmember = ContactUtil.getGnickById("", phoneTemp, groupid);
            if (listGmember != null && listGmember.size() > 0) {
                gnick = listGmember.get(0).getGnick();
            } else {
                gnick = "";
            }
        }
        // With nothing stored locally, only the server request is made.
        if (contact == null) {
            getPersonalInfo();
        } else {
            List<Member> listfriend = contact.getMyfriendList();
            if (listfriend != null && listfriend.size() > 0) {
                Member friend = listfriend.get(0);
                // Builds a response from the first cached friend so showInfo can run before the
                // server answers; the group nickname comes from the group table, not from the
                // friend row.
                GetPersonalInfoResponse getPersonalInfoResponse = new GetPersonalInfoResponse("", "", "", friend
                        .getIcon(), friend.getName(), friend.getFnick(), gnick, friend.getOrgname(), friend.getSex(),
                        friend.getBrith(), friend.getPhone(), friend.getEmail(), friend.getAddr(), friend.getReg(),
                        friend.getInvite(), friend.getImId(), friend.getAcc(), friend.getUfid(), null,
                        friend.getIsfriend(), friend.getIsuesproxy());
                getPersonalInfoResponse.setIsShowPhone(friend.getIsShowPhone());
                showInfo(getPersonalInfoResponse);
            }
            // Requested even after the cached paint, so stale local data is replaced when
            // getPersonalInfoResult arrives.
            getPersonalInfo();
        }
    }

    private void getPersonalInfo() {
        GetPersonalInfoRequest getPersonalInfoRequest = createGetPersonalInfoRequest();
        MontLog.i(TAG, "GetPersonalInfoRequest:" + getPersonalInfoRequest);
        contactApi.getPersonalInfo(getPersonalInfoRequest);
    }

    /**
     * Builds a signed request for the viewed member, with the caller's login details as the
     * requester.
     */
    private GetPersonalInfoRequest createGetPersonalInfoRequest() {
        String reqno = RandomNumberUtil.getRandomReqNo();
        // Seconds since the epoch, e.g. 1234567890123 ms becomes "1234567890"; this same value is
        // both sent and signed.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String stUid = getLoginResponse().getAcc();
        String lastVersion = "";
        // The target id is the viewed member's acc, and the group id travels in the cardtype
        // field.
        String ufid = acc;
        String cardtype = groupid;
        String cardno = "";
        String apptoken = getLoginResponse().getApptoken();
        String fid = getLoginResponse().getUfid();
        // The signature covers fid, apptoken and timestamp, so these must match the values sent in
        // the request.
        String sign = CommonUtil.getSign(fid, apptoken, timestamp);
        return new GetPersonalInfoRequest(reqno, timestamp, fid, stUid,
                ufid, lastVersion, cardtype, cardno, sign);
    }

    /**
     * Delivered on the main thread by EventBus; responses whose ret is not "0" are ignored with no
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPersonalInfoResult(GetPersonalInfoResponse response) {
        if ("0".equals(response.getRet())) {
            showInfo(response);
            // Deleting by ufid before saving keeps one stored Member row per member.
            DataSupport.deleteAll(Member.class, "ufid = ?", response.getUfid());
            Member friend = new Member();
            friend.setAcc(response.getAcc());
            friend.setUfid(response.getUfid());
            friend.setPhone(response.getPhone());
            friend.setName(response.getName());
            friend.setFnick(response.getFriendnk());
            friend.setIsShowPhone(response.getIsShowPhone());
            if (!StrUtil.isEmpty(groupid)) {
                // The group-member row is replaced per ufid and group pair, so the next getData
                // finds this nickname.
                DataSupport.deleteAll(GroupMemberInfo.class, "ufid = ? and groupid = ?", response.getUfid(), groupid);
                GroupMemberInfo groupMemberInfo = new GroupMemberInfo();
                groupMemberInfo.setGroupid(groupid);
                groupMemberInfo.setAcc(response.getAcc());
                groupMemberInfo.setUfid(response.getUfid());
                groupMemberInfo.setGnick(response.getGnick());
                groupMemberInfo.setImid(response.getImid());
                groupMemberInfo.setPhone(response.getPhone());
                // A failed save is attempted once more; the second result is not checked.
                if (!groupMemberInfo.save()) {
                    groupMemberInfo.save();
                }
            }
            friend.setGnick(response.getGnick());
            friend.setOrgname(response.getOrgname());
            friend.setIcon(response.getIcon());
            friend.setSex(response.getSex());
            friend.setImId(response.getImid());
            friend.setReg(response.getReg());
            friend.setInvite(response.getInvite());
            friend.setBrith(response.getBrith());
            friend.setEmail(response.getEmail());
            friend.setAddr(response.getAddr());
            friend.setIsuesproxy(response.getIsuesproxy());
            friend.setIsfriend(response.getIsfriend());
            // Same single retry for the friend row.
            if (!friend.save()) {
                friend.save();
            }
        }
    }

    /**
     * Masks a phone to its first three and last three characters joined by "*", e.g. "12345678901"
     * becomes "123*901"; null or empty gives "".
     */
    private String phoneDeal(String phone) {
        if (phone != null) {
            if (!"".equals(phone)) {
                String phoneTop = phone.substring(0, 3);
                String phoneEnd = phone.substring(phone.length() - 3);
                phone = phoneTop + "*" + phoneEnd;
            } else {
                phone = "";
            }
        } else {
            phone = "";
        }
        return phone;
    }

    /**
     * 联系人信息回调
     *
     * @param response
     */
    @Override
    public void showInfo(GetPersonalInfoResponse response) {
        // Without a registration flag nothing on screen is updated.
        reg = response.getReg();
        if (reg == null)
            return;
        nickname = response.getFriendnk();
        String gnickTemp = response.getGnick();
        String nameTemp = response.getName();
        // Registration flag "1" shows the invite button, whose state the strategy derives from the
        // invite value, and keeps the friend actions hidden.
        if ("1".equals(reg)) {
            tv_reg.setVisibility(View.VISIBLE);
            linear_name.setVisibility(View.VISIBLE);
            line_name.setVisibility(View.VISIBLE);
            tv_add_friend.setVisibility(View.GONE);
            btnSMSChat.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);

            String invite = response.getInvite();
            btn_invite.setVisibility(View.VISIBLE);
            this.mProfileStrategy.checkIsHasInvite(invite, btn_invite);
        } else {
            tv_reg.setVisibility(View.GONE);
            linear_name.setVisibility(View.VISIBLE);
            line_name.setVisibility(View.VISIBLE);
            isFriend = response.getIsfriend();
            // The strategy toggles the nickname rows and the add, chat and delete buttons from
            // isFriend, and returns whether the member is a friend.
            if (this.mProfileStrategy.checkIsFriend(isFriend, line_nickname, linear_nickname, tv_add_friend, btnSMSChat, btnDel)) {
                // For a friend, the top name goes through the strategy only when the nickname
                // check returns true.
                if (this.mProfileStrategy.checkNickNameEmpty(mEt_nickname, nickname)) {
                    this.mProfileStrategy.setNameTop(name_top, gnickTemp, nameTemp);
                }
            } else {
                // For a non-friend, the group nickname is preferred over the real name, and the
                // strategy then gets the final say.
                if (StrUtil.isEmpty(gnickTemp)) {
                    name_top.setText(nameTemp);
                } else {
                    name_top.setText(gnickTemp);
                }
                this.mProfileStrategy.setNameTop(name_top, gnickTemp, nameTemp);
            }
        }
        tv_name.setText(nameTemp);
        TextView tv_nick_type = (TextView) getView(R.id.tv_nick_type);
        // Visibility "2" relabels the nickname type line.
        if ("2".equals(visible)) {
            tv_nick_type.setText(getString(R.string.customer_nick1));
        }
        // Same fallback for the group-name row: group nickname, else real name.
        if (StrUtil.isEmpty(gnickTemp)) {
            tv_gname.setText(nameTemp);
        } else {
            tv_gname.setText(gnickTemp);
        }

        // The group name is locked when the creator flag is "1" and the viewed phone is not the
        // viewer's own; it is also locked in shared-by-other mode, and editable otherwise.
        if ("1".equals(isGroupCreater) && !phoneTemp.equals(getLoginResponse().getPhone())) {
            mIvNickNameRightDirect.setVisibility(View.GONE);
            linear_gname.setClickable(false);
            tv_gname.setEnabled(false);
        } else if (mIsGroupShareByOther) {
            mIvNickNameRightDirect.setVisibility(View.GONE);
            linear_gname.setClickable(false);
            tv_gname.setEnabled(false);
        } else {
            mIvNickNameRightDirect.setVisibility(View.VISIBLE);
            linear_gname.setClickable(true);
            tv_gname.setEnabled(true);
        }

        String icon = response.getIcon();
        this.mProfileStrategy.setHeadIcon(icon, avatar);
        // The phone is replaced by the server's value here, after the creator comparison above;
        // later add-friend retries use this value.
        phoneTemp = response.getPhone();

        // 处理隐藏手机号
        if ("2".equals(response.getIsShowPhone())) {
            tv_phone.setText(phoneTemp);
        } else {
            tv_phone.setText(phoneDeal(phoneTemp));
        }
        ufid = response.getUfid();
        acc = response.getAcc();
        identify = response.getImid();
        // No chat button when viewing one's own profile.
        if (acc.equals(getLoginResponse().getAcc())) {
            btnSMSChat.setVisibility(View.GONE);
        }
        // Shared-by-other mode hides every action, whatever the branches above revealed.
        if (mIsGroupShareByOther) {
            tv_add_friend.setVisibility(View.GONE);
            btnSMSChat.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);
        }
        // Refreshed ids and group settings are pushed again so strategy actions use the latest
        // server values.
        this.mProfileStrategy.setFufid(ufid);
        this.mProfileStrategy.setIdentify(identify);
        this.mProfileStrategy.refreshNickName(tv_nickname.getText().toString());
        ((ProfileGroupStrategy) mProfileStrategy).bindGroupNameContainer(linear_gname);
        ((ProfileGroupStrategy) mProfileStrategy).setFriendAcc(acc);
        ((ProfileGroupStrategy) mProfileStrategy).setGroupid(groupid);
        ((ProfileGroupStrategy) mProfileStrategy).setVisible(visible);
        ((ProfileGroupStrategy) mProfileStrategy).setIsGroupCreater(isGroupCreater);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriendResult(AddFriendResponse response) {
        // The progress dialog is closed before any outcome check.
        hideProgressDialog();
        // A success without a sequence id returns silently with no toast.
        if (StrUtil.isEmpty(response.getSeqid()) && "0".equals(response.getRet())) return;
        if ("0".equals(response.getRet())) {
            ToolToast.showToast(getApplicationContext(), getString(R.string.friend_apply_success));
        } else {
            // Clearing isAdd on failure lets onAddFriend open the chat on a later success.
            isAdd = false;
            ToolToast.showToast(getApplicationContext(), getString(R.string.friend_apply_fail) + "：" + response.getDesc());
        }
    }

    @Override
    public void onBackPressed() {
        // When the strategy reports unsaved changes it shows its save dialog, and its continue
        // callback closes the screen; otherwise the default back runs.
        if (mProfileStrategy.checkSave()) {
            mProfileStrategy.showDailogDoSave();
            mProfileStrategy.setDoContinueListener(new BaseProfileActivityStrategy.DoContinueListener() {

                @Override
                public void doContinue() {
                    ProfileActivity_group.this.finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Group-change and delete-friend callbacks are ignored on this screen.
     */
    @Override
    public void onChangeGroup(TIMFriendStatus status, String groupName) {

    }

    @Override
    public void onDelFriend(TIMFriendStatus status) {

    }

    @Override
    public void onAddFriend(TIMFriendStatus status) {
        MontLog.i(TAG, "添加好友" + status);
        // Success and already-friend both end the attempt; the chat opens only when isAdd is
        // false.
        if (TIMFriendStatus.TIM_FRIEND_STATUS_SUCC == status ||
                TIMFriendStatus.TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND == status) {
            hideProgressDialog();
            reAdd = 0;
            if (!isAdd) {
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("identify", identify);
                intent.putExtra("name", nameTemp);
                // cardtype is "1" when the member's registration flag is "1", else "0".
                intent.putExtra("cardtype", "1".equals(reg) ? "1" : "0");
                intent.putExtra("type", TIMConversationType.C2C);
                startActivity(intent);
                finish();
            }
            isAdd = false;
        } else if (TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN == status
                || TIMFriendStatus.TIM_ADD_FRIEND_STATUS_PENDING == status) {
            if (reAdd > 3) {
                hideProgressDialog();
                isAdd = false;
                reAdd = 0;
            } else {
                reAdd++;
                getIMId(phoneTemp);
            }
        } else {
            // Any other status ends the attempt and resets the retry state.
            hideProgressDialog();
            isAdd = false;
            reAdd = 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * No extra teardown for this screen.
     */
    @Override
    protected void destroy() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gMemberUpdateGNameResult(GMemberUpdateGNameResponse response) {
        // Success closes the screen; when visible is "1" the IM group name card is also updated
        // first.
        String ret = response.getRet();
        String desc = response.getDesc();
        if (ret != null && "0".equals(ret)) {
            hideProgressDialog();
            if (visible != null && "1".equals(visible)) {
                modifyMemberInfo();
            }
            finish();
        } else {
            hideProgressDialog();
            // The server's description is appended to the failure message.
            ToolToast.showToast(getActivity(), getString(R.string.modify_nick_fail) + desc);
        }
    }

    /**
     * 直接调用群组关系链管理侧接口，便于在Im端展示群名片
     */
    private void modifyMemberInfo() {
        // Targets the member by group id and IM identify and uses the text currently in the
        // group-name field; failures are only logged.
        TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(groupid, identify);
        param.setNameCard(tv_gname.getText().toString());
        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "modifyMemberInfo failed, code:" + i + "|msg: " + s);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "modifyMemberInfo succ");
            }
        });
    }
}
