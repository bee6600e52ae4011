/*
 * Builds the meeting variant of the notice-creation screen on top of CreateBaseNoticeXActivity,
 * which supplies the shared form fields and flags. sendPreview() validates the form, builds a
 * CreateMeetingNoticeRequest and opens SendPreviewDialog for result 103. onActivityResult() then
 * sends that same stored request through NoticeApi. The response comes back through the EventBus
 * subscriber getData(), which on success clears the draft, posts a refresh event and closes the
 * screen. save(), getCache() and delete() keep at most one CacheMeetNotice draft row in LitePal,
 * and getCache() reads it back into the same fields that createCreateMeetingRequest() reads.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.common.util.EmojiFilter;
import com.common.util.HtmlUtil;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Alm;
import com.drarano.noticeking.bean.CacheMeetNotice;
import com.drarano.noticeking.bean.ProtectNameList;
import com.drarano.noticeking.bean.request.CreateMeetingNoticeRequest;
import com.drarano.noticeking.bean.response.CreateMeetingNoticeResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.event.RefreshNoticeFragmentEvent;
import com.drarano.noticeking.ui.activity.notice.create.setting.MeetSettingsActivity;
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

public class CreateMeetingNoticeNewActivity extends CreateBaseNoticeXActivity {
    /**
     * Built in sendPreview() and reused by onActivityResult(), so the request sent is the one
     * built at preview time, with that moment's seqid, timestamp and sign; only its waytype is
     * rewritten after the dialog returns.
     */
    private CreateMeetingNoticeRequest createMeetingRequest;
    @Override
    protected int bindLayout() {
        return super.bindLayout();
    }
    @Override protected void initView() {
        // Set before super.initView() so the value is already in place while the parent sets up
        // its views; "1" also gates deleteScheduleList() and is stored by save().
        noticeType="1";
        super.initView();
        edit_title.setHint(getString(R.string.meeting_input_title));
    }
    @Override protected void initData() {
        super.initData();
    }

    @Override protected void destroy() {
        super.destroy();
    }


    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // 103 is the request code that sendPreview() uses for SendPreviewDialog.
                    case 103:
                        showProgressDialog();
                        // The dialog may change the send type; a missing extra counts as 3. Type 3
                        // maps to waytype "1" and every other type maps to "2", the same mapping
                        // used when the request was built.
                        sendType = data.getIntExtra("KEY_SEND_TYPE", 3);
                        if (sendType == 3) {
                            createMeetingRequest.setWaytype("1");
                        } else {
                            createMeetingRequest.setWaytype("2");
                        }
                        new NoticeApi(CreateMeetingNoticeNewActivity.this).createMeetingNotice(createMeetingRequest);
                        break;
                    default :
                        break;
                }
                break;
        }
    }
    /**
     * sendPreview 发送预览
     */
    @Override protected void sendPreview(int type) {
        sendType = type;
        if (StrUtil.handleStr(edit_title.getText()).length() == 0) {
            ToolToast.showToast(mContext, getString(R.string.input_title));
            return;
        } else if (HtmlUtil.delSpace(StrUtil.handleStr(mTextContentFragment.getRichText())).length() == 0) {
            ToolToast.showToast(mContext, getString(R.string.input_content));
            return;
        } else if (StrUtil.handleStr(mTextContentFragment.getRichText()).length() > 10000) {
            ToolToast.showToast(mContext, getString(R.string.input_content_long));
            return;
        }
        String address_detail = StrUtil.handleStr(edti_address_detail.getText());
        // A location is required: either the chosen address or the typed detail must be non-empty.
        // Emoji are rejected only in the typed detail.
        if (tv_address.getText().toString().length() == 0 && TextUtils.isEmpty(address_detail)) {
            ToolToast.showToast(mContext, getString(R.string.input_location));
            edti_address_detail.requestFocus();
            return;
        }
        else if (EmojiFilter.containsEmoji(address_detail)) {
            ToolToast.showToast(mContext, getString(R.string.location_not_emoji));
            return;
        } else if ((copyPhoneList == null || copyPhoneList.size() == 0) && (participants == null || participants.size() == 0)) {
            ToolToast.showToast(mContext, getString(R.string.select_people));
            return;
        }
        createMeetingRequest = createCreateMeetingRequest();
        // starttm is in seconds, so it is multiplied by 1000 to compare with the current time in
        // milliseconds. A start time that has already passed is rejected.
        long start_second_round = StrUtil.getLongByStr(createMeetingRequest.getStarttm());
        long end_millis = System.currentTimeMillis();
        long start_millis_round = start_second_round * 1000l;
        if (end_millis > start_millis_round) {
            ToolToast.showToast(mContext, getString(R.string.meeting_time_than_start));
            return;
        }
        if (remindBeforeMeetingMinutes != 0 && remindBeforeMeetingWay != 0) {
            long service_issue = start_millis_round - System.currentTimeMillis();
            // The gap to the start must be longer than the reminder lead time. Example: a
            // 30-minute reminder needs 1,800,000 ms, so a meeting starting in 20 minutes
            // (1,200,000 ms) is rejected.
            if (service_issue <= remindBeforeMeetingMinutes * 60 * 1000) {
                ToolToast.showToast(mContext, String.format(getString(R.string.activity_time_less), CommonUtil.getWellFormat(remindBeforeMeetingMinutes)));
                return;
            }
        }
        // Start and end second values are compared as strings, not as numbers. A start equal to or
        // after the end is rejected.
        if (createMeetingRequest.getStarttm().compareToIgnoreCase(createMeetingRequest.getEndtm()) >= 0) {
            ToolToast.showToast(mContext, getString(R.string.meeting_time_than_end));
            return;
        }
        // isSendMaxPeople() decides on its own whether to stop here; this method only returns when
        // it reports true.
        if (isSendMaxPeople(receiverCount)) {
            return;
        }
        Intent intent_sendPreview = new Intent(mContext, SendPreviewDialog.class);
        intent_sendPreview.putExtra("KEY_CREATE_MEETING_REQUEST", createMeetingRequest);
        intent_sendPreview.putExtra("totalnum", receiverCount);
        intent_sendPreview.putExtra("KEY_SEND_TYPE", sendType);
        startActivityForResult(intent_sendPreview, 103);
        AnimUtil.fromDownToUp(mActivity);
    }



    /**
     * Reads the current form fields and settings into a new request. Each call draws a new random
     * seqid and timestamp and signs them with ufid and apptoken. Each call also saves the current
     * location to the location history, so getParams_2() records it too. Flags are sent as "1" or
     * "2"; for example, smsNotice 1 becomes ntfysms "2" and anything else becomes "1".
     */
    private CreateMeetingNoticeRequest createCreateMeetingRequest() {
        String reqno = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, tm);
        String title = StrUtil.handleStr(edit_title.getText());
        String content = getNetContent(StrUtil.handleStr(mTextContentFragment.getRichText()));
        String starttm = DateUtil.getSecondByStr_(StrUtil.handleStr(tv_start_time.getText()));
        String endtm = DateUtil.getSecondByStr_(StrUtil.handleStr(tv_end_time.getText()));
        String location = tv_address.getText().toString();//会议地址
        String ntfysms = "1";
        if (smsNotice == 1) {
            ntfysms = "2";
        }
        // The reminder list stays empty unless both the lead time and the way are non-zero. Way 1
        // sets phone "2", way 2 sets SMS "2", and way 3 sets both. Any other non-zero way yields
        // an entry with only app and time set.
        List<Alm> alms = new ArrayList<>(0);
        int temp_remindBeforeMeetingWay = remindBeforeMeetingWay;
        if (remindBeforeMeetingMinutes != 0 && temp_remindBeforeMeetingWay != 0) {
            Alm alm2 = new Alm();
            if (temp_remindBeforeMeetingWay == 2) {
                alm2.setNtfysms("2");
                alm2.setNtfphone("1");
            } else if (temp_remindBeforeMeetingWay == 1) {
                alm2.setNtfphone("2");
                alm2.setNtfysms("1");
            } else if (temp_remindBeforeMeetingWay == 3) {
                alm2.setNtfphone("2");
                alm2.setNtfysms("2");
            }
            alm2.setNtfyapp("2");
            alm2.setAlmtm(remindBeforeMeetingMinutes + "");
            alms.add(alm2);
        }
        String chargeacc = getLoginResponse().getUfid();
        String livetype = live_type + "";
        String livepwd = this.live_pwd;
        String livestream = "2";
        // live_type 0 means no live stream: livestream becomes "1" and livetype is blanked.
        // Otherwise livestream is "2" and livetype is the number as text, for example 2 becomes
        // "2".
        if (live_type == 0) {
            livestream = "1";
            livetype = "";
        }
        String ntfphone = "1";
        if (remindTime != 0) {
            ntfphone = "2";
        }

        // Normalizes the shared field itself, not only the copy sent, so later saves also store ""
        // instead of null.
        if (posterurl == null) {
            posterurl = "";
        }
        CreateMeetingNoticeRequest meeting = new CreateMeetingNoticeRequest();
        meeting.setSeqid(reqno);
        meeting.setTm(tm);
        meeting.setUfid(ufid);
        meeting.setAcc(acc);
        meeting.setSign(sign);
        meeting.setMeetid("");
        meeting.setTitle(title);
        meeting.setContent(content);
        meeting.setStarttm(starttm);
        meeting.setEndtm(endtm);
        meeting.setLocation(location);
        meeting.setLonlat(latlng);
        meeting.setDetailaddr(StrUtil.handleStr(edti_address_detail.getText()));
        mLocationHistoryController.getSaveController().saveLocation(tv_address.getText().toString(), latlng, StrUtil.handleStr(edti_address_detail.getText()), noticeType);
        meeting.setNtfphone(ntfphone);
        meeting.setNtfphnum(remindTime + "");
        meeting.setAlms(alms);
        meeting.setNoticeurg(urgentNotice + "");
        meeting.setOpenNotice(openNotice + "");
        meeting.setNtytitular("1");
        meeting.setCorpid("0");
        meeting.setDepid("0");
        meeting.setChargeacc(chargeacc);
        meeting.setParticipants(getSenderMember());
        meeting.setNtfyapp("2");
        meeting.setNtfysms(ntfysms);
        meeting.setLivestream(livestream);
        meeting.setLivetype(livetype);

        meeting.setLivepwd(livepwd);
        meeting.setPosterurl(posterurl);
        meeting.setLangtype(getLanguage());
        meeting.setDelaytm(delaytm);
        if (sendType == 3) {
            meeting.setWaytype("1");
        } else {
            meeting.setWaytype("2");
        }
        meeting.setDevice("2");
        meeting.setSchedules(mNoticeScheduleListFragment.convertSheduleList());
        return meeting;
    }

    /**
     * Receives the NoticeApi result on the main thread. ret "0" is success: a group is created
     * from the returned meetid and the current title. For send type 2, SMS is sent to the returned
     * message list with the protect list tagged "1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void getData(CreateMeetingNoticeResponse create_meeting) {
        hideProgressDialog();
        String ret = create_meeting.getRet();
        if ("0".equals(ret)) {
            createGroup(create_meeting.getMeetid(), edit_title.getText().toString());

            if (sendType == 2) {
                sendSMS(create_meeting.getNoticemsglist(), new ProtectNameList(create_meeting.getProtectList(), "1"));//会议是1
            }
            delete();
            hideProgressDialog();
            String refresh_type = "1";
            // A non-empty delaytm other than "0" gets the generic success toast and refresh type
            // "1,0"; otherwise the meeting toast and type "1" are used. The refresh event carries
            // tag 100.
            if(!TextUtils.isEmpty(delaytm)&&!"0".equals(delaytm)) {
                ToolToast.showToast(this, getString(R.string.notice_success));
                refresh_type =  "1,0";
            }else {
                ToolToast.showToast(this, getString(R.string.meet_success));
            }
            RefreshNoticeFragmentEvent refresh_noticeActivity = new RefreshNoticeFragmentEvent();
            refresh_noticeActivity.setRefreshTag(100);
            refresh_noticeActivity.setNoticeType(refresh_type);
            EventBus.getDefault().post(refresh_noticeActivity);
            finish();
        } else {
            hideProgressDialog();
            // On failure the screen stays open and shows the raw ret code and desc.
            ToolToast.showToast(getApplicationContext(), "ret:" + ret + " desc:" + create_meeting.getDesc());
        }
    }
    @Override public Serializable getParams_2() {
        // Builds a fresh request from the current form, so each call gets a new seqid and
        // timestamp and also records the location history.
        return createCreateMeetingRequest();
    }

    @Override public void getCache() {
        CacheMeetNotice temp_last;
        // A copy passed in the intent takes precedence over the last saved draft. With neither
        // present, nothing is restored and super.getCache() is not called.
        temp_last = (CacheMeetNotice) getIntent().getSerializableExtra("NOTICE_TYPE_COPY");
        if (temp_last==null){
            temp_last= DataSupport.findLast(CacheMeetNotice.class);
        }
        if(temp_last == null) return;
        if(!TextUtils.isEmpty(temp_last.getTitle())){
            edit_title.setText(temp_last.getTitle());
        }
        if (!TextUtils.isEmpty(temp_last.getContent())) {
            String loadtext = temp_last.getContent();
            mTextContentFragment.setHtml(loadtext);
            isRichText();
        }
        smsNotice = temp_last.getNtfysms();
        isCreateGroup = temp_last.isCreateGroup();
        openNotice = temp_last.getOpenNotice();
        // Runs only after smsNotice, isCreateGroup and openNotice are restored, so the status it
        // shows reflects the draft.
        showSendStatu();
        if (!TextUtils.isEmpty(temp_last.getPosterurl())) {
            posterurl = temp_last.getPosterurl();
        }
        if (!TextUtils.isEmpty(temp_last.getStartTime())) {
            tv_start_time.setText(temp_last.getStartTime());
        }
        if (!TextUtils.isEmpty(temp_last.getEndTime())) {
            tv_end_time.setText(temp_last.getEndTime());
        }
        // The address divider line is shown only when an address is restored, and it is hidden
        // otherwise.
        if (!TextUtils.isEmpty(temp_last.getAddress())) {
            tv_address.setText(temp_last.getAddress());
            mTvAddressLine.setVisibility(View.VISIBLE);
        }else{
            mTvAddressLine.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(temp_last.getAddressDtail())) {
            edti_address_detail.setText(temp_last.getAddressDtail());
        }
        if (!TextUtils.isEmpty(temp_last.getLatlng())) {
            latlng = temp_last.getLatlng();
        }
        live_type = temp_last.getLiveType();
        live_pwd = temp_last.getLivePwd();
        remindBeforeMeetingWay = temp_last.getRemindBeforeWay();
        remindBeforeMeetingMinutes = temp_last.getRemindBeforeMinutes();
        remindTime = temp_last.getRemindTime();
        urgentNotice = temp_last.getUrgent();
        receiverCount = temp_last.getReceiverCount();
        // Called after every field above has been restored.
        super.getCache();
    }

    @Override public void save() {
        CacheMeetNotice viewSave = new CacheMeetNotice();
        viewSave.setNoticeType("1");
        viewSave.setTitle(edit_title.getText().toString());
        viewSave.setContent(mTextContentFragment.getRichText());
        viewSave.setNtfysms(smsNotice);
        viewSave.setPosterurl(posterurl);
        viewSave.setReceiverCount(receiverCount);
        viewSave.setCreateGroup(isCreateGroup);
        viewSave.setOpenNotice(openNotice);
        viewSave.setStartTime(tv_start_time.getText().toString());
        viewSave.setEndTime(tv_end_time.getText().toString());
        viewSave.setAddress(tv_address.getText().toString());
        viewSave.setAddressDtail(edti_address_detail.getText().toString());
        viewSave.setLatlng(latlng);
        viewSave.setLiveType(live_type);
        viewSave.setLivePwd(live_pwd);
        viewSave.setRemindBeforeWay(remindBeforeMeetingWay);
        viewSave.setRemindBeforeMinutes(remindBeforeMeetingMinutes);
        viewSave.setRemindTime(remindTime);
        viewSave.setUrgent(urgentNotice);
        // Deleting every row first keeps the table at one draft. assignBaseObjId(0) clears the
        // object's id so that save() inserts it as a new row.
        DataSupport.deleteAll(CacheMeetNotice.class);
        viewSave.assignBaseObjId(0);
        viewSave.save();
        super.save();
    }

    /**
     * Runs after a successful send: it clears the draft row, the selected people and the stored
     * schedule list.
     */
    @Override public void delete() {
        DataSupport.deleteAll(CacheMeetNotice.class);
        deleteSelectPeople();
        deleteScheduleList();

    }

    /**
     * Overwrites the stored schedule with an empty list under a key ending in the user's phone
     * number. This happens only while noticeType is "1", which initView() sets.
     */
    @Override public void deleteScheduleList(){
        ArrayList list = new ArrayList<>();
        if("1".equals(noticeType))
            ToolSharedPreference.getInstance((CreateMeetingNoticeNewActivity.this)).set(mActivity,"key_notice_meeting_schedule" + LoginResponseUtil.getLoginResonse().getPhone(),list);
    }


    @Override public void moreSettings() {
        // The current receiver count is copied into receiverCountMoreGroup before it is passed as
        // "totalnum", with every current setting, to MeetSettingsActivity.
        receiverCountMoreGroup = receiverCount;
        Intent intent = new Intent(mContext, MeetSettingsActivity.class);
        intent.putExtra("KEY_NOTICE_TYPE_DRARANO", noticeType);
        intent.putExtra("smsNotice", smsNotice);
        intent.putExtra("totalnum", receiverCountMoreGroup);
        intent.putExtra("create_group", isCreateGroup);
        intent.putExtra("TEL_REMIND_TIME", remindTime);
        intent.putExtra("REMIND_BEFORE_MEETING_MIN", remindBeforeMeetingMinutes);
        intent.putExtra("REMIND_BEFORE_MEETING_WAY", remindBeforeMeetingWay);
        intent.putExtra("URGENT_PERSON", urgentNotice);
        intent.putExtra("delaytm", delaytm);
        intent.putExtra("startTime",getStartTime());
        intent.putExtra("scheduleEarlyTime", getScheduleEarlyTime());
        intent.putExtra("openNotice", openNotice);
        startActivityForResult(intent, REQUEST_CODE_MORE_SETTING);
    }

}
