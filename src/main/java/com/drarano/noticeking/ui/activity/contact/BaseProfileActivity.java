/*
 * Provides the shared base for contact profile screens. initView binds the layout's views, hides
 * the optional name, group-card, group-name and registration views, and routes clicks to the
 * single onClick. Each server action (IM id lookup, add friend, delete friend, invite) builds a
 * request with a random seqid, a timestamp in whole seconds and a sign made from the logged-in
 * user's ufid, apptoken and timestamp. It then hands the request to ContactApi, and the replies
 * arrive later as EventBus events handled on the main thread. Subclasses may set mProfileStrategy,
 * which puts an unsaved-changes check in front of leaving the screen and sending messages. The
 * strategy is unregistered from EventBus in onDestroy.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.AddFriendRequest;
import com.drarano.noticeking.bean.request.DelFriendRequest;
import com.drarano.noticeking.bean.request.GetIMIdRequest;
import com.drarano.noticeking.bean.request.InviteNewRequest;
import com.drarano.noticeking.bean.response.DelFriendResponse;
import com.drarano.noticeking.bean.response.GetIMIdResponse;
import com.drarano.noticeking.bean.response.GetPersonalInfoResponse;
import com.drarano.noticeking.bean.response.InviteNewResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.strategy.BaseProfileActivityStrategy;
import com.drarano.noticeking.ui.activity.contact.strategy.BaseProfileSendImMsgStrategy;
import com.drarano.noticeking.ui.view.CircleImageView;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.dialog.EditTextDialog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolNetwork;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base: concrete profile screens fill the profile fields and may set mProfileStrategy.
 * Every view given this listener in initView is handled by the onClick below.
 */
