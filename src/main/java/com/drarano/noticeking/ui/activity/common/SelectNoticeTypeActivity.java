/*
 * Shows a menu for reaching one contact, whose name and tel come from the launching intent's
 * extras, by SMS, phone call, in-app notice or video call. initData works out the display name and
 * title number and picks which options are visible from isFromProtect, isAuth() and
 * OrgnazitionUtil.isProtect(tel). It also starts background requests: the protect member list, the
 * contact's personal info (which fills ufid, icon and isVisitor for the video option), and in one
 * branch the balance, which arrives through the getData subscriber. The SMS and notice options
 * share the compose dialog from createDialog, which reads the type field set just before it is
 * built. Completed or cancelled actions end in onBackPressed, which finishes the page with a
 * slide-down animation.
 */
package com.drarano.noticeking.ui.activity.common;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.BalanceVoList;
import com.drarano.noticeking.bean.Phone;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.bean.request.GetPersonalInfoRequest;
import com.drarano.noticeking.bean.response.BaseResponse;
import com.drarano.noticeking.bean.response.GetPersonalInfoResponse;
import com.drarano.noticeking.bean.response.MessageLengthResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.receiver.SendSMSReceiver;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.videocall.VideoCallManager;
import com.drarano.noticeking.ui.view.dialog.Custom3Dialog;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.OrgnazitionUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.SendSMSUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.SystemUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;
import com.drarano.noticeking.util.notice.NoticeContentFliterUtil;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 提醒方式选择页面
 */
