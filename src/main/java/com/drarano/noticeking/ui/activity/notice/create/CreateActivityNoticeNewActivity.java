/*
 * Builds and submits an activity notice (type "2") on top of the shared base create screen.
 * sendPreview validates the form, builds a request with createCreateActivityRequest and opens a
 * preview dialog under request code 103. When that dialog returns OK, onActivityResult updates the
 * stored request's waytype and submits it through NoticeApi. The server reply arrives as a
 * CreateActivityNoticeResponse event handled by getData, which creates a group, may send SMS,
 * clears the draft and closes the screen. The draft round-trips through a single
 * CacheActivityNotice row via save and getCache, and receipt and contact settings arrive as
 * TelAndReportBean events.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.common.util.EmojiFilter;
import com.common.util.HtmlUtil;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Alm;
import com.drarano.noticeking.bean.CacheActivityNotice;
import com.drarano.noticeking.bean.ProtectNameList;
import com.drarano.noticeking.bean.TelAndReportBean;
import com.drarano.noticeking.bean.request.CreateActivityNoticeRequest;
import com.drarano.noticeking.bean.response.CreateActivityNoticeResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.event.RefreshNoticeFragmentEvent;
import com.drarano.noticeking.ui.activity.notice.create.setting.ActivitySettingsActivity;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * 活动通知
 */
public class CreateActivityNoticeNewActivity extends CreateBaseNoticeXActivity {

    /**
     * Receipt-settings row. It is made visible only by this screen, and a tap on it opens
     * reportSetting through onClick.
     */
    private View llReport;

    @Override
    protected int bindLayout() {
        return super.bindLayout();
    }

    @Override
    protected void initView() {
        // The type is set before super.initView() so it is already in place while the base setup
        // runs. deleteScheduleList and the settings intents read it later.
        noticeType = "2";
        super.initView();
        edit_title.setHint(getString(R.string.activity_input_title));
        llReport = getView(R.id.layout_activity_report_setting);
        llReport.setVisibility(View.VISIBLE);
        llReport.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Defaults for contact ("phone name") and the enroll flag, set before super.initData().
        // getData(TelAndReportBean) falls back to the same two values when the event carries empty
        // ones.
        contact = getLoginResponse().getPhone() + " " + getLoginResponse().getName();
        enroll = "221111";
        super.initData();
    }

