/*
 * Shows the profile of a contact reached through an organisation. The static launcher packs
 * account, phone, name and org id into the intent, which initView reads before building a
 * ProfileOrgStrategy. initData hides the action buttons and loads data only when name, org id and
 * phone are all present. getData first shows any locally cached Member, then asks the server
 * through contactApi; getPersonalInfoResult shows the reply and replaces the cached row for that
 * ufid. showInfo copies ufid, account and IM id into fields and the strategy, which onAddFriend
 * and the chat launch then read.
 */
package com.draretia.ui;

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
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ContactUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.sns.TIMFriendStatus;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;
import com.draretia.presenter.FriendshipManagerPresenter;
import com.draretia.ui.strategy.BaseProfileActivityStrategy;
import com.draretia.ui.strategy.ProfileOrgStrategy;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class ProfileActivity_org extends BaseProfileActivity implements View.OnClickListener, FriendshipManageView {
    private static final String TAG = ProfileActivity_org.class.getSimpleName();

    /**
     * Null when the strategy is built in initView, because handlerIntent does not set it; showInfo
     * later fills it from the response IM id and passes it on with setIdentify.
     */
    private String identify;//对方的身份
    /**
     * Taken from the intent and required by initData; it is sent as the org id of every profile
     * request.
     */
    private String orgid;

    /**
     * 跳转
     *
     * @param ctx          上下文
     * @param accTemp      对方帐号
     * @param phoneTemp    对方手机号
     * @param nameTemp     nameTemp
     * @param orgidTemp    orgid
     */
    public static void startActivity(Context ctx, String accTemp, String phoneTemp, String nameTemp, String orgidTemp) {
        // The extra keys here must match those read in handlerIntent. No "key_position" extra is
        // added, so mPositionFrom stays null for launches through this method.
        Intent intent = new Intent(ctx, ProfileActivity_org.class);
        intent.putExtra("acc", accTemp);
        intent.putExtra("phoneTemp", phoneTemp);
        intent.putExtra("nameTemp", nameTemp);
        intent.putExtra("orgid", orgidTemp);
        ctx.startActivity(intent);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_profile_friend;
    }

    @Override
    protected void initView() {
        super.initView();
        handlerIntent();
        //初始化好友关系管理
        friendshipManagerPresenter = new FriendshipManagerPresenter(this);

        // Touching the nickname field reveals the close icon. Returning false lets the EditText
        // still receive the touch for focus and cursor handling.
        mEt_nickname.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIvClose.getVisibility() != View.VISIBLE) {
                    mIvClose.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        // ufid and identify may still be empty at this point; showInfo pushes the real values
        // later through setFufid and setIdentify.
        mProfileStrategy = new ProfileOrgStrategy(ProfileActivity_org.this, ufid, identify);

        mProfileStrategy.bindNickNameContaner(linear_nickname);
        mProfileStrategy.setPositionFrom(mPositionFrom);

    }

    /**
     * Copies the launch extras into inherited fields. acc and phoneTemp are later overwritten by
     * showInfo with the values the server returns.
     */
    private void handlerIntent() {
        mPositionFrom = getIntent().getStringExtra("key_position");
        acc = getIntent().getStringExtra("acc");
        phoneTemp = getIntent().getStringExtra("phoneTemp");
        nameTemp = getIntent().getStringExtra("nameTemp");
        orgid = getIntent().getStringExtra("orgid");
    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.profile_detail));

        // Buttons are hidden before the check below, so an early return leaves a profile with no
        // actions and no request sent.
        tv_add_friend.setVisibility(View.GONE);
        btnSMSChat.setVisibility(View.GONE);
        btnDel.setVisibility(View.GONE);

        // All three extras are required. If any is empty, only the title is set and nothing is
        // loaded.
        if (StrUtil.isEmpty(nameTemp) || StrUtil.isEmpty(orgid) || StrUtil.isEmpty(phoneTemp)) {
            return;
        }

        // The phone is passed through Validator.addMobile before getData uses it as the local
        // lookup key.
        phoneTemp = Validator.addMobile(phoneTemp);
        name_top.setText(nameTemp);

        tv_reg.setVisibility(View.GONE);
        tv_add_friend.setVisibility(View.GONE);
        btnSMSChat.setVisibility(View.GONE);
        btnDel.setVisibility(View.GONE);

        getData();

    }


    /**
     * Cache first, then network. When a cached contact exists, its first Member is shown at once.
     * The server is queried either way, so the view is refreshed when the reply arrives.
     */
    private void getData() {
        //获取本地个人资料
        Contact personalInfo = ContactUtil.getPersonalInfoByPhone(acc, phoneTemp);
        if (personalInfo == null) {
            getPersonalInfo();
        } else {
            List<Member> myfriend = personalInfo.getMyfriendList();
            if (myfriend != null && myfriend.size() > 0) {
                Member data = myfriend.get(0);
                // This response is built locally and only passed to showInfo. It never goes
                // through getPersonalInfoResult, so it does not rewrite the cache.
                GetPersonalInfoResponse response = new GetPersonalInfoResponse("", "", "", data.getIcon(), data.getName(), data.getFnick(), data.getGnick(), data.getOrgname(), data.getSex(),
                        data.getBrith(), data.getPhone(), data.getEmail(), data.getAddr(), data.getReg(), data.getInvite(),
                        data.getImId(), data.getAcc(), data.getUfid(), null, data.getIsfriend() ,data.getIsuesproxy());
                // isShowPhone is not a constructor argument, so it is copied separately; without
                // it showInfo would always mask the number.
                response.setIsShowPhone(data.getIsShowPhone());
                showInfo(response);
            }

            //获取好友资料
            getPersonalInfo();
        }
    }

    /**
     * 获取资料
     */
    private void getPersonalInfo() {
        GetPersonalInfoRequest request = createGetPersonalInfoRequest();
        MontLog.i(TAG, "GetPersonalInfoRequest:" + request);
        contactApi.getPersonalInfo(request);
    }

    /**
     * 创建查看好友信息Request
     *
     * @return Request
     */
    private GetPersonalInfoRequest createGetPersonalInfoRequest() {
        // tmstamp is in whole seconds: 1234567890123 ms becomes "1234567890". The sign is computed
        // from the logged-in ufid, the apptoken and that same tmstamp.
        String reqtime = RandomNumberUtil.getRandomReqNo();
        String tmstamp = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        // The viewed contact's account, from the intent or the last showInfo. The local acc above
        // holds the logged-in user's account instead.
        String friends_acc = this.acc;
        String orgidTemp = orgid;
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();

        String sign = CommonUtil.getSign(ufid, apptoken, tmstamp);
        return new GetPersonalInfoRequest(reqtime, tmstamp, ufid, acc, friends_acc, "", "", orgidTemp, sign);
    }

    /**
     * 获取联系人个人资料结果
     *
     * @param response 查看联系人个人资料返回response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPersonalInfoResult(GetPersonalInfoResponse response) {
        // Only ret "0" is handled; any other reply is ignored without feedback.
        if ("0".equals(response.getRet())) {
            showInfo(response);
            //删除数据库好友信息
            DataSupport.deleteAll(Member.class, "ufid = ?", response.getUfid());

            //保存好友信息到数据库
            Member member = new Member();
            member.setAcc(response.getAcc());
            member.setUfid(response.getUfid());
            member.setPhone(response.getPhone());
            member.setName(response.getName());
            member.setFnick(response.getFriendnk());
            member.setGnick(response.getGnick());
            member.setOrgname(response.getOrgname());
            member.setIcon(response.getIcon());//好友头像路径

            member.setSex(response.getSex());
            member.setImId(response.getImid());
            member.setReg(response.getReg());
            member.setInvite(response.getInvite());
            member.setBrith(response.getBrith());
            member.setEmail(response.getEmail());
            member.setAddr(response.getAddr());
            member.setIsuesproxy(response.getIsuesproxy());
            member.setIsfriend(response.getIsfriend());
            member.setIsShowPhone(response.getIsShowPhone());


            // If the first save returns false it is tried once more, and the second result is not
            // checked.
            if (!member.save()) {
                member.save();
            }
        }
    }

    /**
     * Masks a phone as its first three digits, one asterisk and its last three, e.g. "13812345678"
     * becomes "138*678". A non-empty value needs at least three characters; null or empty gives
     * "".
     */
    private String phoneDeal(String phone) {
        String mdphone = "";
        if (phone != null && !"".equals(phone)) {
            mdphone += phone.substring(0, 3);
            mdphone += "*";
            mdphone += phone.substring(phone.length() - 3);
        }
        return mdphone;
    }

    @Override
    public void showInfo(GetPersonalInfoResponse response) {
        /**
         * 0:已经开通   1：未注册。
         */
        reg = response.getReg();
        // With no registration state nothing is updated, including ufid, acc and identify.
        if (reg == null) {
            return;
        }

        nickname = response.getFriendnk();
        String orgname = response.getOrgname();
        // Falls back to the launch name when the response has no organisation name.
        if (StrUtil.isEmpty(orgname)) {
            orgname = nameTemp;
        }

        // reg "1" shows the unregistered label and the invite button; the strategy decides its
        // state from invite.
        if ("1".equals(reg)) {
            tv_reg.setVisibility(View.VISIBLE);
            tv_add_friend.setVisibility(View.GONE);
            btnSMSChat.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);

            //0：未邀请 1：邀请
            String invite = response.getInvite();
            btn_invite.setVisibility(View.VISIBLE);

            mProfileStrategy.checkIsHasInvite(invite, btn_invite);

        } else {//已开通
            tv_reg.setVisibility(View.GONE);
            String isfriend = response.getIsfriend();
            isFriend = isfriend;
            // The strategy toggles the nickname row and the add, chat and delete buttons, and
            // returns whether the contact is a friend.
            boolean isFlagFriend = mProfileStrategy.checkIsFriend(isfriend,line_nickname, linear_nickname, tv_add_friend, btnSMSChat, btnDel);

            if (isFlagFriend) {
                mProfileStrategy.checkNickNameEmpty(mEt_nickname, nickname);
            }
        }

        name_top.setText(orgname);
        String head = response.getIcon();

        mProfileStrategy.setHeadIcon(head, avatar);
        phoneTemp = response.getPhone();
        String isShowPhone = response.getIsShowPhone();

        // Only isShowPhone "2" shows the full number; any other value, including null, goes
        // through phoneDeal.
        if ("2".equals(isShowPhone)) {
            tv_phone.setText(phoneTemp);
        } else {
            String mobile = phoneDeal(phoneTemp);
            tv_phone.setText(mobile);
        }
        // Overwriting these fields makes later add-friend and chat actions target the profile just
        // shown.
        ufid = response.getUfid();
        acc = response.getAcc();

        identify = response.getImid();

        //聊天按钮特殊处理
        if (acc.equals(getLoginResponse().getAcc())) {
            btnSMSChat.setVisibility(View.GONE);
        }

        mProfileStrategy.setFufid(ufid);
        mProfileStrategy.setIdentify(identify);
        // Passes the nickname text currently on screen to the strategy after its ids are updated.
        mProfileStrategy.refreshNickName(tv_nickname.getText().toString());

    }


    /**
     * 添加好友结果
     *
     * @param response 添加好友返回response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriendResult(AddFriendResponse response) {
        // A toast appears unless the seqid is empty and ret is "0". For example, seqid "" with ret
        // "0" shows nothing, and any non-"0" ret shows the failure text with desc.
        hideProgressDialog();
        if (!StrUtil.isEmpty(response.getSeqid()) || !"0".equals(response.getRet())) {
            hideProgressDialog();
            if ("0".equals(response.getRet())) {
                ToolToast.showToast(getApplicationContext(), getString(R.string.friend_apply_success));
            } else {
                ToolToast.showToast(getApplicationContext(), getString(R.string.friend_apply_fail) + "：" + response.getDesc());
            }
        }

    }

    @Override
    public void onBackPressed() {
        if (mProfileStrategy == null) {
            finish();
        } else {
            // When checkSave is true, the dialog is shown and the activity closes only through
            // doContinue. Otherwise normal back handling runs.
            if(mProfileStrategy.checkSave()) {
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
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 添加好友回调
     *
     * @param status 好友状态
     */
    @Override
    public void onAddFriend(TIMFriendStatus status) {
        // Success or already-friend opens a C2C chat with identify and nameTemp, with cardtype "1"
        // when reg is "1". Unknown or pending status calls getIMId again with the phone, and any
        // other status shows the status text.
        MontLog.i(TAG, "添加好友" + status);
        //添加好友成功
        if (TIMFriendStatus.TIM_FRIEND_STATUS_SUCC == status || TIMFriendStatus.TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND == status) {
            //关闭进度条
            hideProgressDialog();
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("identify", identify);
            intent.putExtra("name", nameTemp);
            String card = "1".equals(reg) ? "1" : "0";
            intent.putExtra("cardtype", card);
            intent.putExtra("type", TIMConversationType.C2C);

            startActivity(intent);
            finish();
        } else if (TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN == status || TIMFriendStatus.TIM_ADD_FRIEND_STATUS_PENDING == status) {
            //继续获取对方的imid
            getIMId(phoneTemp);
        } else {
            //关闭进度条
            hideProgressDialog();
            //其他错误情况
            ToolToast.showToast(getApplicationContext(), status.toString());
        }
    }


    /**
     * 删除好友回调
     *
     * @param status 好友状态
     */
    @Override
    public void onDelFriend(TIMFriendStatus status) {

    }

    /**
     * 修改备注回调
     *
     * @param status 好友状态
     * @param remark 备注
     */
    @Override
    public void onChangeGroup(TIMFriendStatus status, String remark) {

    }

    /**
     * 页面回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        需要的具体返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
