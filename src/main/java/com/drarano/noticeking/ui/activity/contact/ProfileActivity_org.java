/*
 * Shows the profile of an organization member and keeps a local copy of it up to date.
 * startActivity passes the account, phone, name and org id as extras, and handlerIntent reads them
 * back. getData shows any cached Member row first, then asks the server for fresh details. The
 * reply arrives through EventBus in getPersonalInfoResult, which redraws the screen through
 * showInfo and replaces the cached row. showInfo stores ufid, acc and identify in fields and
 * pushes them into the profile strategy, which was built before they were known.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Contact;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.request.GetPersonalInfoRequest;
import com.drarano.noticeking.bean.response.AddFriendResponse;
import com.drarano.noticeking.bean.response.GetPersonalInfoResponse;
import com.drarano.noticeking.ui.activity.contact.strategy.BaseProfileActivityStrategy;
import com.drarano.noticeking.ui.activity.contact.strategy.ProfileOrgStrategy;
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
 * 此类是组织架构详情界面
 */
public class ProfileActivity_org extends BaseProfileActivity implements View.OnClickListener {

    private static final String TAG = "ProfileActivity_org";

    /**
     * Read from the launch intent and sent with every details request to scope the lookup.
     */
    private String          orgid;
    /**
     * IM id taken from the latest response in showInfo and handed to the strategy.
     */
    private String          identify;

    /**
     * The extra keys must match the ones handlerIntent reads, or the fields stay null and initData
     * stops before loading anything.
     */
    public static void startActivity(final Context context, String acc, String phoneTemp, String nameTemp, String orgid) {
        final Intent intent = new Intent(context, ProfileActivity_org.class);
        intent.putExtra("acc", acc);
        intent.putExtra("phoneTemp", phoneTemp);
        intent.putExtra("nameTemp", nameTemp);
        intent.putExtra("orgid", orgid);
        context.startActivity(intent);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_profile_friend;
    }

    @Override
    protected void initView() {
        // Runs the base setup before the intent is read and before mEt_nickname and mIvClose are
        // touched.
        super.initView();
        handlerIntent();
        // Touching the nickname field reveals the clear icon. Returning false leaves the event
        // unconsumed, so the EditText still handles focus and the cursor itself.
        mEt_nickname.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mIvClose.getVisibility() != View.VISIBLE){
                    mIvClose.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        // Built after handlerIntent so that mPositionFrom is already set for setPositionFrom. ufid
        // and identify are passed again later through setFufid and setIdentify in showInfo.
        mProfileStrategy = new ProfileOrgStrategy(this, ufid, identify);
        mProfileStrategy.bindNickNameContaner(linear_nickname);
        mProfileStrategy.setPositionFrom(mPositionFrom);
    }

