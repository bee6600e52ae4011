/*
 * Shows, read-only, how an already-sent notice was configured: delivery channels, reminder, live
 * setting, urgency and scheduled send time. initData reads the Notice and a detail response from
 * intent extras, then casts the response to the class matching the notice type "1" to "4". It
 * hides the rows that do not apply to that type and fills in the rest. Defaults cover values a
 * type leaves unset, and the screen finishes at once if the response extra is missing.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Alm;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.GetSendFileNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryActivityNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryExpressNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeDetailResponse;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.DateUtil;

import java.io.Serializable;
import java.util.List;

public class NewSendNoticeDetailSettingActivity extends BaseActivity{
    private static final String TAG = "NewSendNoticeDetailSettingActivity";

    private View ll_tip;
    private View ll_urgent;
    private View ll_phone_tip;
    private View ll_live;
    private TextView tv_phone;
    private TextView tv_type;
    private TextView tv_tip_hint;
    private TextView tv_tip;
    private TextView tv_live_hint;
    private TextView tv_live;
    private TextView tv_urgent;
    private View rlTiming;
    private TextView tvTiming;


    @Override
    protected int bindLayout() {
        return R.layout.activity_new_sendnoticedetail_setting;
    }

    @Override
    protected void initView() {
        ll_phone_tip = getView(R.id.activity_new_sendnoticedetail_setting_ll_phone_tip);
        ll_tip = getView(R.id.activity_new_sendnoticedetail_setting_ll_tip);
        ll_live = getView(R.id.activity_new_sendnoticedetail_setting_ll_live);
        ll_urgent = getView(R.id.activity_new_sendnoticedetail_setting_ll_urgent);
        rlTiming = getView(R.id.activity_new_sendnoticedetail_setting_ll_timing);
        tv_type = (TextView) getView(R.id.activity_new_sendnoticedetail_setting_tv_type);
        tv_phone = (TextView) getView(R.id.activity_new_sendnoticedetail_setting_tv_phone_tip);
        tv_tip_hint = (TextView) getView(R.id.activity_new_sendnoticedetail_setting_tv_tip_hint);
        tv_tip = (TextView) getView(R.id.activity_new_sendnoticedetail_setting_tv_tip);
        tv_live_hint = (TextView) getView(R.id.activity_new_sendnoticedetail_setting_tv_live_hint);
        tv_live = (TextView) getView(R.id.activity_new_sendnoticedetail_setting_tv_live);
        tv_urgent = (TextView) getView(R.id.activity_new_sendnoticedetail_setting_tv_urgent);
        tvTiming = (TextView) getView(R.id.activity_new_sendnoticedetail_setting_tv_timing);
        ((TextView) getView(R.id.tv_title)).setText("");
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Defaults for values a type branch does not set: the in-app channel only, no reminder, no
        // scheduled time, and livestream "1", which shows as closed.
        String type = getString(R.string.app_message);
        String sms = "";
        String livestream = "1";
        String livetype = "1";
        String phoneTxt =  getString(R.string.notice_no_tip);
        String waytipTxt =  getString(R.string.notice_no_tip);
        String delayTm = "";
        Intent intent = getIntent();
        // The response extra must be of the class that matches the notice type; otherwise the
        // casts below throw ClassCastException.
        Serializable serialNotice = intent.getSerializableExtra("KEY_NOTICE_DRARANO");
        Serializable serialResponse = intent.getSerializableExtra("KEY_NOTICE_SEND");
        Notice notice = (Notice) serialNotice;
        if("1".equals(notice.getNoticetype())){
            QueryMeetingNoticeDetailResponse response = (QueryMeetingNoticeDetailResponse) serialResponse;
            // A missing response closes the screen and returns before any text is set.
            if(response == null){
                finish();
                return;
            }
            sms = response.getNtfysms();
            livestream = response.getLivestream();
            livetype = response.getLivetype();

            // The phone number is shown only when ntfphone is "2"; otherwise the row keeps the
            // no-reminder text.
            if ("2".equals(response.getNtfphone()))
            {
                phoneTxt = response.getNtfphnum();
            }
            tv_phone.setText(phoneTxt);

            List<Alm> almlList = response.getAlms();
            // Only the first Alm in the list is displayed.
            if(almlList!=null && almlList.size()!=0)
            {
                Alm alm = null;
                alm = almlList.get(0);
                String almTm = alm.getAlmtm();// 提前分钟数
                if ("60".equals(almTm)) {  // 1小时
                    waytipTxt = getString(R.string.advance_one_hour);
                } else if ("1440".equals(almTm)) { // 1天
                    waytipTxt = getString(R.string.advance_one_day);
                } else { // n分钟
                    // Any other value is formatted as minutes, for example almtm "30" goes into
                    // advance_min with "30".
                    waytipTxt = String.format(getString(R.string.advance_min), alm.getAlmtm());
                }

                // Channel tags are appended after the timing, so almtm "60" with SMS and phone
                // both "2" reads as the one-hour text, then the SMS tag, then the voice tag.
                if (alm.getNtfysms().equals("2")) // 短信
                {
                    waytipTxt = waytipTxt + " 【" + getString(R.string.sms_message) + "】";
                }

                if (alm.getNtfphone().equals("2")) // 电话提醒
                {
                    waytipTxt = waytipTxt + " 【" + getString(R.string.voice_message) + "】";
                }
            }

            // Urgency shows open only for noticeurg "2"; any other value, including null, shows
            // closed.
            if("2".equals(response.getNoticeurg())){
                tv_urgent.setText(getString(R.string.open));
            }else {
                tv_urgent.setText(getString(R.string.close));
            }

            delayTm = response.getDelaytm();

        }else if("2".equals(notice.getNoticetype()))
        {
            // Type "2" has no phone or urgency rows and relabels the live and reminder rows;
            // otherwise it reuses the type "1" reminder formatting.
            ll_phone_tip.setVisibility(View.GONE);
            ll_urgent.setVisibility(View.GONE);
            QueryActivityNoticeDetailResponse response = (QueryActivityNoticeDetailResponse) serialResponse;
            if(response == null){
                finish();
                return;
            }
            sms = response.getNtfysms();
            livestream = response.getLivestream();
            livetype = response.getLivetype();

            tv_live_hint.setText(getString(R.string.activity_live));
            tv_tip_hint.setText(getString(R.string.activity_setting_start_time)+":");

            List<Alm> alms = response.getAlms();
            if(alms != null && alms.size() != 0)
            {
                Alm alm = null;

                alm = alms.get(0);
                String almTm = alm.getAlmtm();//提前的分钟数
                if ("60".equals(almTm)) {  //1小时
                    waytipTxt = getString(R.string.advance_one_hour);
                } else if ("1440".equals(almTm)) { //1天
                    waytipTxt = getString(R.string.advance_one_day);
                } else { //正常分钟，例如3分钟
                    waytipTxt = String.format(getString(R.string.advance_min), alm.getAlmtm());
                }
                if (alm.getNtfysms().equals("2")) {
                    //短信提醒
                    waytipTxt = waytipTxt + " 【" + getString(R.string.sms_message) + "】";
                }

                if (alm.getNtfphone().equals("2")) {
                    //电话提醒
                    waytipTxt = waytipTxt + " 【" + getString(R.string.voice_message) + "】";
                }

            }

            delayTm = response.getDelaytm();
        }else if("3".equals(notice.getNoticetype()))
        {
            // Type "3" hides phone, reminder and urgency rows and builds the channel text itself,
            // so it is skipped by the SMS step after the branches.
            ll_phone_tip.setVisibility(View.GONE);
            ll_tip.setVisibility(View.GONE);
            ll_urgent.setVisibility(View.GONE);
            QueryExpressNoticeDetailResponse response = (QueryExpressNoticeDetailResponse) serialResponse;
            if(response == null){
                finish();
                return;
            }
            sms = response.getNtfysms();
            livestream = response.getLivestream();
            livetype = response.getLivetype();

            tv_live_hint.setText(getString(R.string.express_live));
            delayTm = response.getDelaytm();
            // Checks run in priority order: card, then template id "0", then rich SMS, otherwise
            // plain template; only the first match is appended.
            if(sms.equals("2"))
            {
                if ("2".equals(response.getCard())) {
                    type = type + "、" + getString(R.string.sms_message_card) + "、" + getString(R.string.sms_message);
                } else if ("0".equals(response.getSmsTemplateId())) {
                    type = type + "、" + getString(R.string.sms_message_edit);
                } else if ("2".equals(response.getNtfyRms())) {
                    type = type + "、" + getString(R.string.sms_message_rich_template) + "、" + getString(R.string.sms_message);
                } else {
                    type = type + "、" + getString(R.string.sms_message_template);
                }

            }else{
                // Without SMS, only a card or a rich template adds a channel to the text.
                if ("2".equals(response.getCard())) {
                    type = type + "、" + getString(R.string.sms_message_card);
                } else if ("2".equals(response.getNtfyRms())) {
                    type = type + "、" + getString(R.string.sms_message_rich_template);
                }
            }
        }else if("4".equals(notice.getNoticetype()))
        {
            // Type "4" shows only the channel and timing rows and reads only the SMS flag, so
            // delayTm stays empty and the timing row is hidden.
            ll_phone_tip.setVisibility(View.GONE);
            ll_tip.setVisibility(View.GONE);
            ll_live.setVisibility(View.GONE);
            ll_urgent.setVisibility(View.GONE);
            GetSendFileNoticeDetailResponse response = (GetSendFileNoticeDetailResponse) serialResponse;
            if(response == null){
                finish();
                return;
            }
            sms = response.getNtfysms();
        }

        // Types other than "3" add the SMS label when sms is "2"; an unrecognised type keeps sms
        // as "" and shows only the in-app channel.
        if(!"3".equals(notice.getNoticetype())){
            if(sms.equals("2"))
            {
                if("2".equals(notice.getWaytype())) {
                    type=type + "、"+ getString(R.string.sms_message);
                }else{
                    type=type + "、"+ getString(R.string.sms_message);
                }
            }
        }
        tv_type.setText(type);

        // livestream "1" shows closed; "2" shows open when livetype is "1" and the authorised text
        // otherwise. Any other value leaves the live row's text unchanged.
        if("1".equals(livestream)){
            tv_live.setText(getString(R.string.close));
        }else if("2".equals(livestream)){
            if("1".equals(livetype)){
                tv_live.setText(getString(R.string.live_open));
            }else{
                tv_live.setText(getString(R.string.live_auth));
            }
        }

        tv_tip.setText(waytipTxt);
        // An empty or "0" delayTm hides the scheduled row; any other value is shown through
        // DateUtil.getDelayTime.
        if(TextUtils.isEmpty(delayTm) || "0".equals(delayTm)){
            rlTiming.setVisibility(View.GONE);
        }else{
            rlTiming.setVisibility(View.VISIBLE);
            tvTiming.setText(DateUtil.getDelayTime(delayTm));
        }
    }

    @Override
    protected void destroy() {

    }
}
