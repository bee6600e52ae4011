/*
 * Shows one contact's profile and lets the user add them as a friend or open a chat. initView
 * reads the intent extras and builds the friendship presenter and a friend-profile strategy.
 * initData first draws any locally stored Member for the phone, then always requests fresh
 * personal info. The reply arrives on the main thread through an EventBus subscriber, which
 * redraws the screen and replaces the stored Member row. showInfo writes back ufid, acc, identify,
 * phoneTemp, reg, nickname and isFriend, and onAddFriend later reads identify, reg and nameTemp
 * from these fields.
 */
package com.draretia.ui;

import android.content.Intent;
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
import com.draretia.ui.strategy.ProfileFriendStategy;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Implements FriendshipManageView so that the presenter created in initView, which is given this
 * activity, can report add-friend results to onAddFriend.
 */
public class ProfileActivity_friend extends BaseProfileActivity implements View.OnClickListener, FriendshipManageView {

    private static final String TAG = "ProfileActivity_friend";

    /**
     * 界面初始化
     */
    protected void initView() {
        super.initView();
        handlerIntent();
        friendshipManagerPresenter = new FriendshipManagerPresenter(this);


        // The strategy gets ufid and identify as they are now; showInfo later sends updated values
        // through setFufid and setIdentify.
        mProfileStrategy = new ProfileFriendStategy(ProfileActivity_friend.this, ufid, identify);
        mProfileStrategy.bindNickNameContaner(linear_nickname);
        mProfileStrategy.setPositionFrom(mPositionFrom);
    }