    private void handlerIntent() {
        // startActivity puts no "key_position" extra, so this is null unless some other caller
        // adds it.
        mPositionFrom = getIntent().getStringExtra("key_position");
        acc = getIntent().getStringExtra("acc");
        phoneTemp = getIntent().getStringExtra("phoneTemp");
        nameTemp = getIntent().getStringExtra("nameTemp");
        orgid = getIntent().getStringExtra("orgid");
    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.profile_detail));
        // The action buttons start hidden and only reappear if showInfo and the strategy turn them
        // on.
        tv_add_friend.setVisibility(View.GONE);
        btnSMSChat.setVisibility(View.GONE);
        btnDel.setVisibility(View.GONE);
        // All three of name, org id and phone are needed. If any is empty, only the title is set
        // and no local or server lookup happens.
        if (StrUtil.isEmpty(nameTemp) || StrUtil.isEmpty(orgid) || StrUtil.isEmpty(phoneTemp)) {
            return;
        }
        // The phone goes through Validator.addMobile before getData uses it as a lookup key.
        phoneTemp = Validator.addMobile(phoneTemp);

        name_top.setText(nameTemp);
        tv_reg.setVisibility(View.GONE);
        tv_add_friend.setVisibility(View.GONE);
        btnSMSChat.setVisibility(View.GONE);
        btnDel.setVisibility(View.GONE);

        getData();
    }

    /**
     * 联绫人详情
     */
    private void getData() {
        // This is a cache-then-network load. With no cached contact only the server is asked. With
        // one, its first member is drawn at once and the server is still asked, so the fresh reply
        // overwrites it.
        final Contact contact = ContactUtil.getPersonalInfoByPhone(acc, phoneTemp);
        if (contact == null) {
            getPersonalInfo();
        } else {
            // 本地库查找联系人信息
            final List<Member> memberList = contact.getMyfriendList();
            if (null != memberList && memberList.size() > 0) {
                final Member member = memberList.get(0);
                // Member fields are copied into a GetPersonalInfoResponse so cached and server
                // data are drawn by the same showInfo code.
                GetPersonalInfoResponse getPersonalInfoResponse = new GetPersonalInfoResponse("", "", "", member.getIcon(), member.getName(), member.getFnick(), member.getGnick(),
                        member.getOrgname(), member.getSex(), member.getBrith(), member.getPhone(), member.getEmail(), member.getAddr(), member.getReg(), member.getInvite(),
                        member.getImId(), member.getAcc(), member.getUfid(), null, member.getIsfriend(), member.getIsuesproxy());
                // isShowPhone is not a constructor argument. Without this line a cached profile
                // would always get the masked phone, since showInfo shows it whole only for "2".
                getPersonalInfoResponse.setIsShowPhone(member.getIsShowPhone());
                showInfo(getPersonalInfoResponse);
            }
            getPersonalInfo();
        }
    }

    /**
     * 获取联系人数据
     */
    private void getPersonalInfo() {
        final GetPersonalInfoRequest getPersonalInfoRequest = createGetPersonalInfoRequest();
        MontLog.i(TAG, "GetPersonalInfoRequest:" + getPersonalInfoRequest);
        // Nothing is returned. The reply is delivered later to getPersonalInfoResult on the main
        // thread.
        contactApi.getPersonalInfo(getPersonalInfoRequest);
    }

    /**
     * @return GetPersonalInfoRequest
     * @description 构建获取联系人信息请求信息
     */
    private GetPersonalInfoRequest createGetPersonalInfoRequest() {
        String reqno = RandomNumberUtil.getRandomReqNo();
        // Seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The local acc is the logged-in user's, while fufid carries the viewed contact's account
        // from the field.
        String acc = getLoginResponse().getAcc();
        String fufid = this.acc;
        String phone = "";
        String email = "";
        String orgid = this.orgid;
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        // The sign covers the same timestamp that goes into the request, so both must come from
        // one value.
        String sign = CommonUtil.getSign(ufid, apptoken, timestamp);
        return new GetPersonalInfoRequest(reqno, timestamp, ufid, acc, fufid, phone, email, orgid, sign);
    }

    /**
     * @param getPersonalInfoResponse 查询联系人详情信息响应
     * @description 查询联系人详情信息响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPersonalInfoResult(GetPersonalInfoResponse getPersonalInfoResponse) {
        // Only ret "0" is handled. Any other code leaves the screen and cache as they were.
        if ("0".equals(getPersonalInfoResponse.getRet())) {
            showInfo(getPersonalInfoResponse);
            // 数据入库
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
            member.setIsuesproxy(getPersonalInfoResponse.getIsuesproxy());
            member.setIsfriend(getPersonalInfoResponse.getIsfriend());
            member.setIsShowPhone(getPersonalInfoResponse.getIsShowPhone());
            // On a failed save one more attempt is made, and its result is not checked.
            if (!member.save()) {
                member.save();
            }
        }
    }

    /**
     * Keeps the first three and last three characters with one "*" between them. For example,
     * "13812345678" gives "138*678". Null or "" gives "".
     */
    private String phoneDeal(String phone1) {
        String phone = "";
        if (phone1 != null && !"".equals(phone1)) {
            phone += phone1.substring(0, 3);
            phone += "*";
            phone += phone1.substring(phone1.length() - 3);
        }
        return phone;
    }

    @Override
    public void showInfo(GetPersonalInfoResponse getPersonalInfoResponse) {
        reg = getPersonalInfoResponse.getReg(); // 是否注册
        // A response without reg changes nothing on screen, including ufid and acc.
        if (reg == null) {
            return;
        }
        nickname = getPersonalInfoResponse.getFriendnk();
        String orgname = getPersonalInfoResponse.getOrgname();
        if (StrUtil.isEmpty(orgname)) {
            // Falls back to the name from the intent when the response has no org name.
            orgname = nameTemp;
        }
        // For "1", the invite button is shown and the strategy sets its state from the invite
        // field.
        if ("1".equals(reg)) { // 未注册
            tv_reg.setVisibility(View.VISIBLE);
            tv_add_friend.setVisibility(View.GONE);
            btnSMSChat.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);
            String registState = getPersonalInfoResponse.getInvite();
            btn_invite.setVisibility(View.VISIBLE);
            mProfileStrategy.checkIsHasInvite(registState, btn_invite);
        } else {
            tv_reg.setVisibility(View.GONE);
            isFriend = getPersonalInfoResponse.getIsfriend();
            boolean isTrue = true;
            // The strategy sets the visibility of the friend-only views. A true result means the
            // nickname field should be filled.
            isTrue = mProfileStrategy.checkIsFriend(isFriend, line_nickname, linear_nickname, tv_add_friend, btnSMSChat,
                    btnDel);
            if (isTrue) {
                mProfileStrategy.checkNickNameEmpty(mEt_nickname, nickname);
            }
        }
        name_top.setText(orgname);
        String icon = getPersonalInfoResponse.getIcon();
        mProfileStrategy.setHeadIcon(icon, avatar);

        // phoneTemp now holds the server's phone. It is shown whole for "2" and masked by
        // phoneDeal otherwise.
        phoneTemp = getPersonalInfoResponse.getPhone();
        if ("2".equals(getPersonalInfoResponse.getIsShowPhone())) { // 2:显示
            tv_phone.setText(phoneTemp);
        } else {
            tv_phone.setText(phoneDeal(phoneTemp));
        }
        ufid = getPersonalInfoResponse.getUfid();
        acc = getPersonalInfoResponse.getAcc();

        identify = getPersonalInfoResponse.getImid();
        // When the profile is the logged-in user's own, SMS chat is hidden.
        if (acc.equals(getLoginResponse().getAcc())) {
            btnSMSChat.setVisibility(View.GONE);
        }
        // Hands the strategy the ids it could not have when it was built in initView.
        mProfileStrategy.setFufid(ufid);
        mProfileStrategy.setIdentify(identify);
        mProfileStrategy.refreshNickName(tv_nickname.getText().toString());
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
        hideProgressDialog();
        if ("0".equals(addFriendResponse.getRet())) {
            ToolToast.showToast(getApplicationContext(), getString(R.string.friend_apply_success));
        } else {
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
    public void onClick(View v) {
        // Click handling is left to the base class.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void destroy() {

    }
}