public abstract class BaseProfileActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BaseProfileActivity";

    public static final String KEY_POSITION = "key_position";
    //用户帐号
    public String acc = "";
    //用户标识
    public String ufid = "";
    //成员昵称
    public String nickname;
    //是否可见
    public String visible;
    //开通通知王
    public String reg = "1";
    // 手机号
    public String phoneTemp = "";
    // 姓名
    public String nameTemp = "";
    // IM标识
    public String identify;
    //是否为群组的创建者
    public String isGroupCreater = "1";
    //是否为好友
    public String isFriend = "1";

    /**
     * Created in initView; every request method below sends through it, so none of them can run
     * before initView has run.
     */
    public ContactApi contactApi;
    //返回
    public LinearLayout linear_back;
    //标题
    public TextView tv_title;
    //头像
    public CircleImageView avatar;


    public TextView name_below;
    public TextView tv_reg; //是否开通通知王
    public TextView name_top; //名字和昵称

    public EditText tv_nickname; //群名片
    public EditText tv_gname; //群昵称
    public TextView tv_name; // 名称
    public TextView tv_phone;

    public View linear_nickname;
    public View line_nickname;
    public View linear_name;
    public View line_name;
    public View linear_gname;
    public View line_gname;


    public TextView tv_add_friend;
    public TextView btnSMSChat;
    public TextView btn_invite;
    public TextView btnDel;
    /**
     * Set to true when the add-friend dialog opens and back to false only when that dialog is
     * cancelled; confirming leaves it true.
     */
    public boolean isAdd = false; //是否添加好友

    public EditText mEt_nickname;
    public View mIvEditor;
    public View mIvClose;
    public ImageView mIvNameRightDirect;
    public ImageView mIvNickNameRightDirect;
    private ImageView mIvCallPhone;

    public boolean mIsGroupShareByOther;  //是否为群名片分享
    /**
     * Optional; when null, the back button simply finishes and the send-message button does
     * nothing.
     */
    public BaseProfileSendImMsgStrategy mProfileStrategy;

    public String mPositionFrom;

    @Override
    protected void initView() {
        contactApi = new ContactApi(getActivity());
        linear_back = (LinearLayout) getView(R.id.linear_back);
        tv_title = (TextView) getView(R.id.tv_title);

        avatar = (CircleImageView) getView(R.id.avatar);
        name_top = (TextView) getView(R.id.name_top);
        name_below = (TextView) getView(R.id.name_below);
        // These profile views start hidden here; nothing in this class makes them visible again.
        name_below.setVisibility(View.GONE);
        tv_reg = (TextView) getView(R.id.tv_reg);
        tv_reg.setVisibility(View.GONE);

        linear_nickname = getView(R.id.linear_nickname);
        tv_nickname = (EditText) getView(R.id.tv_nickname);
        line_nickname = getView(R.id.line_nickname);
        linear_nickname.setVisibility(View.GONE);//群名片
        line_nickname.setVisibility(View.GONE);

        // Looks up the same id as tv_nickname, so both fields refer to one view.
        mEt_nickname = (EditText) getView(R.id.tv_nickname);
        mIvEditor = getView(R.id.iv_editor);
        mIvClose = getView(R.id.iv_close);


        linear_name = getView(R.id.linear_name);
        tv_name = (TextView) getView(R.id.tv_name);
        line_name = getView(R.id.line_name);
        linear_name.setVisibility(View.GONE);
        line_name.setVisibility(View.GONE);


        linear_gname = getView(R.id.linear_gname);
        tv_gname = (EditText) getView(R.id.tv_gname);
        mIvNameRightDirect = (ImageView) findViewById(R.id.iv_editor);
        mIvNickNameRightDirect = (ImageView) getView(R.id.iv_gname);
        line_gname = getView(R.id.line_gname);
        linear_gname.setVisibility(View.GONE);
        line_gname.setVisibility(View.GONE);

        tv_phone = (TextView) getView(R.id.tv_phone); //获取到电话

        tv_add_friend = (TextView) getView(R.id.tv_add_friend);
        btnSMSChat = (TextView) getView(R.id.btnSMSChat);
        btn_invite = (TextView) getView(R.id.btn_invite);
        btnDel = (TextView) getView(R.id.btnDel);
        mIvCallPhone = (ImageView) getView(R.id.iv_call_phone);

        linear_back.setOnClickListener(this);
        linear_nickname.setOnClickListener(this);
        tv_add_friend.setOnClickListener(this);
        btnSMSChat.setOnClickListener(this);
        btn_invite.setOnClickListener(this);
        btnDel.setOnClickListener(this);

        mIvCallPhone.setOnClickListener(this);
    }

    /**
     * Builds the lookup for the IM id bound to a phone number. The caller's own acc and ufid come
     * from the login response. The timestamp is in whole seconds: for example, 5,250 ms since the
     * epoch gives "5".
     */
    public GetIMIdRequest createGetIMIdRequest(String phone) {
        String seqid = RandomNumberUtil.getRandomReqNo();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = this.getLoginResponse().getAcc();
        String apptoken = this.getLoginResponse().getApptoken();
        String ufid = this.getLoginResponse().getUfid();
        // The sign covers only ufid, apptoken and timestamp, so the same three inputs sign every
        // request type in this class.
        String sign = CommonUtil.getSign(ufid, apptoken, timestamp);
        GetIMIdRequest request = new GetIMIdRequest(seqid, timestamp, ufid, acc,
                phone, sign);
        return request;
    }

    /**
     * Returns nothing useful; the outcome arrives later through getIMIdResult.
     */
    public void getIMId(String phone) {
        GetIMIdRequest request = createGetIMIdRequest(phone);
        MontLog.i(TAG, "GetIMIdRequest:" + request);
        contactApi.getIMId(request);
    }

    /**
     * Only a ret of "0" with a non-empty imid counts as success: identify is stored and the
     * progress dialog stays up. A "0" with an empty imid, or any other ret, hides the dialog and
     * toasts the server's desc.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getIMIdResult(GetIMIdResponse response) {
        String ret = response.getRet();
        String desc = response.getDesc();
        if (ret != null && "0".equals(ret)) {
            identify = response.getImid();
            if (StrUtil.isEmpty(identify)) {
                hideProgressDialog();
                ToolToast.showToast(getApplicationContext(), desc);
            }
        } else {
            hideProgressDialog();
            ToolToast.showToast(getApplicationContext(), desc);
        }
    }
    /**
     * Empty hook that subclasses can override to display a fetched personal-info response.
     */
    public void showInfo(GetPersonalInfoResponse response) {
    }

    /**
     * Targets the profile being viewed (this.acc and this.ufid, sent as facc and fufid) but signs
     * with the logged-in user's own ufid and apptoken.
     */
    public DelFriendRequest createDelFriendRequest(String content) {
        String seqid = RandomNumberUtil.getRandomReqNo();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = this.getLoginResponse().getAcc();
        String apptoken = this.getLoginResponse().getApptoken();
        String facc = this.acc;
        String fufid = this.ufid;
        // If either target id is null, both are sent blank. delFriend already stops on nulls, so
        // this matters only for other callers.
        if (facc == null || fufid == null) {
            facc = "";
            fufid = "";
        }
        String ufid = this.getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, timestamp);
        DelFriendRequest request = new DelFriendRequest(seqid, timestamp, ufid,
                acc, facc, fufid, sign);
        return request;
    }

    /**
     * A profile with no acc or ufid gets a failure toast, and no request is sent.
     */
    public void delFriend(String content) {
        if (acc == null || ufid == null) {
            ToolToast.showToast(getApplicationContext(), getString(R.string.friend_delete_fail_no));
            return;
        }
        DelFriendRequest request = createDelFriendRequest(content);
        MontLog.i(TAG, "DelFriendRequest:" + request);
        contactApi.delFriend(request);
    }

    /**
     * Acts on a reply that carries a seqid or reports a ret other than "0". A "0" toasts success
     * and closes the profile; anything else toasts the failure text followed by the server desc.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delFriendResult(DelFriendResponse response) {
        if (!StrUtil.isEmpty(response.getSeqid()) || !"0".equals(response.getRet())) {
            hideProgressDialog();
            if ("0".equals(response.getRet())) {
                ToolToast.showToast(getApplicationContext(), getString(R.string.friend_delete_success));
                finish();
            } else {
                ToolToast.showToast(getApplicationContext(), getString(R.string.friend_delete_fail_no) + "：" + response.getDesc());
            }
        }
    }

    //添加好友
    private void addFriend(String content) {
        AddFriendRequest request = createAddFriendRequest(content);
        MontLog.i(TAG, "AddFriendRequest:" + request);
        contactApi.addFriend(request);
    }

    /**
     * Sends a one-element friend list: the viewed account, with the group-name field's current
     * text as its nickname. The greeting text and the friend_msg title travel on the request
     * itself.
     */
    private AddFriendRequest createAddFriendRequest(String content) {
        String seqid = RandomNumberUtil.getRandomReqNo();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = this.getLoginResponse().getAcc();

        List<AddFriendRequest.Friend> friends = new ArrayList<>();
        AddFriendRequest.Friend friend = new AddFriendRequest.Friend();
        friend.setFacc(this.acc);
        friend.setNick(tv_gname.getText().toString());
        friends.add(friend);

        String ufid = this.getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, getLoginResponse().getApptoken(),
                timestamp);
        AddFriendRequest request = new AddFriendRequest(seqid, timestamp, ufid,
                acc, friends, sign);

        request.setContent(content);
        request.setTitle(getString(R.string.friend_msg));
        return request;
    }

    /**
     * Asks for confirmation first; only the positive button sends the invite, using the displayed
     * top name and phoneTemp.
     */
    private void isInvite() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.isinvite));
        builder.setPositiveButton(getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                inviteNew(name_top.getText().toString(), phoneTemp);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The outcome is delivered to inviteNewResult.
     */
    private void inviteNew(String name, String mobile) {
        InviteNewRequest request = createInviteNewRequest(mobile);
        MontLog.i(TAG, "InviteNewRequest:" + request);
        contactApi.inviteNew(name, mobile);
    }

    private InviteNewRequest createInviteNewRequest(String mobile) {
        String seqid = RandomNumberUtil.getRandomReqNo();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = this.getLoginResponse().getAcc();
        String apptoken = this.getLoginResponse().getApptoken();
        String ufid = this.getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, timestamp);
        return new InviteNewRequest(seqid, timestamp, ufid, acc, mobile, sign);
    }

    /**
     * The strategy is unregistered only when one was set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProfileStrategy != null) {
            mProfileStrategy.unRegistEventBus();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back://返回
                // With unsaved changes, the strategy shows its save dialog and finish waits for
                // the continue callback. Otherwise the screen closes at once.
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
                    finish();
                }
                break;
            case R.id.tv_add_friend: //添加好友
                isAdd = true;
                final EditTextDialog.Builder builder = new EditTextDialog.Builder(getActivity());
                // Limits the request message to 150 characters.
                builder.charMaxNum = 150;
                // 设置Dialog提示框标题
                builder.setTitle(getString(R.string.friend_apply)).setPositiveButton(
                        getString(R.string.confirm),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // Users who are not authenticated get a toast and the dialog stays
                                // open, because the method returns before dismiss.
                                if (!isAuth()) {
                                    ToolToast.showToast(getApplicationContext(), getString(R.string.send_notice_cert));
                                    return;
                                }
                                showProgressDialog();
                                // For example, empty input gives the user's name plus friend_add;
                                // input "hi" gives the name plus friend_add_dou plus
                                // StrUtil.handleStr's result for "hi".
                                String content = "";
                                String str = StrUtil.handleStr(builder.edit_content.getText());
                                if (TextUtils.isEmpty(str)) {
                                    content = CommonUtil.getName() + getString(R.string.friend_add);
                                } else {
                                    content = CommonUtil.getName() + getString(R.string.friend_add_dou) + str;
                                }
                                addFriend(content);
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel),
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        isAdd = false;
                                        hideProgressDialog();
                                        dialog.dismiss();
                                        dialog.cancel();
                                    }
                                });
                builder.create().show();
                // Pre-fills a greeting with the current user's name and puts the cursor at its
                // end. The empty-input branch above is therefore reached only if the user clears
                // the text.
                builder.edit_content.setText(App.getInstance().getString(R.string.text_hello_1) + "，" + App.getInstance().getString(R.string.i_am)
                        + CommonUtil.getName() + "，" + App.getInstance().getString(R.string.text_want_invite_you));
                builder.edit_content.setSelection(builder.edit_content.getText().length());
                break;
            case R.id.btnSMSChat: //发送消息
                // The network is checked before the strategy, so offline users see the toast even
                // on screens without a strategy.
                if (!ToolNetwork.isNetworkConnected(mContext)) {
                    ToolToast.showToast(mContext,getString(R.string.not_network_setting));
                    return;
                }
                if (mProfileStrategy == null) {
                    return;
                }
                //需要保存时先提示保存，再继续发送；否则直接发送
                if (mProfileStrategy.checkSave()) {
                    mProfileStrategy.showDailogDoSave();
                    mProfileStrategy.setDoContinueListener(new BaseProfileActivityStrategy.DoContinueListener() {
                        @Override
                        public void doContinue() {
                            //如果可以继续，继续发送消息
                            mProfileStrategy.doSendMessage(reg, phoneTemp, isFriend, nameTemp);
                        }
                    });
                } else {
                    mProfileStrategy.doSendMessage(reg, phoneTemp, isFriend, nameTemp);
                }
                break;

            case R.id.iv_call_phone:
                // The name passed on prefers the group-card field and falls back to the top name
                // when that field is empty.
                String phone = phoneTemp;
                String fromName = name_top.getText().toString();
                String defaultName = tv_nickname.getText().toString();
                String name = defaultName;
                if (TextUtils.isEmpty(defaultName)) {
                    name = fromName;
                }
                // isFromForProtect is passed through as it stands; it is true unless a subclass
                // changes it.
                ActivityUtil.goContactActivity(this, phone, name, isFromForProtect);
                break;

            case R.id.btnDel: //删除好友
                CustomDialog.Builder builder1 = new CustomDialog.Builder(getActivity());
                builder1.setTitle(getString(R.string.dialog_title)).setMessage(getString(R.string.delete_friend)).setPositiveButton(
                        getString(R.string.confirm),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The progress dialog is shown before the request goes out;
                                // delFriendResult hides it when the reply arrives.
                                showProgressDialog();
                                delFriend("");
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel),
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                        dialog.cancel();
                                    }
                                });
                builder1.create().show();
                break;
            case R.id.btn_invite: //邀请
                isInvite();
                break;
            default:
                break;
        }
    }

    /**
     * On ret "0", the invite button is relabelled, given the unclickable background and disabled,
     * so this screen cannot send the same invite again. That update is skipped when btn_invite is
     * null. Any other ret toasts the failure text followed by the desc.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteNewResult(InviteNewResponse response) {
        String ret = response.getRet();
        String desc = response.getDesc();
        if (ret != null && "0".equals(ret)) {
            ToolToast.showToast(this, App.getInstance().getString(R.string.inivited_sms));
            if (btn_invite != null) {
                btn_invite.setText(getString(R.string.invited));
                btn_invite.setBackgroundResource(R.drawable.shape_login_btn_unclickable);
                btn_invite.setEnabled(false);
            }
        } else {
            ToolToast.showToast(this, App.getInstance().getString(R.string.inivited_fail) + desc);
        }
    }

    /**
     * Read by the call-phone click and passed to ActivityUtil.goContactActivity; it is protected
     * so subclasses can change it.
     */
    protected boolean isFromForProtect = true;

}