    /**
     * 处理获取的intent数据
     */
    private void handlerIntent() {
        // getStringExtra returns null for a missing extra; initData replaces a null nameTemp but
        // leaves other nulls as they are.
        mPositionFrom = getIntent().getStringExtra("key_position");
        acc = getIntent().getStringExtra("acc");
        phoneTemp = getIntent().getStringExtra("phoneTemp");
        nameTemp = getIntent().getStringExtra("nameTemp");

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_profile_friend;
    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.profile_detail));
        tv_add_friend.setVisibility(View.GONE);
        btnSMSChat.setVisibility(View.GONE);
        btnDel.setVisibility(View.GONE);

        // A missing name becomes empty text, so the title stays blank until showInfo sets it.
        if (null == nameTemp)
            nameTemp = "";
        // The phone is normalised here because getData looks up the cached contact by it.
        phoneTemp = Validator.addMobile(phoneTemp);
        name_top.setText(nameTemp);

        tv_reg.setVisibility(View.GONE);//默认是已阅

        // These are only defaults; checkIsFriend in showInfo may change the add, SMS and delete
        // buttons once data arrives.
        tv_add_friend.setVisibility(View.VISIBLE);//显示添加路人按钮
        btnDel.setVisibility(View.GONE);//隐藏-删除按钮

        //先从数据库中查找数据进行显示，再进行接口请求
        getData();

    }

    /**
     * 获取数据
     */
    private void getData() {

        // With no cached contact, only the network request runs; otherwise the cached data is
        // drawn first and the request still follows.
        Contact contact = ContactUtil.getPersonalInfoByPhone(acc, phoneTemp);
        if (null == contact) {
            getPersonalInfo();
        } else {
            List<Member> list = contact.getMyfriendList();
            if (null != list && list.size() > 0) {
                // Only the first member is used.
                Member member = list.get(0);//只有一个的
                // The first three string arguments are left empty. This response goes straight to
                // showInfo and not through getPersonalInfoResult, so cached data is never saved
                // again.
                GetPersonalInfoResponse getPersonalInfoResponse = new GetPersonalInfoResponse("", "", "", member.getIcon(),
                        member.getName(), member.getFnick(), member.getGnick(), member.getOrgname(), member.getSex(),
                        member.getBrith(), member.getPhone(), member.getEmail(), member.getAddr(), member.getReg(),
                        member.getInvite(), member.getImId(), member.getAcc(), member.getUfid(), null,
                        member.getIsfriend(), member.getIsuesproxy());
                getPersonalInfoResponse.setIsShowPhone(member.getIsShowPhone());
                showInfo(getPersonalInfoResponse);
            }
            //再从网络拉取数据
            getPersonalInfo();
        }

    }

    /**
     * 联系人个人基本信息请求
     */
    private void getPersonalInfo() {

        GetPersonalInfoRequest getPersonalInfoRequest = createGetPersonalInfoRequest();
        MontLog.i(TAG, "GetPersonalInfoRequest:" + getPersonalInfoRequest);
        // Nothing is returned here; the reply comes back later as an event to
        // getPersonalInfoResult.
        contactApi.getPersonalInfo(getPersonalInfoRequest);
    }


    /**
     * 构建联系人信息请求请求数据
     *
     * @return
     */
    private GetPersonalInfoRequest createGetPersonalInfoRequest() {
        String reqno = RandomNumberUtil.getRandomReqNo();
        // Time in whole seconds, for example 1700000000123 ms gives "1700000000"; the same value
        // is sent and signed, so the two must match.
        String reqtime = String.valueOf(System.currentTimeMillis() / 1000);
        // This local acc is the logged-in user, while pacc is the viewed contact's acc field,
        // which showInfo may already have replaced.
        String acc = getLoginResponse().getAcc();
        String pacc = this.acc;
        String ptn = "";
        String phones = "";
        String groupnames = "";
        String apptoken = getLoginResponse().getApptoken();
        String uFileId = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(uFileId, apptoken, reqtime);

        return new GetPersonalInfoRequest(reqno, reqtime, uFileId, acc,
                pacc, ptn, phones, groupnames, sign);
    }


    /**
     * EventBus订阅函数，获取联系人个人信息
     *
     * @param getPersonalInfoResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPersonalInfoResult(GetPersonalInfoResponse getPersonalInfoResponse) {
        // Only ret "0" is handled; any other reply is dropped without a message.
        if ("0".equals(getPersonalInfoResponse.getRet())) {
            showInfo(getPersonalInfoResponse);

            //先要删除
            DataSupport.deleteAll(Member.class, "ufid = ?", getPersonalInfoResponse.getUfid());

            //保存到数据库中去
            Member member = new Member();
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
            member.setIsShowPhone(getPersonalInfoResponse.getIsShowPhone());  //是否显示手机号
            // A failed save is tried once more, and the result of that second attempt is ignored.
            if (!member.save()) {
                member.save();
            }

        }
    }


    /**
     * 处理手机号至加*
     *
     * @param str
     */
    private String phoneDeal(String str) {
        String strnew = "";
        if (null == str || "".equals(str)) {
            return strnew;
        } else {
            // Expects at least three characters and keeps the first and last three around a single
            // star, for example "13812345678" becomes "138*678".
            strnew += str.substring(0, 3);
            strnew += "*";
            strnew += str.substring(str.length() - 3);
        }
        return strnew;
    }

    /**
     * 显示收件人的信息
     */
    public void showInfo(GetPersonalInfoResponse getPersonalInfoResponse) {
        reg = getPersonalInfoResponse.getReg();
        // A null reg returns before any view, field or strategy value is touched.
        if (null == reg) {
            return;
        }
        nickname = getPersonalInfoResponse.getFriendnk();
        String name = getPersonalInfoResponse.getName();


        //是否已阅了
        if ("1".equals(reg)) {
            tv_reg.setVisibility(View.VISIBLE);
            linear_name.setVisibility(View.GONE);
            line_name.setVisibility(View.GONE);
        } else {
            tv_reg.setVisibility(View.GONE);
            linear_name.setVisibility(View.VISIBLE);
            line_name.setVisibility(View.VISIBLE);
        }

        isFriend = getPersonalInfoResponse.getIsfriend();
        // checkIsFriend sets the visibility of the views it is given, and its result decides
        // whether the nickname block is drawn. An empty nickname shows a hint and uses the real
        // name as the title.
        if (mProfileStrategy.checkIsFriend(isFriend, line_nickname, linear_nickname,
                tv_add_friend, btnSMSChat, btnDel)) {
            //  显示昵称，如果昵称为空，显示提示并以姓名作标题
            if (StrUtil.isEmpty(nickname)) {
                tv_nickname.setHint(getString(R.string.profile_no_setting));
                name_top.setText(name);
                name_top.setVisibility(View.VISIBLE);
            } else {
                tv_nickname.setText(nickname);
                tv_nickname.setTextColor(getResources().getColor(com.drarano.common.R.color.text_color_222222));
                name_top.setText(nickname);
                name_top.setVisibility(View.VISIBLE);
            }
        }

        tv_name.setText(name);
        String icon1 = getPersonalInfoResponse.getIcon();
        mProfileStrategy.setHeadIcon(icon1, avatar);

        phoneTemp = getPersonalInfoResponse.getPhone();
        // The full number is shown only when isShowPhone is "2"; any other value shows the masked
        // form from phoneDeal.
        if ("2".equals(getPersonalInfoResponse.getIsShowPhone())) {
            tv_phone.setText(phoneTemp);
        } else {
            tv_phone.setText(phoneDeal(phoneTemp));
        }
        ufid = getPersonalInfoResponse.getUfid();
        acc = getPersonalInfoResponse.getAcc();
        identify = getPersonalInfoResponse.getImid();
        // On one's own profile this hides the SMS button after checkIsFriend may have shown it, so
        // it must stay below that call.
        if (acc.equals(getLoginResponse().getAcc())) {
            //如果是自己的话，隐藏短信聊天按钮
            btnSMSChat.setVisibility(View.GONE);
        }

        // Passes the text now in tv_nickname; the branch above sets it only when the nickname is
        // not empty.
        mProfileStrategy.refreshNickName(tv_nickname.getText().toString());
        mProfileStrategy.setFufid(ufid);
        mProfileStrategy.setIdentify(identify);


    }


    /**
     * EventBus订阅函数，获取添加路人结果
     *
     * @param addFriendResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriendResult(AddFriendResponse addFriendResponse) {
        // Handles a reply with a seqid or with a failing ret. A ret "0" reply with an empty seqid
        // is skipped, and the progress dialog stays open.
        if (!StrUtil.isEmpty(addFriendResponse.getSeqid())
                || !"0".equals(addFriendResponse.getRet())) {

            hideProgressDialog();
            if ("0".equals(addFriendResponse.getRet())) {
                ToolToast.showToast(getApplicationContext(),
                        getString(R.string.friend_apply_success));
                return;
            } else {
                ToolToast.showToast(getApplicationContext(),
                        getString(R.string.friend_apply_fail) + "：" + addFriendResponse.getDesc());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A null strategy means initView did not finish building it, so the screen closes at once.
        if (null == mProfileStrategy) {
            finish();
            return;
        }

        // When the strategy reports unsaved edits, it shows a save dialog, and its continue
        // listener closes the screen; otherwise the base back handling runs.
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

    @Override
    public void onChangeGroup(TIMFriendStatus result, String groupName) {

    }

    @Override
    public void onAddFriend(TIMFriendStatus status) {

        MontLog.i(TAG, "添加好友" + status);
        // Success or an existing friendship opens a one-to-one chat using identify and nameTemp.
        // cardtype is "1" when reg is "1" and "0" otherwise. This screen then closes.
        if (TIMFriendStatus.TIM_FRIEND_STATUS_SUCC == status
                || TIMFriendStatus.TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND == status) {
            hideProgressDialog();
            Intent intent = new Intent(ProfileActivity_friend.this, ChatActivity.class);
            intent.putExtra("identify", identify);
            intent.putExtra("name", nameTemp);
            intent.putExtra("cardtype", "1".equals(reg) ? "1" : "0");
            intent.putExtra("type", TIMConversationType.C2C);
            startActivity(intent);
            finish();
        } else if (TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN == status
                || TIMFriendStatus.TIM_ADD_FRIEND_STATUS_PENDING == status) {
            // An unknown or pending status calls getIMId with the current phone, and the progress
            // dialog is left open.
            getIMId(phoneTemp);
        } else {
            // Any other status closes the dialog and shows the status name in the error toast.
            hideProgressDialog();
            ToolToast.showToast(getApplicationContext(), getString(R.string.add_friend_error) + ":" + status.toString());
        }

    }

    @Override
    public void onDelFriend(TIMFriendStatus status) {

    }


    @Override
    public void onClick(View v) {
        // All clicks are handled by the base class.
        super.onClick(v);

    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent intent) {
        // Results are only passed on to the base class.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void destroy() {

    }

}
