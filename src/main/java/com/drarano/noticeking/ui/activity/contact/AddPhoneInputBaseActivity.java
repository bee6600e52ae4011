/*
 * Takes phone entries gathered by a subclass and, depending on activityToFlag, does one of four
 * things: writes them into the device address book on a background thread behind a progress bar,
 * sends them as new friends, adds them to a customer group, or hands them back in an event. In OCR
 * mode, onClick sets the mode before calling the subclass's input(); otherwise the mode comes from
 * the launching intent. Server replies reach the methods annotated with @Subscribe on the main
 * thread. Each successful path ends in successDialog, which chooses where to go next from
 * activityToFlag and isOcr. The fields count, allCount and isInsert are shared by the writer
 * thread, the handler and the cancel dialog.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.feng.skin.manager.base.ActivityStackManager;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.PhoneInfo;
import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.bean.SqlGroup;
import com.drarano.noticeking.bean.request.AddGroupMemberRequest;
import com.drarano.noticeking.bean.request.GetGroupListRequest;
import com.drarano.noticeking.bean.response.AddGroupMemberResponse;
import com.drarano.noticeking.bean.response.GroupListResponse;
import com.drarano.noticeking.bean.response.RecentPhoneResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.event.AddNewPhoneEvent;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.ChooseCustomeActivity;
import com.drarano.noticeking.ui.view.dialog.Custom2Dialog;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.progressDialog.PercentProgressBar;
import com.drarano.noticeking.util.BaiduOCR.InitOCR;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.NewFriendContactUtil;
import com.drarano.noticeking.util.PhoneContactsUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Subclasses supply input() and the layout views looked up in initView; the request codes and
 * result code are shared with them.
 */
