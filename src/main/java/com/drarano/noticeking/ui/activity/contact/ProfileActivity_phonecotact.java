/*
 * Shows the profile of a phone contact, which may or may not have registered. startActivity passes
 * the account, phone and name, and initData reads them and first draws the contact as unregistered
 * with an invite button. getData shows any cached Member row, then asks the server, with the phone
 * as the friend key and an empty org id. getPersonalInfoResult redraws through showInfo and
 * recaches the row, or keeps the unregistered look for the code "MNWAS1015". A successful invite,
 * handled in inviteNewResult, fetches the details again so the invite state is redrawn.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Contact;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.request.GetPersonalInfoRequest;
import com.drarano.noticeking.bean.response.AddFriendResponse;
import com.drarano.noticeking.bean.response.GetPersonalInfoResponse;
import com.drarano.noticeking.bean.response.InviteNewResponse;
import com.drarano.noticeking.ui.activity.contact.strategy.BaseProfileActivityStrategy;
import com.drarano.noticeking.ui.activity.contact.strategy.ProfilePhonecontactStategy;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ContactUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * 该界面是手机联系人详情界面
 */
public class ProfileActivity_phonecotact extends BaseProfileActivity implements View.OnClickListener {
    private static final String TAG = "ProfileActivity_phonecotact";

    /**
     * IM id taken from the latest response in showInfo and handed to the strategy.
     */
    public String            identify;
    /**
     * Within this class it is only ever set back to false, when a friend request fails.
     */
    private boolean          isAdd          = false;

    /**
     * The extra keys must match the ones initData reads.
     */
    public static void startActivity(final Context context, String acc, String phoneTemp, String nameTemp) {
        final Intent intent = new Intent(context, ProfileActivity_phonecotact.class);
        intent.putExtra("acc", acc);
        intent.putExtra("phoneTemp", phoneTemp);
        intent.putExtra("nameTemp", nameTemp);
        context.startActivity(intent);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_profile_friend;
    }

