/*
 * Shows a group member's profile card from intent extras, then from a locally cached contact, then
 * from a server reply. The server reply arrives on the main thread through EventBus subscriber
 * methods. initData reads the extras and calls getData, which draws any cached friend record and
 * always sends a personal-info request. getPersonalInfoResult draws the reply and replaces the
 * cached Member and GroupMemberInfo rows. showInfo chooses the visible buttons, the title name and
 * whether the group nickname can be edited, and hands ufid, acc, group id and flags to the shared
 * ProfileGroupStrategy, which runs nickname editing and the save-on-back dialog.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.Intent;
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
import com.drarano.noticeking.ui.activity.contact.strategy.BaseProfileActivityStrategy;
import com.drarano.noticeking.ui.activity.contact.strategy.ProfileGroupStrategy;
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

public class ProfileActivity_group extends BaseProfileActivity implements View.OnClickListener {
    private static final String TAG = "ProfileActivity_group";
    /**
     * 判断是否是群主或者管理员分享的
     */
    public static final String EXTRA_IS_SHARE_BY_OTHER = "extra_is_share_by_other";
    /**
     * Group nickname read from the local group-member table by getData and copied into the locally
     * built response; it stays empty when no row exists.
     */
    private String gnick = "";
    private String groupid;    //增加群ID 主要用于查看群属性
    private int reAdd = 0;
    @Override
    protected int bindLayout() {
        return R.layout.activity_profile_friend;
    }

    @Override
    protected void initView() {
        super.initView();
        linear_gname.setVisibility(View.VISIBLE);
        line_gname.setVisibility(View.VISIBLE);
        // The strategy is built here with the current ufid, identify and share flag; initData and
        // showInfo later pass group-specific values to this same instance through setters.
        mProfileStrategy = new ProfileGroupStrategy(this, ufid, identify, mIsGroupShareByOther);
        mProfileStrategy.bindNickNameContaner(linear_nickname);
    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.profile_detail));
        acc = getIntent().getStringExtra("acc");
        phoneTemp = getIntent().getStringExtra("phoneTemp");
        nameTemp = getIntent().getStringExtra("nameTemp");
        isGroupCreater = getIntent().getStringExtra("isGroupCreater");
        groupid = getIntent().getStringExtra("groupid");
        visible = getIntent().getStringExtra("visible");
        mIsGroupShareByOther = getIntent().getBooleanExtra(EXTRA_IS_SHARE_BY_OTHER, false);

        tv_add_friend.setVisibility(View.GONE);
        btnSMSChat.setVisibility(View.GONE);
        btnDel.setVisibility(View.GONE);

        if (mIsGroupShareByOther) mIvNameRightDirect.setVisibility(View.GONE);


        // If any of name, phone, creator flag or group id is missing, initData stops here: the
        // group-name container is not bound and no cached or network lookup runs.
        if (StrUtil.isEmpty(nameTemp) ||
                StrUtil.isEmpty(phoneTemp) ||
                StrUtil.isEmpty(isGroupCreater) ||
                StrUtil.isEmpty(groupid)) return;
        phoneTemp = Validator.addMobile(phoneTemp);
        name_top.setText(nameTemp);
        tv_reg.setVisibility(View.GONE);
        //显示群名片
        ProfileGroupStrategy mProfileStrategy = (ProfileGroupStrategy) this.mProfileStrategy;
        mProfileStrategy.bindGroupNameContainer(linear_gname);
        mProfileStrategy.setFriendAcc(acc);
        mProfileStrategy.setGroupid(groupid);
        mProfileStrategy.setVisible(visible);
        mProfileStrategy.setIsGroupCreater(isGroupCreater);
        getData();
    }

    private void getData() {
        Contact localContact = ContactUtil.getPersonalInfoByPhone(acc, phoneTemp);
        //构造群名片
        if (!StrUtil.isEmpty(groupid)) {
            // Only the first matching row is used; a null or empty list resets gnick to empty so
            // an earlier value is not carried into the response.
            List<GroupMemberInfo> list = ContactUtil.getGnickById("", phoneTemp, groupid);
            if (list != null && list.size() > 0)
                gnick = list.get(0).getGnick();
            else
                gnick = "";
        }
        // 本地联系人数据库里面没有时去网络查询
        if (localContact == null) {
            // With no cached contact nothing is drawn until the server reply reaches
            // getPersonalInfoResult.
            getPersonalInfo();
        } else {
            //构造好友服务器返回的联系人基本信息
            List<Member> myfriendList = localContact.getMyfriendList();
            if (myfriendList != null && myfriendList.size() > 0) {
                Member myFriend = myfriendList.get(0);

                // Builds a response from the first cached friend, leaves the first three fields
                // empty and inserts the group nickname from the member table, so showInfo can draw
                // cached data before the network reply.
                GetPersonalInfoResponse response = new GetPersonalInfoResponse("", "", "", myFriend.getIcon(), myFriend.getName(), myFriend.getFnick(), gnick, myFriend.getOrgname(),
                        myFriend.getSex(), myFriend.getBrith(), myFriend.getPhone(), myFriend.getEmail(), myFriend.getAddr(), myFriend.getReg(), myFriend.getInvite(),
                        myFriend.getImId(), myFriend.getAcc(), myFriend.getUfid(), null, myFriend.getIsfriend(), myFriend.getIsuesproxy());
                response.setIsShowPhone(myFriend.getIsShowPhone());
                showInfo(response);
            }
            // Runs even after cached data was shown, so the later server reply overwrites both the
            // screen and the cache.
            getPersonalInfo();
        }
    }

    /**
     * 获取个人信息
     */
    private void getPersonalInfo() {
        GetPersonalInfoRequest request = createGetPersonalInfoRequest();
        MontLog.i(TAG, "GetPersonalInfoRequest:" + request);
        contactApi.getPersonalInfo(request);
    }

    private GetPersonalInfoRequest createGetPersonalInfoRequest() {
        String seqid = RandomNumberUtil.getRandomReqNo();
        // Timestamp in whole seconds, e.g. 1234567 ms becomes "1234"; the same string goes into
        // the request and into the signature, so both come from this one value.
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        String userAcc = getLoginResponse().getAcc();
        String friUfid = this.acc;// 被查询的用户acc
        String grpId = this.groupid;// 群ID 可能有值 可能为空
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String signin = CommonUtil.getSign(ufid, apptoken, now);
        // friUfid carries the viewed user's acc, and grpId may be null or empty when the screen
        // was opened without a group.
        return new GetPersonalInfoRequest(seqid, now, ufid, userAcc, friUfid, "", grpId, "", signin);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPersonalInfoResult(GetPersonalInfoResponse response) {
        // Only a "0" ret is handled; any other reply leaves the screen and the cache unchanged.
        if ("0".equals(response.getRet())) {
            showInfo(response);
            //删除个人好友
            DataSupport.deleteAll(Member.class, "ufid = ?", response.getUfid());
            Member member = new Member();
            member.setAcc(response.getAcc());
            member.setUfid(response.getUfid());
            member.setPhone(response.getPhone());
            member.setName(response.getName());
            member.setFnick(response.getFriendnk());
            member.setIsShowPhone(response.getIsShowPhone());

            if (!StrUtil.isEmpty(groupid)) {
                GroupMemberInfo memberInfo;

                //删除个人群属性
                DataSupport.deleteAll(GroupMemberInfo.class,
                        "ufid = ? and groupid = ?", response.getUfid(), groupid);

                // The group row is replaced the same way, keyed by both ufid and group id, so this
                // user's rows for other groups are kept.
                memberInfo = new GroupMemberInfo();
                memberInfo.setGroupid(groupid);
                memberInfo.setAcc(response.getAcc());
                memberInfo.setUfid(response.getUfid());
                memberInfo.setGnick(response.getGnick());
                memberInfo.setImid(response.getImid());
                memberInfo.setPhone(response.getPhone());

                // A false return leads to one more save attempt, and the result of that second
                // attempt is not checked.
                if (!memberInfo.save()) {
                    memberInfo.save();
                }
            }

            member.setGnick(response.getGnick());
            member.setOrgname(response.getOrgname());
            member.setIcon(response.getIcon());
            member.setSex(response.getSex());
            member.setImId(response.getImid());
            member.setReg(response.getReg());
            member.setInvite(response.getInvite());
            member.setBrith(response.getBrith());
            member.setEmail(response.getEmail());
            member.setAddr(response.getAddr());
            member.setIsuesproxy(response.getIsuesproxy());

            member.setIsfriend(response.getIsfriend());
            if (!member.save()) {
                member.save();
            }

        }
    }

    /**
     * Masks a phone number by keeping the first three and the last three characters around one
     * asterisk, e.g. "13812345678" becomes "138*678". Null or empty input returns an empty string,
     * and any other input needs at least three characters.
     */
    private String phoneDeal(String phoneNum) {
        String newPhone = "";
        if (phoneNum != null && !"".equals(phoneNum)) {
            for (int i = 0; i < 3; i++) {
                newPhone += phoneNum.substring(i, i + 1);
            }
            newPhone = newPhone + "*" + phoneNum.substring(phoneNum.length() - 3, phoneNum.length());
        }
        return newPhone;
    }

    @Override
    public void showInfo(GetPersonalInfoResponse response) {
        // 客户类型（1：移动互联注册用户,0：普通手机用户）
        reg = response.getReg();

        // Without a reg value the whole view is left as it was, including the values held by the
        // strategy.
        if (reg == null) return;
        nickname = response.getFriendnk();// 备注名称/昵称
        String gnick = response.getGnick();// 群昵称
        String name = response.getName();// 用户名称
        // reg "1" hides the friend, SMS and delete buttons and shows the invite button, whose
        // state the strategy sets from the invite value.
        if ("1".equals(reg)) {
            tv_reg.setVisibility(View.VISIBLE);
            linear_name.setVisibility(View.VISIBLE);
            line_name.setVisibility(View.VISIBLE);
            //移动互联注册用户将不能被添加成好友和被邀请(客户暂不添加)
            tv_add_friend.setVisibility(View.GONE);
            btnSMSChat.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);

            //邀请状态：0,未被邀请；1，已被邀请注册
            String invite = response.getInvite();
            btn_invite.setVisibility(View.VISIBLE);
            mProfileStrategy.checkIsHasInvite(invite, btn_invite);
        } else {// 手机用户
            tv_reg.setVisibility(View.GONE);
            linear_name.setVisibility(View.VISIBLE);
            line_name.setVisibility(View.VISIBLE);
            isFriend = response.getIsfriend();// 好友状态（0:不是好友,1:待恢复好友关系的好友,2:是好友)
            // For other users the strategy sets the friend rows and buttons from isFriend and
            // reports friendship; a friend's title is reset only when the nickname is empty, while
            // a non-friend always gets the group nickname or the name.
            boolean isAlreadyFriend = mProfileStrategy.checkIsFriend(isFriend, line_nickname, linear_nickname, tv_add_friend, btnSMSChat, btnDel);
            if (isAlreadyFriend) {
                if (mProfileStrategy.checkNickNameEmpty(mEt_nickname, nickname)) {
                    //有群简称时显示群简称，没有时显示name
                    mProfileStrategy.setNameTop(name_top, gnick, name);
                }
            } else {
                if (StrUtil.isEmpty(gnick)) {
                    name_top.setText(name);
                } else {
                    name_top.setText(gnick);
                }

                //有群简称时显示群简称，没有时显示name
                mProfileStrategy.setNameTop(name_top, gnick, name);
            }
        }
        tv_name.setText(name);
        TextView tv_nick_type = (TextView) getView(R.id.tv_nick_type);
        if (visible.equals("2")) {
            tv_nick_type.setText(getString(R.string.customer_nick1));
        }
        // 群昵称为空时，默认显示昵称
        if (StrUtil.isEmpty(gnick)) {
            tv_gname.setText(name);
        } else {
            tv_gname.setText(gnick);
        }
        // Group-nickname editing is locked when isGroupCreater is "1" and the card's phone differs
        // from the logged-in phone, or when the card was shared by another member. phoneTemp still
        // holds its earlier value here, because it is overwritten from the response just below.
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
        mProfileStrategy.setHeadIcon(icon, avatar);
        phoneTemp = response.getPhone();// 电话号码
        // 2-显示，非2不显示
        String isShowPhone = response.getIsShowPhone();
        // isShowPhone "2" shows the full number; any other value, null included, shows the masked
        // form from phoneDeal.
        if ("2".equals(isShowPhone)) {
            tv_phone.setText(phoneTemp);
        } else {
            tv_phone.setText(phoneDeal(phoneTemp));
        }
        ufid = response.getUfid();
        acc = response.getAcc();
        identify = response.getImid();// IMID号
        // SMS chat is hidden when the card shows the logged-in account itself.
        if (acc.equals(getLoginResponse().getAcc())) {
            btnSMSChat.setVisibility(View.GONE);
        }
        // 群成员 别人分享过来的名片
        if (mIsGroupShareByOther) {
            tv_add_friend.setVisibility(View.GONE);
            btnSMSChat.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);
        }

        // Passes the identifiers just taken from the response to the strategy, so later nickname
        // and group-name edits act on this user.
        mProfileStrategy.setFufid(ufid);
        mProfileStrategy.setIdentify(identify);
        mProfileStrategy.refreshNickName(tv_nickname.getText().toString());

        //显示群名片
        ProfileGroupStrategy mProfileStrategy = (ProfileGroupStrategy) this.mProfileStrategy;
        mProfileStrategy.bindGroupNameContainer(linear_gname);
        mProfileStrategy.setFriendAcc(acc);
        mProfileStrategy.setGroupid(groupid);
        mProfileStrategy.setVisible(visible);
        mProfileStrategy.setIsGroupCreater(isGroupCreater);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriendResult(AddFriendResponse response) {
        hideProgressDialog();
        // 假发应答
        if (StrUtil.isEmpty(response.getSeqid()) && "0".equals(response.getRet())) {
            // A success reply that has no seqid is dropped without a toast.
            return;
        }

        // 加好友发送成功
        if ("0".equals(response.getRet())) {
            ToolToast.showToast(getApplicationContext(), getResources().getString(R.string.friend_apply_success));
        } else {
            // isAdd is reset only on failure; a successful send leaves it as it was.
            isAdd = false;
            // 发送失败
            ToolToast.showToast(getApplicationContext(), getResources().getString(R.string.friend_apply_fail));
        }
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onBackPressed() {
        // With unsaved edits in the strategy, back opens a save dialog and the screen finishes
        // only when its continue callback fires; otherwise normal back handling runs.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gMemberUpdateGNameResult(GMemberUpdateGNameResponse response) {
        String rest = response.getRet();
        String desc = response.getDesc();// 错误返回描述
        // A null or non-"0" ret keeps the screen open and adds the server's description to the
        // failure toast; success closes the screen.
        if (rest == null || !("0".equals(rest))) {
            hideProgressDialog();
            ToolToast.showToast(getActivity(), getString(R.string.modify_nick_fail) + desc);
        } else {
            hideProgressDialog();
            finish();
        }
    }
}
