/*
 * Shows another user's profile card when opened from a one-to-one chat, a group chat or the
 * contact list. initData reads the IM id, group id and conversation type from the intent and hides
 * the action buttons. It stops early for an empty id or the system account, and otherwise calls
 * getData. getData shows the cached Member row at once and then asks the server through
 * contactApi. The reply arrives on the main thread in getPersonalInfoResult, which redraws through
 * showInfo and replaces the matching database rows. showInfo depends on the ProfileChatStrategy
 * that initView puts in mProfileStrategy.
 */
package com.draretia.ui;

import android.content.Intent;
import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Contact;
import com.drarano.noticeking.bean.GroupMemberInfo;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.request.GetPersonalInfoRequest;
import com.drarano.noticeking.bean.response.AddFriendResponse;
import com.drarano.noticeking.bean.response.GetPersonalInfoResponse;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ContactUtil;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.sns.TIMFriendStatus;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;
import com.tencent.qcloud.sdk.Constant;
import com.draretia.ui.strategy.BaseProfileActivityStrategy;
import com.draretia.ui.strategy.ProfileChatStrategy;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class ProfileActivity_chat extends BaseProfileActivity
        implements View.OnClickListener ,FriendshipManageView {
    private static final String TAG = ProfileActivity_chat.class.getSimpleName();

    /**
     * IM id of the person whose card is shown; showInfo compares it with the logged-in user's IM
     * id to spot the user's own card.
     */
    private String imidTemp = "";
    private String groupid = "";
    /**
     * Group nickname read from the local GroupMemberInfo table; it is used only to fill the cached
     * response that getData shows before the server reply.
     */
    private String gnick = "";

    /**
     * Only the Group value changes behaviour: it turns on the local group-nickname lookup and
     * sends groupid in the request.
     */
    private TIMConversationType type;


    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.profile_detail)); //设置标题栏文字
        imidTemp = getIntent().getStringExtra("imidTemp");
        groupid = getIntent().getStringExtra("groupid");
        type = (TIMConversationType) getIntent().getSerializableExtra("type");

        //默认是不可以加好友的，不可以拨打和发短信,不可以删除好友
        tv_add_friend.setVisibility(View.GONE);
        btnSMSChat.setVisibility(View.GONE);
        btnDel.setVisibility(View.GONE);

        if(StrUtil.isEmpty(imidTemp)){
            //没有对方的IM账号
            return;
        }

        // The system account gets a fixed logo and name, and the method returns before getData, so
        // no server request is made for it.
        if(Constant.IMSDKNAME.equals(imidTemp))
        {
            //个人聊天页面点进来是系统消息的id
            avatar.setImageResource(R.drawable.logo_im);
            name_top.setText(GlobalConstant.systemManager.NAME);
            name_below.setVisibility(View.GONE);
            linear_nickname.setVisibility(View.GONE);
            line_nickname.setVisibility(View.GONE);
            linear_name.setVisibility(View.VISIBLE);
            line_name.setVisibility(View.VISIBLE);
            tv_name.setText(GlobalConstant.systemManager.NAME);
            tv_phone.setText("");

            tv_add_friend.setVisibility(View.GONE);
            btnSMSChat.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);
            return;
        }
        // All three branches clear name_top the same way, and showInfo fills it in later.
        if (type != null){
            if(type == TIMConversationType.Group){
                //群聊跳转来
                name_top.setText("");

            }else{
                //个人聊天跳转来
                name_top.setText("");
            }
        }else{
            //通讯录和服务圈跳过来
            name_top.setText("");
        }

        tv_reg.setVisibility(View.GONE);
        tv_phone.setText("");//防止闪烁

        // Add-friend starts visible here; showInfo hides it again for registered users, for
        // friends (through the strategy) and for the user's own card.
        tv_add_friend.setVisibility(View.VISIBLE);
        btnSMSChat.setVisibility(View.GONE);
        btnDel.setVisibility(View.GONE);
        getData();
    }


    /**
     * 有本地缓存时先显示缓存，再从服务器拉取个人资料。
     */
    private void getData() {
        Contact  contact = ContactUtil.getPersonalInfoById(imidTemp);
        // In a group, the group nickname comes only from the local table; the server value reaches
        // the UI later through getPersonalInfoResult.
        if(type != null && type == TIMConversationType.Group &&  !StrUtil.isEmpty(groupid))
        {
            //查询群子表,只能相信本地的
            List<GroupMemberInfo> infos = ContactUtil.getGnickById(imidTemp,"",groupid);
            // When several rows match, the first one wins; no match clears gnick, so a stale
            // nickname from an earlier lookup is not shown.
            if(infos != null && infos.size() > 0){
                gnick = infos.get(0).getGnick();
            }else{
                gnick = "";
            }
        }
        // With no cached contact, nothing is drawn until the server replies.
        if(contact == null){
            getPersonalInfo();
        }else{
            List<Member> members = contact.getMyfriendList();
            // A cached contact with an empty friend list draws nothing from the cache, but the
            // server is still asked.
            if(members != null && members.size() > 0){
                Member member = members.get(0);
                //先显示缓存，再从服务器拉取刷新
                GetPersonalInfoResponse response =
                        new GetPersonalInfoResponse("","","",member.getIcon(),member.getName(),
                                member.getFnick(),gnick,member.getOrgname(),member.getSex(),member.getBrith(),
                                member.getPhone(),member.getEmail(),member.getAddr(),member.getReg(),member.getInvite(),
                                member.getImId(),member.getAcc(),member.getUfid(),
                                null,member.getIsfriend(),member.getIsuesproxy());
                // isShowPhone is not a constructor argument, so it is set separately; showInfo
                // needs it to decide whether to mask the number.
                response.setIsShowPhone(member.getIsShowPhone());
                showInfo(response);
            }
            getPersonalInfo();
        }

    }

    /**
     * Nothing is returned here; a GetPersonalInfoResponse is handled by getPersonalInfoResult, so
     * the card is redrawn when it arrives.
     */
    private void getPersonalInfo() {
        GetPersonalInfoRequest getPersonalInfoRequest = createGetPersonalInfoRequest();
        MontLog.i(TAG, "GetPersonalInfoRequest:" + getPersonalInfoRequest);
        contactApi.getPersonalInfo(getPersonalInfoRequest);
    }

    /**
     * The timestamp is in whole seconds, for example 12345678 ms gives "12345". That same string
     * goes into CommonUtil.getSign with the user's ufid and app token, so both must match the
     * request.
     */
    private GetPersonalInfoRequest createGetPersonalInfoRequest() {
        String reqno = RandomNumberUtil.getRandomReqNo();
        String timesamp = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String idFri = imidTemp;
        String gid = "";
        // gid stays empty outside group chats, even when a groupid extra was passed.
        if(type != null && type == TIMConversationType.Group)
        {
            gid = groupid;
        }
        //验签
        String token = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, token, timesamp);
        return new GetPersonalInfoRequest(reqno, timesamp, ufid, acc, "", idFri,gid,"",sign);
    }


    /**
     * @description: 获取个人资料
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPersonalInfoResult(GetPersonalInfoResponse getPersonalInfoResponse) {

        // Only ret "0" is handled; any other result leaves the screen and the database untouched,
        // with no message.
        if("0".equals(getPersonalInfoResponse.getRet())) {
            //获取个人资料
            showInfo(getPersonalInfoResponse);
            //先删除老数据，再把接口中返回的数据存入数据库
            DataSupport.deleteAll(Member.class, "ufid = ?", getPersonalInfoResponse.getUfid());
            // All Member rows with this ufid were deleted just above, so saving this one leaves a
            // single fresh row for that user.
            Member mem = new Member();
            mem.setAcc(getPersonalInfoResponse.getAcc());
            mem.setUfid(getPersonalInfoResponse.getUfid());
            mem.setPhone(getPersonalInfoResponse.getPhone());
            mem.setName(getPersonalInfoResponse.getName());
            mem.setFnick(getPersonalInfoResponse.getFriendnk());
            mem.setIsShowPhone(getPersonalInfoResponse.getIsShowPhone());
            // Group rows are keyed by ufid and groupid, so the group nickname saved here replaces
            // only this group's entry.
            if(type != null && type == TIMConversationType.Group &&  !StrUtil.isEmpty(groupid))
            {
                DataSupport.deleteAll(GroupMemberInfo.class, "ufid = ? and groupid = ?",
                        getPersonalInfoResponse.getUfid(),groupid);
                //添加到群子表里保存
                GroupMemberInfo info = new GroupMemberInfo();
                info.setGroupid(groupid);
                info.setAcc(getPersonalInfoResponse.getAcc());
                info.setUfid(getPersonalInfoResponse.getUfid());
                info.setGnick(getPersonalInfoResponse.getGnick());
                info.setImid(getPersonalInfoResponse.getImid());
                info.setPhone(getPersonalInfoResponse.getPhone());

                // One retry only; if the second save also fails, the failure is ignored.
                if (!info.save()){//第一次保存失败第二次再保存
                    info.save();
                }
            }
            mem.setGnick(getPersonalInfoResponse.getGnick());
            mem.setOrgname(getPersonalInfoResponse.getOrgname());
            mem.setIcon(getPersonalInfoResponse.getIcon());
            mem.setSex(getPersonalInfoResponse.getSex());
            mem.setImId(getPersonalInfoResponse.getImid());
            mem.setReg(getPersonalInfoResponse.getReg());
            mem.setInvite(getPersonalInfoResponse.getInvite());
            mem.setBrith(getPersonalInfoResponse.getBrith());
            mem.setEmail(getPersonalInfoResponse.getEmail());
            mem.setAddr(getPersonalInfoResponse.getAddr());

            mem.setIsuesproxy(getPersonalInfoResponse.getIsuesproxy());
            mem.setIsfriend(getPersonalInfoResponse.getIsfriend());

            if (!mem.save()){//第一次保存失败第二次再保存
                mem.save();
            }


        }
    }

    /**
     * 处理手机号
     * @param phone
     * @return
     */
    private String phoneDeal(String phone) {
        // Example: "13812345678" gives "138" + "*" + "678" = "138*678"; null or empty input gives
        // "".
        String phoneEnd = "";
        if (phone == null || "".equals(phone)) {
            return "";
        }
        phoneEnd += phone.substring(0, 3);
        phoneEnd += "*";
        phoneEnd += phone.substring(phone.length() - 3);
        return phoneEnd;
    }


    /**
     * Fills the card from a response, which can be the cached copy built in getData or the server
     * reply, so it may run twice per visit. It also copies ufid, acc and identify into inherited
     * fields and passes them on to the strategy.
     */
    @Override
    public void showInfo(GetPersonalInfoResponse getPersonalInfoResponse) {
        ProfileChatStrategy profileChatStrategy = (ProfileChatStrategy) mProfileStrategy;
        // A response without reg returns before any view changes, so a cached entry lacking it
        // draws nothing.
        reg = getPersonalInfoResponse.getReg();
        if(null == reg) return;

        nickname = getPersonalInfoResponse.getFriendnk();//好友自己的备注
        String realName = getPersonalInfoResponse.getName();//真实姓名
        String gname = getPersonalInfoResponse.getGnick();//账号群昵称 群聊是群创建者昵称
        if(type != null && type == TIMConversationType.Group)
        {
        }
        // reg "1" hides the name row and every action button and shows the invite button, whose
        // state the strategy sets from the invite value. Any other reg value goes down the friend
        // path.
        if("1".equals(reg)) {
            //已注册
            tv_reg.setVisibility(View.VISIBLE);
            //不是好友
            //隐藏姓名的控件。
            linear_name.setVisibility(View.GONE);
            line_name.setVisibility(View.GONE);
            tv_add_friend.setVisibility(View.GONE);
            btnSMSChat.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);

            String invite = getPersonalInfoResponse.getInvite();//推荐人关系
            btn_invite.setVisibility(View.VISIBLE);
            mProfileStrategy.checkIsHasInvite(invite,btn_invite);
        } else {
            //手机号没有注册
            tv_reg.setVisibility(View.GONE);
            //是好友
            //填充姓名。
            linear_name.setVisibility(View.VISIBLE);
            line_name.setVisibility(View.VISIBLE);
            // Stored in the inherited isFriend field, which the strategy uses to show or hide the
            // remark row and the add, SMS and delete buttons.
            isFriend = getPersonalInfoResponse.getIsfriend();//0： 非好友 1：好友
            // When checkIsFriend returns false, name_top is built by setNameTop from the group
            // nickname and real name. When it returns true, the friend's remark takes over
            // name_top unless the remark is empty.
            if(!mProfileStrategy.checkIsFriend(isFriend,line_nickname,linear_nickname,tv_add_friend,btnSMSChat,btnDel)){

                //群聊时，设置群聊创建者的备注
                profileChatStrategy.setNameTop(name_top,gname,realName,type);
                name_top.setVisibility(View.VISIBLE);
            }else{
                //是好友,线上数据库的nickname

                //好友时填充备注
                if (StrUtil.isEmpty(nickname)) {
                    // 没有备注，显示默认的
                    tv_nickname.setText("");
                    tv_nickname.setHint(getString(R.string.profile_no_setting));
                    profileChatStrategy.setNameTop(name_top,gname,realName,type);
                    name_top.setVisibility(View.VISIBLE);
                } else {
                    tv_nickname.setText(nickname);
                    tv_nickname.setTextColor(getResources().getColor(com.drarano.common.R.color.text_color_222222));
                    name_top.setText(nickname);
                    name_top.setVisibility(View.VISIBLE);
                }

            }
        }
        //无论如何都显示真实姓名
        tv_name.setText(realName);//realName 真实姓名
        //填充群昵称
        if(StrUtil.isEmpty(gname))
        {
            tv_gname.setText(realName);//群昵称缺省为realName
        }else{
                tv_gname.setText(gname); //设置群昵称
        }



        // The own profile is recognised by the IM id opened on this page.
        if("1".equals(isGroupCreater) && !imidTemp.equals(getLoginResponse().getImuserid()))
        {
            //群主不能设置他人群昵称
            mIvNickNameRightDirect.setVisibility(View.GONE);
            linear_gname.setClickable(false);
            tv_gname.setEnabled(false);
        }else if(mIsGroupShareByOther){
            //群分享时候对方不能设置群昵称
            mIvNickNameRightDirect.setVisibility(View.GONE);
            linear_gname.setClickable(false);
            tv_gname.setEnabled(false);
        }
        else {
            //可以设置群昵称
            mIvNickNameRightDirect.setVisibility(View.VISIBLE);
            linear_gname.setClickable(true);
            tv_gname.setEnabled(true);
        }

            //填充头像
            String iconurl = getPersonalInfoResponse.getIcon();//名片的头像

            mProfileStrategy.setHeadIcon(iconurl,avatar);

        //填充手机号
        if("2".equals(getPersonalInfoResponse.getIsShowPhone())) {
            tv_phone.setText(getPersonalInfoResponse.getPhone());
        } else {
            tv_phone.setText(phoneDeal(getPersonalInfoResponse.getPhone()));
        }
        // phoneTemp keeps the text as shown, so it holds the masked form whenever masking was
        // applied.
        phoneTemp = tv_phone.getText().toString();
        //填充ufid
        ufid = getPersonalInfoResponse.getUfid();
        acc = getPersonalInfoResponse.getAcc();
        identify =getPersonalInfoResponse.getImid();
        // Runs after all the branches above, so on the user's own card it overrides any visibility
        // they set for the SMS and add-friend buttons.
        if(imidTemp.equals(getLoginResponse().getImuserid()))
        {
            //自己的名片不能给自己发消息，不能自己加自己为好友
            btnSMSChat.setVisibility(View.GONE);
            tv_add_friend.setVisibility(View.GONE);
        }

        //把昵称赋值给昵称设置页面中
        mProfileStrategy.refreshNickName(tv_nickname.getText().toString());
        // The strategy was built in initView with the ufid and identify known then, so the values
        // from this response are pushed to it here.
        mProfileStrategy.setIdentify(identify);
        mProfileStrategy.setFufid(ufid);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriendResult(AddFriendResponse addFriendResponse) {
        hideProgressDialog();
        // A success reply with an empty seqid returns without a toast, after the dialog is hidden.
        if(StrUtil.isEmpty(addFriendResponse.getSeqid()) && "0".equals(addFriendResponse.getRet())){
            return ;
        }
        hideProgressDialog();
        // On failure the toast adds the server's desc text after the fixed message.
        if ("0".equals(addFriendResponse.getRet())) {
            //申请好友
            ToolToast.showToast(getApplicationContext() ,getString(R.string.friend_apply_success));
        }else {
            //申请好友失败
            ToolToast.showToast(getApplicationContext() ,getString(R.string.friend_apply_fail)+"："+addFriendResponse.getDesc());
        }
    }


    @Override
    public void onBackPressed() {
        // When the strategy reports unsaved nickname changes, back shows its save dialog and the
        // activity closes only through the doContinue callback; otherwise normal back handling
        // runs.
        if(mProfileStrategy.checkSave())
        {
            //赋值给对方昵称需要储存
            mProfileStrategy.showDailogDoSave();
            mProfileStrategy.setDoContinueListener(new BaseProfileActivityStrategy.DoContinueListener() {
                @Override
                public void doContinue() {
                    finish();
                }
            });
        }else{
            super.onBackPressed();
        }
    }



    @Override
    public void onClick(View v) {
        //父类 子类都要处理的点击事件
        super.onClick(v);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_profile_friend;
    }


    @Override
    public void onAddFriend(TIMFriendStatus timFriendStatus) {

    }

    @Override
    public void onDelFriend(TIMFriendStatus timFriendStatus) {

    }

    @Override
    public void onChangeGroup(TIMFriendStatus timFriendStatus, String s) {

    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void initView() {
        super.initView();
        // ufid and identify here are whatever the inherited fields hold before any profile is
        // loaded; showInfo later updates the strategy through setIdentify and setFufid.
        mProfileStrategy = new ProfileChatStrategy(this,ufid,identify);
        ProfileChatStrategy profileChatStrategy = (ProfileChatStrategy) mProfileStrategy;
        mProfileStrategy.bindNickNameContaner(linear_nickname);
        profileChatStrategy.bindGroupNameContainer(linear_gname);
        // The group nickname row is always made visible, even outside group chats.
        linear_gname.setVisibility(View.VISIBLE);
        line_gname.setVisibility(View.VISIBLE);
    }
}
