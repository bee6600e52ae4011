/*
 * Shows another user's profile, identified by the "acc" intent extra, on top of the views and
 * fields inherited from BaseProfileActivity. When a cached copy exists in the local database, it
 * is rendered immediately, and a fresh request is always sent to the server afterwards. A
 * successful server response is rendered by showInfo and replaces the cached Member row for that
 * ufid. Friend-specific display, nickname editing and save prompts are delegated to
 * ProfileFriendStategy, which showInfo keeps updated with the displayed user's ufid and identity.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.Intent;
import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Contact;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.request.GetPersonalInfoRequest;
import com.drarano.noticeking.bean.response.AddFriendResponse;
import com.drarano.noticeking.bean.response.GetPersonalInfoResponse;
import com.drarano.noticeking.ui.activity.contact.strategy.BaseProfileActivityStrategy;
import com.drarano.noticeking.ui.activity.contact.strategy.ProfileFriendStategy;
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

public class ProfileActivity_friend extends BaseProfileActivity implements View.OnClickListener
{
    private static final String TAG = "ProfileActivity_friend";


    @Override
    protected void initView()
    {
        // handlerIntent must run before the strategy is built, so that setPositionFrom receives
        // the "key_position" extra instead of a null value.
        super.initView();
        handlerIntent();

        // The strategy is constructed with the ufid and identify values that exist at this point;
        // showInfo later pushes the values received from the server through setFufid and
        // setIdentify.
        mProfileStrategy = new ProfileFriendStategy(this, ufid, identify);
        mProfileStrategy.bindNickNameContaner(linear_nickname);
        mProfileStrategy.setPositionFrom(mPositionFrom);
    }


    //接收来自其他进入界面传递过来的值
    private void handlerIntent()
    {
        // Any extra that is absent comes back as null. initData replaces a null nameTemp with "",
        // and acc and phoneTemp are used as they are for the cache lookup and the request.
        Intent intent = getIntent();
        mPositionFrom = intent.getStringExtra("key_position");
        acc = intent.getStringExtra("acc");
        phoneTemp = intent.getStringExtra("phoneTemp");
        nameTemp = intent.getStringExtra("nameTemp");
    }


    @Override
    protected int bindLayout()
    {
        return R.layout.activity_profile_friend;
    }


    @Override
    protected void initData()
    {
        tv_title.setText(getString(R.string.profile_detail));
        tv_add_friend.setVisibility(View.GONE);
        btnSMSChat.setVisibility(View.GONE);
        btnDel.setVisibility(View.GONE);

        // The header shows the name passed in by the caller until showInfo replaces it with the
        // server's data.
        if (nameTemp == null)
        {
            nameTemp = "";
        }
        phoneTemp = Validator.addMobile(phoneTemp);
        name_top.setText(nameTemp);
        tv_reg.setVisibility(View.GONE);
        // The add-friend button is shown provisionally; showInfo lets the strategy decide its
        // final visibility.
        tv_add_friend.setVisibility(View.VISIBLE);

        btnDel.setVisibility(View.GONE);
        getData();
    }


    /**
     * 先显示本地缓存的个人信息，再向服务端请求
     */
    private void getData()
    {
        // The cache is looked up by acc and phone. With no cached contact, only the server request
        // is made.
        Contact tempContact = ContactUtil.getPersonalInfoByPhone(acc, phoneTemp);
        if (tempContact == null)
        {
            getPersonalInfo();
        }
        else
        {
            List<Member> memberList = tempContact.getMyfriendList();
            if (memberList != null && memberList.size() > 0)
            {
                // Only the first cached member is used. It is repackaged as a
                // GetPersonalInfoResponse so that showInfo can render cached and server data the
                // same way.
                Member member = memberList.get(0);
                GetPersonalInfoResponse response = new GetPersonalInfoResponse("", "", "",
                        member.getIcon(), member.getName(), member.getFnick(), member.getGnick(), member.getOrgname(),
                        member.getSex(), member.getBrith(), member.getPhone(), member.getEmail(), member.getAddr(),
                        member.getReg(), member.getInvite(), member.getImId(), member.getAcc(), member.getUfid(),
                        null, member.getIsfriend(), member.getIsuesproxy());
                response.setIsShowPhone(member.getIsShowPhone());

                showInfo(response);
            }
            // The server request is sent even when cached data was shown, so the screen refreshes
            // once the response event arrives.
            getPersonalInfo();
        }
    }

    /**
     * 获取详细朋友信息
     */
    private void getPersonalInfo()
    {
        GetPersonalInfoRequest request = createGetPersonalInfoRequest();
        MontLog.i(TAG, "GetPersonalInfoRequest:" + request);
        contactApi.getPersonalInfo(request);
    }

    private GetPersonalInfoRequest createGetPersonalInfoRequest()
    {
        String seqid = RandomNumberUtil.getRandomReqNo();
        // The timestamp is in whole seconds: 12345678 ms becomes "12345". The same string is used
        // for the signature, so both must come from this one value.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        String myAcc = getLoginResponse().getAcc();
        String frendAcc = acc;
        String apptoken = getLoginResponse().getApptoken();
        // This local variable shadows the inherited ufid field. The request and signature use the
        // logged-in user's ufid, while the field may already hold the viewed user's ufid after
        // showInfo.
        String ufid = getLoginResponse().getUfid();

        String sign = CommonUtil.getSign(ufid, apptoken, timeStamp);
        return new GetPersonalInfoRequest(seqid, timeStamp, ufid, myAcc, frendAcc, "", "", "", sign);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPersonalInfoResult(GetPersonalInfoResponse response)
    {
        if ("0".equals(response.getRet()))
        {
            showInfo(response);

            // The old row for this ufid is deleted before the new one is saved, so that repeated
            // visits keep a single cached member per user.
            DataSupport.deleteAll(Member.class, "ufid = ?", response.getUfid());
            Member member = new Member();
            member.setAcc(response.getAcc());
            member.setUfid(response.getUfid());
            member.setPhone(response.getPhone());
            member.setName(response.getName());
            member.setFnick(response.getFriendnk());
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
            member.setIsShowPhone(response.getIsShowPhone());
            //添加联系人
            if (!member.save())
            {
                // A failed save is attempted once more; the result of the second attempt is not
                // checked.
                member.save();
            }
        }
    }


    /**
     * Keeps the first three and last three characters with a single "*" between them. For example,
     * "13812345678" becomes "138" + "*" + "678" = "138*678". Null or empty input gives "".
     */
    private String phoneDeal(String p)
    {
        String phone, phone_front, phone_tail;
        if (p == null || "".equals(p))
        {
            phone = "";
        }
        else
        {
            phone = "";
            phone_front = phone + p.substring(0, 3);
            phone_tail = phone_front + "*";
            phone = phone_tail + p.substring(p.length() - 3);
        }
        return phone;
    }


    @Override
    public void showInfo(GetPersonalInfoResponse response)
    {
        // A response without reg leaves every view untouched, including the phone and ids.
        reg = response.getReg();

        if (reg == null)
        {
            return;
        }
        nickname = response.getFriendnk();
        String name = response.getName();

        // When reg is "1", tv_reg is shown and the name row is hidden; any other value does the
        // reverse.
        if ("1".equals(reg))
        {
            tv_reg.setVisibility(View.VISIBLE);
            linear_name.setVisibility(View.GONE);
            line_name.setVisibility(View.GONE);
        }
        else
        {
            tv_reg.setVisibility(View.GONE);
            linear_name.setVisibility(View.VISIBLE);
            line_name.setVisibility(View.VISIBLE);
        }

        // The strategy sets the visibility of the nickname row and the buttons from isFriend. Only
        // when it returns true are the nickname and header updated; an empty nickname shows a
        // hint, and the header falls back to the real name.
        isFriend = response.getIsfriend();

        //加关注了
        if (mProfileStrategy.checkIsFriend(isFriend, line_nickname, linear_nickname
                , tv_add_friend, btnSMSChat, btnDel))
        {
            if (StrUtil.isEmpty(nickname))
            {
                tv_nickname.setHint(getString(R.string.profile_no_setting));
                name_top.setText(name);
                name_top.setVisibility(View.VISIBLE);
            }
            else
            {
                tv_nickname.setText(nickname);
                tv_nickname.setTextColor(getResources().getColor(R.color.text_color_222222));
                name_top.setText(nickname);
                name_top.setVisibility(View.VISIBLE);
            }
        }
        tv_name.setText(name);

        // The icon value from the response is handed to the strategy, which loads it into the
        // avatar view.
        String phoneTmp = response.getIcon();
        mProfileStrategy.setHeadIcon(phoneTmp, avatar);


        phoneTemp = response.getPhone();

        String isShowPhone = response.getIsShowPhone();
        // The full number is shown only when isShowPhone is "2"; any other value, including null,
        // shows the masked form from phoneDeal.
        if ("2".equals(isShowPhone))
        {
            tv_phone.setText(phoneTemp);
        }
        else
        {
            tv_phone.setText(phoneDeal(phoneTemp));
        }

        // These fields are overwritten with the viewed user's values, so later strategy calls and
        // cache writes refer to this user.
        ufid = response.getUfid();
        acc = response.getAcc();
        identify = response.getImid();
        String loginacc = getLoginResponse().getAcc();

        // When the profile belongs to the logged-in account, the SMS chat button is hidden.
        if (acc.equals(loginacc))
        {
            btnSMSChat.setVisibility(View.GONE);
        }

        // The strategy receives the nickname text as it is currently displayed, which is empty if
        // only the hint was set.
        mProfileStrategy.refreshNickName(tv_nickname.getText().toString());
        mProfileStrategy.setFufid(ufid);
        mProfileStrategy.setIdentify(identify);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriendResult(AddFriendResponse response)
    {
        // A success with an empty seqid returns without hiding the progress dialog or showing a
        // toast. Every other response hides the dialog and reports success or failure.
        if (StrUtil.isEmpty(response.getSeqid()) && "0".equals(response.getRet()))
        {
            return;
        }
        hideProgressDialog();
        if ("0".equals(response.getRet()))
        {
            ToolToast.showToast(getApplicationContext(), getString(R.string.friend_apply_success));
        }
        else
        {
            ToolToast.showToast(getApplicationContext(), getString(R.string.friend_apply_fail));
        }
    }

    @Override
    protected void destroy()
    {
    }

    @Override
    public void onBackPressed()
    {
        // Without a strategy, the screen simply closes.
        if (mProfileStrategy == null)
        {
            this.finish();
        }
        else
        {
            // When the strategy reports unsaved nickname changes, it shows its save dialog, and
            // the listener closes the screen once the strategy calls doContinue. Otherwise the
            // normal back handling runs.
            if (mProfileStrategy.checkSave()) //有内容需要保存
            {
                mProfileStrategy.showDailogDoSave();
                mProfileStrategy.setDoContinueListener(new BaseProfileActivityStrategy.DoContinueListener()
                {
                    @Override
                    public void doContinue()
                    {
                        ProfileActivity_friend.this.finish();
                    }
                });
            }
            else
                super.onBackPressed();
        }
    }

    /**
     * All click handling is left to BaseProfileActivity.
     */
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