public class SelectNoticeTypeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag passed to every MontLog call in this class, including the request, send-result and
     * video-call parameter logs.
     */
    private final String TAG = "SelectNoticeTypeActivity";
    /**
     * 发送短信
     */
    private final int SMS = 1;
    /**
     * 发送提醒
     */
    private final int NOTICE = 2;
    /**
     * Created in initData and used only to request the protect member list; getPersonalInfo makes
     * its own ContactApi instance.
     */
    private ContactApi contactApi;

    /**
     * Starts from the extras, but initData replaces it with a looked-up contact name or titleTel
     * when it is empty or equal to tel; it is shown in the dialog title and passed to the video
     * call.
     */
    private String name = "";
    private String tel = "";
    /**
     * Both stay empty until getPersonalInfo succeeds, so a video call started before that response
     * passes empty ufid and icon.
     */
    private String ufid = "";
    private String icon = "";
    /**
     * Defaults to "2" and is rewritten by getPersonalInfo: "2" when reg is empty or "1", otherwise
     * "1".
     */
    private String isVisitor = "2";
    /**
     * Hidden when the compose dialog or the call confirmation appears, so only that dialog shows
     * over the placeholder.
     */
    private View llMenu;
    /**
     * Number used in titles and as the fallback name: the statPhone form of tel when the number is
     * protected, tel itself otherwise.
     */
    private String titleTel = "";
    /**
     * Overwritten in initData by getBoolean, which yields false when the extra is absent, so the
     * initial true never reaches the visibility logic.
     */
    private boolean isFromProtect = true;

    private Custom3Dialog dialog;
    private View placeHolder;
    private LinearLayout llTakeSms;
    private LinearLayout llTakeTel;
    private LinearLayout llTakeNotice;
    private LinearLayout llVideo;

    /**
     * Set by takeSms or takeNotice before createDialog runs; the dialog reads it both when built
     * (tip) and when Send is pressed (which path to take).
     */
    private int type = SMS;

    @Override
    protected int bindLayout() {
        return R.layout.select_notice_type_activity;
    }





    /**
     * Wires every menu option and the placeholder to onClick; a tap on the placeholder area closes
     * the page.
     */
    @Override
    protected void initView() {
        placeHolder = findViewById(R.id.view_place_holder);
        placeHolder.setOnClickListener(this);

        llMenu = findViewById(R.id.view_type_menu);
        llTakeSms = (LinearLayout) findViewById(R.id.btn_take_sms);
        llTakeSms.setOnClickListener(this);
        llTakeTel = (LinearLayout) findViewById(R.id.btn_take_tel);
        llTakeTel.setOnClickListener(this);
        llTakeNotice = (LinearLayout) findViewById(R.id.btn_take_notice);
        llTakeNotice.setOnClickListener(this);
        llVideo = (LinearLayout) findViewById(R.id.btn_take_video);
        llVideo.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Expects extras with "name", "tel" and "isFromProtect".
        Bundle bundle = getIntent().getExtras();
        name = bundle.getString("name");
        tel = bundle.getString("tel");
        isFromProtect = bundle.getBoolean("isFromProtect");

        if (OrgnazitionUtil.isProtect(tel)) {
            titleTel = OrgnazitionUtil.statPhone(tel);
        } else {
            titleTel = tel;
        }

        // When the name is missing or is just the number, the first contact matched by phone wins;
        // e.g. if the extras carry name equal to tel and the lookup returns two beans, the loop
        // stops after the first, and if it returns none, name becomes titleTel.
        if (TextUtils.isEmpty(name) || name.equals(tel)) {
            List<SearchRecvObjectBean> beans = ContactNameUitls.searchNameFromAllNameListByPhone(tel);
            if (beans != null && beans.size() > 0) {
                for (SearchRecvObjectBean bean : beans) {
                    name = bean.getName();
                    break;
                }
            }

            if (TextUtils.isEmpty(name)) {
                name = titleTel;
            }
        }

        // Option visibility: launched from protect without auth shows SMS and call only, and
        // neither for a protected number; with auth, notice and video always show while SMS, call
        // and the video divider line show only for non-protected numbers; otherwise SMS and call
        // always show and notice and video need auth.
        if (isFromProtect) {
            if (!isAuth()) {
                llTakeNotice.setVisibility(View.GONE);
                llTakeSms.setVisibility(View.VISIBLE);
                llVideo.setVisibility(View.GONE);
                llTakeTel.setVisibility(View.VISIBLE);

                if (OrgnazitionUtil.isProtect(tel)){
                    llTakeSms.setVisibility(View.GONE);
                    llTakeTel.setVisibility(View.GONE);
                }
            } else {
                if (OrgnazitionUtil.isProtect(tel)) {
                    llTakeSms.setVisibility(View.GONE);
                    llTakeTel.setVisibility(View.GONE);
                    findViewById(R.id.include_take_video_line).setVisibility(View.GONE);
                } else {
                    llTakeSms.setVisibility(View.VISIBLE);
                    llTakeTel.setVisibility(View.VISIBLE);
                }

                llTakeNotice.setVisibility(View.VISIBLE);
                llVideo.setVisibility(View.VISIBLE);
                // The balance answer comes back as an event to getData, which stores it in
                // balanceCountBean for the notice Send check.
                CommonUtil.queryBalance(this);
            }
        } else {
            if (!isAuth()) {
                llTakeNotice.setVisibility(View.GONE);
                llVideo.setVisibility(View.GONE);
            } else {
                llTakeNotice.setVisibility(View.VISIBLE);
                llVideo.setVisibility(View.VISIBLE);
            }

            llTakeSms.setVisibility(View.VISIBLE);
            llTakeTel.setVisibility(View.VISIBLE);
        }

        // Both requests run in the background while the menu is visible; getPersonalInfo's result
        // is needed only when the video option is tapped.
        contactApi = new ContactApi(this);
        contactApi.getProtectMemberList();
        getPersonalInfo();
    }

    /**
     * The compose dialog opens only with a SIM present and isSendSMS() true; otherwise the page
     * just closes with nothing sent.
     */
    private void takeSms() {
        type = SMS;
        if (SystemUtil.hasSimCard(SelectNoticeTypeActivity.this) && isSendSMS()) {
            createDialog().show();
        } else {
            onBackPressed();
        }
    }

    /**
     * Request code 104 ties this request to doSomethingPhone and doFailSomethingPhone; the result
     * reaches them through onRequestPermissionsResult.
     */
    private void takePhone() {
        PermissionGen.with(this)
                .addRequestCode(104)
                .permissions(
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_PHONE_STATE)
                .request();
    }

    /**
     * Notice sending has no SIM check because it goes through NoticeApi on the server, paid from
     * the balance.
     */
    private void takeNotice() {
        type = NOTICE;
        createDialog().show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view_place_holder:
                onBackPressed();
                break;
            case R.id.btn_take_sms:
                takeSms();
                break;
            case R.id.btn_take_tel:
                takePhone();
                break;
            case R.id.btn_take_notice:
                takeNotice();
                break;
            case R.id.btn_take_video:
                // Uses whatever personal info has arrived so far; the page closes right after the
                // video call is started.
                UserParams userParams = new UserParams();
                userParams.setName(this.name);
                userParams.setPhone(this.tel);
                userParams.setUfid(this.ufid);
                userParams.setIcon(this.icon);
                userParams.setVisitor(this.isVisitor);
                MontLog.e(TAG, userParams.toString());
                VideoCallManager.startP2PVideo(this, userParams);
                onBackPressed();
                break;
        }
    }

    /**
     * The single exit used by every finishing path; finish follows super, and the down-slide
     * animation is applied last.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        AnimUtil.fromUpToDown(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls the method annotated with the matching
        // request code.
        PermissionGen.onRequestPermissionsResult(SelectNoticeTypeActivity.this, requestCode, permissions, grantResults);
    }

    /**
     * Checks both permissions again before hiding the menu and showing the call confirmation; if
     * either is still missing, a refusal toast appears instead and the menu stays.
     */
    @PermissionSuccess(requestCode = 104)
    public void doSomethingPhone() {
        List<String> permissionLists = new ArrayList<>();
        permissionLists.add(Manifest.permission.CALL_PHONE);
        permissionLists.add(Manifest.permission.READ_PHONE_STATE);
        boolean havePermission = ActivityUtil.hasPermission(this, permissionLists);
        if (havePermission) {
            llMenu.setVisibility(View.GONE);
            callPhone(this, tel);
        }else{
            ToolToast.showToast(this,getString(R.string.permission_phone_1)+getString(R.string.permission_refuse));
        }
    }

    /**
     * On denial, opens the app's settings details with a phone-permission explanation.
     */
    @PermissionFail(requestCode = 104)
    public void doFailSomethingPhone() {
        ActivityUtil.openAppDetails(this,getString(R.string.permission_phone));
    }

    @Override
    protected void destroy() {

    }

    /**
     * Builds the shared compose dialog, keeps it in the dialog field and returns it; the title
     * reads "sendto + name(titleTel)" and setTip gets true only for SMS.
     */
    public Custom3Dialog createDialog() {
        llMenu.setVisibility(View.GONE);
        boolean isSendSms = (type == SMS) ? true : false;

        final Custom3Dialog.Builder builder = new Custom3Dialog.Builder(this);

        builder.setTitle(getString(R.string.sendto) + name+"("+titleTel+")");
        builder.setTip(isSendSms);

        // 添加Positive按钮
        builder.setPositiveButton(getString(R.string.send),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Checks run in order: empty text, more than 140 characters (141 is
                        // rejected, 140 accepted), then empty tel, which returns silently; each
                        // returns without dismissing, so the text stays for editing.
                        final String content = builder.getContnet();
                        if (TextUtils.isEmpty(content)) {

                            ToolToast.showToast(App.getContext(), getString(R.string.input_content));
                            return;
                        }

                        if (content.length() > 140) {
                            ToolToast.showToast(App.getContext(), getString(R.string.again_content_num));
                            return;
                        }

                        if (TextUtils.isEmpty(tel)) {
                            return;
                        }

                        // SMS path sends through the device, then registers the first receiver in
                        // the shared list for "SMS_SEND_ACTION" on the application context, so it
                        // is not tied to this page, which closes immediately.
                        if (type == SMS) {
                            SendSMSReceiver.clear(0, 1);
                            SendSMSUtil.sendSMS(tel, content);
                            SendSMSReceiver.sendSMSReceivers.add(new SendSMSReceiver());
                            App.getContext().registerReceiver(SendSMSReceiver.sendSMSReceivers.get(0), new IntentFilter("SMS_SEND_ACTION"));
                            dialog.dismiss();
                            onBackPressed();
                        } else {
                            // The notice balance defaults to "0" and is taken from the first
                            // TzBalanceVoList entry's getNoticePackNum when the list has entries.
                            String lastPieces = "0";
                            if (balanceCountBean.getTzBalanceVoList() != null && balanceCountBean.getTzBalanceVoList().size() > 0) {
                                lastPieces = ((BalanceVoList) balanceCountBean.getTzBalanceVoList().get(0)).getNoticePackNum();
                            }
                            // Sending needs a non-empty, non-"0" balance at least equal to the
                            // piece count; e.g. with balance "3", content worth 2 pieces proceeds
                            // while 4 pieces shows money_not_enough.
                            int pieces = CommonUtil.getPieces(content) * 1;
                            if (!TextUtils.isEmpty(lastPieces) && !"0".equals(lastPieces) && pieces <= Integer.parseInt(lastPieces)) {
                                // The progress dialog is shown before the keyword check, so that
                                // early return must hide it; a keyword hit keeps the compose
                                // dialog open and logs the matched words.
                                showProgressDialog();

                                StringBuffer stringBuffer = new StringBuffer();
                                if (NoticeContentFliterUtil.triggerKeyWordLibByType(content, stringBuffer)) {
                                    ToolToast.showToast(mContext, getString(R.string.triggerkeyword));
                                    MontLog.e(TAG, stringBuffer.toString());
                                    hideProgressDialog();
                                    return;
                                }

                                // Notices go to a single recipient, this contact's tel.
                                List<Phone> phones = new ArrayList<>();
                                phones.add(new Phone(tel));
                                NoticeApi noticeApi = new NoticeApi(mContext);
                                // Both callbacks move to the UI thread with runOnUiThread before
                                // touching the progress dialog, toasts or views.
                                noticeApi.sendSMS(phones, content, new ICommonCallBack() {
                                    @Override
                                    public void onSuccess(Call call, String response) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideProgressDialog();
                                                MontLog.e(TAG, "发短信成功: " + response);
                                                try {
                                                    // Only a non-empty response whose BaseResponse
                                                    // reports success clears the text, dismisses and
                                                    // closes the page; an empty response just hides the
                                                    // progress dialog without a toast, and a parse error
                                                    // shows send_fail.
                                                    if (!StrUtil.isEmpty(response)) {
                                                        BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                                                        if (baseResponse.isSuccess()) {
                                                            builder.getEtContent().setText("");
                                                            dialog.dismiss();
                                                            ToolToast.showToast(App.getContext(), getString(R.string.send_success));
                                                            onBackPressed();
                                                        } else {
                                                            ToolToast.showToast(App.getContext(), getString(R.string.send_fail));
                                                        }
                                                    }
                                                } catch (Exception ex) {
                                                    ToolToast.showToast(App.getContext(), getString(R.string.send_fail));
                                                    MontLog.e(TAG, "数据解析失败" + ex);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(Call call, Object e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // On network failure the compose dialog stays open
                                                // with its text, so the user can press Send again.
                                                hideProgressDialog();
                                                ToolToast.showToast(App.getContext(), getString(R.string.send_fail));
                                                MontLog.e(TAG, "发短信失败: " + e);
                                            }
                                        });
                                    }
                                });

                            } else {
                                ToolToast.showToast(mContext, getString(R.string.money_not_enough));
                            }
                        }

                    }
                });

        // 添加Negative按钮
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            // Cancel closes the dialog and the whole page, not just the dialog.
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();
            }
        });

        // 创建Dialog并返回
        dialog = builder.create();
        return dialog;
    }

    /**
     * Fills ufid, icon and isVisitor for the video option; the response is parsed without a try,
     * and onFailure does nothing, leaving the defaults.
     */
    private void getPersonalInfo() {
        GetPersonalInfoRequest request = createGetPersonalInfoRequest();
        MontLog.i(TAG, "GetPersonalInfoRequest:" + request);
        new ContactApi(this).getPersonalInfo(request, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                GetPersonalInfoResponse getPersonalInfoResponse = new Gson().fromJson(response, GetPersonalInfoResponse.class);
                ufid = getPersonalInfoResponse.getUfid();
                icon = getPersonalInfoResponse.getIcon();
                String reg = getPersonalInfoResponse.getReg();
                // Example mapping: reg "1" or empty gives isVisitor "2"; any other value, such as
                // "0", gives "1".
                if(TextUtils.isEmpty(reg)){
                    isVisitor ="2";
                }else {
                    if("1".equals(reg)){
                        isVisitor ="2";
                    }else{
                        isVisitor ="1";
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object e) {

            }
        });
    }

    /**
     * The local ufid, account and token belong to the logged-in user, while ownerTel is the
     * contact's number being looked up.
     */
    private GetPersonalInfoRequest createGetPersonalInfoRequest() {
        String reqNo = RandomNumberUtil.getRandomReqNo();
        // Timestamp in whole seconds: 1234567890123 ms becomes "1234567890"; the same string feeds
        // the signature.
        String curTimeStr = String.valueOf(System.currentTimeMillis()/ 1000);
        String account = getLoginResponse().getAcc();
        String ownerTel = tel;
        String token = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        // Sign is built from the user's ufid, token and this timestamp, so all three must match
        // the values sent in the request.
        String sign = CommonUtil.getSign(ufid,token,curTimeStr);
        return new GetPersonalInfoRequest(reqNo, curTimeStr, ufid, account, ownerTel, "", "", "", sign);
    }

    /**
     * Runs on the main thread via EventBus; null events and result codes other than "0" are
     * ignored, keeping any earlier balance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(MessageLengthResponse bean) {
        if (bean == null) {
            return;
        }

        String resultCode = bean.getResultCode();
        if ("0".equals(resultCode)) {
            balanceCountBean = bean;
        }
    }

    /**
     * Adds the "tel:" scheme unless the number already contains it, then asks for confirmation
     * before ACTION_CALL, which needs the CALL_PHONE permission granted just before this call.
     */
    public void callPhone(final Context context, final String phone) {
        if (phone != null && !"".equals(phone)) {
            try {
                String strTel = "";
                if (!phone.contains("tel:")) {
                    strTel += "tel:";
                    strTel += phone;
                } else {
                    strTel = phone;
                }
                final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(strTel));
                // Not cancelable, so only the two buttons close it, and both also close the page.
                new CustomDialog.Builder(context)
                        .setTitle(phone)
                        .setCancelable(false)
                        .setPositiveButton(context.getString(R.string.call), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                dialog.cancel();
                                startActivity(intent);
                                onBackPressed();
                            }
                        })
                        .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                dialog.cancel();
                                onBackPressed();
                            }
                        })
                        .create().show();
            } catch (SecurityException ex) {
            }
        } else {
            // An empty or null number only shows a toast; the page stays open.
            ToolToast.showToast(context, context.getResources().getString(R.string.nophone));
        }
    }

}