public abstract class AddPhoneInputBaseActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AddPhoneInputBaseActivity";
    protected View linearBack;
    protected TextView tvTitle;
    //进度条
    protected TextView tvInput;
    /**
     * These three buttons are looked up only in OCR mode and stay null otherwise, so onClick can
     * reach their cases only when isOcr is true.
     */
    private TextView tvAddNewFriend;
    private TextView tvAddPhone;
    private TextView tvAddGroup;
    /**
     * Hidden at start and shown only while an address book import (mode 0) is running, in place of
     * tvInput.
     */
    private View llProgress;
    private PercentProgressBar progressBar;
    private boolean isShowCount = false; // 提示数量
    // 总数量
    private int allCount = 0;
    //导入或以添加数量 数量
    private volatile int count = 0;
    //是否正在导入
    private volatile boolean isInsert = false;
    // 0 通讯录 1新朋友 2新客户已经被移除。 3新客户添加客户分组 4添加手机好新人
    protected int activityToFlag = 0;
    /**
     * Request code for ChooseCustomeActivity when picking a group; its result must carry a "group"
     * extra, which replaces mGroup before addGroup runs.
     */
    protected static final int CHOOSECUSTOME = 101;
    /**
     * Request code for ChooseCustomeActivity in mode 4; only a RESULT_OK answer matters, and it
     * leads to returnNewPhone.
     */
    protected static final int ADD_NEW_PHONE = 102;
    // 用户id
    private String ufid = "";
    // 获取到的客户分组
    private ArrayList<Group> groups;
    // 所有的手机号码和昵称组合
    private ArrayList<PhoneInfo> list;
    /**
     * Target group for mode 3, taken from the launching intent or from the chooser result;
     * addGroup does nothing while it is null.
     */
    private Group mGroup;
    // 导入手机号码失败的集合
    private List<PhoneInfo> failInfos;
    /**
     * Reassigned on every mode 0 call to writePhone; the old thread is not stopped first.
     */
    private Thread thread;
    // 添加新朋友成功后手机号码
    public static String NEW_PHONE_List = "new_phone_list";
    // 设置返回码
    public static final int RESULT_NEW_PHONE = 201;
    // 判断是否超过500条手机号码
    private boolean isMax = false;
    /**
     * Created in initData, so the request helpers and both writePhone paths that use it depend on
     * initData having run.
     */
    private ContactApi contactApi;
    protected boolean isOcr = false; //是否是OCR识别

    @Override
    protected void initView() {
        linearBack = getView(R.id.linear_back);
        tvTitle = ((TextView) getView(R.id.tv_title));
        linearBack.setOnClickListener(this);
        tvInput = (TextView) getView(R.id.layout_io_progress_tv_text);
        tvInput.setOnClickListener(this);

        llProgress = getView(R.id.layout_io_progress_ll);
        llProgress.setVisibility(View.GONE);

        // 进度条
        progressBar = (PercentProgressBar) findViewById(R.id.layout_io_progress_progressbar);
        getView(R.id.layout_io_progress_tv_cancel).setOnClickListener(this);


        // With no extras the mode stays 0 (address book) and mGroup stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            activityToFlag = bundle.getInt("ACTIVITYTOFLAG", 0);
            mGroup = (Group) bundle.getSerializable("group");
        }

        isOcr = getIntent().getBooleanExtra("isocr", false);
        // OCR mode swaps the progress layout for the edit layout and shows three target buttons
        // that each pick a mode before calling input().
        if (isOcr) {
            getView(R.id.activity_add_phone_edit_progress).setVisibility(View.GONE);
            getView(R.id.activity_add_phone_edit).setVisibility(View.VISIBLE);
            tvAddPhone = (TextView) getView(R.id.layout_io_progress_tv_text_phone);
            tvAddPhone.setOnClickListener(this);
            tvAddGroup = (TextView) getView(R.id.layout_io_progress_tv_text_group);
            tvAddGroup.setOnClickListener(this);
            tvAddNewFriend = (TextView) getView(R.id.layout_io_progress_tv_text_newfriend);
            tvAddNewFriend.setOnClickListener(this);
        }

        // If the OCR token check fails, a new token request is started and the screen closes at
        // once without waiting for it; the return skips anything after.
        if (!InitOCR.checkTokenStatus()) { // 判断token是否有效
            InitOCR.initAccessTokenWithAkSk();
            finish();
            return;
        }
    }

    @Override
    protected void initData() {
        contactApi = new ContactApi(mContext);
        ufid = LoginResponseUtil.getLoginResonse().getUfid();
        groups = new ArrayList<>();
        list = new ArrayList<>();
        // The group list is fetched only in OCR mode, because only the OCR path of mode 3 needs a
        // filled groups list before it opens the chooser.
        if (isOcr) {
            getGroupList();
        }
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                // Back during an import asks for confirmation through cancel instead of leaving in
                // the middle of the write.
                if (isInsert) {
                    cancel();
                } else {
                    finish();
                }
                break;
            case R.id.layout_io_progress_tv_text_phone:
                activityToFlag = 0;
                input();
                break;
            case R.id.layout_io_progress_tv_text_newfriend:
                activityToFlag = 1;
                input();
                break;
            case R.id.layout_io_progress_tv_text_group:
                activityToFlag = 3;
                input();
                break;
            case R.id.layout_io_progress_tv_text:
                // In mode 0 the progress row is shown before input() runs, so it is already
                // visible when the writer thread starts; a false result puts the button back.
                if (activityToFlag == 0) {
                    tvInput.setVisibility(View.GONE);
                    llProgress.setVisibility(View.VISIBLE);
                }
                if (!input()) {
                    tvInput.setVisibility(View.VISIBLE);
                    llProgress.setVisibility(View.GONE);
                }
                break;
            case R.id.layout_io_progress_tv_cancel:
                cancel();
                break;
        }
    }

    /**
     * Subclass hook that gathers entries; returning false makes onClick restore the input button
     * and hide the progress row.
     */
    protected abstract boolean input();

    /**
     * 取消
     */
    private void cancel() {
        // Confirming sets count to allCount under the same lock the writer thread uses, so the
        // writer's next check ends its loop. Clearing isInsert makes the handler drop any progress
        // messages still queued, so no success dialog appears. The negative button only closes the
        // dialog and lets the import go on.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.phone_add_inputing));
        builder.setPositiveButton(getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                synchronized (AddPhoneInputBaseActivity.this) {
                    count = allCount;
                }
                tvInput.setVisibility(View.VISIBLE);
                llProgress.setVisibility(View.GONE);
                isInsert = false;
            }
        });

        builder.setNegativeButton(getString(R.string.phone_add_inputed), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 写入一个手机好到通讯录
     *
     * @param info
     */
    private void writePhone(PhoneInfo info){
        // Runs on the writer thread, one entry per call; after the insert the entry is also
        // appended to failInfos.
        MontLog.e(TAG, "姓名:" + info.getName() + ",手机号:" + info.getPhone() + ",邮箱:" + info.getEmail());
        PhoneContactsUtil.insertContactMen(info);
        failInfos.add(info);
    }

    /**
     * 写入到手机通讯录
     *
     * @param infos
     */
    protected void writePhone(boolean isShowCount, final List<PhoneInfo> infos) {
        // list and failInfos are reset on every call, even when infos is empty and the method
        // returns early.
        list = new ArrayList<>();
        this.isShowCount = isShowCount;
        // 新增联系人失败的成员
        failInfos = new ArrayList<>();
        if (infos == null || infos.size() <= 0) {
            return;
        }
        if (activityToFlag == 0) {

            // allCount is set before the thread starts, and the early return guarantees it is at
            // least 1, so the handler's percentage never divides by zero.
            allCount = infos.size();
            progressBar.setProgress(0);
            showIsOcrProgressDialog();
            thread = new Thread() {
                @Override
                public void run() {
                    isInsert = true;
                    count = 0;
                    while (count < infos.size()) {
                        PhoneInfo info;
                        // count is read and advanced under the activity's monitor, the same lock
                        // cancel uses. The inner check stops the loop from reading past the end if
                        // cancel moved count meanwhile. Example: with 3 entries, cancel after the
                        // first write sets count to 3; 3 >= 3 then breaks.
                        synchronized (AddPhoneInputBaseActivity.this) {
                            if (count >= infos.size()) {
                                break;
                            }
                            info = infos.get(count);
                        }
                        writePhone(info);
                        // Each finished entry posts a message with what 110 and arg1 set to the
                        // number done so far; the handler turns this into a percentage on the main
                        // thread.
                        Message msg = new Message();
                        synchronized (AddPhoneInputBaseActivity.this) {
                            count++;
                            msg.arg1 = count;
                        }
                        msg.what = 110;
                        handler.sendMessage(msg);
                    }
                }
            };
            thread.start();
        } else if (activityToFlag == 1) {// 新朋友
            // Only the first 500 entries are kept, and isMax makes successDialog add the limit
            // message. Example: 650 entries give tempInfos and allCount of 500. Nothing is sent
            // until the user confirms the dialog.
            if (infos.size() > 500) {
                final List<PhoneInfo> tempInfos = new ArrayList<PhoneInfo>();
                for (int i = 0; i < infos.size() && i < 500; i++) {
                    tempInfos.add(infos.get(i));
                }
                isMax = true;
                list.addAll(tempInfos);
                allCount = list.size();

                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setTitle(String.format(getString(R.string.phone_add_outputmax), "500"));
                builder.setPositiveButton(getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        showProgressDialog();
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // On confirm, a new thread deletes all RecentMember rows stored
                                // for this ufid and then sends the 500 kept entries.
                                DataSupport.deleteAll(RecentMember.class,
                                        "ufid = ? ", ufid);
                                NewFriendContactUtil.addFriend(contactApi, tempInfos, ufid);
                            }
                        }).start();

                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            } else {
                // At 500 entries or fewer the friends are sent straight from the calling thread,
                // without clearing RecentMember rows first.
                list.addAll(infos);
                allCount = infos.size();
                showProgressDialog();
                NewFriendContactUtil.addFriend(contactApi, infos, ufid);
            }
        } else if (activityToFlag == 3) {// 添加客户分组客户
            // In OCR mode the user picks a group in ChooseCustomeActivity, but only once
            // getGroupListResult has filled groups; without OCR, the group passed in the intent is
            // used directly.
            list.addAll(infos);

            if (isOcr) {
                if (groups != null && groups.size() > 0) {
                    startActivityForResult(new Intent(this, ChooseCustomeActivity.class), CHOOSECUSTOME);
                } else {
                    ToolToast.showToast(this, getString(R.string.ocr_add_group_nodata));
                }
            } else {
                addGroup();
            }
        } else if (activityToFlag == 4) {
            // In OCR mode the entries are forwarded only after the chooser returns RESULT_OK for
            // ADD_NEW_PHONE.
            list.addAll(infos);
            if (isOcr) {
                startActivityForResult(new Intent(this, ChooseCustomeActivity.class), ADD_NEW_PHONE);
            } else {
                returnNewPhone();
            }
        }
    }


    // 数量更新
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // Progress is integer math: 2 of 3 done gives 2*100/3 = 66. When arg1 reaches
            // allCount, the row is hidden, isInsert is cleared and the success dialog is shown
            // once. Messages that arrive after a cancel are ignored.
            if (msg.what == 110 && isInsert) {
                progressBar.setProgress((msg.arg1 * 100) / allCount);
                if (msg.arg1 == allCount) {
                    tvInput.setVisibility(View.VISIBLE);
                    llProgress.setVisibility(View.GONE);
                    isInsert = false;
                    successDialog();
                }
            }
            return false;
        }

    });

    /**
     * 成功写入的提示
     */
    private void successDialog() {
        // Example: with isShowCount true and allCount 12, the title is the formatted success
        // string with "12"; otherwise a fixed title without a count is used.
        hideIsOcrProgressDialog();
        Custom2Dialog.Builder builder = new Custom2Dialog.Builder(this);
        if (isShowCount) {
            builder.setTitle(String.format(getString(R.string.phone_add_success), allCount + ""));
        } else {
            builder.setTitle(getString(R.string.phone_add_success1));
        }
        if (isMax) {
            builder.setMessage(String.format(getString(R.string.phone_add_inputed_new_friend), "500"));
        }
        builder.setPositiveButton(getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Navigation depends on the mode. Mode 0 without OCR calls finishActivity(3) and
                // opens PhoneContactsActivity, while with OCR it only finishes. Mode 0 then always
                // calls getContactDataChange. Mode 1 finishes. Mode 3 without OCR calls
                // finishActivity(2).
                if (activityToFlag == 0) {
                    if (!isOcr) {
                        // finish掉去添加联系人和通讯录主页面
                        ActivityStackManager.finishActivity(3);
                        Intent intent = new Intent(App.getContext(),
                                PhoneContactsActivity.class);
                        startActivity(intent);
                    } else {
                        finish();
                    }
                    PhoneContactsUtil.getContactDataChange();

                } else if (activityToFlag == 1) {
                    finish();

                } else if (activityToFlag == 3) {

                    if (!isOcr) {
                        ActivityStackManager.finishActivity(2);
                    } else {
                        finish();
                    }
                }
            }
        });
        builder.create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RecentPhone(RecentPhoneResponse response) {
        // Only a successful response with flag 0 posts the stored list, hides the progress dialog
        // and shows success. allCount is replaced with the server's success count, so the dialog
        // shows that number rather than the number sent. Successful responses with other flags do
        // nothing here.
        if (response.isSuccess()) {

            if (response.getFlag() == 0) {
                // 发送本次添加的联系人
                EventBus.getDefault().post(list);

                hideProgressDialog();
                allCount = response.getSuccessCount();
                successDialog();

            }
        } else {
            hideProgressDialog();
            ToolToast.showToast(mContext, response.getDesc());
        }
    }

    /**
     * 添加分组
     */
    private void addGroup() {

        if (mGroup != null) {
            // Room left is 2000 minus the group's count parsed as an integer. Example: count
            // "1995" leaves 5, so 6 entries are refused with a toast. A non-numeric count makes
            // parseInt throw NumberFormatException.
            final int countNum = 2000 - Integer.parseInt(mGroup
                    .getCount());// 剩余的数量
            if (list.size() > countNum) {// 超过分组数量
                ToolToast.showToast(this, String.format(
                        getString(R.string.phone_add_inputed_customs),
                        mGroup.getCount(), countNum + ""));
                return;
            }
            allCount = list.size();

            showIsOcrProgressDialog();

            // The whole list stored by writePhone is sent in a single request.
            addGroupMember(list);
        }
    }

    /**
     * 添加分组成员
     */
    private void addGroupMember(List<PhoneInfo> phoneInfos) {
        // The progress dialog is shown here in every mode, independent of isOcr;
        // addGroupMemberResult hides it again.
        showProgressDialog();
        AddGroupMemberRequest request = createAddGroupMemberRequest(phoneInfos);
        contactApi.addGroupMember(request);
    }

    private AddGroupMemberRequest createAddGroupMemberRequest(List<PhoneInfo> phoneInfos) {
        // The timestamp is in seconds, and the sign is built from ufid, apptoken and that
        // timestamp. All spaces are stripped from each phone, so "12 34 56" becomes "123456".
        String reqno = RandomNumberUtil.getRandomReqNo();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, timestamp);
        String groupid = mGroup.getGroupid();
        List<Member> memlist = new ArrayList<>();
        for (PhoneInfo phoneInfo : phoneInfos) {
            Member member = new Member();
            member.setPhone(phoneInfo.getPhone().replaceAll(" ", ""));
            member.setGnick(phoneInfo.getName());
            member.setEmail(phoneInfo.getEmail());
            memlist.add(member);
        }
        return new AddGroupMemberRequest(reqno, timestamp, ufid, acc, groupid, memlist, sign);
    }

    /**
     * 添加群成员回调处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addGroupMemberResult(AddGroupMemberResponse response) {
        // The progress dialog is hidden before the ret check, so a failure shows only the server's
        // desc as a toast. On ret "0" a GetGroupEvent is posted before success is shown.
        hideProgressDialog();
        String ret = response.getRet();
        String desc = response.getDesc();
        if (ret != null && "0".equals(ret)) {

            EventBus.getDefault().post(new Event.GetGroupEvent("2", "",""));

            List<Member> gmemlist = response.getGmemlist();
            if (gmemlist != null && gmemlist.size() > 0) {
                // 本次添加的imidlist
                List<String> imidlist = new ArrayList<>();
                for (Member member : gmemlist) {
                    imidlist.add(member.getImId());
                }
            }
            successDialog();

        } else {
            ToolToast.showToast(getActivity(), desc);
        }

    }

    /**
     * Shown and hidden only in OCR mode, which pairs these helpers around the mode 0 and mode 3
     * flows.
     */
    private void showIsOcrProgressDialog() {
        if (isOcr) {
            showProgressDialog();
        }
    }

    private void hideIsOcrProgressDialog() {
        if (isOcr) {
            hideProgressDialog();
        }
    }

    private GetGroupListRequest createGetGroupListRequest() {
        // Signed the same way as createAddGroupMemberRequest, with a fixed "2" passed as the last
        // argument.
        String reqno = RandomNumberUtil.getRandomReqNo();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, timestamp);
        return new GetGroupListRequest(reqno, timestamp, ufid, acc, sign, "2");
    }

    /**
     * 获取分组
     */
    private void getGroupList() {
        GetGroupListRequest request = createGetGroupListRequest();
        contactApi.getGroupList(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGroupListResult(GroupListResponse response) {
        // A null or unsuccessful response leaves both groups and the stored SqlGroup rows
        // untouched.
        if (response == null)
            return;
        String ret = response.getRet();
        if (ret != null && "0".equals(ret)) {
            List<Group> groupList = response.getGrouplist();
            if (groupList != null) {
                // 先清空本地客户分组，防止数据不对
                DataSupport.deleteAll(SqlGroup.class, "visible = ?", "2");
                for (Group group : groupList) {
                    // Only groups with visible "2" are handled. Of these, only the ones created by
                    // the current ufid go into groups, which decides whether the mode 3 chooser
                    // opens, but every one of them is stored.
                    if (!group.getVisible().equals("2")) {
                        continue;
                    }
                    if (group.getCreater().equals(ufid)) {
                        groups.add(group);
                    }

                    SqlGroup gro = new SqlGroup();
                    gro.setGroupid(group.getGroupid());
                    gro.setCreater(group.getCreater());
                    gro.setGname(group.getGname());
                    gro.setGroupcount(group.getCount());
                    gro.setMaxsize(group.getMaxsize());
                    gro.setVisible(group.getVisible());
                    // If the first save returns false, one more save is tried, and its result is
                    // not checked.
                    if (!gro.save()) {
                        gro.save();
                    }
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored. CHOOSECUSTOME needs data carrying the chosen
        // group, which then drives addGroup over the list stored earlier.
        if (resultCode == RESULT_OK) {

            if (requestCode == CHOOSECUSTOME && resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                mGroup = (Group) data.getSerializableExtra("group");
                addGroup();
            } else if (requestCode == ADD_NEW_PHONE) {
                returnNewPhone();
            }
        }
    }

    private void returnNewPhone() {
        // Posts the list kept by the last writePhone call, then calls finishActivity(2) rather
        // than finishing only this screen.
        AddNewPhoneEvent addNewPhoneEvent = new AddNewPhoneEvent();
        addNewPhoneEvent.setPhoneList(list);
        EventBus.getDefault().post(addNewPhoneEvent);
        ActivityStackManager.finishActivity(2);
    }

    @Override
    protected int bindLayout() {
        return 0;
    }

}