    @Override
    protected void initView() {
        super.initView();
        // Built before initData reads the intent. ufid and identify reach the strategy later
        // through setFufid and setIdentify in showInfo.
        mProfileStrategy = new ProfilePhonecontactStategy(this, ufid, identify);
        mProfileStrategy.bindNickNameContaner(linear_nickname);
    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.profile_detail));
        acc = getIntent().getStringExtra("acc");
        phoneTemp = getIntent().getStringExtra("phoneTemp");
        nameTemp = getIntent().getStringExtra("nameTemp");
        // Action buttons start hidden and are turned on only by showInfo or the strategy.
        tv_add_friend.setVisibility(View.GONE);
        btnSMSChat.setVisibility(View.GONE);
        btnDel.setVisibility(View.GONE);
        btn_invite.setVisibility(View.GONE);
        // Only a null name stops loading. An empty name or phone still goes on to the lookup.
        if (nameTemp == null) {
            return;
        }
        // The phone goes through Validator.addMobile before it is displayed and used as a lookup
        // key.
        phoneTemp = Validator.addMobile(phoneTemp);
        name_top.setText(nameTemp);

        // Until a response says otherwise, the contact is drawn as unregistered with an invite
        // button.
        tv_reg.setVisibility(View.VISIBLE);
        tv_phone.setText(phoneTemp);
        btn_invite.setVisibility(View.VISIBLE);
        getData();

        // Cleared after the lookup has been started.
        isFromForProtect = false;
    }

    /**
     * 联绫人详情
     */
    private void getData() {
        // This is a cache-then-network load. A cached first member is drawn at once, and the
        // server is asked in every case, so its reply overwrites the cached view.
        final Contact contact = ContactUtil.getPersonalInfoByPhone(acc, phoneTemp);
        if (contact == null) {
            getPersonalInfo();
        } else {
            // 本地库查找联系人信息
            final List<Member> memberList = contact.getMyfriendList();
            if (null != memberList && memberList.size() > 0) {
                final Member member = memberList.get(0);
                GetPersonalInfoResponse getPersonalInfoResponse = new GetPersonalInfoResponse("", "", "", member.getIcon(), member.getName(), member.getFnick(), member.getGnick(),
                        member.getOrgname(), member.getSex(), member.getBrith(), member.getPhone(), member.getEmail(), member.getAddr(), member.getReg(), member.getInvite(),
                        member.getImId(), member.getAcc(), member.getUfid(), null, member.getIsfriend(), member.getIsuesproxy());
                // isShowPhone is copied separately because the constructor does not take it.
                getPersonalInfoResponse.setIsShowPhone(member.getIsShowPhone());
                showInfo(getPersonalInfoResponse);
            }
            getPersonalInfo();
        }
    }

    private void getPersonalInfo() {
        final GetPersonalInfoRequest getPersonalInfoRequest = createGetPersonalInfoRequest();
        MontLog.i(TAG, "GetPersonalInfoRequest:" + getPersonalInfoRequest);
        contactApi.getPersonalInfo(getPersonalInfoRequest);
    }

    /**
     * @return GetPersonalInfoRequest
     * @description 构建获取联系人信息请求信息
     */
    private GetPersonalInfoRequest createGetPersonalInfoRequest() {
        String reqno = RandomNumberUtil.getRandomReqNo();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        // The phone number serves as the friend key here, and the org id is left empty.
        String fufid = this.phoneTemp;
        String phone = "";
        String email = "";
        String orgid = "";
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        // The sign covers the same timestamp sent in the request.
        String sign = CommonUtil.getSign(ufid, apptoken, timestamp);
        return new GetPersonalInfoRequest(reqno, timestamp, ufid, acc, fufid, phone, email, orgid, sign);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPersonalInfoResult(GetPersonalInfoResponse getPersonalInfoResponse) {
        // On ret "0", showInfo redraws the screen and the old rows for this ufid are deleted, so
        // one fresh row per ufid remains. A failed save is tried once more, unchecked.
        if ("0".equals(getPersonalInfoResponse.getRet())) {
            showInfo(getPersonalInfoResponse);
            DataSupport.deleteAll(Member.class, "ufid = ?", getPersonalInfoResponse.getUfid());
            final Member member = new Member();
            member.setAcc(getPersonalInfoResponse.getAcc());
            member.setUfid(getPersonalInfoResponse.getUfid());
            member.setPhone(getPersonalInfoResponse.getPhone());
            member.setName(getPersonalInfoResponse.getName());
            member.setFnick(getPersonalInfoResponse.getFriendnk());
            member.setGnick(getPersonalInfoResponse.getGnick());
            member.setOrgname(getPersonalInfoResponse.getOrgname());
            member.setIcon(getPersonalInfoResponse.getIcon());
            member.setSex(getPersonalInfoResponse.getSex());
            member.setImId(getPersonalInfoResponse.getImid());
            member.setReg(getPersonalInfoResponse.getReg());
            member.setInvite(getPersonalInfoResponse.getInvite());
            member.setBrith(getPersonalInfoResponse.getBrith());
            member.setEmail(getPersonalInfoResponse.getEmail());
            member.setAddr(getPersonalInfoResponse.getAddr());
            member.setIsuesproxy(getPersonalInfoResponse.getIsuesproxy()); // 是否为代理
            member.setIsfriend(getPersonalInfoResponse.getIsfriend());
            member.setIsShowPhone(getPersonalInfoResponse.getIsShowPhone()); // 是否显示电话号码
            if (!member.save()) {
                member.save();
            }
        } else if (getPersonalInfoResponse.getRet() != null && "MNWAS1015".equals(getPersonalInfoResponse.getRet())) {
            // 按未注册显示
            name_top.setText(nameTemp);
            tv_reg.setVisibility(View.VISIBLE);
            btn_invite.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showInfo(GetPersonalInfoResponse getPersonalInfoResponse) {
        reg = getPersonalInfoResponse.getReg(); // 是否注册
        if (reg == null) {
            return;
        }
        nickname = getPersonalInfoResponse.getFriendnk();
        final String name = getPersonalInfoResponse.getName();
        // For "1", the real-name row is hidden and the strategy sets the invite button state from
        // the invite field.
        if ("1".equals(reg)) { // 未注册
            tv_reg.setVisibility(View.VISIBLE);
            linear_name.setVisibility(View.GONE);
            line_name.setVisibility(View.GONE);
            tv_add_friend.setVisibility(View.GONE);
            btnSMSChat.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);
            String registState = getPersonalInfoResponse.getInvite();
            btn_invite.setVisibility(View.VISIBLE);
            mProfileStrategy.checkIsHasInvite(registState, btn_invite);
        } else {
            // A registered contact needs no invite. checkIsFriend decides the friend buttons and
            // the top name.
            btn_invite.setVisibility(View.GONE);
            tv_reg.setVisibility(View.GONE);
            linear_name.setVisibility(View.VISIBLE);
            line_name.setVisibility(View.VISIBLE);
            isFriend = getPersonalInfoResponse.getIsfriend();
            checkIsFriend(name);
        }
        tv_name.setText(name);
        String icon = getPersonalInfoResponse.getIcon();
        mProfileStrategy.setHeadIcon(icon, avatar);
        phoneTemp = getPersonalInfoResponse.getPhone();
        // There is no isShowPhone check here, so the phone is always shown whole.
        tv_phone.setText(phoneTemp);
        ufid = getPersonalInfoResponse.getUfid();
        acc = getPersonalInfoResponse.getAcc();

        identify = getPersonalInfoResponse.getImid();
        // When the profile is the logged-in user's own, SMS chat is hidden.
        if (acc.equals(getLoginResponse().getAcc())) { // 不显示自己
            btnSMSChat.setVisibility(View.GONE);
        }
        mProfileStrategy.setFufid(ufid);
        mProfileStrategy.setIdentify(identify);
        mProfileStrategy.refreshNickName(tv_nickname.getText().toString());
    }

    /**
     * For a friend, the top name is the real name when checkNickNameEmpty returns true, otherwise
     * the nickname. For a non-friend it is always the real name. setNameTop's return value
     * replaces nameTemp.
     */
    public void checkIsFriend(String name) {
        boolean isTrue = true;
        isTrue = mProfileStrategy.checkIsFriend(isFriend, line_nickname, linear_nickname, tv_add_friend, btnSMSChat,
                btnDel);
        if (isTrue) {// 好友
            boolean isEditChange = mProfileStrategy.checkNickNameEmpty(mEt_nickname, nickname);
            if (isEditChange) {
                nameTemp = mProfileStrategy.setNameTop(name_top, nameTemp, name);
            } else {
                nameTemp = mProfileStrategy.setNameTop(name_top, nameTemp, nickname);
            }
        } else {
            nameTemp = mProfileStrategy.setNameTop(name_top, nameTemp, name);
        }
    }

    /**
     * @param addFriendResponse 添加联系人响应
     * @description 添加联系人响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriendResult(AddFriendResponse addFriendResponse) {
        hideProgressDialog();
        // An empty seqid together with ret "0" ends here without a toast. Every other reply shows
        // success or failure by ret.
        if (StrUtil.isEmpty(addFriendResponse.getSeqid()) && "0".equals(addFriendResponse.getRet())) {
            return;
        }
        if ("0".equals(addFriendResponse.getRet())) {
            ToolToast.showToast(getApplicationContext(), getString(R.string.friend_apply_success));
        } else {
            isAdd = false;
            ToolToast.showToast(getApplicationContext(), getString(R.string.friend_apply_fail));
        }
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes, a dialog is shown and the screen closes only when the strategy
        // calls doContinue. Otherwise normal back handling runs.
        if (mProfileStrategy == null) {
            finish();
        } else if (mProfileStrategy.checkSave()) {
            mProfileStrategy.showDailogDoSave();
            mProfileStrategy.setDoContinueListener(new BaseProfileActivityStrategy.DoContinueListener() {

                @Override
                public void doContinue() {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void destroy() {

    }


    @Override
    public void onClick(View v) {
        // Click handling is left to the base class.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param inviteNewResponse 邀请好友结果
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteNewResult(InviteNewResponse inviteNewResponse) {
        String ret = inviteNewResponse.getRet();
        String desc = inviteNewResponse.getDesc();
        // On success, the profile is fetched again so the invite state is redrawn, and the button
        // is disabled. On failure, the server's desc is appended to the failure toast.
        if (ret != null && "0".equals(ret)) {
            getPersonalInfo();
            ToolToast.showToast(getApplicationContext(), getString(R.string.inivited_sms));
            btn_invite.setEnabled(false);
        } else {
            ToolToast.showToast(getApplicationContext(), getString(R.string.inivited_fail) + desc);
        }
    }
}