    @Override
    protected void destroy() {
        super.destroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_activity_report_setting:
                reportSetting();
                break;
            default:
                break;
        }
    }

    /**
     * Assigned in sendPreview just before the preview dialog starts, and reused by
     * onActivityResult for request code 103. The stored object is what gets submitted, so a
     * request is never rebuilt after preview.
     */
    private CreateActivityNoticeRequest createActivityNoticeRequest;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 103:
                showProgressDialog();
                // If the extra is missing the send type defaults to 3. Type 3 maps to waytype "1"
                // and any other value to "2", the same mapping createCreateActivityRequest
                // applies.
                sendType = data.getIntExtra("KEY_SEND_TYPE", 3);
                if (sendType == 3) {
                    createActivityNoticeRequest.setWaytype("1");
                } else {
                    createActivityNoticeRequest.setWaytype("2");
                }
                // The progress dialog shown above stays up until getData receives the
                // CreateActivityNoticeResponse and hides it.
                new NoticeApi(this).createActivityNotice(createActivityNoticeRequest);
                break;
        }
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows its toast and returns
     * without building anything.
     */
    @Override
    protected void sendPreview(int sendType) {
        this.sendType = sendType;
        if (StrUtil.handleStr(edit_title.getText()).length() <= 0) {
            ToolToast.showToast(getApplicationContext(),
                    getString(R.string.input_title));
            return;
        }
        // Content counts as empty if nothing is left after HtmlUtil.delSpace, even when the raw
        // rich text is non-empty.
        if (HtmlUtil.delSpace(StrUtil.handleStr(mTextContentFragment.getRichText())).length() <= 0) {
            ToolToast.showToast(getApplicationContext(),
                    getString(R.string.input_content));
            return;
        }

        // 超过10000字
        if (StrUtil.handleStr(mTextContentFragment.getRichText()).length() > 10000) {
            // The limit is counted on the rich-text string as returned, not on the space-stripped
            // text checked above.
            ToolToast.showToast(mContext, getString(R.string.input_content_long));
            return;
        }
        String strAddress = StrUtil.handleStr(tv_address.getText());
        String strAddressDetail = StrUtil.handleStr(edti_address_detail.getText());
        // Either the picked address or the typed detail is enough. The notice is rejected only
        // when both are empty.
        if (strAddress.length() <= 0 && strAddressDetail.length() <= 0) {
            ToolToast.showToast(getApplicationContext(),
                    getString(R.string.input_location));
            return;
        }
        if (EmojiFilter.containsEmoji(strAddress) || EmojiFilter.containsEmoji(strAddressDetail)) {
            ToolToast.showToast(mContext, getString(R.string.location_not_emoji));
            return;
        }
        // The recipient check passes if copyPhoneList or participants has any entry, and fails
        // only when both are null or empty.
        if (copyPhoneList == null || copyPhoneList.size() == 0) {
            if (participants == null || participants.size() == 0) {
                ToolToast.showToast(mContext, getString(R.string.select_people));
                return;
            }
        }
        if (StrUtil.handleStr(contact).length() == 0) {
            ToolToast.showToast(getApplicationContext(),
                    getString(R.string.notice_phone));
            return;
        }

        // The request is built here so the time checks below use the same second values that will
        // be sent.
        createActivityNoticeRequest = createCreateActivityRequest();
        long s = StrUtil.getLongByStr(createActivityNoticeRequest.getStarttm());
        // starttm holds seconds and is scaled to milliseconds before it is compared with the
        // clock, so a start time already in the past is rejected.
        if (System.currentTimeMillis() > s * 1000) {
            ToolToast.showToast(mContext, getString(R.string.activity_time_than_start));
            return;
        } else {
            if (remindBeforeMeetingMinutes != 0 && remindBeforeMeetingWay != 0) {
                long min = s * 1000 - System.currentTimeMillis();
                // With a 30-minute reminder the limit is 1,800,000 ms. A start exactly 30 minutes
                // away is rejected because the test is <=. The check applies only when both the
                // reminder minutes and the reminder way are non-zero.
                if (min <= remindBeforeMeetingMinutes * 60 * 1000) {
                    // 活动开始时间与当前时间相差的时间不能小于N分钟
                    ToolToast.showToast(mContext, String.format(
                            getString(R.string.activity_time_less),
                            CommonUtil.getWellFormat(remindBeforeMeetingMinutes)));
                    return;
                }
            }
        }
        // Start and end are compared as second strings, and a start equal to or after the end is
        // rejected.
        if (createActivityNoticeRequest.getStarttm().compareToIgnoreCase(createActivityNoticeRequest.getEndtm()) >= 0) {
            ToolToast.showToast(mContext, getString(R.string.activity_time_than_end));
            return;
        }

        // The send stops whenever isSendMaxPeople reports true for the current receiver count.
        if (isSendMaxPeople(receiverCount)) {
            return;
        }

        // The preview dialog gets the built request, the receiver count and the send type. Its
        // result comes back in onActivityResult under code 103.
        Intent i = new Intent(mContext, SendPreviewDialog.class);
        i.putExtra("KEY_CREATE_MEETING_REQUEST", createActivityNoticeRequest);
        i.putExtra("totalnum", receiverCount);
        i.putExtra("KEY_SEND_TYPE", this.sendType);
        startActivityForResult(i, 103);
        AnimUtil.fromDownToUp(mActivity);
    }

    /**
     * 创建 创建活动请求对象
     */
    private CreateActivityNoticeRequest createCreateActivityRequest() {
        // Authentication fields come from the login response. The sign is computed from ufid,
        // apptoken and the fresh timestamp, so each call yields a new seqid, tm and sign.
        CreateActivityNoticeRequest request = new CreateActivityNoticeRequest();
        String SEQID = RandomNumberUtil.getRandomReqNo();
        String TM = CommonUtil.getTimeStmp();
        String acc = getLoginResponse().getAcc();
        String pwd = getLoginResponse().getApptoken();
        String FUNC = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(FUNC, pwd, TM);

        request.setSeqid(SEQID);
        request.setTm(TM);
        request.setAcc(acc);
        request.setUfid(FUNC);
        request.setSign(sign);
        String title = StrUtil.handleStr(edit_title.getText());
        String content = StrUtil.handleStr(mTextContentFragment.getRichText());
        content = getNetContent(content);
        String startTime = StrUtil.handleStr(tv_start_time.getText());
        // The displayed start and end texts are converted by DateUtil.getSecondByStr_ into the
        // second strings that sendPreview compares.
        startTime = DateUtil.getSecondByStr_(startTime);
        String endTime = StrUtil.handleStr(tv_end_time.getText());
        endTime = DateUtil.getSecondByStr_(endTime);
        request.setActiveid("");
        request.setTitle(title);
        request.setContent(content);
        request.setStarttm(startTime);
        request.setEndtm(endTime);
        String addressDetail = StrUtil.handleStr(edti_address_detail.getText());
        request.setLonlat(latlng);
        request.setLocation(tv_address.getText().toString());
        request.setDetailaddr(addressDetail);
        // Each call records the address in the location history for this notice type, including
        // calls made through getParams_2.
        mLocationHistoryController.getSaveController().saveLocation(tv_address.getText().toString(), latlng, addressDetail, noticeType);
        request.setFiles(new ArrayList<>());
        request.setContact(contact);
        // The enroll deadline is reportTime when one is set; otherwise it falls back to the
        // activity end time.
        endTime = TextUtils.isEmpty(reportTime) ? endTime : reportTime;
        request.setDeadtm(endTime);
        request.setEnrollfalg(enroll);
        request.setCustomizes(costumItemList);
        if (TextUtils.isEmpty(reportNum)) {
            reportNum = "";
        }
        request.setEnrollNum(reportNum);
        request.setParticipants(getSenderMember());
        List<Alm> alms = new ArrayList<>(0);
        // Reminder way 0 sends an empty alms list. Way 1 sets sms "1" and phone "2", way 2 sets
        // sms "2" and phone "1", and way 3 sets both to "2". Any other non-zero way sets only the
        // app flag and the minutes.
        if (remindBeforeMeetingWay != 0) {
            Alm alm = new Alm();
            if (remindBeforeMeetingWay == 2) {
                alm.setNtfysms("2");
                alm.setNtfphone("1");
            } else if (remindBeforeMeetingWay == 1) {
                alm.setNtfphone("2");
                alm.setNtfysms("1");
            } else if (remindBeforeMeetingWay == 3) {
                alm.setNtfphone("2");
                alm.setNtfysms("2");
            }
            alm.setNtfyapp("2");
            alm.setAlmtm(remindBeforeMeetingMinutes + "");
            alms.add(alm);
        }
        request.setAlms(alms);
        // When live_type is 1 or 2, livetype carries that number and livestream becomes "2". Any
        // other value sends livetype "" and livestream "1".
        int liveStream = 1;
        if (live_type == 1
                || live_type == 2) {
            request.setLivetype(live_type + "");
            liveStream = 2;
        } else {
            request.setLivetype("");
        }
        request.setLivestream(liveStream + "");
        request.setLivepwd(live_pwd);
        request.setNtfyapp("2");
        // smsNotice 1 maps to "2" and any other value to "1".
        request.setNtfysms(smsNotice == 1 ? "2" : "1");
        request.setNtfphone("1");
        request.setNtytitular("1");
        request.setCorpid("0");
        request.setDepid("0");
        request.setChargeacc(getLoginResponse().getUfid());
        request.setNoticeurg("1");
        request.setOpenNotice(openNotice + "");
        request.setLivehosts(new ArrayList<>());
        request.setPosterurl(posterurl == null ? "" : posterurl);
        String lang = getLanguage();
        request.setLangtype(lang);
        request.setDelaytm(delaytm);
        // waytype comes from the current sendType, and onActivityResult overwrites it with the
        // send type returned by the preview dialog.
        if (sendType == 3) {
            request.setWaytype("1");
        } else {
            request.setWaytype("2");
        }
        request.setDevice("2");
        request.setSchedules(mNoticeScheduleListFragment.convertSheduleList());
        return request;
    }

    /**
     * 活动通知创建收到通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(CreateActivityNoticeResponse event) {
        // Only ret "0" counts as success. Any other ret shows the server's desc and leaves the
        // screen open.
        hideProgressDialog();
        if ("0".equals(event.getRet())) {
            String noticeId = event.getActiveid();
            createGroup(noticeId, edit_title.getText().toString());
            // SMS messages are sent only for send type 2, using the message list and protect list
            // from the response.
            if (sendType == 2) {
                //发送短信
                sendSMS(event.getNoticemsglist(),
                        new ProtectNameList(event.getProtectList(), "3"));
            }

            // Clears the stored draft, the selected people and the schedule list, so a later
            // getCache finds nothing from this notice.
            delete();
            hideProgressDialog();
            //已发送的活动
            String noticeTypeTmp = "2";
            // An empty or "0" delaytm means the notice is sent at once and opens the enroll/sign
            // screen for the new id. Otherwise it is scheduled, and the refresh type becomes
            // "2,0".
            if (TextUtils.isEmpty(delaytm)
                    || "0".equals(delaytm)) {
                ToolToast.showToast(this, getString(R.string.activity_success));
                Intent intent = new Intent(this, ActivityNoticeEnrollSignActivity.class);
                intent.putExtra("KEY_NOTICE_ID_DRARANO", noticeId);
                intent.putExtra("title", StrUtil.handleStr(edit_title.getText()));
                intent.putExtra("content", mTextContentFragment.getRichText());
                intent.putExtra("url", event.getNh5url());
                startActivity(intent);
            } else {
                ToolToast.showToast(this, getString(R.string.notice_success));
                //定时发送
                noticeTypeTmp += ",0";
            }
            //刷新通知列表
            RefreshNoticeFragmentEvent refreshNoticeFragmentEvent = new RefreshNoticeFragmentEvent();
            // The list refresh is posted with tag 100 before finish(), so listeners receive it
            // while this screen is closing.
            refreshNoticeFragmentEvent.setRefreshTag(100);
            refreshNoticeFragmentEvent.setNoticeType(noticeTypeTmp);
            EventBus.getDefault().post(refreshNoticeFragmentEvent);
            finish();
        } else {
            hideProgressDialog();
            ToolToast.showToast(getApplicationContext(), event.getDesc());
        }
    }

    /**
     * 收到回执和电话返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(TelAndReportBean event) {
        // An empty tel falls back to "phone name", and an empty report falls back to "221111".
        // Custom items, reportTime and reportNum are copied as they come, even when empty.
        contact = event.getTel();
        if (StrUtil.isEmpty(contact)) {
            contact = getLoginResponse().getPhone() + " " + getLoginResponse().getName();
        }
        enroll = event.getReport();
        costumItemList = event.getCostrmItemList();
        if (StrUtil.isEmpty(enroll)) {
            enroll = "221111";
        }
        reportTime = event.getReportTime();
        reportNum = event.getReportNum();
    }

    @Override
    public Serializable getParams_2() {
        // Builds a fresh request on each call, with a new seqid, timestamp and sign, and also
        // records the location history entry.
        return createCreateActivityRequest();
    }

    @Override
    public void getCache() {
        // A copied notice passed in the intent takes priority over the stored draft. If neither
        // exists, the method returns before super.getCache() runs.
        CacheActivityNotice cache = (CacheActivityNotice) getIntent().getSerializableExtra("NOTICE_TYPE_COPY");
        if(cache == null){
            cache = DataSupport.findLast(CacheActivityNotice.class);
        }
        if (cache == null) {
            return;
        }
        if (!TextUtils.isEmpty(cache.getTitle())) {
            edit_title.setText(cache.getTitle());
        }
        if (!TextUtils.isEmpty(cache.getContent())) {
            String content = cache.getContent();
            mTextContentFragment.setHtml(content);
            // isRichText is called after the HTML is loaded into the content fragment.
            isRichText();
        }
        // From here on, scalar settings are overwritten unconditionally, while the text fields
        // above change only when the cached value is non-empty.
        smsNotice = cache.getNtfysms();
        isCreateGroup = cache.isCreateGroup();
        openNotice = cache.getOpenNotice();
        showSendStatu();
        if (!TextUtils.isEmpty(cache.getPosterurl())) {
            posterurl = cache.getPosterurl();
        }
        if (!TextUtils.isEmpty(cache.getStartTime())) {
            tv_start_time.setText(cache.getStartTime());
        }
        if (!TextUtils.isEmpty(cache.getEndTime())) {
            tv_end_time.setText(cache.getEndTime());
        }
        if (!TextUtils.isEmpty(cache.getAddress())) {
            tv_address.setText(cache.getAddress());
            // The address line is shown only when a cached address exists and is hidden otherwise.
            mTvAddressLine.setVisibility(View.VISIBLE);
        } else {
            mTvAddressLine.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cache.getAddressDtail())) {
            edti_address_detail.setText(cache.getAddressDtail());
        }
        if (!TextUtils.isEmpty(cache.getLatlng())) {
            latlng = cache.getLatlng();
        }
        live_type = cache.getLiveType();
        live_pwd = cache.getLivePwd();
        remindBeforeMeetingWay = cache.getRemindBeforeWay();
        remindBeforeMeetingMinutes = cache.getRemindBeforeMinutes();
        contact = cache.getContact();
        enroll = cache.getEnroll();
        reportTime = cache.getReportTime();
        reportNum = cache.getReportNum();
        costumItemList = cache.getCostumItemList();
        receiverCount = cache.getReceiverCount();
        // The base class restores its own state last, after every field of this screen is set.
        super.getCache();
    }

    @Override
    public void save() {
        // Every field that getCache reads back is written here, together with the notice type "2".
        CacheActivityNotice cache = new CacheActivityNotice();
        cache.setNoticeType("2");
        cache.setTitle(edit_title.getText().toString());
        cache.setContent(mTextContentFragment.getRichText());
        cache.setNtfysms(smsNotice);
        cache.setPosterurl(posterurl);
        cache.setReceiverCount(receiverCount);
        cache.setCreateGroup(isCreateGroup);
        cache.setOpenNotice(openNotice);
        cache.setStartTime(tv_start_time.getText().toString());
        cache.setEndTime(tv_end_time.getText().toString());
        cache.setAddress(tv_address.getText().toString());
        cache.setAddressDtail(edti_address_detail.getText().toString());
        cache.setLatlng(latlng);
        cache.setLiveType(live_type);
        cache.setLivePwd(live_pwd);
        cache.setRemindBeforeWay(remindBeforeMeetingWay);
        cache.setRemindBeforeMinutes(remindBeforeMeetingMinutes);
        cache.setContact(contact);
        cache.setEnroll(enroll);
        cache.setReportTime(reportTime);
        cache.setCostumItemList(costumItemList);
        cache.setReportNum(reportNum);
        // Deleting all rows first keeps at most one draft, which getCache reads with findLast. The
        // id is reset to 0 before saving.
        DataSupport.deleteAll(CacheActivityNotice.class);
        cache.assignBaseObjId(0);
        cache.save();
        super.save();
    }

    @Override
    public void delete() {
        // The draft row, the selected people and the schedule list are all cleared together.
        // getData calls this after a successful send.
        DataSupport.deleteAll(CacheActivityNotice.class);
        deleteSelectPeople();
        deleteScheduleList();
    }

    @Override
    public void deleteScheduleList() {
        // Overwrites the stored schedule list with an empty list under a key built from the login
        // phone. This happens only for type "2", which initView always sets.
        ArrayList list = new ArrayList<>();
        if ("2".equals(noticeType)) {
            ToolSharedPreference.getInstance(CreateActivityNoticeNewActivity.this).set(mActivity, "key_notice_activity_schedule" + LoginResponseUtil.getLoginResonse().getPhone(), list);
        }
    }

    @Override
    public void moreSettings() {
        // The settings result returns under REQUEST_CODE_MORE_SETTING, which
        // super.onActivityResult handles, since this class's switch handles only 103.
        receiverCountMoreGroup = receiverCount;
        Intent i = new Intent(mContext, ActivitySettingsActivity.class);
        i.putExtra("KEY_NOTICE_TYPE_DRARANO", noticeType);
        i.putExtra("smsNotice", smsNotice);
        i.putExtra("totalnum", receiverCountMoreGroup);
        i.putExtra("create_group", isCreateGroup);
        i.putExtra("REMIND_BEFORE_MEETING_MIN", remindBeforeMeetingMinutes);
        i.putExtra("REMIND_BEFORE_MEETING_WAY", remindBeforeMeetingWay);
        i.putExtra("delaytm", delaytm);
        i.putExtra("startTime", getStartTime());
        i.putExtra("endTime", getEndTime());
        i.putExtra("scheduleEarlyTime", getScheduleEarlyTime());
        i.putExtra("reportTime", reportTime);
        i.putExtra("enroll", enroll);
        i.putExtra("contact", contact);
        i.putExtra("intent_key_costum_item_list", costumItemList);
        i.putExtra("openNotice", openNotice);
        i.putExtra("ENROLL_MAX_NUM", reportNum);
        startActivityForResult(i, REQUEST_CODE_MORE_SETTING);
    }

    /**
     * 回执设置
     */
    private void reportSetting() {
        // Started without a result code, so any changes come back as a TelAndReportBean event
        // handled by getData.
        Intent i = new Intent(mContext, ReportNameSettingsActivity.class);
        i.putExtra("contact", contact);
        i.putExtra("enroll", enroll);
        i.putExtra("endTime", getEndTime());
        i.putExtra("reportTime", reportTime);
        i.putExtra("ENROLL_MAX_NUM", reportNum);
        i.putExtra("KEY_NOTICE_TYPE_DRARANO", noticeType);
        i.putExtra("intent_key_costum_item_list", costumItemList);
        i.putExtra("KEY_NOTICE_TYPE_DRARANO", noticeType);
        startActivity(i);
    }
}
