/*
 * Shows the profile of a phone-book contact identified by phone number. initData reads account,
 * phone and name from the intent and shows the unregistered state and invite button. getData then
 * shows any cached Member and requests server data, using the phone as the friend account.
 * getPersonalInfoResult caches a successful reply or, for code MNWAS1015, restores the
 * unregistered view. showInfo switches between the unregistered and registered layouts, and
 * checkIsFriend picks the header name. onAddFriend either opens a chat or retries the IM id lookup
 * through the reAdd counter.
 */
package com.draretia.ui;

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
import com.draretia.ui.strategy.ProfilePhonecontactStategy;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class ProfileActivity_phonecotact extends BaseProfileActivity implements View.OnClickListener, FriendshipManageView {

    private static final String TAG = ProfileActivity_phonecotact.class.getSimpleName();

    /**
     * Null until showInfo copies the IM id from a response; onAddFriend passes it to the chat
     * screen.
     */
    public String identify;//对方的身份

    /**
     * 跳转
     *
     * @param ctx       上下文
     * @param accTemp   本人帐号
     * @param phoneTemp 对方手机号
     * @param nameTemp  名字
     */
    public static void startActivity(Context ctx, String accTemp, String phoneTemp, String nameTemp) {
        // Keys here must match those read in initData; unlike the org profile, no org id is
        // passed.
        Intent intent = new Intent(ctx, ProfileActivity_phonecotact.class);
        intent.putExtra("acc", accTemp);
        intent.putExtra("phoneTemp", phoneTemp);
        intent.putExtra("nameTemp", nameTemp);
        ctx.startActivity(intent);
    }

    private boolean isAdd = false;//防止多次添加好友

    @Override
    protected int bindLayout() {
        return R.layout.activity_profile_friend;
    }

    @Override
    protected void initView() {
        super.initView();
        friendshipManagerPresenter = new FriendshipManagerPresenter(this);
        // ufid and identify are refreshed later through setFufid and setIdentify in showInfo.
        mProfileStrategy = new ProfilePhonecontactStategy(ProfileActivity_phonecotact.this, ufid, identify);
        mProfileStrategy.bindNickNameContaner(linear_nickname);
    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.profile_detail));
        // The extras are read here rather than in initView, so they are available only from
        // initData onward.
        acc = getIntent().getStringExtra("acc");
        phoneTemp = getIntent().getStringExtra("phoneTemp");
        nameTemp = getIntent().getStringExtra("nameTemp");

        tv_add_friend.setVisibility(View.GONE);
        btnSMSChat.setVisibility(View.GONE);
        btnDel.setVisibility(View.GONE);
        btn_invite.setVisibility(View.GONE);

        // Only the name is required; a missing phone still reaches addMobile and getData.
        if (nameTemp == null) {
            return;
        }

        phoneTemp = Validator.addMobile(phoneTemp);
        name_top.setText(nameTemp);

        // The unregistered label and invite button are shown up front; showInfo hides them if the
        // contact turns out to be registered.
        tv_reg.setVisibility(View.VISIBLE);
        tv_phone.setText(phoneTemp);
        btn_invite.setVisibility(View.VISIBLE);

        getData();

        isFromForProtect = false;
    }

    private void getData() {
        //获取本地个人资料
        Contact personalInfo = ContactUtil.getPersonalInfoByPhone(acc, phoneTemp);
        if (personalInfo == null) {
            getPersonalInfo();
        } else {
            List<Member> myfriend = personalInfo.getMyfriendList();
            if (myfriend != null && myfriend.size() > 0) {
                Member data = myfriend.get(0);
                // This response is only shown; it never goes through getPersonalInfoResult and so
                // does not rewrite the cache.
                GetPersonalInfoResponse response = new GetPersonalInfoResponse("", "", "", data.getIcon(), data.getName(), data.getFnick(), data.getGnick(), data.getOrgname(), data.getSex(),
                        data.getBrith(), data.getPhone(), data.getEmail(), data.getAddr(), data.getReg(), data.getInvite(),
                        data.getImId(), data.getAcc(), data.getUfid(), null, data.getIsfriend(),data.getIsuesproxy());

                // isShowPhone is not a constructor argument, so it is copied separately.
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
        String reqtime = RandomNumberUtil.getRandomReqNo();
        String tmstamp = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        // The phone number is sent as the friend account, and the org id is left empty.
        String friends_acc = phoneTemp;
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();

        String sign = CommonUtil.getSign(ufid, apptoken, tmstamp);
        return new GetPersonalInfoRequest(reqtime, tmstamp, ufid, acc, friends_acc, "", "", "", sign);
    }

    /**
     * 获取查看好友信息结果
     *
     * @param response 查看好友信息返回response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPersonalInfoResult(GetPersonalInfoResponse response) {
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
            // If the first save fails it is tried once more, and the second result is not checked.
            if (!member.save()) {
                member.save();
            }
        } else if (response.getRet() != null && "MNWAS1015".equals(response.getRet())) {
            //未注册
            name_top.setText(nameTemp);
            // Reply code MNWAS1015 restores the launch name and the unregistered view without
            // touching the cache.
            tv_reg.setVisibility(View.VISIBLE);
            btn_invite.setVisibility(View.VISIBLE);
        }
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
        String name = response.getName();

        if ("1".equals(reg)) {
            tv_reg.setVisibility(View.VISIBLE);
            // The real-name row is hidden for unregistered contacts; tv_name is still set below.
            linear_name.setVisibility(View.GONE);
            line_name.setVisibility(View.GONE);
            tv_add_friend.setVisibility(View.GONE);
            btnSMSChat.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);

            //0：未邀请 1：邀请
            String invite = response.getInvite();
            btn_invite.setVisibility(View.VISIBLE);

            mProfileStrategy.checkIsHasInvite(invite, btn_invite);
        } else {//已开通

            // A registered contact loses the invite button and shows the name row.
            btn_invite.setVisibility(View.GONE);
            tv_reg.setVisibility(View.GONE);
            linear_name.setVisibility(View.VISIBLE);
            line_name.setVisibility(View.VISIBLE);

            String isfriend = response.getIsfriend();
            isFriend = isfriend;

            checkIsFriend(name);
        }

        tv_name.setText(name);

        String head = response.getIcon();
        mProfileStrategy.setHeadIcon(head, avatar);

        phoneTemp = response.getPhone();
        // The number is shown unmasked here regardless of isShowPhone.
        tv_phone.setText(phoneTemp);
        ufid = response.getUfid();
        acc = response.getAcc();
        identify = response.getImid();

        //聊天按钮特殊处理
        if (acc.equals(getLoginResponse().getAcc())) {
            btnSMSChat.setVisibility(View.GONE);
        }

        mProfileStrategy.setFufid(ufid);
        mProfileStrategy.setIdentify(identify);
        mProfileStrategy.refreshNickName(tv_nickname.getText().toString());

    }

    /**
     * Picks the header name. A non-friend, or a friend for whom checkNickNameEmpty returns true,
     * gets the real name. A friend for whom it returns false gets the nickname. nameTemp is
     * replaced by what setNameTop returns and is later used as the chat title.
     */
    public void checkIsFriend(String name) {
        boolean isFlagFriend = mProfileStrategy.checkIsFriend(isFriend, line_nickname, linear_nickname, tv_add_friend, btnSMSChat, btnDel);

        if (isFlagFriend) {
            boolean isFlagEmpty = mProfileStrategy.checkNickNameEmpty(mEt_nickname, nickname);
            if (isFlagEmpty) {
                nameTemp = mProfileStrategy.setNameTop(name_top, nameTemp, name);
            } else {
                nameTemp = mProfileStrategy.setNameTop(name_top, nameTemp, nickname);
            }
        } else {
            nameTemp = mProfileStrategy.setNameTop(name_top, nameTemp, name);
        }
    }

    /**
     * 添加好友结果
     *
     * @param response 添加好友返回response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriendResult(AddFriendResponse response) {
        hideProgressDialog();
        // The reply is ignored when seqid is empty and ret is "0"; every other reply shows a
        // toast.
        if (StrUtil.isEmpty(response.getSeqid()) && "0".equals(response.getRet())) {
            return;
        }

        if ("0".equals(response.getRet())) {
            ToolToast.showToast(getApplicationContext(), getString(R.string.friend_apply_success));
        } else {
            isAdd = false;
            ToolToast.showToast(getApplicationContext(), getString(R.string.friend_apply_fail) + "：" + response.getDesc());
        }
    }

    @Override
    public void onBackPressed() {

        if (mProfileStrategy == null) {
            finish();
        } else {
            // When checkSave is true, the dialog is shown and the activity closes only through
            // doContinue.
            if (mProfileStrategy.checkSave()) {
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

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteNewResult(InviteNewResponse response) {
        //邀请结果
        String ret = response.getRet();
        String desc = response.getDesc();
        // On success the profile is fetched again so the invite state shown comes from the server,
        // and the button is disabled against repeat sends.
        if (ret != null && "0".equals(ret)) {
            getPersonalInfo();
            ToolToast.showToast(getApplicationContext(), getString(R.string.inivited_sms));
            btn_invite.setEnabled(false);
        } else {
            // desc is appended as-is, so a null desc appears as the text "null".
            ToolToast.showToast(getApplicationContext(), getString(R.string.inivited_fail) + desc);
        }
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

    /**
     * Counts consecutive getIMId retries for unknown or pending add-friend statuses; it is reset
     * on success, on giving up and on other statuses.
     */
    private int reAdd = 0;

    /**
     * 添加好友回调
     *
     * @param status 好友状态
     */
    @Override
    public void onAddFriend(TIMFriendStatus status) {
        MontLog.i(TAG, "添加好友" + status);
        //添加好友成功
        if (TIMFriendStatus.TIM_FRIEND_STATUS_SUCC == status
                || TIMFriendStatus.TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND == status) {
            //关闭进度条
            hideProgressDialog();
            // Clears the retry count so a later add attempt starts from zero.
            reAdd = 0;
            if (!isAdd) {
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("identify", identify);
                intent.putExtra("name", nameTemp);
                String card = "1".equals(reg) ? "1" : "0";
                intent.putExtra("cardtype", card);
                intent.putExtra("type", TIMConversationType.C2C);

                startActivity(intent);
                finish();
            }
            isAdd = false;
        } else if (TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN == status || TIMFriendStatus.TIM_ADD_FRIEND_STATUS_PENDING == status) {
            //继续获取对方的imid
            if (reAdd > 3) {
                hideProgressDialog();
                isAdd = false;
                reAdd = 0;
                return;
            }

            // With reAdd at 0, pending statuses call getIMId with reAdd at 1, 2, 3 and 4. The
            // fifth pending status sees 4 > 3, hides the progress dialog, resets the counter and
            // stops.
            reAdd++;
            getIMId(phoneTemp);
        } else {
            //关闭进度条
            hideProgressDialog();
            // Other statuses end the attempt silently, without the toast the org profile shows.
            isAdd = false;
            reAdd = 0;
            //其他错误情况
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

}
