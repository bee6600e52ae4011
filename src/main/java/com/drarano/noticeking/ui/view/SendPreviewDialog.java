/*
 * Shows a preview of an outgoing notice before it is sent, estimates how many SMS pieces it will
 * use, and returns the chosen send type and text to the calling screen. initData reads one
 * serialized request from the intent and picks a branch by its runtime type. That branch builds
 * the preview text in a StringBuilder and sets the SMS-reminder flag. The estimate is then
 * compared with the remaining balance in leftCount, which can switch sending to the phone's own
 * SMS or mark the send as blocked. Tapping confirm rechecks the balance, asks for confirmation if
 * the send is delayed, and then runs send(). send() filters every text field against the keyword
 * library and only then sets the result. getData receives balance replies over EventBus and
 * updates both leftCount and the balance field shared through the class.
 */
package com.drarano.noticeking.ui.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ScheduleBean;
import com.drarano.noticeking.bean.SendAccount;
import com.drarano.noticeking.bean.SendCommonMessage;
import com.drarano.noticeking.bean.request.CreateActivityNoticeRequest;
import com.drarano.noticeking.bean.request.CreateExpressIntelligentNoticeRequest;
import com.drarano.noticeking.bean.request.CreateExpressNoticeRequest;
import com.drarano.noticeking.bean.request.CreateFileNoticeRequest;
import com.drarano.noticeking.bean.request.CreateMeetingNoticeRequest;
import com.drarano.noticeking.bean.request.CreateNoticeTransactionRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.MessageLengthResponse;
import com.drarano.noticeking.bean.response.SendAccountResponse;
import com.drarano.noticeking.bean.voice.VoiceTemplateNoticeRequest;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.mine.recharge.RechargeCenterActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.SystemUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.notice.NoticeContentFliterUtil;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendPreviewDialog extends BaseActivity implements View.OnClickListener {
    private final String TAG = "SendPreviewDialog";

    /**
     * Main preview body; it holds the full assembled text and is made scrollable in initView.
     */
    private TextView text_view_meeting_info;
    /**
     * 共计*条短信
     */
    private TextView tv_count_sm;
    /**
     * One tip line reused for several messages: the local-SMS switch, the insufficient-balance
     * prompt (clickable to recharge) and the send-account notice, so whichever writes last wins.
     */
    private TextView tv_sms_tip;
    /**
     * Title line naming the notice type, set once per request branch in initData.
     */
    private TextView tv_label;
    private TextView tv_label_tip;
    private TextView tv_send;
    /**
     * Shows the remaining piece count, or the estimated price in yuan when sendType is 2.
     */
    private TextView tv_left_msg_count;
    /**
     * 语音通知预览传过来
     */
    private VoiceTemplateNoticeRequest requestV = null;
    /**
     * 会议预览传过来
     */
    private CreateMeetingNoticeRequest requestM = null;
    /**
     * 快递消息传过来
     */
    private CreateExpressNoticeRequest requestE = null;
    /**
     * 文件传过来
     */
    private CreateFileNoticeRequest requestF = null;
    /**
     * 活动预览传过来
     */
    private CreateActivityNoticeRequest requestA = null;
    /**
     * Filled only by meeting and activity requests; getShaduleKey scans it for blocked keywords
     * before sending.
     */
    private List<ScheduleBean> schedules = null;
    /**
     * 发送的短信条数
     */
    private int estimateNum;
    /**
     * Delayed send time string; empty or "0" means send immediately, anything else triggers the
     * confirmation dialog and blocks the local-SMS fallback.
     */
    private String delaytm;
    /**
     * Raw request content, checked against the keyword library in send().
     */
    private String mContent = "";
    /**
     * Returned to the caller as KEY_SEND_CONTENT; it is assigned only in the balance-sufficient
     * branch of initData, so in every other case the caller receives an empty string.
     */
    private String mSendContent = "";
    /**
     * title, addressDetail and keyWord are extra keyword-filter inputs; each request type fills
     * only the ones it has.
     */
    private String title = "";
    private String addressDetail = "";
    private String keyWord = "";
    /**
     * True for transaction requests, and also set when the balance is too low. Together with
     * isSendSMS it makes the confirm button recheck the balance.
     */
    private boolean isTransaction = false;
    /**
     * Whether an SMS reminder goes out; most requests turn it on with the flag value "2", and
     * voice requests always do.
     */
    boolean isSendSMS = false;
    /**
     * Remaining piece count kept as a string; it is parsed with Integer.parseInt wherever it is
     * compared, with empty treated as 0.
     */
    private String leftCount = "0";
    /**
     * Random tail text chosen from five variants; voice, express, intelligent-express and
     * common-message requests clear it.
     */
    private String banner = "";
    /**
     * 是否为智能快递通知
     */
    private boolean isIntelligent = false;
    /**
     * 发送方式
     */
    private int sendType;
    /**
     * 发送帐号
     */
    private SendAccount sendAccount = null;
    /**
     * 标记发送帐号提示是否显示
     */
    private boolean isShowAccount = false;

    @Override
    protected int bindLayout() {
        return R.layout.send_preview_popu_window;
    }

    @Override
    protected void initView() {
        text_view_meeting_info = (TextView) findViewById(R.id.text_view_meeting_info);
        // Lets a long preview scroll inside the fixed-size dialog instead of being clipped.
        text_view_meeting_info.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_label = (TextView) findViewById(R.id.tv_label);
        tv_label_tip = (TextView) findViewById(R.id.tv_labe_tip);
        tv_count_sm = (TextView) findViewById(R.id.tv_count_sm);

        findViewById(R.id.image_view_cloe_preview_send).setOnClickListener(this);
        tv_send = (TextView) findViewById(R.id.text_view_confirm_send);
        tv_send.setOnClickListener(this);
        tv_left_msg_count = (TextView) findViewById(R.id.tv_left_msg_count);
        tv_sms_tip = (TextView) getView(R.id.send_preview_popu_window_tv_tip);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an intent or a request there is nothing to preview, so the dialog stays empty
        // and confirming would return empty content.
        if (intent == null) {
            return;
        }
        // Despite the key name, this extra carries any of the supported request types; the
        // instanceof chain below decides which.
        Serializable serializable = intent.getSerializableExtra("KEY_CREATE_MEETING_REQUEST");
        if (serializable == null) {
            return;
        }

        /**
         * 短信数量
         */
        int totalnum = intent.getIntExtra("totalnum", 0);
        /**
         * 发送方式
         */
        sendType = intent.getIntExtra("KEY_SEND_TYPE", 1);

        if (sendType == 3) {
            // finish() only schedules closing, so the rest of initData still runs after the toast.
            if (!isAuth()) {
                ToolToast.showToast(getApplicationContext(), getString(R.string.send_notice_cert));
                finish();
            }
        }
        //获取剩余短信条数
        try {
            // Takes the balance from the first entry of the shared balance bean; any exception
            // while reading it leaves leftCount at "0".
            if (balanceCountBean != null
                    && null != balanceCountBean.getTzBalanceVoList()
                    && balanceCountBean.getTzBalanceVoList().size() > 0) {
                leftCount = balanceCountBean.getTzBalanceVoList().get(0).getNoticePackNum();
            }
        } catch (Exception e) {

        }
        // An empty or zero balance triggers a fresh query, whose reply arrives later through
        // getData.
        if (TextUtils.isEmpty(leftCount) || "0".equals(leftCount)) {
            CommonUtil.queryBalance(this);
        }

        tv_left_msg_count.setText(leftCount);
        //短信尾字
        banner = StrUtil.getBannerString(this, (int) (Math.random() * 5 + 1));
        StringBuilder builder = new StringBuilder();

        String userName = "";
        // The sender is shown by name, falls back to phone, and stays empty when no login is
        // stored.
        LoginResponse loginResponse = LoginResponseUtil.getLoginResonse();
        if (null != loginResponse) {
            userName = loginResponse.getName();
            if (StrUtil.isEmpty(userName)) {
                userName = loginResponse.getPhone();
            }
        }

        //短信前环信通用短信签名
        if (sendType == 3) {
            if (serializable instanceof CreateExpressNoticeRequest) {
                CreateExpressNoticeRequest createRequest = ((CreateExpressNoticeRequest) serializable);
                // A rich template id takes precedence: tmplRange "2" uses the enterprise
                // signature, any other value uses the default signature in 【】. Without a rich
                // template the enterprise signature is always used.
                if (!TextUtils.isEmpty(createRequest.getRmsTmplId())) {//富信优先权更高
                    if ("2".equals(createRequest.getTmplRange())) {//企业模板才显示（企业签名）
                        builder.append(EnterpriseSign);
                    } else {//默认模板才显示（默认签名）
                        builder.append("【" + getString(R.string.default_sign) + "】");
                    }
                } else {
                    builder.append(EnterpriseSign);
                }
            } else if (serializable instanceof VoiceTemplateNoticeRequest) {
                //语音模板（语音 录）的签名不与企业签名一致
            } else {
                builder.append(EnterpriseSign);
            }
            //获取发送帐号
            new NoticeApi(this).sendAccount(new ICommonCallBack() {
                @Override
                public void onSuccess(Call call, String response) {
                    if (!StrUtil.isEmpty(response)) {
                        MontLog.i(TAG, "获取发送帐号成功 : " + response);
                        SendAccountResponse accountResponse = new Gson().fromJson(response, SendAccountResponse.class);
                        sendAccount = accountResponse.getSmsSendAccountInfo();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showSendAccount();
                            }
                        });
                    } else {
                        MontLog.e(TAG, "获取发送帐号失败");
                    }
                }

                @Override
                public void onFailure(Call call, Object e) {
                    MontLog.e(TAG, "获取发送帐号失败");
                }
            });
        }

        // Reply prompt appended after the body; only the meeting branch sets it, so for other
        // types it adds nothing to the piece counts.
        String sendReply = "";
        //1为语音通知，0为其他通知
        int sendTypeRS = 0;
        if (serializable instanceof VoiceTemplateNoticeRequest) {
            tv_label.setText(getString(R.string.express_notice_preview));
            sendTypeRS = 1;
            requestV = (VoiceTemplateNoticeRequest) serializable;
            mContent = requestV.getContent();
            delaytm = requestV.getDelaytm();
            banner = "";
            // Replaces the sender placeholder string with the current user name before display.
            String content = requestV.getContent().replace(getString(R.string.express_sender_name), userName);
            builder.append(content);
            isSendSMS = true;
        } else if (serializable instanceof CreateMeetingNoticeRequest) {
            tv_label.setText(getString(R.string.meet_notice_preview));
            sendTypeRS = 0;
            requestM = (CreateMeetingNoticeRequest) serializable;
            schedules = requestM.getSchedules();
            mContent = requestM.getContent();
            title = requestM.getTitle();
            addressDetail = requestM.getDetailaddr();
            delaytm = requestM.getDelaytm();

            builder.append(userName + getString(R.string.send_meetting));
            builder.append(requestM.getTitle() + "，");
            // The offsets fit a yyyy-MM-dd HH:mm layout. The first four characters are the year.
            // For the current year substring(5) keeps "MM-dd HH:mm". If getDateDetail returns a
            // word for the day, substring(10) keeps only " HH:mm" after that word.
            String starttime = DateUtil.getYYYYMMDDHHmmBySecond(requestM.getStarttm());
            int year = Integer.parseInt(starttime.substring(0, 4));
            if (year == DateUtil.getYear()) {
                starttime = starttime.substring(5, starttime.length());

                //根据开始时间判断日期远近
                String dateStart = DateUtil.getDateDetail(requestM.getStarttm());
                if (!TextUtils.isEmpty(dateStart)) {
                    String dateStartFull = DateUtil.getYYYYMMDDHHmmBySecond(requestM.getStarttm());
                    starttime = dateStart + dateStartFull.substring(10, dateStartFull.length());
                }
            }
            builder.append(getString(R.string.send_time));
            builder.append(starttime + "，");

            builder.append(getString(R.string.send_address) + requestM.getLocation() + requestM.getDetailaddr() + "，");
            builder.append(getString(R.string.send_web));
            sendReply = getString(R.string.send_replay);
            //短信发送提醒
            if ("2".equals(requestM.getNtfysms())) {
                isSendSMS = true;
            } else {
                isSendSMS = false;
            }
        } else if (serializable instanceof CreateExpressNoticeRequest) {
            tv_label.setText(getString(R.string.express_notice_preview));
            sendTypeRS = 0;
            requestE = (CreateExpressNoticeRequest) serializable;
            mContent = requestE.getContent();
            delaytm = requestE.getDelaytm();
            banner = "";
            String content = requestE.getContent().replace(getString(R.string.express_sender_name), userName);

            if (!TextUtils.isEmpty(requestE.getRmsTmplId())) {
                tv_label_tip.setText(getString(R.string.local_rich));
            }

            //直播
            String livestream = requestE.getLivestream();
            String cardFlag = requestE.getCard();
            // Card and livestream flags pick the wording, checked in order: both on, card only,
            // livestream only, card value "3", then plain content.
            if ("2".equals(livestream) && "2".equals(cardFlag)) {
                builder.append(userName + getString(R.string.you_express_greet_card_live));
            } else if ("2".equals(cardFlag)) {
                builder.append(userName + getString(R.string.you_express_greet_card));
            } else if ("2".equals(livestream)) {
                if (!TextUtils.isEmpty(requestE.getRmsTmplId())) {//富信模板带直播有特殊的提示语
                    builder.append("\"" + content + "\"");
                    builder.append(userName);
                    builder.append(getString(R.string.express_rich_has_live));
                } else {
                    //内容过长时截断
                    if (content.length() > 15) {
                        builder.append(content.substring(0, 14) + "……");
                    } else {
                        builder.append(content + ",");
                    }
                    builder.append(userName + getString(R.string.you_express_live));
                }
            } else if ("3".equals(cardFlag)) {
                builder.append(userName + getString(R.string.you_express_card));
            } else {
                if (!TextUtils.isEmpty(requestE.getRmsTmplId())) {//富信模板不带直播有特殊的提示语
                    builder.append(userName);
                    builder.append(String.format(getString(R.string.express_rich_no_live), content));
                } else {
                    builder.append(content);
                }
            }

            if (!TextUtils.isEmpty(requestE.getRmsTmplId())) {
                // With a rich template, either the SMS or the rich-message flag set to "2" counts
                // as a reminder to send.
                if ("2".equals(requestE.getNtfysms()) || "2".equals(requestE.getNtfyRms())) {
                    isSendSMS = true;
                } else {
                    isSendSMS = false;
                }
            } else {
                if ("2".equals(requestE.getNtfysms())) {
                    isSendSMS = true;
                } else {
                    isSendSMS = false;
                }
            }
        } else if (serializable instanceof CreateExpressIntelligentNoticeRequest) {//智能快递通知
            tv_label.setText(getString(R.string.express_notice_preview) + getString(R.string.notice_first));
            sendTypeRS = 0;
            CreateExpressIntelligentNoticeRequest requestI = (CreateExpressIntelligentNoticeRequest) serializable;
            // Intelligent express notices use the template content; isIntelligent later rules out
            // the local-SMS fallback for them.
            mContent = requestI.getTmpcontent();
            delaytm = requestI.getDelaytm();
            isIntelligent = true;
            banner = "";
            String content = mContent.replace(getString(R.string.express_sender_name), userName);

            String livestream = requestI.getLivestream();
            if ("2".equals(livestream)) {
                //内容过长时截断
                if (content.length() > 15) {
                    builder.append(content.substring(0, 14) + "……");
                } else {
                    builder.append(content + ",");
                }
                builder.append(userName + getString(R.string.you_express_live));
            } else {
                builder.append(content);
            }

            //短信发送提醒
            if ("2".equals(requestI.getNtfysms())) {
                isSendSMS = true;
            } else {
                isSendSMS = false;
            }
        } else if (serializable instanceof CreateFileNoticeRequest) {
            tv_label.setText(getString(R.string.file_notice_preview));
            sendTypeRS = 0;
            requestF = (CreateFileNoticeRequest) serializable;
            mContent = requestF.getContent();
            builder.append(userName);
            // The file title is formatted into a fixed sentence after the user name.
            builder.append(String.format(getString(R.string.you_file_a_file_content), requestF.getTitle()));
            //短信发送提醒
            if ("2".equals(requestF.getNtfysms())) {
                isSendSMS = true;
            } else {
                isSendSMS = false;
            }
        } else if (serializable instanceof CreateActivityNoticeRequest) {
            tv_label.setText(getString(R.string.activity_notice_preview));
            sendTypeRS = 0;
            requestA = (CreateActivityNoticeRequest) serializable;
            schedules = requestA.getSchedules();
            mContent = requestA.getContent();
            title = requestA.getTitle();
            addressDetail = requestA.getDetailaddr();
            delaytm = requestA.getDelaytm();

            builder.append(userName + getString(R.string.send_activity));
            builder.append(requestA.getTitle() + ",");
            String starttime = DateUtil.getYYYYMMDDHHmmBySecond(requestA.getStarttm());
            int year = Integer.parseInt(starttime.substring(0, 4));
            if (year == DateUtil.getYear()) {
                starttime = starttime.substring(5, starttime.length());

                //根据开始时间判断日期远近
                String dateStart = DateUtil.getDateDetail(requestA.getStarttm());
                if (!TextUtils.isEmpty(dateStart)) {
                    String dateStartFull = DateUtil.getYYYYMMDDHHmmBySecond(requestA.getStarttm());
                    starttime = dateStart + dateStartFull.substring(10, dateStartFull.length());
                }
            }
            builder.append(getString(R.string.send_time));
            builder.append(starttime + ",");
            builder.append(getString(R.string.send_address) + requestA.getLocation() + requestA.getDetailaddr() + "，");
            // With no customized fields the activity link text is used; otherwise the meeting link
            // text is used.
            if (requestA.getCustomizes() == null || requestA.getCustomizes().size() <= 0) {
                builder.append(getString(R.string.send_web_activity));
            } else {
                builder.append(getString(R.string.send_web));
            }
            //短信发送提醒
            if ("2".equals(requestA.getNtfysms())) {
                isSendSMS = true;
            } else {
                isSendSMS = false;
            }
        } else if (serializable instanceof SendCommonMessage) {
            SendCommonMessage requestN = (SendCommonMessage) serializable;
            tv_label.setText(getString(R.string.notice_preview));
            sendTypeRS = 0;
            mContent = requestN.getContent();
            // The keyword is kept only so send() can filter it; common messages show their content
            // unchanged.
            keyWord = requestN.getKeyWord();
            banner = "";
            builder.append(requestN.getContent());
            //短信发送提醒
            if ("2".equals(requestN.getMsm())) {
                isSendSMS = true;
            } else {
                isSendSMS = false;
            }
        } else if (serializable instanceof CreateNoticeTransactionRequest) {
            CreateNoticeTransactionRequest requestN = (CreateNoticeTransactionRequest) serializable;
            tv_label.setText(getString(R.string.notice_transaction));
            sendTypeRS = 0;
            mContent = requestN.getAffairContent();
            builder.append(mContent);
            // Transaction requests skip the piece estimate and count one piece per recipient
            // further down.
            isTransaction = true;
            //短信发送提醒
            if ("2".equals(requestN.getNtfySms())) {
                isSendSMS = true;
            } else {
                isSendSMS = false;
            }
            title = requestN.getAffairTitle();
            addressDetail = requestN.getLocation();
        }
        // Hidden by default; later branches make it visible only when they have something to say.
        tv_sms_tip.setVisibility(View.GONE);

        if (isSendSMS) {//短信提醒
            if (!isTransaction) {
                // Local sending shows a price instead of a balance; estimateNum is pieces times
                // recipients, and each piece costs 0.1 yuan. For example 3 pieces for 10
                // recipients gives 30 pieces and "3.00".
                if (sendType == 2) {
                    tv_sms_tip.setVisibility(View.VISIBLE);
                    //因要根据发送成功个数计算成本,所以totalnum为预估
                    estimateNum = CommonUtil.getPieces(builder.toString().trim()) * totalnum;
                    String td = "";
                    // The R.string.send_td suffix is added unless isAuth5() returns 4 or 5.
                    if (isAuth5() != 4 && isAuth5() != 5) {
                        td = getResources().getString(R.string.send_td);
                    }
                    int tmpCount = totalnum * CommonUtil.getPieces(builder.toString().trim() + sendReply + td);

                    double exactPrice = estimateNum * 0.1;//原始短信价格
                    String formatPrice = String.format("%.2f", Double.valueOf(exactPrice));
                    String.format("%.2f", Double.valueOf(exactPrice - tmpCount * 0.05));

                    String tipContent = getString(R.string.local_sms3);
                    tv_sms_tip.setText(tipContent);
                    ((TextView) getView(R.id.tv_left_msg)).setText(getString(R.string.local_sms2));
                    tv_left_msg_count.setText(formatPrice);
                    tv_left_msg_count.setTextColor(getResources().getColor(R.color.red));
                    ((TextView) getView(R.id.tv_left_msg_tiao)).setText(getString(R.string.yuan));
                } else {
                    // Voice requests never get the suffix, because the condition also requires
                    // sendTypeRS to be 0.
                    String td = "";
                    if (sendTypeRS == 0 && isAuth5() != 4 && isAuth5() != 5) {
                        td = getResources().getString(R.string.send_td);
                    }
                    //计算固定部分短信条数
                    int tmpCount = CommonUtil.getPieces(builder.toString().trim() + sendReply + td);
                    estimateNum = totalnum * tmpCount;

                    //超量是否加banner
                    boolean isAddSign = false;
                    // When the suffix is present, the same "。" separator used when building the
                    // final text is included, so the banner count matches the real text.
                    if (!"".equals(td)) {
                        td = "。" + td;
                    }
                    //计算带banner的短信条数
                    int tmpCountBanner = CommonUtil.getPieces(builder.toString().trim() + sendReply + banner + td);
                    // isAddSign ends true only when the text with the banner counts fewer pieces
                    // than the text without it; equal or more pieces leaves it false.
                    if (tmpCountBanner > tmpCount) {
                        isAddSign = false;
                    } else if (tmpCountBanner == tmpCount) {
                        isAddSign = false;
                    } else {
                        isAddSign = true;
                    }
                    //含有快递模块
                    if (requestE != null && !TextUtils.isEmpty(requestE.getRmsTmplId())) {
                        //富信模板，不发短信时不考虑短信余量
                        if ("1".equals(requestE.getNtfysms())) {
                            estimateNum = 0;
                        }

                        int estimateNum2 = 0;
                        //勾选了rms 计算rms条数
                        if ("2".equals(requestE.getNtfyRms())) {
                            //默认1条rms折算6条短信
                            int value = 6;
                            if (balanceCountBean != null && balanceCountBean.getTzIntPriceList() != null
                                    && balanceCountBean.getTzIntPriceList().size() >= 3) {
                                //外部传过来的，优先级高
                                String convertNum = balanceCountBean.getTzIntPriceList().get(2).getConvertNum();
                                if (!TextUtils.isEmpty(convertNum)) {
                                    value = Integer.parseInt(convertNum);
                                }
                            }
                            estimateNum2 = value * totalnum;
                        }
                        estimateNum += estimateNum2;
                    }
                    //总短信条数大于剩余短信条数
                    if (estimateNum > (TextUtils.isEmpty(leftCount) ? 0 : Integer.parseInt(leftCount))) {
                        //非定时、非富信模板短信、非智能快递通知时转为本机短信发送
                        if ((TextUtils.isEmpty(delaytm) || "0".equals(delaytm))
                                && (requestE == null || TextUtils.isEmpty(requestE.getRmsTmplId()))
                                && !isIntelligent
                                && sendTypeRS == 0) {
                            tv_sms_tip.setVisibility(View.VISIBLE);
                            tv_sms_tip.setText(getString(R.string.local_sms1));
                            tv_sms_tip.setTextColor(getResources().getColor(R.color.red));
                            // The builder may start with EnterpriseSign. That prefix is
                            // appended above only when sendType is 3 and the request is neither
                            // voice nor a rich template. Locally sent SMS carries no enterprise
                            // signature, so the prefix is cut before sendType switches to 2.
                            if (sendType == 3) {
                                builder.delete(0, EnterpriseSign.length());
                            }
                            // From here on send() requires a SIM card, and the caller receives
                            // type 2.
                            sendType = 2;
                        } else {
                            tv_sms_tip.setVisibility(View.VISIBLE);
                            tv_sms_tip.setText(getString(R.string.local_unenough));
                            tv_sms_tip.setTextColor(getResources().getColor(R.color.red));
                            // Setting isTransaction makes the confirm button recheck the balance
                            // and refuse with a toast while it stays too low.
                            isTransaction = true;
                            //跳转充值中心
                            tv_sms_tip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    forward(RechargeCenterActivity.class);
                                }
                            });

                            //余额不足，拼接内容通知和banner通知，td只通知一条
                            builder.append(sendReply);
                            if (isAddSign) {
                                builder.append(banner);
                            }
                            if (sendTypeRS == 0 && isAuth5() != 4 && isAuth5() != 5) {
                                if (isAddSign) {
                                    builder.append("。");
                                }
                                builder.append(getResources().getString(R.string.send_td));
                            }
                        }
                    } else {//短信余量充足
                        // The tail is built in a fixed order: reply prompt, banner if it helps the
                        // count, a "。" separator only after a banner, then the suffix.
                        builder.append(sendReply);
                        if (isAddSign) {
                            builder.append(banner);
                        }
                        if (sendTypeRS == 0 && isAuth5() != 4 && isAuth5() != 5) {
                            //td
                            if (isAddSign) {
                                builder.append("。");
                            }
                            builder.append(getResources().getString(R.string.send_td));
                        }
                        //行业通知
                        if (requestE != null && !TextUtils.isEmpty(requestE.getRmsTmplId())) {
                            // Rich-template notices never show the send-account tip.
                            isShowAccount = false;
                        } else {
                            isShowAccount = true;
                        }

                        mSendContent = builder.toString();
                        // For sendType 3 the signature prefix is cut from the returned content, so
                        // the caller receives the text without the enterprise signature.
                        if (sendTypeRS == 0 && sendType == 3 && mSendContent.startsWith(EnterpriseSign)) {
                            mSendContent = mSendContent.substring(EnterpriseSign.length());
                        }
                    }
                }
            } else {
                isShowAccount = true;
                // One piece per recipient for transactions, whatever the text length.
                estimateNum = totalnum;
            }
            tv_count_sm.setText("" + estimateNum);
        } else {
            tv_count_sm.setText("0");
        }

        // Shows the final builder state, including any tail or signature changes made above.
        text_view_meeting_info.setText(builder.toString());
    }

    /**
     * 行业通知可以隐藏发送帐号
     */
    private void showSendAccount() {
        // Shows the account tip in green only when the account has a platform value other than
        // empty or "0" and the balance branch allowed it; it overwrites any earlier tip text.
        if (null != sendAccount && !TextUtils.isEmpty(sendAccount.getAccountPlatform())
                && !"0".equals(sendAccount.getAccountPlatform())
                && isShowAccount) {
            tv_sms_tip.setVisibility(View.VISIBLE);
            tv_sms_tip.setText(getString(R.string.local_send_account));
            tv_sms_tip.setTextColor(getResources().getColor(R.color.green));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_view_cloe_preview_send:
                onBackPressed();
                break;
            case R.id.text_view_confirm_send:
                // leftCount may have been updated by getData after the estimate was made, so the
                // comparison uses the latest balance. An empty leftCount counts as 0.
                if (isTransaction && isSendSMS && ((TextUtils.isEmpty(leftCount) ? 0 : Integer.parseInt(leftCount)) < estimateNum)) {
                    ToolToast.showToast(this, getString(R.string.money_not_enough));
                    return;
                }
                // Either asks to confirm a delayed send or sends immediately.
                isDelaytm();
                break;
            default:
                break;
        }
    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // No result is set on this path, so the caller receives Android's default RESULT_CANCELED.
        finish();
        AnimUtil.fromUpToDown(this);
    }

    /**
     * Returns true at the first schedule whose content or description hits the keyword library;
     * null or empty fields are checked as "". Its own buffer collects the matches, so they are not
     * logged by send().
     */
    private boolean getShaduleKey() {
        StringBuffer msg = new StringBuffer();
        if (schedules != null) {
            for (ScheduleBean scheduleVo : schedules) {
                String scheduleContent = scheduleVo.getScheduleContent();
                String scheduleDes = scheduleVo.getScheduleDces();
                if (TextUtils.isEmpty(scheduleContent)) {
                    scheduleContent = "";
                }
                if (TextUtils.isEmpty(scheduleDes)) {
                    scheduleDes = "";
                }
                if (NoticeContentFliterUtil.triggerKeyWordLibByType(scheduleContent, msg)
                        || NoticeContentFliterUtil.triggerKeyWordLibByType(scheduleDes, msg)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void isDelaytm() {
        // A delayed send shows the formatted delay time and waits for confirmation; cancelling
        // only closes the dialog and leaves the preview open.
        if (!TextUtils.isEmpty(delaytm) && !"0".equals(delaytm)) {
            String str = String.format(getString(R.string.delaytm_tip_send), DateUtil.getDelayTime(delaytm));
            new CustomDialog.Builder(this).setTitle(str)
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dialog.cancel();
                            send();
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dialog.cancel();

                }
            }).create().show();
        } else {
            send();
        }
    }

    private void send() {
        showProgressDialog();
        StringBuffer msg = new StringBuffer();
        // Null or empty fields are normalized to "" so each keyword check receives a string.
        if (TextUtils.isEmpty(mContent)) {
            mContent = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(addressDetail)) {
            addressDetail = "";
        }
        if (TextUtils.isEmpty(keyWord)) {
            keyWord = "";
        }


        // Checks stop at the first hit; the toast and log report it, and the dialog stays open so
        // the text can be edited.
        if (NoticeContentFliterUtil.triggerKeyWordLibByType(mContent, msg)
                || NoticeContentFliterUtil.triggerKeyWordLibByType(title, msg)
                || NoticeContentFliterUtil.triggerKeyWordLibByType(addressDetail, msg)
                || NoticeContentFliterUtil.triggerKeyWordLibByType(keyWord, msg)
                || getShaduleKey()) {
            ToolToast.showToast(mContext, getString(R.string.triggerkeyword));
            MontLog.e(TAG, msg.toString());
            hideProgressDialog();
            return;
        }

        if (sendType == 2) {
            //判断是否含有SIM卡，短信发送必须具有SIM卡
            if (!SystemUtil.hasSimCard(this) || !isSendSMS()) {
                hideProgressDialog();
                return;
            }
        }

        hideProgressDialog();
        // Disabled before finishing so a second tap cannot return a second result.
        tv_send.setEnabled(false);
        Intent intent = new Intent();
        // The send type may have been switched to 2 by the balance check in initData.
        intent.putExtra("KEY_SEND_TYPE", sendType);
        intent.putExtra("KEY_SEND_CONTENT", mSendContent);
        setResult(RESULT_OK, intent);
        finish();

        AnimUtil.fromUpToDown(this);
    }

    /**
     * 余额查询结果
     */
    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(MessageLengthResponse balanceCountBean) {
        // Only a result code of "0" is accepted. The reply is stored in the shared balance field
        // so that later dialogs can read it in initData, and leftCount is refreshed for the
        // confirm-time check. The count shown on screen is not updated here.
        if (balanceCountBean == null) {
            return;
        }
        //正确返回
        if ("0".equals(balanceCountBean.getResultCode())) {
            SendPreviewDialog.balanceCountBean = balanceCountBean;
            leftCount = SendPreviewDialog.balanceCountBean.getTzBalanceVoList().get(0).getNoticePackNum();
        }
    }
}
