/*
 * Sends notice-related business requests to the backend and hands each result to the rest of the
 * app. Almost every method follows one path: it wraps a request bean in a Message envelope with
 * okHttpManager.constructMessage, serializes it with gson, and posts the JSON to
 * ConfigIP.BUSINESS_URL (twice ConfigIP.BUSIENSS_URL_RICH) plus a fixed code string. In most
 * methods the callback parses the body into a response bean and posts it on the default EventBus;
 * on a network failure it posts a bean of the same type with ret "-1" and the localized no-network
 * text. Overloads that take an ICommonCallBack pass that callback straight to okHttpManager and do
 * nothing else. Some handlers also write raw bodies into cachePreference or post refresh events
 * for list screens. Methods that take no request bean build their own seqid, timestamp and sign
 * from LoginResponseUtil's login response, so they need a logged-in session.
 */
package com.drarano.noticeking.business.meeting;

import android.content.Context;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.net.Message;
import com.drarano.noticeking.bean.request.CreateActivityNoticeRequest;
import com.drarano.noticeking.bean.request.CreateMeetingNoticeRequest;
import com.drarano.noticeking.bean.request.DeleteNoticeRequest;
import com.drarano.noticeking.bean.request.MeetingNoticeNoticeAgainRequest;
import com.drarano.noticeking.bean.request.NoticeSignRequest;
import com.drarano.noticeking.bean.request.QueryMeetingNoticeDetailRequest;
import com.drarano.noticeking.bean.request.QueryNoticeByTypeRequest;
import com.drarano.noticeking.bean.request.QueryNoticeForMainPageRequest;
import com.drarano.noticeking.bean.request.QueryReceiveNoticeRequest;
import com.drarano.noticeking.bean.request.QuerySendNoticeRequest;
import com.drarano.noticeking.bean.response.CreateMeetingNoticeResponse;
import com.drarano.noticeking.bean.response.DeleteNoticeResponse;
import com.drarano.noticeking.bean.response.MeetingNoticeNoticeAgainResponse;
import com.drarano.noticeking.bean.response.NoticeSignResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeDetailResponse;
import com.drarano.noticeking.bean.response.ReceiveNoticeResponse;
import com.drarano.noticeking.bean.response.SaveActivityNoticeDraftResponse;
import com.drarano.noticeking.bean.response.SaveMeetingResponse;
import com.drarano.noticeking.bean.response.SearchNoticeMainPageResponse;
import com.drarano.noticeking.bean.response.SendNoticeResponse;
import com.drarano.noticeking.business.BaseApi2;
import com.drarano.noticeking.event.RefreshNoticeFragmentEvent;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import java.util.ArrayList;
import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;
import android.text.TextUtils;
import com.drarano.noticeking.bean.request.ConfirmAttendMeetingRequest;
import com.drarano.noticeking.bean.request.CreateExpressIntelligentNoticeRequest;
import com.drarano.noticeking.bean.request.CreateExpressNoticeRequest;
import com.drarano.noticeking.bean.request.CreateLivePushUrlReq;
import com.drarano.noticeking.bean.request.FilterNoticeForMainPageRequest;
import com.drarano.noticeking.bean.request.QueryExpressNoticeDraftRequest;
import com.drarano.noticeking.bean.request.QueryLiveInfoRequest;
import com.drarano.noticeking.bean.request.QueryMeetingSummaryRequest;
import com.drarano.noticeking.bean.request.QueryNoticeSummaryCommentRequest;
import com.drarano.noticeking.bean.request.ReleaseNoticeSummaryCommentRequest;
import com.drarano.noticeking.bean.request.UploadMeetingSummaryRequest;
import com.drarano.noticeking.bean.response.ConfirmAttendMeetingResponse;
import com.drarano.noticeking.bean.response.CreateActivityNoticeResponse;
import com.drarano.noticeking.bean.response.CreateExpressNoticeResponse;
import com.drarano.noticeking.bean.response.FilterNoticeMainPageResponse;
import com.drarano.noticeking.bean.response.LivePlayResp;
import com.drarano.noticeking.bean.response.QueryExpressNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryLiveInfo4GroupChatResponse;
import com.drarano.noticeking.bean.response.QueryMeetingSummaryCommentResponse;
import com.drarano.noticeking.bean.response.QueryMeetingSummaryResponse;
import com.drarano.noticeking.bean.response.ReleaseMeetingSummaryCommentResponse;
import com.drarano.noticeking.bean.response.UploadMeetingSummaryResponse;
import com.drarano.noticeking.bean.request.CheckKeyWordRequest;
import com.drarano.noticeking.bean.request.CreateFileNoticeRequest;
import com.drarano.noticeking.bean.request.CreateNoticeSheduleRequest;
import com.drarano.noticeking.bean.request.CreateNoticeTransactionRequest;
import com.drarano.noticeking.bean.request.GetFileNoticeDetailRequest;
import com.drarano.noticeking.bean.request.GetNoticeSheduleRequest;
import com.drarano.noticeking.bean.request.LaunchUrlRequest;
import com.drarano.noticeking.bean.request.ReplyAffairHasReadRequest;
import com.drarano.noticeking.bean.request.SearchFileNoticeDraftRequest;
import com.drarano.noticeking.bean.request.SendFileNoticeCommentRequest;
import com.drarano.noticeking.bean.response.CreateFileNoticeResponse;
import com.drarano.noticeking.bean.response.CreateNoticeAffairResponse;
import com.drarano.noticeking.bean.response.CreateNoticeTransactionResponse;
import com.drarano.noticeking.bean.response.GetNoticeScheduleResponse;
import com.drarano.noticeking.bean.response.GetRecvFileNoticeDetailResponse;
import com.drarano.noticeking.bean.response.GetSendFileNoticeDetailResponse;
import com.drarano.noticeking.bean.response.KeywordResp;
import com.drarano.noticeking.bean.response.LaunchUrlResponse;
import com.drarano.noticeking.bean.response.ReplyAffairHasReadeResponse;
import com.drarano.noticeking.bean.response.SaveFileNoticeDraftResponse;
import com.drarano.noticeking.bean.response.SearchFileNoticeDraftResponse;
import com.drarano.noticeking.bean.response.SendFileNoticeCommentResponse;
import com.drarano.noticeking.bean.request.ActivityNoticeDetailStatuRequest;
import com.drarano.noticeking.bean.request.ActivityReportNameRequest;
import com.drarano.noticeking.bean.request.ActivitySignRequest;
import com.drarano.noticeking.bean.request.GetSendDetailRequest;
import com.drarano.noticeking.bean.request.QueryActivityNoticeDetailRequest;
import com.drarano.noticeking.bean.request.QueryExpressNoticeDetailRequest;
import com.drarano.noticeking.bean.request.QueryMeetingNoticeAttendMeetingRequest;
import com.drarano.noticeking.bean.request.QueryMeetingNoticeSendDetailRequest;
import com.drarano.noticeking.bean.request.QueryMeetingNoticeSignRequest;
import com.drarano.noticeking.bean.response.ActivityReportNameResponse;
import com.drarano.noticeking.bean.response.ActivitySignResponse;
import com.drarano.noticeking.bean.response.GetSendDetailResponse;
import com.drarano.noticeking.bean.response.NoticeDetailDataOutBean;
import com.drarano.noticeking.bean.response.QueryActivityNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryActivityReportNamePassResponse;
import com.drarano.noticeking.bean.response.QueryAttendMeetingJoinResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeSendDetailResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeSignResponse;
import com.drarano.noticeking.bean.request.ActivityVerifyReportNameRequest;
import com.drarano.noticeking.bean.request.QueryActivityNoticeSignRequest;
import com.drarano.noticeking.bean.request.QueryExpressNoticeTemplateDescRequest;
import com.drarano.noticeking.bean.request.QueryExpressNoticeTemplateRequest;
import com.drarano.noticeking.bean.request.QueryFileLookSendDetailRequest;
import com.drarano.noticeking.bean.request.QueryKeyExpressNoticeTemplateRequest;
import com.drarano.noticeking.bean.request.QueryNoticeCompanyTemplateRequest;
import com.drarano.noticeking.bean.request.QueryRichTemplateRequest;
import com.drarano.noticeking.bean.response.ActivityVerifyReportNameResponse;
import com.drarano.noticeking.bean.response.QueryExpressNoticeTemplateDescResponse;
import com.drarano.noticeking.bean.response.QueryExpressNoticeTemplateResponse;
import com.drarano.noticeking.bean.response.QueryFileNoticeLookDetailResponse;
import com.drarano.noticeking.bean.response.QueryNoticeCompanyTemplateResponse;
import com.drarano.noticeking.bean.response.QueryRichTemplateResponse;
import com.common.response.SendLiveMinutesResponse;
import com.drarano.noticeking.bean.request.CancelSendingNoticeRequest;
import com.drarano.noticeking.bean.request.GetNoticeUnreadCountRequest;
import com.drarano.noticeking.bean.request.GetRichOrExpressNoticeListRequest;
import com.drarano.noticeking.bean.request.GetTodoRoTosendNoticeListRequest;
import com.drarano.noticeking.bean.request.MeetingNoticeCancelRequest;
import com.drarano.noticeking.bean.request.NoticeAlreadyReadRequest;
import com.drarano.noticeking.bean.request.PullMeetingSummaryAttachRequest;
import com.drarano.noticeking.bean.request.QueryNoticeByParamRequest;
import com.drarano.noticeking.bean.request.SendLiveMinutesRequest;
import com.drarano.noticeking.bean.request.SendSMSMsgRequest;
import com.drarano.noticeking.bean.response.CancelSendingNoticeResponse;
import com.drarano.noticeking.bean.response.GetNoticeUnreadCountResponse;
import com.drarano.noticeking.bean.response.MeetingNoticeCancelResponse;
import com.drarano.noticeking.bean.response.NoticeAlreadyReadResponse;
import com.drarano.noticeking.bean.response.QueryMeetingSummaryAttachResponse;
import com.drarano.noticeking.bean.response.SendSMSMsgResponse;
import com.drarano.noticeking.event.recivenotice.RefreshMeetingSummaryReadEvent;
import com.drarano.noticeking.event.recivenotice.RefreshNoticeHasReadEvent;
import com.google.gson.JsonSyntaxException;
import com.drarano.noticeking.bean.Checkincfg;
import com.drarano.noticeking.bean.request.QueryLiveCoverUrlRequest;
import com.drarano.noticeking.bean.request.QuerySignSettingRequest;
import com.drarano.noticeking.bean.request.QuerySignTimesRequest;
import com.drarano.noticeking.bean.request.SearchSignPersionsRequest;
import com.drarano.noticeking.bean.request.SignSettingRequest;
import com.drarano.noticeking.bean.request.UplinkMessageRequest;
import com.drarano.noticeking.bean.request.UplinkMessageUnReadNumRequest;
import com.drarano.noticeking.bean.request.UploadLiveUrlRequest;
import com.drarano.noticeking.bean.response.QueryLiveCoverUrlResponse;
import com.drarano.noticeking.bean.response.QuerySignSettingResponse;
import com.drarano.noticeking.bean.response.QuerySignTimeResponse;
import com.drarano.noticeking.bean.response.SearchSignPersionsResponse;
import com.drarano.noticeking.bean.response.SignSettingResponse;
import com.drarano.noticeking.bean.response.UplinkMessageRedTipRespone;
import com.drarano.noticeking.bean.response.UplinkMessageResponse;
import com.drarano.noticeking.bean.response.UplinkMessageUnReadNumResponse;
import com.drarano.noticeking.bean.response.UploadLiveCoverResponse;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.google.gson.Gson;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.SystemMsg;
import com.drarano.noticeking.bean.request.AddNoticeMemberRequest;
import com.drarano.noticeking.bean.request.BatchDeleteNoticeRequest;
import com.drarano.noticeking.bean.request.ClearUnReadNoticeRequest;
import com.drarano.noticeking.bean.request.ConflictNoticeRequest;
import com.drarano.noticeking.bean.request.DeleteUplinkMessageRequest;
import com.drarano.noticeking.bean.request.PhotoModelRequest;
import com.drarano.noticeking.bean.request.SystemAgainNoticeRequest;
import com.drarano.noticeking.bean.request.getAuthNumRequest;
import com.drarano.noticeking.bean.response.AddNoticeMemberResponse;
import com.drarano.noticeking.bean.response.AuthNumResponse;
import com.drarano.noticeking.bean.response.AuthStateResponse;
import com.drarano.noticeking.bean.response.BaseResponse;
import com.drarano.noticeking.bean.response.BatchDeleteNoticeResponse;
import com.drarano.noticeking.bean.response.ClearUnReadNoticeResponse;
import com.drarano.noticeking.bean.response.PhotoModelResponse;
import com.drarano.noticeking.bean.response.SystemAgainNoticeResponse;
import com.drarano.noticeking.bean.response.UplinkMsgIdBean;
import com.drarano.noticeking.event.UplinkMsgReadStateChangeEvent;
import com.drarano.noticeking.util.NoticeDbUtil;
import com.drarano.noticeking.bean.Phone;
import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.request.ActivityNoticeInsideSettingRequest;
import com.drarano.noticeking.bean.request.CreateEditActivityNoticeRequest;
import com.drarano.noticeking.bean.request.CreateEditMeetingNoticeRequest;
import com.drarano.noticeking.bean.request.GetNoticeStateRequest;
import com.drarano.noticeking.bean.request.GetRecieverAlterSetInfoRequset;
import com.drarano.noticeking.bean.request.LivePreContentRequest;
import com.drarano.noticeking.bean.request.QueryChangeNoticeFocusStateRequest;
import com.drarano.noticeking.bean.request.SearchtNoticeStateRequest;
import com.drarano.noticeking.bean.request.SendAccountRequest;
import com.drarano.noticeking.bean.request.SendSMSPRequest;
import com.drarano.noticeking.bean.request.SendSMSRequest;
import com.drarano.noticeking.bean.request.SetRecieverAlterSetInfoRequset;
import com.drarano.noticeking.bean.response.ActivityReportInsideSettingResponse;
import com.drarano.noticeking.bean.response.CertNumResponse;
import com.drarano.noticeking.bean.response.EditNoticeResponse;
import com.drarano.noticeking.bean.response.GetNoticeStateByTypeResponse;
import com.drarano.noticeking.bean.response.SearchNoticeStateResponse;
import com.drarano.noticeking.bean.response.SendSMSPResponse;
import com.drarano.noticeking.bean.response.live.LivePreContentResponse;
import java.util.List;

public class NoticeApi extends BaseApi2 {
    /**
     * Log tag used by every MontLog call in this class, so all request and response lines share
     * one tag.
     */
    private String TAG = NoticeApi.class.getSimpleName();

    /**
     * Holds raw JSON response bodies cached by several handlers: send-side meeting and activity
     * details, express template lists, the company template list and the template description. It
     * is built from App's application context, not from the constructor argument. Every instance
     * is opened with the same name, "KEY_CACHE_PREFERENCE".
     */
    private ToolSharedPreference cachePreference = new ToolSharedPreference(App.getContext().getApplicationContext(), "KEY_CACHE_PREFERENCE");

    public NoticeApi(Context context) {}

    /**
     * 创建会议通知
     */
    public void createMeetingNotice(CreateMeetingNoticeRequest request) {
        writeTimeToLog(request.getSeqid());
        // The envelope takes the request's own seqid and tm, so the caller must fill both in on
        // the request before calling. The same pattern repeats in every method that receives a
        // ready-made request bean.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonStr = gson.toJson(message);
        // Each endpoint is addressed by appending a fixed code string to the business base URL.
        // The code alone selects the server operation, so two methods using one code reach the
        // same operation even when their request types differ.
        String urlPath = ConfigIP.BUSINESS_URL + "20010001";

        MontLog.i(TAG, "创建会议url : " + urlPath);
        // postJson is asynchronous. This method returns at once, and the only way the outcome
        // reaches the UI is the EventBus post made inside this callback, so a screen must register
        // for CreateMeetingNoticeResponse before calling.
        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.e(TAG, "创建会议成功 : " + responseContent);

                try {
                    // Gson returns null for an empty body rather than throwing, so the null check
                    // keeps an empty reply from being posted. A malformed body throws instead and
                    // ends in the catch, where it is only logged. In both cases no event is
                    // posted, and a subscriber waiting for the result gets nothing.
                    CreateMeetingNoticeResponse bean = gson.fromJson(responseContent, CreateMeetingNoticeResponse.class);
                    if (bean != null) {
                        writeTimeToLog(bean.getSeqid());
                        EventBus.getDefault().post(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object errorMapd) {
                // A transport failure becomes a response of the same type with an empty seqid, ret
                // "-1" and the localized no-network text. One subscriber method can then handle
                // both outcomes and tell them apart by ret.
                CreateMeetingNoticeResponse response = new CreateMeetingNoticeResponse("", "-1", mContext
                        .getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
                MontLog.e(TAG, "创建会议失败: " + errorMapd);
            }
        });
    }

    /**
     * 保存会议为草稿
     */
    @Deprecated
    public void saveMeetingNoticeDraft(CreateMeetingNoticeRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonStr = gson.toJson(message);
        // The draft goes to its own endpoint code, separate from the create call, although both
        // take the same CreateMeetingNoticeRequest.
        String urlPath = ConfigIP.BUSINESS_URL + "20010002";

        MontLog.i(TAG, "保存会议为草稿url : " + urlPath);
        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.e(TAG, "保存会议为草稿成功 : " + responseContent);

                try {
                    // The result is parsed as SaveMeetingResponse, a class distinct from
                    // CreateMeetingNoticeResponse, so draft and create subscribers never receive
                    // each other's events. Parse errors are only logged here, without a stack
                    // trace.
                    SaveMeetingResponse bean = gson.fromJson(responseContent, SaveMeetingResponse.class);
                    EventBus.getDefault().post(bean);
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object errorMapd) {
                MontLog.e(TAG, "保存会议为草稿失败: " + errorMapd);
                // Failures use the same SaveMeetingResponse class with ret "-1", so the draft
                // screen learns of lost connectivity through its normal subscriber.
                SaveMeetingResponse response = new SaveMeetingResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 保存活动为草稿
     */
    @Deprecated
    public void saveActivityNoticeDraft(CreateActivityNoticeRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonStr = gson.toJson(message);
        // Activity drafts take CreateActivityNoticeRequest, the same request class
        // createActivityNotice sends. Only the endpoint code and the response class
        // (SaveActivityNoticeDraftResponse) differ.
        String urlPath = ConfigIP.BUSINESS_URL + "20030002";

        MontLog.i(TAG, "保存活动为草稿url: " + urlPath);
        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.e(TAG, "保存活动为草稿成功 : " + responseContent);

                try {
                    // Parsing is not null-checked here, so an empty body reaches EventBus.post as
                    // the null that Gson returns. Any exception from parsing or posting is caught
                    // and logged.
                    SaveActivityNoticeDraftResponse bean = gson.fromJson(responseContent, SaveActivityNoticeDraftResponse.class);
                    EventBus.getDefault().post(bean);
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object errorMapd) {
                MontLog.e(TAG, "保存活动为草稿失败: " + errorMapd);
                // The failure bean has an empty seqid, so subscribers cannot match it to a
                // specific request. They can only rely on ret "-1" and the description.
                SaveActivityNoticeDraftResponse response = new SaveActivityNoticeDraftResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    @Deprecated
    public void querySendNoticeList(QuerySendNoticeRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonStr = gson.toJson(message);
        // This code is also used by queryReceiveNoticeList. The two methods differ only in the
        // request class and in the response class the body is parsed into, so the subscriber that
        // receives the list depends on which method made the call.
        String urlPath = ConfigIP.BUSINESS_URL + "20010013";

        MontLog.i(TAG, "查询发出的会议列表url : " + urlPath);
        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.e(TAG, "查询发出的会议列表成功 : " + responseContent);

                // An empty body is skipped entirely. The screen receives no SendNoticeResponse and
                // no failure bean, so any loading state must time out or be cleared elsewhere.
                if (!StrUtil.isEmpty(responseContent)) {
                    try {
                        SendNoticeResponse bean = gson.fromJson(responseContent, SendNoticeResponse.class);
                        EventBus.getDefault().post(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MontLog.e(TAG, "数据解析失败" + e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object errorMapd) {
                MontLog.e(TAG, "查询发出的会议列表失败: " + errorMapd);
                // The bean is built as a SendNoticeResponse so send-list subscribers receive the
                // failure.
                SendNoticeResponse response = new SendNoticeResponse();
                response.setRet("-1");
                response.setDesc(mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    @Deprecated
    public void queryReceiveNoticeList(QueryReceiveNoticeRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonStr = gson.toJson(message);
        // The endpoint code is the same as querySendNoticeList's. Here the body is read as
        // ReceiveNoticeResponse, the class that queryNoticeList and the other list queries below
        // also post.
        String urlPath = ConfigIP.BUSINESS_URL + "20010013";

        MontLog.i(TAG, "查询接收会议列表url: " + urlPath);
        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.e(TAG, "查询接收会议列表成功 : " + responseContent);
                if (!StrUtil.isEmpty(responseContent)) {
                    try {
                        // Several list methods in this class post ReceiveNoticeResponse. A
                        // subscriber for this class therefore receives results from all of them
                        // and must tell them apart by fields such as seqid.
                        ReceiveNoticeResponse bean = gson.fromJson(responseContent, ReceiveNoticeResponse.class);
                        EventBus.getDefault().post(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MontLog.e(TAG, "数据解析失败" + e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object errorMapd) {
                MontLog.e(TAG, "查询接收会议列表失败: " + errorMapd);
                // Unlike the create methods, this failure carries the request's seqid. A
                // subscriber can compare it with the seqid it sent and ignore failures that belong
                // to other list requests posting the same class.
                ReceiveNoticeResponse response = new ReceiveNoticeResponse(request.getSeqid(), "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 删除通知(会议/活动/普通通知)
     *
     * @param request
     */
    public void deleteNotice(DeleteNoticeRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonStr = gson.toJson(message);
        // One endpoint handles deleting meeting, activity and plain notices. The request's
        // synctype tells the server which side (sent or received) the deletion applies to.
        String urlPath = ConfigIP.BUSINESS_URL + "20010003";

        MontLog.i(TAG, "删除通知url : " + urlPath);
        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.i(TAG, "删除通知成功 : " + responseContent);
                try {
                    if (!StrUtil.isEmpty(responseContent)) {
                        // The body is checked for emptiness before parsing, but the parsed bean is
                        // used without a null check. Any exception in the block below, including a
                        // failed parse, skips both the result and the refresh event.
                        DeleteNoticeResponse bean = gson.fromJson(responseContent, DeleteNoticeResponse.class);
                        // Noticeid and synctype are copied from the request onto the response
                        // whatever the body contains. Subscribers can then remove the right row
                        // from the right list without keeping their own record of what they asked
                        // to delete.
                        bean.setNoticeid(request.getNoticeid());//NoticeId
                        bean.setSynctype(request.getSynctype());//Synctype
                        EventBus.getDefault().post(bean);
                        ////////////////////// 通知eventbus去更新相应的数据///////////////////////////
                        RefreshNoticeFragmentEvent event = new RefreshNoticeFragmentEvent();
                        // Only the exact string "2" selects the received list. For example,
                        // synctype "2" gives refresh tag 101; "1", any other value or null gives
                        // 100, the sent list. The equals call is made on the literal, so a null
                        // synctype is safe here.
                        if ("2".equals(request.getSynctype())) {
                            //刷新收到的消息列表
                            event.setRefreshTag(101);
                        } else {
                            //刷新发送的消息列表
                            event.setRefreshTag(100);
                        }
                        // The refresh event is posted after the result bean and without looking at
                        // ret. A server-side refusal still makes the list screen reload, so the
                        // list always matches the server's view.
                        EventBus.getDefault().post(event);
                        ////////////////////////////////////////////////////////////////////
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object errorMapd) {
                // On failure the id and synctype are still attached, so the screen can undo an
                // optimistic removal of that row. No refresh event is sent in this case.
                DeleteNoticeResponse response = new DeleteNoticeResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                response.setNoticeid(request.getNoticeid());//NoticeId
                response.setSynctype(request.getSynctype());//Synctype
                EventBus.getDefault().post(response);
                MontLog.e(TAG, "删除通知失败: " + errorMapd);
            }
        });
    }

    /**
     * 查询会议详情
     */
    public void queryMeetingNoticeDetail(QueryMeetingNoticeDetailRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonStr = gson.toJson(message);
        // This detail code is shared with the overload below, which takes a caller-supplied
        // callback. This version parses the body, caches it and posts it.
        String urlPath = ConfigIP.BUSINESS_URL + "20010012";

        MontLog.i(TAG, "查询会议详情url: " + urlPath);
        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.e(TAG, "查询会议详情成功 : " + responseContent);
                try {
                    if (!StrUtil.isEmpty(responseContent)) {
                        QueryMeetingNoticeDetailResponse bean = gson.fromJson(responseContent, QueryMeetingNoticeDetailResponse.class);
                        // Only responses that report success are posted. A reply with a failing
                        // ret is dropped silently, so a subscriber sees either a successful detail
                        // or the no-network failure bean, never a server-side error.
                        if (bean.isSuccess()) {
                            // Meetid is copied from the request so a subscriber showing several
                            // meetings can tell which one this detail belongs to.
                            bean.setMeetid(request.getMeetid());
                            EventBus.getDefault().post(bean);
                            //缓存到本地
                            if ("1".equals(request.getSynctype())) {//只缓存发送的详情
                                // The raw body, not the parsed bean, is stored under a key derived
                                // from the meeting id, and only when synctype is "1". It is
                                // written after the event is posted. Received-side details are
                                // never cached, and a later successful fetch overwrites the stored
                                // copy.
                                cachePreference.saveStringData(CommonUtil.getSendMeetingDetailCacheKey(request.getMeetid()), responseContent);
                            }
                        }
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object errorMapd) {
                MontLog.e(TAG, "查询会议详情失败: " + errorMapd);
                // The failure bean echoes the request seqid but not the meeting id, so subscribers
                // matching by meetid will not recognise it.
                QueryMeetingNoticeDetailResponse response = new QueryMeetingNoticeDetailResponse(request.getSeqid(), "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    public void queryMeetingNoticeDetail(QueryMeetingNoticeDetailRequest request, ICommonCallBack callback) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonStr = gson.toJson(message);
        String urlPath = ConfigIP.BUSINESS_URL + "20010012";

        MontLog.i(TAG, "查询会议详情url: " + urlPath);
        // The caller's callback gets the raw body and failure object directly. Nothing is parsed,
        // cached or posted on the EventBus, so anything the other overload does must be done by
        // the caller if it is needed.
        okHttpManager.postJson(urlPath, jsonStr, callback);
    }

    /**
     * 再次通知
     *
     * @param request
     */
    public void meetingNoticeNoticeAgain(MeetingNoticeNoticeAgainRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonStr = gson.toJson(message);
        // Notify-again has its own code. The result is posted as MeetingNoticeNoticeAgainResponse
        // without checking ret, so subscribers must inspect ret themselves.
        String urlPath = ConfigIP.BUSINESS_URL + "20010005";

        MontLog.i(TAG, "再次通知url : " + urlPath);
        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.e(TAG, "再次通知 : " + responseContent);
                try {
                    if (!StrUtil.isEmpty(responseContent)) {
                        MeetingNoticeNoticeAgainResponse bean = gson.fromJson(responseContent, MeetingNoticeNoticeAgainResponse.class);
                        EventBus.getDefault().post(bean);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object errorMapd) {
                MontLog.e(TAG, "再次通知失败: " + errorMapd);
                // The failure keeps the request seqid, so the screen that triggered the repeat
                // notification can match the failure to its own request.
                MeetingNoticeNoticeAgainResponse response = new MeetingNoticeNoticeAgainResponse(request.getSeqid(), "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 签到
     *
     * @param request
     */
    public void noticeSign(NoticeSignRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonStr = gson.toJson(message);
        // Sign-in for a notice. The parsed NoticeSignResponse is posted whether the server
        // accepted the sign-in or not; ret decides.
        String urlPath = ConfigIP.BUSINESS_URL + "20010008";

        MontLog.i(TAG, "签到url : " + urlPath);
        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.e(TAG, "签到成功: " + responseContent);
                try {
                    if (!StrUtil.isEmpty(responseContent)) {
                        NoticeSignResponse bean = gson.fromJson(responseContent, NoticeSignResponse.class);
                        EventBus.getDefault().post(bean);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object errorMapd) {
                MontLog.e(TAG, "签到失败: " + errorMapd);
                // The network failure carries the request's seqid along with ret "-1".
                NoticeSignResponse response = new NoticeSignResponse(request.getSeqid(), "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 查询通知首页列表
     *
     * @param request
     */
    @Deprecated
    public void queryNoticeByCondition(QueryNoticeForMainPageRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonStr = gson.toJson(message);
        // This older main-page search uses a separate endpoint code from the by-type overload
        // below. Both post SearchNoticeMainPageResponse, so the same subscribers receive either.
        String urlPath = ConfigIP.BUSINESS_URL + "20010021";

        MontLog.i(TAG, "搜索通知列表url: " + urlPath);
        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.e(TAG, "搜索通知列表成功 : " + responseContent);
                if (!StrUtil.isEmpty(responseContent)) {
                    try {
                        SearchNoticeMainPageResponse bean = gson.fromJson(responseContent, SearchNoticeMainPageResponse.class);
                        // Only successful responses are posted. There is no failure bean in this
                        // method, so a server error or a network failure leaves subscribers with
                        // no event at all.
                        if (bean.isSuccess()) {
                            EventBus.getDefault().post(bean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MontLog.e(TAG, "数据解析失败" + e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object errorMapd) {
                // Nothing is posted on failure, only a log line. Callers of this overload cannot
                // detect lost connectivity through the EventBus.
                MontLog.e(TAG, "搜索通知列表失败: " + errorMapd);
            }
        });
    }

    /**
     * 按类型查询通知
     *
     * @param request
     */
    public void queryNoticeByCondition(QueryNoticeByTypeRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonStr = gson.toJson(message);
        // The by-type search code is shared with the callback overload below. Neither logs the
        // URL, unlike most methods here.
        String urlPath = ConfigIP.BUSINESS_URL + "20010031";

        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.e(TAG, "搜索通知成功: " + responseContent);
                if (!StrUtil.isEmpty(responseContent)) {
                    try {
                        SearchNoticeMainPageResponse bean = gson.fromJson(responseContent, SearchNoticeMainPageResponse.class);
                        // The response is posted without checking ret, so subscribers receive
                        // server-side errors too and must check ret before using the notices.
                        EventBus.getDefault().post(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MontLog.e(TAG, "数据解析失败" + e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object errorMapd) {
                MontLog.e(TAG, "搜索通知失败: " + errorMapd);
                SearchNoticeMainPageResponse response = new SearchNoticeMainPageResponse(request.getSeqid(), "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                // The failure bean gets an empty, non-null notice list. A subscriber can iterate
                // getNotices() without a null check even when ret is "-1".
                response.setNotices(new ArrayList<>(0));
                EventBus.getDefault().post(response);
            }
        });
    }

    public void queryNoticeByCondition(QueryNoticeByTypeRequest request, ICommonCallBack callback) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonStr = gson.toJson(message);
        String urlPath = ConfigIP.BUSINESS_URL + "20010031";

        // The raw callback is passed through, with no parsing, no EventBus post and no empty-list
        // fallback on failure.
        okHttpManager.postJson(urlPath, jsonStr, callback);
    }


    /**
     * 按条件查询会议通知或快捷请示 20010022
     * 
     * @param request
     */
    @Deprecated
    public void filterNoticeByCondition(FilterNoticeForMainPageRequest request,
            final String fromWhere)
    {
        Message constructMessage = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String json = gson.toJson(constructMessage);
        // Filter queries for meeting notices or quick requests share one code. The fromWhere
        // string passed in is not sent to the server; it only travels back on the result.
        String url = ConfigIP.BUSINESS_URL + "20010022";
        okHttpManager.postJson(url, json, new ICommonCallBack()
        {
            @Override
            public void onSuccess(Call call, String resp)
            {
                if (!StrUtil.isEmpty(resp))
                {
                    try
                    {
                        FilterNoticeMainPageResponse filterNoticeMainPageResponse = gson.fromJson(resp, FilterNoticeMainPageResponse.class);
                        // fromWhere is copied onto the parsed response so several screens can
                        // listen for FilterNoticeMainPageResponse and each keep only events whose
                        // fromWhere matches its own tag.
                        filterNoticeMainPageResponse.setFromWhere(fromWhere);
                        EventBus.getDefault().post(filterNoticeMainPageResponse);
                    }
                    catch (Exception e)
                    {
                        // A parse failure is only printed, not logged through MontLog, and no
                        // event is posted, so a waiting screen gets no answer.
                        e.printStackTrace();
                    }
                }
            }
            
            @Override
            public void onFailure(Call call, Object obj)
            {
                FilterNoticeMainPageResponse filterNoticeMainPageResponse = new FilterNoticeMainPageResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                // The same fromWhere tag goes onto the failure bean, so only the screen that asked
                // shows the no-network message.
                filterNoticeMainPageResponse.setFromWhere(fromWhere);
                EventBus.getDefault().post(filterNoticeMainPageResponse);
            }
        });
    }
    
    /**
     * 上传会议纪要 20010009
     * 
     * @param request
     */
    public void uploadMeetingSummary(UploadMeetingSummaryRequest request)
    {
        Message constructMessage = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String json = gson.toJson(constructMessage);
        String url = ConfigIP.BUSINESS_URL + "20010009";
        okHttpManager.postJson(url, json, new ICommonCallBack()
        {
            @Override
            public void onSuccess(Call call, String resp)
            {
                MontLog.e(TAG, "上传会议纪要成功 : " + resp);
                if (!StrUtil.isEmpty(resp))
                {
                    try
                    {
                        UploadMeetingSummaryResponse uploadResponse = gson.fromJson(resp,
                                UploadMeetingSummaryResponse.class);
                        // Gson returns null for a body with only whitespace, which StrUtil.isEmpty
                        // may not catch, so the bean is null-checked before posting.
                        if (uploadResponse != null)
                        {
                            EventBus.getDefault().post(uploadResponse);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        MontLog.e(TAG, "数据解析失败" + e);
                    }
                }
            }
            
            @Override
            public void onFailure(Call call, Object obj)
            {
                // The failure bean has an empty seqid and ret "-1". Uploads cannot be matched to a
                // request on failure, only recognised by type.
                UploadMeetingSummaryResponse uploadResponse = new UploadMeetingSummaryResponse("",
                        "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(uploadResponse);
                MontLog.e(TAG, "上传会议纪要失败: " + obj);
            }
        });
    }
    
    /**
     * 创建快捷通知 20020001
     * 
     * @param request
     */
    public void createExpressNotice(final CreateExpressNoticeRequest request)
    {
        // writeTimeToLog is called with the request seqid before sending and again with the
        // response seqid. The same pair of calls appears in the other create methods.
        writeTimeToLog(request.getSeqid());
        Message constructMessage = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        // The request is declared final because the failure handler below reads its seqid and
        // noticeid from inside the anonymous callback.
        final String json = gson.toJson(constructMessage);
        String url = ConfigIP.BUSINESS_URL + "20020001";
        MontLog.i(TAG,"创建快捷通知url:"+url);
        okHttpManager.postJson(url, json, new ICommonCallBack()
        {
            @Override
            public void onSuccess(Call call, String resp)
            {
                MontLog.e(TAG, "创建快捷通知成功 : " + resp);
                try
                {
                    CreateExpressNoticeResponse createExpressNoticeResponse = gson.fromJson(resp,
                            CreateExpressNoticeResponse.class);
                    // There is no empty-body check here. The null check alone stops an empty
                    // reply, since Gson returns null for it, from being posted.
                    if (createExpressNoticeResponse != null)
                    {
                        writeTimeToLog(createExpressNoticeResponse.getSeqid());
                        EventBus.getDefault().post(createExpressNoticeResponse);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }
            
            @Override
            public void onFailure(Call call, Object obj)
            {
                
                // The failure bean carries both the request seqid and noticeid as its fourth
                // argument. A screen creating or re-sending a given notice can then mark that
                // specific notice as failed.
                CreateExpressNoticeResponse createExpressNoticeResponse = new CreateExpressNoticeResponse(
                        request.getSeqid(), "-1", mContext.getResources().getString(
                        R.string.not_network_connection), request.getNoticeid());
                EventBus.getDefault().post(createExpressNoticeResponse);
                MontLog.e(TAG, "创建快捷通知失败: " + obj);
            }
        });
    }
    /**
     * 创建智能通知 20020010
     *
     * @param request
     */
    public void createExpressIntelligentNotice(final CreateExpressIntelligentNoticeRequest request)
    {
        writeTimeToLog(request.getSeqid());
        Message constructMessage = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        final String json = gson.toJson(constructMessage);
        // The intelligent variant has its own code but posts the same CreateExpressNoticeResponse
        // class as createExpressNotice. A subscriber cannot tell by type which of the two calls a
        // result came from.
        String url = ConfigIP.BUSINESS_URL + "20020010";
        MontLog.i(TAG,"创建快捷通知智能url:"+url);
        okHttpManager.postJson(url, json, new ICommonCallBack()
        {
            @Override
            public void onSuccess(Call call, String resp)
            {
                MontLog.e(TAG, "创建快捷通知智能成功 : " + resp);
                try
                {
                    CreateExpressNoticeResponse createExpressNoticeResponse = gson.fromJson(resp,
                            CreateExpressNoticeResponse.class);
                    if (createExpressNoticeResponse != null)
                    {
                        writeTimeToLog(createExpressNoticeResponse.getSeqid());
                        EventBus.getDefault().post(createExpressNoticeResponse);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object obj)
            {

                // Unlike createExpressNotice, the notice id argument is an empty string here, so
                // only the seqid links this failure to its request.
                CreateExpressNoticeResponse createExpressNoticeResponse = new CreateExpressNoticeResponse(
                        request.getSeqid(), "-1", mContext.getResources().getString(
                        R.string.not_network_connection), "");
                EventBus.getDefault().post(createExpressNoticeResponse);
                MontLog.e(TAG, "创建快捷通知智能失败: " + obj);
            }
        });
    }
    /**
     * 创建活动通知 20030001
     * 
     * @param request
     */
    public void createActivityNotice(CreateActivityNoticeRequest request)
    {
        writeTimeToLog(request.getSeqid());
        Message constructMessage = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String json = gson.toJson(constructMessage);
        // Activity creation uses its own code and CreateActivityNoticeResponse. The result is
        // posted whenever parsing yields a bean, whatever the ret value.
        String url = ConfigIP.BUSINESS_URL + "20030001";
        MontLog.i(TAG,"创建活动通知url: "+url);
        okHttpManager.postJson(url, json, new ICommonCallBack()
        {
            @Override
            public void onSuccess(Call call, String resp)
            {
                MontLog.e(TAG, "创建活动通知成功 : " + resp);
                try
                {
                    CreateActivityNoticeResponse createActivityNoticeResponse = gson.fromJson(resp,
                            CreateActivityNoticeResponse.class);
                    if (createActivityNoticeResponse != null)
                    {
                        writeTimeToLog(createActivityNoticeResponse.getSeqid());
                        EventBus.getDefault().post(createActivityNoticeResponse);
                    }
                }
                catch (Exception e)
                {
                    // A malformed body is only printed, not logged through MontLog. No event
                    // reaches the creating screen.
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onFailure(Call call, Object obj)
            {
                // The failure bean is built with the no-argument constructor and setters. Its
                // seqid is whatever that constructor leaves, and only desc and ret are filled in.
                CreateActivityNoticeResponse createActivityNoticeResponse = new CreateActivityNoticeResponse();
                createActivityNoticeResponse.setDesc(mContext.getResources().getString(
                        R.string.not_network_connection));
                createActivityNoticeResponse.setRet("-1");
                EventBus.getDefault().post(createActivityNoticeResponse);
                MontLog.e(TAG, "创建活动通知失败: " + obj);
            }
        });
    }
    
    /**
     * 查询快捷通知通草稿 20020008
     * 
     * @param request
     */
    @Deprecated
    public void queryExpressNoticeDraft(QueryExpressNoticeDraftRequest request)
    {
        Message constructMessage = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String json = gson.toJson(constructMessage);
        // The draft query parses into QueryExpressNoticeDetailResponse, the class
        // queryExpressNoticeDetail posts when isOutPut is false. Draft results and detail results
        // therefore reach the same subscribers.
        String url = ConfigIP.BUSINESS_URL + "20020008";
        MontLog.i(TAG,"查询快捷通知通草稿url : "+url);
        okHttpManager.postJson(url, json, new ICommonCallBack()
        {
            @Override
            public void onSuccess(Call call, String resp)
            {

                MontLog.e(TAG, "查询快捷通知通草稿成功 : " + resp);
                try
                {
                    if (!StrUtil.isEmpty(resp))
                    {
                        QueryExpressNoticeDetailResponse queryExpressNoticeDetailResponse = gson.fromJson(
                                resp, QueryExpressNoticeDetailResponse.class);
                        EventBus.getDefault().post(queryExpressNoticeDetailResponse);
                    }
                }
                catch (Exception e)
                {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }
            
            @Override
            public void onFailure(Call call, Object obj)
            {
                MontLog.e(TAG, "查询快捷通知通草稿失败: " + obj);
                // The failure has an empty seqid and no noticeid. Subscribers keyed on noticeid,
                // as the detail query's are, will not recognise it as theirs.
                QueryExpressNoticeDetailResponse queryExpressNoticeDetailResponse = new QueryExpressNoticeDetailResponse(
                        "", "-1", mContext.getResources().getString(
                        R.string.not_network_connection));
                EventBus.getDefault().post(queryExpressNoticeDetailResponse);
            }
        });
    }
    
    /**
     * 查询会议纪要 20010018
     * 
     * @param request
     */
    public void queryMeetingSummary(QueryMeetingSummaryRequest request)
    {
        Message constructMessage = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String json = gson.toJson(constructMessage);
        // The meeting summary query posts QueryMeetingSummaryResponse as soon as the body parses,
        // leaving ret for the subscriber to check.
        String url = ConfigIP.BUSINESS_URL + "20010018";
        okHttpManager.postJson(url, json, new ICommonCallBack()
        {
            @Override
            public void onSuccess(Call call, String resp)
            {
                MontLog.e(TAG, "查询会议纪要成功 : " + resp);
                try
                {
                    if (!StrUtil.isEmpty(resp))
                    {
                        QueryMeetingSummaryResponse response = gson.fromJson(resp,
                                QueryMeetingSummaryResponse.class);
                        EventBus.getDefault().post(response);
                        
                    }
                }
                catch (Exception e)
                {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }
            
            @Override
            public void onFailure(Call call, Object obj)
            {
                MontLog.e(TAG, "查询会议纪要失败: " + obj);
                // Failure gives the same class with ret "-1" and an empty seqid.
                QueryMeetingSummaryResponse response = new QueryMeetingSummaryResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }
    
    /**
     * 查询会议纪要留言 20010017
     * 
     * @param request
     */
    public void queryMeetingSummaryComment(QueryNoticeSummaryCommentRequest request)
    {
        Message constructMessage = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String json = gson.toJson(constructMessage);
        // Comments on a meeting summary are fetched with their own code. The body is posted
        // unfiltered as QueryMeetingSummaryCommentResponse.
        String url = ConfigIP.BUSINESS_URL + "20010017";
        okHttpManager.postJson(url, json, new ICommonCallBack()
        {
            @Override
            public void onSuccess(Call call, String resp)
            {
                MontLog.e(TAG, "查询会议纪要留言成功 : " + resp);
                try
                {
                    if (!StrUtil.isEmpty(resp))
                    {
                        QueryMeetingSummaryCommentResponse response = gson.fromJson(resp,
                                QueryMeetingSummaryCommentResponse.class);
                        EventBus.getDefault().post(response);
                    }
                }
                catch (Exception e)
                {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }
            
            @Override
            public void onFailure(Call call, Object obj)
            {
                MontLog.e(TAG, "查询会议纪要留言失败: " + obj);
                // Failure gives an empty seqid and ret "-1", so a subscriber cannot tell which
                // summary's comments failed to load.
                QueryMeetingSummaryCommentResponse response = new QueryMeetingSummaryCommentResponse(
                        "", "-1", mContext.getResources().getString(
                        R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }
    
    /**
     * 发表会议纪要留言 20010011
     * 
     * @param request
     */
    public void releaseMeetingSummaryComment(ReleaseNoticeSummaryCommentRequest request)
    {
        Message constructMessage = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String json = gson.toJson(constructMessage);
        // Posting a summary comment has its own code. The parsed
        // ReleaseMeetingSummaryCommentResponse is posted for the screen to refresh its comment
        // list.
        String url = ConfigIP.BUSINESS_URL + "20010011";
        okHttpManager.postJson(url, json, new ICommonCallBack()
        {
            @Override
            public void onSuccess(Call call, String resp)
            {
                MontLog.e(TAG, "发表会议纪要留言成功 : " + resp);
                try
                {
                    if (!StrUtil.isEmpty(resp))
                    {
                        ReleaseMeetingSummaryCommentResponse response = gson.fromJson(resp,
                                ReleaseMeetingSummaryCommentResponse.class);
                        EventBus.getDefault().post(response);
                    }
                }
                catch (Exception e)
                {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }
            
            @Override
            public void onFailure(Call call, Object obj)
            {
                MontLog.e(TAG, "发表会议纪要留言失败: " + obj);
                // On failure, the same class with ret "-1" lets the comment box show the
                // no-network text.
                ReleaseMeetingSummaryCommentResponse response = new ReleaseMeetingSummaryCommentResponse(
                        "", "-1", mContext.getResources().getString(
                        R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }
    
    /**
     * 确认参加会议或快捷通知 20010007
     * 
     * @param request
     */
    @Deprecated
    public void confirmAttendMeeting(final ConfirmAttendMeetingRequest request)
    {
        Message constructMessage = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String json = gson.toJson(constructMessage);
        // The deprecated confirmation goes to one endpoint code; the overload below uses a
        // different code with the same request class.
        String url = ConfigIP.BUSINESS_URL + "20010007";
        okHttpManager.postJson(url, json, new ICommonCallBack()
        {
            @Override
            public void onSuccess(Call call, String resp)
            {
                MontLog.e(TAG, "回复是否参加会议成功 : " + resp);
                try
                {
                    if (!StrUtil.isEmpty(resp))
                    {
                        ConfirmAttendMeetingResponse response = gson.fromJson(resp,
                                ConfirmAttendMeetingResponse.class);
                        // The attendance choice from the request status is copied onto the
                        // response. The subscriber then knows which answer (attend or not) the
                        // server confirmed, without keeping it itself.
                        response.setAttend(request.getStatus());
                        EventBus.getDefault().post(response);
                    }
                }
                catch (Exception e)
                {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }
            
            @Override
            public void onFailure(Call call, Object obj)
            {
                MontLog.e(TAG, "回复是否参加会议失败: " + obj);
                ConfirmAttendMeetingResponse response = new ConfirmAttendMeetingResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                // The failure carries the chosen status too, so the UI can revert exactly the
                // choice that failed to send.
                response.setAttend(request.getStatus());
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 确认参加会议或快捷通知 20000002，结果交给调用方的回调
     *
     * @param request
     * @param back
     */
    public void confirmAttendMeeting(ConfirmAttendMeetingRequest request, ICommonCallBack back)
    {
        Message constructMessage = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String json = gson.toJson(constructMessage);
        // This overload sends the same request class to a different endpoint code and passes the
        // raw callback through, with no status copying and no EventBus post.
        String url = ConfigIP.BUSINESS_URL + "20000002";
        okHttpManager.postJson(url, json, back);
    }

    /**
     * 查询直播信息 20010023
     *
     * @param request
     */
    public void queryLiveInfo(QueryLiveInfoRequest request)
    {
        Message message = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String json = gson.toJson(message);
        String url = ConfigIP.BUSINESS_URL + "20010023";
        okHttpManager.postJson(url, json, new ICommonCallBack()
        {
            @Override
            public void onSuccess(Call call, String resp)
            {
                LivePlayResp playResp;
                // TextUtils.isEmpty is used here instead of StrUtil.isEmpty, and parsing is not
                // wrapped in try/catch. A malformed body throws out of onSuccess to whatever runs
                // the callback.
                if (!TextUtils.isEmpty(resp)){
                    playResp = gson.fromJson(resp,LivePlayResp.class);
                    // fromWhere and the meeting id (stored as noticeId) are copied from the
                    // request. Subscribers can then tie the live-play info to the screen and
                    // notice that asked for it.
                    playResp.setFromWhere(request.getFromWhere());
                    playResp.setNoticeId(request.getMeetid());
                    EventBus.getDefault().post(playResp);
                }
            }

            @Override
            public void onFailure(Call call, Object obj)
            {
                LivePlayResp playResp = new LivePlayResp("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                // The failure bean carries the same notice id and fromWhere, so the right screen
                // reacts to the no-network case.
                playResp.setNoticeId(request.getMeetid());
                playResp.setFromWhere(request.getFromWhere());
                EventBus.getDefault().post(playResp);
            }
        });
    }

    public void createLivePushUrl(CreateLivePushUrlReq req)
    {
        Message message = okHttpManager.constructMessage(req.getSeqid(),
                req.getTm(), req);
        String json = gson.toJson(message);
        // The push URL result is parsed as QueryLiveInfo4GroupChatResponse and posted unchanged,
        // with no request fields copied onto it.
        String url = ConfigIP.BUSINESS_URL + "20000011";
        okHttpManager.postJson(url, json, new ICommonCallBack()
        {
            @Override
            public void onSuccess(Call call, String resp)
            {
                QueryLiveInfo4GroupChatResponse playResp;
                if (!TextUtils.isEmpty(resp)){
                    playResp = gson.fromJson(resp,QueryLiveInfo4GroupChatResponse.class);
                    EventBus.getDefault().post(playResp);
                }
            }

            @Override
            public void onFailure(Call call, Object obj)
            {
                // Failure uses the same class with ret "-1" and an empty seqid.
                QueryLiveInfo4GroupChatResponse playResp = new QueryLiveInfo4GroupChatResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(playResp);
            }
        });

    }



    /**
     * 获取屏蔽词语
     */
    public void checkKeyWord(CheckKeyWordRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode = gson.toJson(msg);
        // Keyword checking shares its code string with getAuthState further down; the two use
        // different request and response classes.
        String URL_CHECK_KEYWORD = ConfigIP.BUSINESS_URL + "20000014";
        okHttpManager.postJson(URL_CHECK_KEYWORD, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                if (!TextUtils.isEmpty(response)) {
                    KeywordResp keywordResp = gson.fromJson(response, KeywordResp.class);
                    // The text that was checked is copied from the request onto the response. A
                    // subscriber can then act on the original content, for example send it on,
                    // without holding a copy. The failure bean does not carry it.
                    keywordResp.setGroupIMTxt(request.getContent());
                    EventBus.getDefault().post(keywordResp);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                // On failure the bean has no text attached, so a subscriber expecting the checked
                // content must handle its absence.
                KeywordResp keywordResp = new KeywordResp("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(keywordResp);
            }
        });
    }

    /**
     * 获取消息启动页url地址
     */
    public void launchUrl(LaunchUrlRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode = gson.toJson(msg);
        // The launch-page URL query parses into LaunchUrlResponse. Parsing is not wrapped in
        // try/catch here, so a malformed body throws out of onSuccess.
        String URL_LAUNCH_IMAGE = ConfigIP.BUSINESS_URL + "20000017";
        okHttpManager.postJson(URL_LAUNCH_IMAGE, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                if (!TextUtils.isEmpty(response)) {
                    MontLog.e(TAG, "启动页url : " + response);
                    LaunchUrlResponse launchUrlResponse = gson.fromJson(response, LaunchUrlResponse.class);
                    EventBus.getDefault().post(launchUrlResponse);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                // Failure posts LaunchUrlResponse with ret "-1", so a startup screen waiting for
                // the image URL can fall back.
                LaunchUrlResponse launchUrlResponse = new LaunchUrlResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(launchUrlResponse);
            }
        });
    }


    /**
     * 新增通知日程
     */
    public void createNoticeShedule(CreateNoticeSheduleRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode =  gson.toJson(msg);
        // Creating a notice schedule uses its own code. The result is parsed into
        // CreateNoticeTransactionResponse, so schedule-creation subscribers listen on that class.
        final String URL_CREATE = ConfigIP.BUSINESS_URL + "20010055";
        MontLog.i(TAG, "新增通知日程 url : " + URL_CREATE);
        okHttpManager.postJson(URL_CREATE, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "新增通知日程 : " + response);
                try {
                    if (!StrUtil.isEmpty(response)) {
                        // CreateNoticeTransactionResponse is the class posted here, while
                        // createNoticeTransaction below posts CreateNoticeAffairResponse.
                        // Subscribers must use these classes, not the method names, to pick up the
                        // right result.
                        CreateNoticeTransactionResponse respnse = gson.fromJson(response, CreateNoticeTransactionResponse.class);
                        EventBus.getDefault().post(respnse);
                    }
                }catch (Exception ex){
                    MontLog.e(TAG,"数据解析失败"+ex);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                // The failure has the same class as the success path, with ret "-1" and an empty
                // seqid.
                CreateNoticeTransactionResponse response = new CreateNoticeTransactionResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
                MontLog.e(TAG, "新增通知日程失败: " + exceptionObj);
            }
        });
    }

    /**
     * 获取通知日程
     */
    public void getNoticeShedule(GetNoticeSheduleRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);

        String encode =  gson.toJson(msg);
        // Reading the schedule uses the neighbouring code. GetNoticeScheduleResponse is posted as
        // parsed, without ret filtering.
        final String URL_GET = ConfigIP.BUSINESS_URL + "20010056";
        MontLog.i(TAG, "获取通知日程 url : " + URL_GET);
        okHttpManager.postJson(URL_GET, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "获取通知日程 : " + response);
                try {
                    if (!StrUtil.isEmpty(response)) {
                        GetNoticeScheduleResponse respnse = gson.fromJson(response, GetNoticeScheduleResponse.class);
                        EventBus.getDefault().post(respnse);
                    }
                }catch (Exception ex){
                    MontLog.e(TAG,"数据解析失败"+ex);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                // Failure uses GetNoticeScheduleResponse with ret "-1", so a schedule view can
                // show the no-network text.
                GetNoticeScheduleResponse response = new GetNoticeScheduleResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
                MontLog.e(TAG, "获取通知日程失败: " + exceptionObj);
            }
        });
    }

    /**
     * 创建事务通知
     */
    public void createNoticeTransaction(CreateNoticeTransactionRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode =  gson.toJson(msg);

        // Creating a transaction notice has its own code. The parsed body is posted as
        // CreateNoticeAffairResponse.
        final String URL_CREATE = ConfigIP.BUSINESS_URL + "20010057";
        MontLog.i(TAG, "创建事务通知 url : " + URL_CREATE);
        okHttpManager.postJson(URL_CREATE, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "创建事务通知成功 : " + response);
                try {
                    if (!StrUtil.isEmpty(response)) {
                        CreateNoticeAffairResponse respnse = gson.fromJson(response, CreateNoticeAffairResponse.class);
                        EventBus.getDefault().post(respnse);
                    }
                }catch (Exception ex){
                    MontLog.e(TAG,"创建事务通知  数据解析失败"+ex);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                // On failure the same CreateNoticeAffairResponse class is posted with ret "-1" and
                // the no-network text.
                CreateNoticeAffairResponse response = new CreateNoticeAffairResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
                MontLog.e(TAG, "创建事务通知成功 失败: " + exceptionObj);
            }
        });
    }

    /**
     * 回复通知事务已读
     */
    public void replyAffairHasRead(ReplyAffairHasReadRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode =  gson.toJson(msg);

        // Marking a transaction as read uses its own code.
        final String URL_REPLY = ConfigIP.BUSINESS_URL + "20010059";
        MontLog.i(TAG, "回复通知事务已读 url : " + URL_REPLY);
        okHttpManager.postJson(URL_REPLY, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {

            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                MontLog.e(TAG, "创建文件通知失败: " + exceptionObj);

                // The failure is reported as ReplyAffairHasReadeResponse with ret "-1" and an
                // empty seqid.
                ReplyAffairHasReadeResponse replyAffairHasReadeResponse
                        = new ReplyAffairHasReadeResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(replyAffairHasReadeResponse);
            }
        });
    }


    /**
     * 创建文件通知
     */
    public void createFileNotice(CreateFileNoticeRequest request) {

        writeTimeToLog(request.getSeqid());

        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode =  gson.toJson(msg);

        // File notice creation has its own code. Parsing has no empty-body check, so the null
        // check below stops empty replies from being posted.
        final String URL_CREATE = ConfigIP.BUSINESS_URL + "20040001";
        okHttpManager.postJson(URL_CREATE, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "创建文件通知成功 : " + response);
                try {
                    // Gson returns null for an empty body, so the null check keeps empty replies
                    // off the bus. A malformed body throws and is only logged.
                    CreateFileNoticeResponse objResp = gson.fromJson(response, CreateFileNoticeResponse.class);
                    if (objResp != null) {
                        writeTimeToLog(objResp.getSeqid());
                        EventBus.getDefault().post(objResp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                MontLog.e(TAG, "创建文件通知失败: " + exceptionObj);
                // Failure uses CreateFileNoticeResponse with an empty seqid and ret "-1", so the
                // create screen cannot match it to a particular request seqid.
                CreateFileNoticeResponse resp = new CreateFileNoticeResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));

                EventBus.getDefault().post(resp);
            }
        });
    }

    /**
     * 保存文件通知草稿
     */
    @Deprecated
    public void saveFileNoticeDraft(CreateFileNoticeRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode =  gson.toJson(msg);
        // File drafts take the same CreateFileNoticeRequest as createFileNotice but go to a
        // separate code and come back as SaveFileNoticeDraftResponse.
        final String URL_CREATE = ConfigIP.BUSINESS_URL + "20040005";
        okHttpManager.postJson(URL_CREATE, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "保存文件通知草稿成功 : " + response);
                try {
                    SaveFileNoticeDraftResponse objResp = gson.fromJson(response, SaveFileNoticeDraftResponse.class);
                    if (objResp != null) {
                        EventBus.getDefault().post(objResp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                MontLog.e(TAG, "保存文件通知草稿失败: " + exceptionObj);
                // On failure the draft screen receives SaveFileNoticeDraftResponse with ret "-1".
                SaveFileNoticeDraftResponse resp = new SaveFileNoticeDraftResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(resp);
            }
        });
    }

    /**
     * 接收人查看文件通知详情
     */
    public void getRecvFileNoticeDetail(GetFileNoticeDetailRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode =  gson.toJson(msg);

        // Receiver-side and sender-side file detail use separate codes and separate response
        // classes, though they take the same GetFileNoticeDetailRequest.
        final String URL_GET = ConfigIP.BUSINESS_URL + "20040002";
        okHttpManager.postJson(URL_GET, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "接收人查看文件通知详情成功 : " + response);
                try {
                    GetRecvFileNoticeDetailResponse objResp =
                            gson.fromJson(response, GetRecvFileNoticeDetailResponse.class);
                    if (objResp != null) {
                        EventBus.getDefault().post(objResp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                MontLog.e(TAG, "接收人查看文件通知详情失败: " + exceptionObj);
                // The failure bean fills the detail fields with empty strings and its two list
                // arguments with null. Subscribers must check ret before reading those fields, or
                // null-check the lists.
                GetRecvFileNoticeDetailResponse resp = new GetRecvFileNoticeDetailResponse("",
                        "-1",
                        mContext.getResources().getString(R.string.not_network_connection),
                        "", "", "", "", null, null);
                EventBus.getDefault().post(resp);
            }
        });
    }

    /**
     * 发出人查看文件通知详情
     */
    public void getSendFileNoticeDetail(GetFileNoticeDetailRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode =  gson.toJson(msg);

        // The sender-side detail code returns GetSendFileNoticeDetailResponse, which the
        // receiver-side subscribers do not receive.
        final String URL_GET = ConfigIP.BUSINESS_URL + "20040003";
        okHttpManager.postJson(URL_GET, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "发出人查看文件通知详情成功 : " + response);
                try {
                    GetSendFileNoticeDetailResponse objResp =
                            gson.fromJson(response, GetSendFileNoticeDetailResponse.class);
                    if (objResp != null) {
                        EventBus.getDefault().post(objResp);
                    }
                } catch (Exception e) {
                    // Parse errors here are only printed, not logged through MontLog, and nothing
                    // is posted.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                MontLog.e(TAG, "发出人查看文件通知详情失败: " + exceptionObj);
                // The failure bean carries empty strings for its text fields and null for its four
                // object or list arguments. Only ret and desc are meaningful.
                GetSendFileNoticeDetailResponse resp = new GetSendFileNoticeDetailResponse("",
                        "-1",
                        mContext.getResources().getString(R.string.not_network_connection),
                        "", "", "", "", "", null, null, null, null);
                EventBus.getDefault().post(resp);
            }
        });
    }

    /**
     * 提交文件通知评论
     */
    public void sendFileNoticeComment(SendFileNoticeCommentRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode =  gson.toJson(msg);

        // File notice comments have their own code. The parsed SendFileNoticeCommentResponse is
        // posted without checking ret.
        final String URL_SEND = ConfigIP.BUSINESS_URL + "20040004";
        okHttpManager.postJson(URL_SEND, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "提交文件通知评论成功 : " + response);
                try {
                    SendFileNoticeCommentResponse objResp = gson.fromJson(response, SendFileNoticeCommentResponse.class);
                    if (objResp != null) {
                        EventBus.getDefault().post(objResp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                MontLog.e(TAG, "提交文件通知评论失败: " + exceptionObj);
                // On failure the trailing argument is an empty string, so no comment-specific
                // value goes back to the screen.
                SendFileNoticeCommentResponse resp = new SendFileNoticeCommentResponse("",
                        "-1",
                        mContext.getResources().getString(R.string.not_network_connection),
                        "");
                EventBus.getDefault().post(resp);
            }
        });
    }

    /**
     * 查询文件通知草稿
     */
    @Deprecated
    public void searchFileNoticeDraft(SearchFileNoticeDraftRequest request) {
        Message msg = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String encode =  gson.toJson(msg);

        // The file draft query has its own code. SearchFileNoticeDraftResponse is posted when
        // parsing yields a bean.
        final String URL_GET = ConfigIP.BUSINESS_URL + "20040006";
        okHttpManager.postJson(URL_GET, encode, new ICommonCallBack() {

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "查询文件通知草稿成功 : " + response);
                try {
                    SearchFileNoticeDraftResponse objResp = gson.fromJson(response, SearchFileNoticeDraftResponse.class);
                    if (objResp != null) {
                        EventBus.getDefault().post(objResp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object exceptionObj) {
                MontLog.e(TAG, "查询文件通知草稿失败: " + exceptionObj);
                // The failure bean fills its detail arguments with empty strings and nulls, so
                // draft-restoring code must check ret before reading them.
                SearchFileNoticeDraftResponse resp = new SearchFileNoticeDraftResponse("",
                        "-1",
                        mContext.getResources().getString(R.string.not_network_connection),
                        "", "", null, null, "", "");
                EventBus.getDefault().post(resp);
            }
        });
    }






    /**
     * The request is final because both callbacks read its activeid, synctype and seqid.
     */
    public void queryActivityNoticeDetail(final QueryActivityNoticeDetailRequest request) {
        Message srdBean = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonString = gson.toJson(srdBean);
        String requestUrl = ConfigIP.BUSINESS_URL + "20030005";
        MontLog.i(TAG, "查询活动通知详情url  : " + requestUrl);
        okHttpManager.postJson(requestUrl, jsonString, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String string) {
                MontLog.e(TAG, "查询活动通知详情成功 : " + string);
                try {
                    if (!StrUtil.isEmpty(string)) {
                        QueryActivityNoticeDetailResponse response = gson.fromJson(string, QueryActivityNoticeDetailResponse.class);
                        // Activeid is copied from the request so subscribers can tell which
                        // activity this detail belongs to.
                        response.setActiveid(request.getActiveid());
                        // The response is posted before the success check, unlike the meeting
                        // detail query. Subscribers receive server-side errors here and must check
                        // ret.
                        EventBus.getDefault().post(response);
                        if (response.isSuccess()) {
                            if ("1".equals(request.getSynctype())) {
                                // Only successful send-side details (synctype "1") are cached, as
                                // raw JSON. The key comes from the same helper the meeting detail
                                // cache uses, fed the activity id, so meeting and activity details
                                // share one key space in cachePreference.
                                cachePreference.saveStringData(CommonUtil.getSendMeetingDetailCacheKey(request.getActiveid()), string);
                            }
                        }
                    }
                } catch (Exception ex) {
                    MontLog.e(TAG, "数据解析失败" + ex);
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                MontLog.e(TAG, "查询活动通知详情失败: " + object);
                // The failure carries the request seqid but no activeid, so subscribers matching
                // by activity id will not match it.
                QueryActivityNoticeDetailResponse response = new QueryActivityNoticeDetailResponse(request.getSeqid(), "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });


    }

    public void queryActivityNoticeDetail(final QueryActivityNoticeDetailRequest request, ICommonCallBack callBack) {
        Message srdBean = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonString = gson.toJson(srdBean);
        String requestUrl = ConfigIP.BUSINESS_URL + "20030005";
        MontLog.i(TAG, "查询活动通知详情url  : " + requestUrl);
        // The raw callback path skips the activeid copy, the caching and the EventBus post that
        // the other overload performs.
        okHttpManager.postJson(requestUrl, jsonString, callBack);

    }

    //查询快捷通知详情
    public void queryExpressNoticeDetail(final QueryExpressNoticeDetailRequest request, final boolean isOutPut) {
        Message srdBean = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonString = gson.toJson(srdBean);
        String requestUrl = ConfigIP.BUSINESS_URL + "20020002";
        MontLog.i(TAG, "查询快捷通知详情url  : " + requestUrl);
        okHttpManager.postJson(requestUrl, jsonString, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String string) {
                MontLog.e(TAG, "查询快捷通知详情成功 : " + string);
                try {
                    if (!StrUtil.isEmpty(string)) {
                        // isOutPut picks the parse target. When true, the body goes into
                        // NoticeDetailDataOutBean, the common class several detail-sync methods
                        // below also post, so one subscriber can handle any of them. When false, a
                        // query-specific class is used.
                        if (isOutPut) {
                            NoticeDetailDataOutBean dataOutBean = gson.fromJson(string, NoticeDetailDataOutBean.class);
                            EventBus.getDefault().post(dataOutBean);
                        } else {
                            QueryExpressNoticeDetailResponse response = gson.fromJson(string, QueryExpressNoticeDetailResponse.class);
                            // Noticeid is attached only on the specific-class path.
                            // NoticeDetailDataOutBean subscribers receive no notice id from this
                            // method.
                            response.setNoticeid(request.getNoticeid());
                            EventBus.getDefault().post(response);
                        }
                    }
                } catch (Exception ex) {
                    MontLog.e(TAG, "数据解析失败" + ex);
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                MontLog.e(TAG, "查询快捷通知详情失败: " + object);
                if (isOutPut) {
                    // The failure mirrors the chosen path: a shared-class failure when isOutPut is
                    // true, otherwise QueryExpressNoticeDetailResponse with the notice id
                    // attached, so each kind of subscriber sees its own failure.
                    NoticeDetailDataOutBean dataOutBean = new NoticeDetailDataOutBean();
                    dataOutBean.setDesc(mContext.getResources().getString(R.string.not_network_connection));
                    dataOutBean.setRet("-1");
                    EventBus.getDefault().post(dataOutBean);

                } else {
                    QueryExpressNoticeDetailResponse response = new QueryExpressNoticeDetailResponse();
                    response.setDesc(mContext.getResources().getString(R.string.not_network_connection));
                    response.setRet("-1");
                    response.setNoticeid(request.getNoticeid());
                    EventBus.getDefault().post(response);
                }


            }
        });

    }

    //同步发送情况
    public void queryMeetingNoticeSendDetail(final QueryMeetingNoticeSendDetailRequest request, final boolean isOutPut) {
        Message srdBean = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonString = gson.toJson(srdBean);
        // Meeting send-status sync uses its own code. As in the other isOutPut methods, the flag
        // only changes which class the body is parsed into and posted as.
        String requestUrl = ConfigIP.BUSINESS_URL + "20010014";
        MontLog.i(TAG, "同步发送情况url： " + requestUrl);
        okHttpManager.postJson(requestUrl, jsonString, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String string) {
                MontLog.e(TAG, "同步发送情况成功 : " + string);
                try {
                    if (!StrUtil.isEmpty(string)) {
                        if (isOutPut) {
                            // With isOutPut set, this result is indistinguishable by class from
                            // the other detail-sync methods' results. Subscribers must rely on
                            // fields inside the bean to know which query produced it.
                            NoticeDetailDataOutBean dataOutBean = gson.fromJson(string, NoticeDetailDataOutBean.class);
                            EventBus.getDefault().post(dataOutBean);
                        } else {
                            QueryMeetingNoticeSendDetailResponse response = gson.fromJson(string, QueryMeetingNoticeSendDetailResponse.class);
                            EventBus.getDefault().post(response);
                        }
                    }
                } catch (Exception ex) {
                    MontLog.e(TAG, "数据解析失败" + ex);
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                MontLog.e(TAG, "同步发送情况失败: " + object);
                if (isOutPut) {
                    NoticeDetailDataOutBean dataOutBean = new NoticeDetailDataOutBean();
                    dataOutBean.setDesc(mContext.getResources().getString(R.string.not_network_connection));
                    dataOutBean.setRet("-1");
                    EventBus.getDefault().post(dataOutBean);
                } else {
                    // On the specific-class path the failure is
                    // QueryMeetingNoticeSendDetailResponse with an empty seqid.
                    QueryMeetingNoticeSendDetailResponse response = new QueryMeetingNoticeSendDetailResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                    EventBus.getDefault().post(response);
                }

            }
        });


    }


    public void queryActivityNoticeSendDetail(final GetSendDetailRequest request, final boolean isOutPut) {
        Message srdBean = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonString = gson.toJson(srdBean);
        // Activity send status has a separate code. The non-output path posts
        // GetSendDetailResponse.
        String requestUrl = ConfigIP.BUSINESS_URL + "20030010";
        MontLog.i(TAG, "同步活动通知发送情况： " + requestUrl);
        okHttpManager.postJson(requestUrl, jsonString, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String string) {
                MontLog.e(TAG, "同步活动通知发送情况成功 : " + string);


                try {
                    if (!StrUtil.isEmpty(string)) {
                        if (isOutPut) {
                            NoticeDetailDataOutBean dataOutBean = gson.fromJson(string, NoticeDetailDataOutBean.class);
                            EventBus.getDefault().post(dataOutBean);
                        } else {
                            GetSendDetailResponse response = gson.fromJson(string, GetSendDetailResponse.class);
                            EventBus.getDefault().post(response);
                        }
                    }
                } catch (Exception ex) {
                    MontLog.e(TAG, "数据解析失败" + ex);
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                MontLog.e(TAG, "同步活动通知发送情况失败: " + object);
                if (isOutPut) {
                    NoticeDetailDataOutBean dataOutBean = new NoticeDetailDataOutBean();
                    dataOutBean.setDesc(mContext.getResources().getString(R.string.not_network_connection));
                    dataOutBean.setRet("-1");
                    EventBus.getDefault().post(dataOutBean);
                } else {
                    // The failure passes an empty string and null for the two trailing fields, so
                    // subscribers must check ret before reading them.
                    GetSendDetailResponse response = new GetSendDetailResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection), "", null);
                    EventBus.getDefault().post(response);
                }


            }
        });


    }


    //同步参会情况
    public void queryMeetingNoticeAttendMeeting(final QueryMeetingNoticeAttendMeetingRequest request, final boolean isOutPut) {
        Message srdBean = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonString = gson.toJson(srdBean);
        // Attendance sync uses its own code. The non-output path also copies the request's op onto
        // the response.
        String requestUrl = ConfigIP.BUSINESS_URL + "20010015";
        MontLog.i(TAG, "同步参会情况url： " + requestUrl);
        okHttpManager.postJson(requestUrl, jsonString, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String string) {
                MontLog.e(TAG, "同步参会情况成功 : " + string);
                try {
                    if (!StrUtil.isEmpty(string)) {
                        if (isOutPut) {
                            NoticeDetailDataOutBean dataOutBean = gson.fromJson(string, NoticeDetailDataOutBean.class);
                            EventBus.getDefault().post(dataOutBean);
                        } else {
                            QueryAttendMeetingJoinResponse response = gson.fromJson(string, QueryAttendMeetingJoinResponse.class);
                            // Op is copied from the request so the subscriber knows which
                            // attendance filter or operation this page of results answers. The
                            // failure bean below does not carry it.
                            response.setOp(request.getOp());
                            EventBus.getDefault().post(response);
                        }

                    }
                } catch (Exception ex) {
                    MontLog.e(TAG, "数据解析失败" + ex);
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                MontLog.e(TAG, "同步参会情况失败 : " + object);
                if (isOutPut) {
                    NoticeDetailDataOutBean dataOutBean = new NoticeDetailDataOutBean();
                    dataOutBean.setDesc(mContext.getResources().getString(R.string.not_network_connection));
                    dataOutBean.setRet("-1");
                    EventBus.getDefault().post(dataOutBean);
                } else {
                    // Failure gives QueryAttendMeetingJoinResponse with ret "-1" and no op value.
                    QueryAttendMeetingJoinResponse response = new QueryAttendMeetingJoinResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                    EventBus.getDefault().post(response);
                }

            }
        });
    }


    //同步签到情况
    public void queryMeetingNoticeSign(final QueryMeetingNoticeSignRequest request, final boolean isOutPut) {
        Message srdBean = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonString = gson.toJson(srdBean);
        // Meeting sign-in sync uses its own code. Its non-output class,
        // QueryMeetingNoticeSignResponse, is also what queryActivityNoticeDetailSign posts.
        String requestUrl = ConfigIP.BUSINESS_URL + "20010016";
        MontLog.i(TAG, "同步签到情况url ： " + requestUrl);
        okHttpManager.postJson(requestUrl, jsonString, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String string) {
                MontLog.e(TAG, "同步签到情况成功 : " + string);
                try {
                    if (!StrUtil.isEmpty(string)) {
                        if (isOutPut) {
                            NoticeDetailDataOutBean dataOutBean = gson.fromJson(string, NoticeDetailDataOutBean.class);
                            EventBus.getDefault().post(dataOutBean);
                        } else {
                            QueryMeetingNoticeSignResponse response = gson.fromJson(string, QueryMeetingNoticeSignResponse.class);
                            EventBus.getDefault().post(response);
                        }
                    }
                } catch (Exception ex) {
                    MontLog.e(TAG, "数据解析失败" + ex);
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                MontLog.e(TAG, "同步签到情况失败: " + object);
                if (isOutPut) {
                    NoticeDetailDataOutBean dataOutBean = new NoticeDetailDataOutBean();
                    dataOutBean.setDesc(mContext.getResources().getString(R.string.not_network_connection));
                    dataOutBean.setRet("-1");
                    EventBus.getDefault().post(dataOutBean);
                } else {
                    // The specific-class failure is QueryMeetingNoticeSignResponse, which activity
                    // sign-sync failures below also use.
                    QueryMeetingNoticeSignResponse response = new QueryMeetingNoticeSignResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                    EventBus.getDefault().post(response);
                }
            }
        });


    }


    /**
     * 活动报名详情
     */
    public void queryActivityNoticeDetailStatu(final ActivityNoticeDetailStatuRequest request, final boolean isOutPut) {
        Message srdBean = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonString = gson.toJson(srdBean);
        // Activity registration detail uses its own code. The non-output path parses into
        // QueryActivityReportNamePassResponse.
        String requestUrl = ConfigIP.BUSINESS_URL + "20030006";
        MontLog.i(TAG, "活动报名详情url ： " + requestUrl);
        okHttpManager.postJson(requestUrl, jsonString, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String string) {
                MontLog.e(TAG, "活动报名详情成功 : " + string);
                try {
                    if (!StrUtil.isEmpty(string)) {
                        if (isOutPut) {
                            NoticeDetailDataOutBean dataOutBean = gson.fromJson(string, NoticeDetailDataOutBean.class);
                            EventBus.getDefault().post(dataOutBean);
                        } else {
                            QueryActivityReportNamePassResponse response = gson.fromJson(string, QueryActivityReportNamePassResponse.class);
                            EventBus.getDefault().post(response);
                        }
                    }
                } catch (Exception ex) {
                    MontLog.e(TAG, "数据解析失败" + ex);
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                MontLog.e(TAG, "活动报名详情失败: " + object);
                if (isOutPut) {
                    NoticeDetailDataOutBean dataOutBean = new NoticeDetailDataOutBean();
                    dataOutBean.setDesc(mContext.getResources().getString(R.string.not_network_connection));
                    dataOutBean.setRet("-1");
                    EventBus.getDefault().post(dataOutBean);
                } else {
                    // Failure gives QueryActivityReportNamePassResponse with ret "-1" and an empty
                    // seqid.
                    QueryActivityReportNamePassResponse response = new QueryActivityReportNamePassResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                    EventBus.getDefault().post(response);
                }
            }
        });
    }

    /***
      * 活动报名
     */
    public void activityReportName(final ActivityReportNameRequest request) {
        Message srdBean = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonString = gson.toJson(srdBean);
        // Activity registration posts ActivityReportNameResponse as parsed. ret tells whether the
        // registration was accepted.
        String requestUrl = ConfigIP.BUSINESS_URL + "20030003";
        MontLog.i(TAG, "活动报名url ： " + requestUrl);
        okHttpManager.postJson(requestUrl, jsonString, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String string) {
                MontLog.e(TAG, "活动报名成功 : " + string);
                try {
                    if (!StrUtil.isEmpty(string)) {
                        ActivityReportNameResponse response = gson.fromJson(string, ActivityReportNameResponse.class);
                        EventBus.getDefault().post(response);


                    }
                } catch (Exception ex) {
                    MontLog.e(TAG, "数据解析失败" + ex);
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                MontLog.e(TAG, "活动报名失败: " + object);
                // On failure the registration screen receives the same class with ret "-1".
                ActivityReportNameResponse response = new ActivityReportNameResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }


    /***
     * 活动 签到
     */
    public void activitySign(final ActivitySignRequest request) {
        Message srdBean = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonString = gson.toJson(srdBean);
        // Activity sign-in has its own code, separate from the meeting noticeSign endpoint, and
        // posts ActivitySignResponse.
        String requestUrl = ConfigIP.BUSINESS_URL + "20030004";
        MontLog.i(TAG, "活动签到url : " + requestUrl);
        okHttpManager.postJson(requestUrl, jsonString, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String info) {
                MontLog.e(TAG, "活动签到成功: " + info);
                try {
                    if (!StrUtil.isEmpty(info)) {
                        ActivitySignResponse response = gson.fromJson(info, ActivitySignResponse.class);
                        EventBus.getDefault().post(response);
                    }
                } catch (Exception ex) {
                    MontLog.e(TAG, "数据解析失败" + ex);
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                MontLog.e(TAG, "活动签到失败: " + object);
                // The failure carries the request seqid, so it can be matched to the sign-in
                // attempt that made it.
                ActivitySignResponse response = new ActivitySignResponse(request.getSeqid(), "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }



    /*
    * Notice API. Builds and sends notice-related network requests, then posts
    * the parsed results or failure responses on the event bus.
    */


    /**
     * 活动 报名审核
     */
    public void activityVerifyReportName(final ActivityVerifyReportNameRequest activityVerifyReportNameRequest) {
        // The local variable is named Message, the same as the type. Java allows this, and inside
        // this method Message now means the variable. The same naming is used in the methods that
        // follow.
        Message Message = okHttpManager.constructMessage(activityVerifyReportNameRequest.getSeqid(), activityVerifyReportNameRequest.getTm(), activityVerifyReportNameRequest);
        String data = gson.toJson(Message);
        // Review of activity registrations has its own code. Both callbacks post
        // ActivityVerifyReportNameResponse.
        final String url = ConfigIP.BUSINESS_URL + "20030007";
        MontLog.i(TAG, "活动审核报名url ： " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {

            @Override
            public void onFailure(Call call, Object status) {
                MontLog.e(TAG, "活动审核报名: " + status);
                // The failure bean has an empty seqid and ret "-1", so it cannot be matched to one
                // reviewed registration.
                ActivityVerifyReportNameResponse activityVerifyReportNameResponse =
                        new ActivityVerifyReportNameResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(activityVerifyReportNameResponse);
            }

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "活动审核报名成功 : " + response);
                try {
                    if (!StrUtil.isEmpty(response)) {
                        ActivityVerifyReportNameResponse activityVerifyReportNameResponse = gson.fromJson(response, ActivityVerifyReportNameResponse.class);
                        EventBus.getDefault().post(activityVerifyReportNameResponse);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }
        });

    }
    /**
     * 查询活动通知同步签到
     */
    public void queryActivityNoticeDetailSign(final QueryActivityNoticeSignRequest queryActivityNoticeDetailSignRequest, final boolean isOutPut) {
        Message Message = okHttpManager.constructMessage(queryActivityNoticeDetailSignRequest.getSeqid(), queryActivityNoticeDetailSignRequest.getTm(), queryActivityNoticeDetailSignRequest);
        String data = gson.toJson(Message);
        // Activity sign-sync posts QueryMeetingNoticeSignResponse on the non-output path, the same
        // class as queryMeetingNoticeSign. Subscribers for meeting sign results also receive
        // activity sign results and must tell them apart by content.
        final String url = ConfigIP.BUSINESS_URL + "20030011";
        MontLog.i(TAG, "活动通知同步签到url ： " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {

            @Override
            public void onFailure(Call call, Object status) {
                MontLog.e(TAG, "活动通知同步签到失败: " + status);
                // Failure handling mirrors isOutPut: the shared NoticeDetailDataOutBean, or the
                // meeting sign class, each with ret "-1".
                if (isOutPut){
                    NoticeDetailDataOutBean queryMeetingNoticeSignResponse =
                            new NoticeDetailDataOutBean();
                    queryMeetingNoticeSignResponse.setDesc(mContext.getResources().getString(R.string.not_network_connection));
                    queryMeetingNoticeSignResponse.setRet("-1");
                    EventBus.getDefault().post(queryMeetingNoticeSignResponse);
                }else {
                    QueryMeetingNoticeSignResponse queryMeetingNoticeSignResponse =
                            new QueryMeetingNoticeSignResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                    EventBus.getDefault().post(queryMeetingNoticeSignResponse);
                }
            }

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "活动通知同步签到情况成功 : " + response);
                try {
                    if (!StrUtil.isEmpty(response)) {
                        if (isOutPut){
                            NoticeDetailDataOutBean queryMeetingNoticeSignResponse = gson.fromJson(response, NoticeDetailDataOutBean.class);
                            EventBus.getDefault().post(queryMeetingNoticeSignResponse);
                        }else {
                            QueryMeetingNoticeSignResponse queryMeetingNoticeSignResponse = gson.fromJson(response, QueryMeetingNoticeSignResponse.class);
                            EventBus.getDefault().post(queryMeetingNoticeSignResponse);
                        }
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }
        });

    }

    /**
     * 获取快捷通知模版
     */
    public void queryExpressNoticeTemplet(final QueryExpressNoticeTemplateRequest queryExpressNoticeTemplateRequest, final int fromWhere) {
        Message Message = okHttpManager.constructMessage(queryExpressNoticeTemplateRequest.getSeqid(), queryExpressNoticeTemplateRequest.getTm(), queryExpressNoticeTemplateRequest);
        String data = gson.toJson(Message);
        // Template lists share one code. fromWhere decides only whether and where the raw body is
        // cached, not what is sent.
        final String url = ConfigIP.BUSINESS_URL + "20020005";
        MontLog.i(TAG, "获取快捷通知模版url ： " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {

            @Override
            public void onFailure(Call call, Object status) {
                MontLog.e(TAG, "获取快捷通知模版失败: " + status);
                QueryExpressNoticeTemplateResponse queryExpressNoticeTemplateResponse =
                        new QueryExpressNoticeTemplateResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(queryExpressNoticeTemplateResponse);
            }

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "获取快捷通知模版成功 : " + response);
                try {
                    if (!StrUtil.isEmpty(response)) {
                        // For example, fromWhere 1 caches under "KEY_CACHE_EXPRESS_MODE", and
                        // fromWhere 2 with level1 "3" caches under "KEY_CACHE_EXPRESS_MODE_MORE3".
                        // Any other fromWhere caches nothing. Each branch removes the old value
                        // before saving the new one.
                        if (fromWhere == 1) {
                            cachePreference.removeData("KEY_CACHE_EXPRESS_MODE");
                            cachePreference.saveStringData("KEY_CACHE_EXPRESS_MODE", response);
                        } else if (fromWhere == 2) {
                            String key = "KEY_CACHE_EXPRESS_MODE_MORE" + queryExpressNoticeTemplateRequest.getLevel1();
                            cachePreference.removeData(key);
                            cachePreference.saveStringData(key, response);
                        }
                        // Caching happens before parsing. A body that later fails to parse is
                        // still stored and would be read back from the cache by whatever uses
                        // these keys.
                        QueryExpressNoticeTemplateResponse queryExpressNoticeTemplateResponse = gson.fromJson(response, QueryExpressNoticeTemplateResponse.class);
                        EventBus.getDefault().post(queryExpressNoticeTemplateResponse);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }
        });

    }

    /**
     * 获取快捷通知模版描述信息
     */
    public void queryExpressNoticeTemplateDesc(final QueryExpressNoticeTemplateDescRequest queryExpressNoticeTemplateDescRequest) {
        Message Message = okHttpManager.constructMessage(queryExpressNoticeTemplateDescRequest.getSeqid(), queryExpressNoticeTemplateDescRequest.getTm(), queryExpressNoticeTemplateDescRequest);
        String data = gson.toJson(Message);
        // The template description is fetched with its own code. The failure bean also carries the
        // request seqid so subscribers can match it.
        final String url = ConfigIP.BUSINESS_URL + "20020006";
        MontLog.i(TAG, "获取快捷通知模版描述信息url ： " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {

            @Override
            public void onFailure(Call call, Object status) {
                MontLog.e(TAG, "获取快捷通知模版描述信息失败: " + status);
                QueryExpressNoticeTemplateDescResponse queryExpressNoticeTemplateDescResponse =
                        new QueryExpressNoticeTemplateDescResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                // Seqid is set explicitly because the constructor got an empty one.
                // queryRichTemplateDesc posts the same class, and the seqid lets a subscriber tell
                // which request failed.
                queryExpressNoticeTemplateDescResponse.setSeqid(queryExpressNoticeTemplateDescRequest.getSeqid());
                EventBus.getDefault().post(queryExpressNoticeTemplateDescResponse);
            }

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "获取快捷通知模版描述信息成功 : " + response);
                try {
                    if (!StrUtil.isEmpty(response)) {
                        QueryExpressNoticeTemplateDescResponse queryExpressNoticeTemplateDescResponse = gson.fromJson(response, QueryExpressNoticeTemplateDescResponse.class);
                        EventBus.getDefault().post(queryExpressNoticeTemplateDescResponse);
                        // The raw body is cached under "KEY_TEMPLATE_DESC" only after posting, and
                        // only when parsing succeeded, because a parse exception skips this line.
                        cachePreference.saveStringData("KEY_TEMPLATE_DESC", response);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }
        });

    }

    /**
     * 搜索快捷通知模版
     */
    public void queryKeyExpressNoticeTemplet(final QueryKeyExpressNoticeTemplateRequest queryKeyExpressNoticeTemplateRequest) {
        Message Message = okHttpManager.constructMessage(queryKeyExpressNoticeTemplateRequest.getSeqid(), queryKeyExpressNoticeTemplateRequest.getTm(), queryKeyExpressNoticeTemplateRequest);
        String data = gson.toJson(Message);
        // Template keyword search has its own code but posts QueryExpressNoticeTemplateResponse,
        // the same class as queryExpressNoticeTemplet. Search results and category lists reach the
        // same subscribers, and nothing is cached here.
        final String url = ConfigIP.BUSINESS_URL + "20020009";
        MontLog.i(TAG, "搜索快捷通知模版url ： " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {

            @Override
            public void onFailure(Call call, Object status) {
                MontLog.e(TAG, "获取快捷通知模版失败: " + status);
                // The failure is the same template-list class with ret "-1". Its log text matches
                // the category query's, although it belongs to the search.
                QueryExpressNoticeTemplateResponse queryExpressNoticeTemplateResponse =
                        new QueryExpressNoticeTemplateResponse("", "-1",  mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(queryExpressNoticeTemplateResponse);
            }

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "搜索快捷通知模版成功 : " + response);
                try {
                    if (!StrUtil.isEmpty(response)) {
                        QueryExpressNoticeTemplateResponse queryExpressNoticeTemplateResponse = gson.fromJson(response, QueryExpressNoticeTemplateResponse.class);
                        EventBus.getDefault().post(queryExpressNoticeTemplateResponse);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }
        });

    }

    /**
     * 获取企业模板
     */
    public void queryCompanyTemplet(final QueryNoticeCompanyTemplateRequest queryNoticeCompanyTemplateRequest) {
        Message Message = okHttpManager.constructMessage(queryNoticeCompanyTemplateRequest.getSeqid(), queryNoticeCompanyTemplateRequest.getTm(), queryNoticeCompanyTemplateRequest);
        String data = gson.toJson(Message);
        // The company template list has its own code. Its raw body is cached under
        // "KEY_CACHE_COMPANY_MODE" before parsing, replacing any earlier copy.
        final String url = ConfigIP.BUSINESS_URL + "20020016";
        MontLog.i(TAG, "获取企业模版url ： " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {

            @Override
            public void onFailure(Call call, Object status) {
                MontLog.e(TAG, "获取企业模版失败: " + status);
                QueryNoticeCompanyTemplateResponse queryNoticeCompanyTemplateResponse =
                        new QueryNoticeCompanyTemplateResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(queryNoticeCompanyTemplateResponse);
            }

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "获取企业模版成功 : " + response);
                try {
                    if (!StrUtil.isEmpty(response)) {
                        // The old cache entry is removed and then overwritten, so the stored list
                        // always reflects the most recent non-empty reply, even one that fails to
                        // parse.
                        cachePreference.removeData("KEY_CACHE_COMPANY_MODE");
                        cachePreference.saveStringData("KEY_CACHE_COMPANY_MODE", response);

                        QueryNoticeCompanyTemplateResponse queryNoticeCompanyTemplateResponse = gson.fromJson(response, QueryNoticeCompanyTemplateResponse.class);
                        EventBus.getDefault().post(queryNoticeCompanyTemplateResponse);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }
        });

    }

    /**
     * 查询富信模板分类信息
     */
    public void queryRichTemplateDesc(final QueryExpressNoticeTemplateDescRequest queryRichTemplateDescRequest) {
        Message Message = okHttpManager.constructMessage(queryRichTemplateDescRequest.getSeqid(), queryRichTemplateDescRequest.getTm(), queryRichTemplateDescRequest);
        String data = gson.toJson(Message);
        // Rich-message templates use a different base URL, ConfigIP.BUSIENSS_URL_RICH, with their
        // own codes, unlike every other method here.
        final String url = ConfigIP.BUSIENSS_URL_RICH + "50010002";
        MontLog.i(TAG, "获取富信模版分类信息url ： " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {

            @Override
            public void onFailure(Call call, Object status) {
                MontLog.e(TAG, "获取富信模版分类信息失败: " + status);
                QueryExpressNoticeTemplateDescResponse queryExpressNoticeTemplateDescResponse =
                        new QueryExpressNoticeTemplateDescResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                // Rich and express template descriptions share
                // QueryExpressNoticeTemplateDescResponse. The request seqid on the failure bean is
                // what lets a subscriber tell which query failed. Successful rich descriptions are
                // not cached.
                queryExpressNoticeTemplateDescResponse.setSeqid(queryRichTemplateDescRequest.getSeqid());
                EventBus.getDefault().post(queryExpressNoticeTemplateDescResponse);
            }

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "获取富信模版分类信息成功 : " + response);
                try {
                    if (!StrUtil.isEmpty(response)) {
                        QueryExpressNoticeTemplateDescResponse queryExpressNoticeTemplateDescResponse = gson.fromJson(response, QueryExpressNoticeTemplateDescResponse.class);
                        EventBus.getDefault().post(queryExpressNoticeTemplateDescResponse);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }
        });

    }

    /**
     * 查询富信模板列表
     */
    public void queryRichTemplet(final QueryRichTemplateRequest queryRichTemplateRequest) {
        Message Message = okHttpManager.constructMessage(queryRichTemplateRequest.getSeqid(), queryRichTemplateRequest.getTm(), queryRichTemplateRequest);
        String data = gson.toJson(Message);
        // The rich template list is also served from the rich base URL and posted as
        // QueryRichTemplateResponse.
        final String url = ConfigIP.BUSIENSS_URL_RICH + "50010001";
        MontLog.i(TAG, "获取富信模版列表url ： " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {

            @Override
            public void onFailure(Call call, Object status) {
                MontLog.e(TAG, "获取富信模版列表失败: " + status);
                QueryRichTemplateResponse queryRichTemplateResponse =
                        new QueryRichTemplateResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                // Failure gives QueryRichTemplateResponse with ret "-1" and an empty seqid.
                EventBus.getDefault().post(queryRichTemplateResponse);
            }

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "获取富信模版列表成功 : " + response);
                try {
                    if (!StrUtil.isEmpty(response)) {
                        QueryRichTemplateResponse queryRichTemplateResponse = gson.fromJson(response, QueryRichTemplateResponse.class);
                        EventBus.getDefault().post(queryRichTemplateResponse);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }
        });

    }

    /**
     * 文件查看详情
     */
    public void queryFileNoticeSendDetail(final QueryFileLookSendDetailRequest queryFileNoticeSendDetailRequest, final boolean isOutPut) {
        Message Message = okHttpManager.constructMessage(queryFileNoticeSendDetailRequest.getSeqid(), queryFileNoticeSendDetailRequest.getTm(), queryFileNoticeSendDetailRequest);
        String data = gson.toJson(Message);
        // File view detail uses its own code. On the output path its viewer list is mapped into
        // the shared detail class.
        final String url = ConfigIP.BUSINESS_URL + "20040007";
        MontLog.i(TAG, "文件查看详情url ： " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {

            @Override
            public void onFailure(Call call, Object status) {
                MontLog.e(TAG, "文件查看详情失败: " + status);
                if (isOutPut){
                    NoticeDetailDataOutBean noticeDetailDataOutBean =
                            new NoticeDetailDataOutBean();
                    noticeDetailDataOutBean.setDesc(mContext.getResources().getString(R.string.not_network_connection));
                    noticeDetailDataOutBean.setRet("-1");
                    EventBus.getDefault().post(noticeDetailDataOutBean);
                }else {
                    QueryMeetingNoticeSendDetailResponse queryMeetingNoticeSendDetailResponse =
                            new QueryMeetingNoticeSendDetailResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                    EventBus.getDefault().post(queryMeetingNoticeSendDetailResponse);
                }
            }

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "文件查看详情成功 : " + response);
                try {
                    if (!StrUtil.isEmpty(response)) {
                        if (isOutPut){
                            // On the output path the same body is parsed twice: once into the
                            // file-specific class to read its viewer list, and once into
                            // NoticeDetailDataOutBean, which has no field of that name. The viewer
                            // list is then stored as the shared bean's attenders, so the common
                            // detail screen shows file viewers as attendees.
                            QueryFileNoticeLookDetailResponse fileNoticeLookDetailResponse = gson.fromJson(response, QueryFileNoticeLookDetailResponse.class);
                            NoticeDetailDataOutBean noticeDetailDataOutBean =
                                    gson.fromJson(response, NoticeDetailDataOutBean.class);
                            noticeDetailDataOutBean.setAttenders(fileNoticeLookDetailResponse.getViewerlist());
                            EventBus.getDefault().post(noticeDetailDataOutBean);
                        }else {
                            // The non-output path posts the file-specific class
                            // QueryFileNoticeLookDetailResponse.
                            QueryFileNoticeLookDetailResponse queryMeetingNoticeSendDetailResponse = gson.fromJson(response, QueryFileNoticeLookDetailResponse.class);
                            EventBus.getDefault().post(queryMeetingNoticeSendDetailResponse);
                        }
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }
        });

    }



    /**
     * 通知已读
     */
    public void noticeAlreadyRead(final NoticeAlreadyReadRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        final String s = gson.toJson(message);

        // Marking a notice as read has its own code. Success produces two events: the parsed
        // response and a list-refresh event.
        String url = ConfigIP.BUSINESS_URL + "20010006";
        MontLog.i(TAG, "通知已读url  : " + url);
        okHttpManager.postJson(url, s, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "通知已读成功 : " + response);

                try {
                    if (!StrUtil.isEmpty(response)) {
                        NoticeAlreadyReadResponse response1 = gson.fromJson(response, NoticeAlreadyReadResponse.class);
                        // The notice id is copied from the request so subscribers know which
                        // notice was marked.
                        response1.setNoticeId(request.getNoticeid());
                        EventBus.getDefault().post(response1);
                        //发送EventBus改变未读该通知的状态
                        RefreshNoticeHasReadEvent event = new RefreshNoticeHasReadEvent();
                        // Tag 101 is the value deleteNotice uses for the received list. The notice
                        // id on the event lets that list clear the unread mark on just one row.
                        event.setRefreshTag(101);
                        event.setNoticeId(request.getNoticeid());
                        // Both events are posted without checking ret, so the list shows the
                        // notice as read even if the server refused.
                        EventBus.getDefault().post(event);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object response) {
                MontLog.e(TAG, "通知已读失败: " + response);
                // Failure posts only the response, with ret "-1" and the notice id, and no refresh
                // event, so the row keeps its unread state.
                NoticeAlreadyReadResponse response1 = new NoticeAlreadyReadResponse();
                response1.setDesc(mContext.getResources().getString(R.string.not_network_connection));
                response1.setRet("-1");
                response1.setNoticeId(request.getNoticeid());
                EventBus.getDefault().post(response1);
            }
        });
    }

    /**
     * 同步会议纪要附件
     */
    public void getMeetingSummaryAttach(final PullMeetingSummaryAttachRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        final String s = gson.toJson(message);

        // Summary attachments have their own code. Parsing has no empty check; the null check
        // stops an empty reply from being posted.
        String url = ConfigIP.BUSINESS_URL + "20010024";
        okHttpManager.postJson(url, s, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "同步会议纪要附件成功 : " + response);

                try {
                    QueryMeetingSummaryAttachResponse response1 = gson.fromJson(response, QueryMeetingSummaryAttachResponse.class);
                    if (response1 != null) {
                        EventBus.getDefault().post(response1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object response) {
                MontLog.e(TAG, "同步会议纪要附件失败: " + response);
                // Failure gives QueryMeetingSummaryAttachResponse with ret "-1" and an empty
                // seqid.
                QueryMeetingSummaryAttachResponse response1 = new QueryMeetingSummaryAttachResponse("", "-1"
                        , mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response1);
            }
        });
    }

    /**
     * 会议纪要已读
     */
    public void setMeetingSummaryRead(final QueryMeetingSummaryRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        final String s = gson.toJson(message);
        // This reuses QueryMeetingSummaryRequest with a separate code to mark the summary as read.
        String url = ConfigIP.BUSINESS_URL + "20010027";
        okHttpManager.postJson(url, s, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "会议纪要已读成功 : " + response);
                try {
                    //发送EventBus改变未读该会议纪要的状态
                    RefreshMeetingSummaryReadEvent event = new RefreshMeetingSummaryReadEvent();
                    // The body is never parsed. Any success callback posts the refresh event with
                    // tag 101, whatever ret the server returned.
                    event.setRefreshTag(101);
                    EventBus.getDefault().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object response) {
                // On failure nothing is posted, so the summary keeps its unread state until a
                // later call succeeds.
                MontLog.e(TAG, "会议纪要已读失败: " + response);
            }
        });
    }

    /**
     * 取消发送中的通知(发送中)
     */
    @Deprecated
    public void cancelSendingNotice(final CancelSendingNoticeRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        final String s = gson.toJson(message);

        // Cancelling a notice while it is being sent has its own code. The notice id is attached
        // to both outcomes.
        String url = ConfigIP.BUSINESS_URL + "20010039";
        MontLog.i(TAG, "取消发送中的通知url : " + url);
        okHttpManager.postJson(url, s, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "取消发送中的通知成功 : " + response);

                try {
                    if (!StrUtil.isEmpty(response)) {
                        CancelSendingNoticeResponse response1 = gson.fromJson(response, CancelSendingNoticeResponse.class);
                        // Noticeid is copied so the screen can update the state of the specific
                        // notice whose sending was cancelled.
                        response1.setNoticeId(request.getNoticeid());
                        EventBus.getDefault().post(response1);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object response) {
                MontLog.e(TAG, "取消发送中的通知失败: " + response);
                CancelSendingNoticeResponse response1 = new CancelSendingNoticeResponse(request.getSeqid()
                        , "-1", mContext.getResources().getString(R.string.not_network_connection));
                // The failure also carries the request seqid and notice id, so the UI can restore
                // that notice's state.
                response1.setNoticeId(request.getNoticeid());
                EventBus.getDefault().post(response1);
            }
        });
    }

    /**
     * 通知取消
     */
    public void cancelMeetingNotice(final MeetingNoticeCancelRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        final String s = gson.toJson(message);

        // Cancelling a meeting notice uses a separate code from cancelling a send in progress. The
        // result posts as MeetingNoticeCancelResponse without an id attached.
        String url = ConfigIP.BUSINESS_URL + "20010028";
        MontLog.i(TAG, "通知取消url : " + url);
        okHttpManager.postJson(url, s, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "通知取消成功 : " + response);

                try {
                    if (!StrUtil.isEmpty(response)) {
                        MeetingNoticeCancelResponse response1 = gson.fromJson(response, MeetingNoticeCancelResponse.class);
                        EventBus.getDefault().post(response1);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object response) {
                MontLog.e(TAG, "通知取消失败: " + response);
                // The failure bean carries the request seqid, the only link back to the cancelled
                // notice.
                MeetingNoticeCancelResponse response1 = new MeetingNoticeCancelResponse(request.getSeqid()
                        , "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response1);
            }
        });
    }

    /**
     * 发送梦聊+
     */
    public void sendSMSMsg(final SendSMSMsgRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        final String s = gson.toJson(message);

        // This message send uses its own code and posts SendSMSMsgResponse as parsed.
        String url = ConfigIP.BUSINESS_URL + "20010029";
        MontLog.i(TAG, "发送梦聊+url : " + url);
        okHttpManager.postJson(url, s, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "发送梦聊+成功 : " + response);

                try {
                    if (!StrUtil.isEmpty(response)) {
                        SendSMSMsgResponse response1 = gson.fromJson(response, SendSMSMsgResponse.class);
                        EventBus.getDefault().post(response1);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object response) {
                MontLog.e(TAG, "发送梦聊+失败: " + response);
                // Failure keeps the request seqid, so the sender can match it.
                SendSMSMsgResponse response1 = new SendSMSMsgResponse(request.getSeqid()
                        , "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response1);
            }
        });
    }

    /**
     * 上报直播时长
     */
    @Deprecated
    public void sendLiveMinutes(final SendLiveMinutesRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        final String s = gson.toJson(message);

        // Live-minutes reporting uses its own code. The inner try already catches parse errors, so
        // the outer catch only handles exceptions thrown outside it.
        String url = ConfigIP.BUSINESS_URL + "20000004";
        MontLog.i(TAG, "上报直播时长url : " + url);
        okHttpManager.postJson(url, s, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "上报直播时长成功 : " + response);

                try {
                    if (!StrUtil.isEmpty(response)) {
                        try {
                            // SendLiveMinutesResponse comes from another package
                            // (com.common.response) than the other response beans. Parse errors
                            // are printed, not logged.
                            SendLiveMinutesResponse sendLiveMinutesResponse =
                                    gson.fromJson(response, SendLiveMinutesResponse.class);
                            EventBus.getDefault().post(sendLiveMinutesResponse);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object response) {
                MontLog.e(TAG, "上报直播时长失败 : " + response);
                SendLiveMinutesResponse response1 = new SendLiveMinutesResponse(request.getSeqid()
                        , "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response1);
            }
        });
    }

    /**
     * 查询通知列表
     */
    public void queryNoticeList(final QueryNoticeByParamRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        final String s = gson.toJson(message);

        // The by-parameter list query and its callback overload share one code. This version posts
        // ReceiveNoticeResponse, the class the other list queries also post.
        String url = ConfigIP.BUSINESS_URL + "20010030";
        okHttpManager.postJson(url, s, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "查询通知列表成功 : " + response);
                if (!StrUtil.isEmpty(response)) {
                    try {
                        // Any subscriber for ReceiveNoticeResponse gets this result along with
                        // results from the received, rich or express, and to-do list queries.
                        // Fields in the bean, such as seqid, are what tell them apart.
                        ReceiveNoticeResponse receiveNoticeResponse =
                                gson.fromJson(response, ReceiveNoticeResponse.class);
                        EventBus.getDefault().post(receiveNoticeResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MontLog.e(TAG, "数据解析失败" + e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object response) {
                MontLog.e(TAG, "查询通知列表失败: " + response);
                // The failure carries the request seqid, so a list screen can ignore failures that
                // belong to another list query posting the same class.
                ReceiveNoticeResponse receiveNoticeResponse = new ReceiveNoticeResponse(request.getSeqid()
                        , "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(receiveNoticeResponse);
            }
        });
    }

    /**
     * 查询通知列表带ICommonCallBack
     */
    public void queryNoticeList(final QueryNoticeByParamRequest request, ICommonCallBack callback) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        final String s = gson.toJson(message);

        String url = ConfigIP.BUSINESS_URL + "20010030";
        // The raw callback path posts nothing on the EventBus, so it does not disturb other
        // ReceiveNoticeResponse subscribers.
        okHttpManager.postJson(url, s, callback);
    }

    /**
     * 查询富信短信通知列表
     */
    public void queryRichOrExpressNoticeList(final GetRichOrExpressNoticeListRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        final String s = gson.toJson(message);

        // The rich and express list has its own code but posts ReceiveNoticeResponse like the
        // other list queries.
        String url = ConfigIP.BUSINESS_URL + "20010071";
        okHttpManager.postJson(url, s, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "查询富信短信通知列表成功 : " + response);
                if (!StrUtil.isEmpty(response)) {
                    try {
                        ReceiveNoticeResponse receiveNoticeResponse =
                                gson.fromJson(response, ReceiveNoticeResponse.class);
                        EventBus.getDefault().post(receiveNoticeResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MontLog.e(TAG, "数据解析失败" + e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object response) {
                MontLog.e(TAG, "查询富信短信失败: " + response);
                // The failure keeps the request seqid for matching against the rich or express
                // list request.
                ReceiveNoticeResponse receiveNoticeResponse = new ReceiveNoticeResponse(request.getSeqid()
                        , "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(receiveNoticeResponse);
            }
        });
    }

    /**
     * 查询富信短信通知列表带ICommonCallBack
     */
    public void queryRichOrExpressNoticeList(final GetRichOrExpressNoticeListRequest request, final ICommonCallBack callBack) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        final String s = gson.toJson(message);

        String url = ConfigIP.BUSINESS_URL + "20010071";
        // Passing the caller's callback keeps the result away from EventBus subscribers entirely.
        okHttpManager.postJson(url, s, callBack);
    }

    /**
     * 查询待办或待发送通知列表
     */
    public void queryTodoOrTosendNoticeList(final GetTodoRoTosendNoticeListRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        final String s = gson.toJson(message);

        // The to-do and to-send list uses its own code and also posts ReceiveNoticeResponse. Its
        // log text is the same as queryNoticeList's, so the URL code is what tells the two apart
        // in logs.
        String url = ConfigIP.BUSINESS_URL + "20010072";
        okHttpManager.postJson(url, s, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "查询通知列表成功 : " + response);
                if (!StrUtil.isEmpty(response)) {
                    try {
                        ReceiveNoticeResponse receiveNoticeResponse =
                                gson.fromJson(response, ReceiveNoticeResponse.class);
                        EventBus.getDefault().post(receiveNoticeResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MontLog.e(TAG, "数据解析失败" + e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object response) {
                MontLog.e(TAG, "查询通知列表失败: " + response);
                // The failure carries the request seqid, which is how a to-do screen knows the
                // failure is its own.
                ReceiveNoticeResponse receiveNoticeResponse = new ReceiveNoticeResponse(request.getSeqid()
                        , "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(receiveNoticeResponse);
            }
        });
    }

    /**
     * 查询待办或待发送通知列表带ICommonCallBack
     */
    public void queryTodoOrTosendNoticeList(final GetTodoRoTosendNoticeListRequest request, final ICommonCallBack callBack) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        final String s = gson.toJson(message);

        String url = ConfigIP.BUSINESS_URL + "20010072";
        // The raw callback variant of the to-do and to-send query, without EventBus delivery.
        okHttpManager.postJson(url, s, callBack);
    }

    /**
     * 查询未读的通知数量
     */
    public void getNoticeUnreadCount(final GetNoticeUnreadCountRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        final String s = gson.toJson(message);

        // The unread-count query has its own code. The count is posted as
        // GetNoticeUnreadCountResponse as parsed.
        String url = ConfigIP.BUSINESS_URL + "20010032";
        okHttpManager.postJson(url, s, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "查询通知未读数量成功 : " + response);
                if (!StrUtil.isEmpty(response)) {
                    try {
                        GetNoticeUnreadCountResponse noticeUnreadCountResponse =
                                gson.fromJson(response, GetNoticeUnreadCountResponse.class);
                        EventBus.getDefault().post(noticeUnreadCountResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MontLog.e(TAG, "数据解析失败" + e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object response) {
                MontLog.e(TAG, "查询通知未读数量失败: " + response);
                // The failure passes null as the fourth argument, so badge code reading the count
                // data must check ret or null before using it.
                GetNoticeUnreadCountResponse noticeUnreadCountResponse = new GetNoticeUnreadCountResponse(request.getSeqid()
                        , "-1", mContext.getResources().getString(R.string.not_network_connection)
                        , null);
                EventBus.getDefault().post(noticeUnreadCountResponse);
            }
        });
    }



    /**
     * 上传直播封面
     * @param request 请求参数
     */
    public void uploadLiveCover(UploadLiveUrlRequest request){
        // 构建报文
        Message message = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String json = gson.toJson(message);
        // 接口地址
        String url = ConfigIP.BUSINESS_URL+"20030015";
        MontLog.i(TAG,"上传直播封面url： "+url);
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                // 请求成功
                MontLog.e(TAG,"上传直播封面成功: "+json);
                try{
                    if (!StrUtil.isEmpty(json)){
                        UploadLiveCoverResponse response = gson.fromJson(json,UploadLiveCoverResponse.class);
                        EventBus.getDefault().post(response);
                    }
                }catch (Exception e){
                    // 数据解析失败
                    MontLog.e(TAG,"数据解析失败"+e);
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                // 请求失败
                MontLog.e(TAG,"上传直播封面失败: "+object);
                // Failure gives an empty seqid and ret "-1".
                UploadLiveCoverResponse response = new UploadLiveCoverResponse("","-1",mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 查询直播封面
     * @param request 请求参数
     */
    public void queryCoverUrl(QueryLiveCoverUrlRequest request){
        // 构建报文
        Message message = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(),request);
        String json = gson.toJson(message);
        // 接口地址
        String url = ConfigIP.BUSINESS_URL+"20030016";
        MontLog.i(TAG,"查询直播封面url： "+url);
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                // 请求成功
                MontLog.e(TAG,"查询直播封面成功 : "+json);
                try{
                    if (!StrUtil.isEmpty(json)){
                        QueryLiveCoverUrlResponse response = gson.fromJson(json,QueryLiveCoverUrlResponse.class);
                        EventBus.getDefault().post(response);
                    }
                }catch (Exception e){
                    // 数据解析失败
                    MontLog.e(TAG,"数据解析失败"+e);
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                // 请求失败
                MontLog.e(TAG,"查询直播封面失败: "+object);
                // On failure the screen gets QueryLiveCoverUrlResponse with ret "-1".
                QueryLiveCoverUrlResponse response = new QueryLiveCoverUrlResponse("","-1",mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 获取签到人员的签到次数
     * @param request
     */
    public void querySignTime(QuerySignTimesRequest request){
        // 构建报文
        Message message = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(),request);
        String json = gson.toJson(message);
        // 接口地址
        String url = ConfigIP.BUSINESS_URL+"20010035";
        MontLog.i(TAG,"获取签到人员的签到次数url： "+url);
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                // 请求成功
                MontLog.e(TAG,"获取签到人员的签到次数成功 : "+json);
                try{
                    if (!StrUtil.isEmpty(json)){
                        QuerySignTimeResponse response = gson.fromJson(json,QuerySignTimeResponse.class);
                        EventBus.getDefault().post(response);
                    }
                }catch (Exception e){
                    // 数据解析失败
                    MontLog.e(TAG,"数据解析失败"+e);
                }
            }

            // On failure the call is cancelled before the failure bean is built and posted. Here
            // call is used without a null check, unlike the uplink-message methods.
            @Override
            public void onFailure(Call call, Object object) {
                // 请求失败
                call.cancel();
                MontLog.e(TAG,"获取签到人员的签到次数失败: "+object);
                QuerySignTimeResponse response = new QuerySignTimeResponse("","-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 搜索签到人员
     * @param request
     */
    public void searchSignPersions(SearchSignPersionsRequest request){
        // 构建报文
        Message message = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(),request);
        String json = gson.toJson(message);
        // 接口地址
        String url = ConfigIP.BUSINESS_URL+"20010034";
        MontLog.i(TAG,"搜索签到人员url ： "+url);
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                // 请求成功
                MontLog.e(TAG,"搜索签到人员成功 : "+json);
                try{
                    if (!StrUtil.isEmpty(json)){
                        SearchSignPersionsResponse response = gson.fromJson(json,SearchSignPersionsResponse.class);
                        EventBus.getDefault().post(response);
                    }
                }catch (Exception e){
                    // 数据解析失败
                    MontLog.e(TAG,"数据解析失败"+e);
                }
            }

            // Failure cancels the call first, then posts SearchSignPersionsResponse with ret "-1".
            @Override
            public void onFailure(Call call, Object object) {
                // 请求失败
                call.cancel();
                MontLog.e(TAG,"搜索签到人员失败: "+object);
                SearchSignPersionsResponse response = new SearchSignPersionsResponse("","-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 保存签到欢迎语和短信
     * @param request
     */
    public void signSetting(SignSettingRequest request){
        // 构建报文
        Message message = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String json = gson.toJson(message);
        // Saving the sign-in greeting and message settings uses its own code, paired with the
        // query code just below.
        String url = ConfigIP.BUSINESS_URL+"20010037";
        MontLog.i(TAG,"保存签到欢迎语和短信url : "+url);
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                // 请求成功
                MontLog.e(TAG,"保存签到欢迎语和短信成功 : "+json);
                try{
                    if (!StrUtil.isEmpty(json)){
                        SignSettingResponse response = gson.fromJson(json,SignSettingResponse.class);
                        EventBus.getDefault().post(response);
                    }
                }catch (Exception e){
                    // 数据解析失败
                    MontLog.e(TAG,"数据解析失败"+e);
                }

            }

            @Override
            public void onFailure(Call call, Object object) {
                // 请求失败
                call.cancel();
                // The call is cancelled before this failure bean is posted. The log line comes
                // after the post.
                SignSettingResponse response = new SignSettingResponse("","-1",mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
                MontLog.e(TAG,"保存签到欢迎语和短信失败: "+object);
            }
        });
    }

    /**
     * 查询签到欢迎语和短信配置
     * @param request
     */
    public void querySignSetting(QuerySignSettingRequest request) {
        // 构建报文
        Message message = okHttpManager.constructMessage(request.getSeqid(),request.getTm(),request);
        String json = gson.toJson(message);
        // The settings query uses the code after the save's. A body that fails to parse is not
        // treated as an error.
        String url = ConfigIP.BUSINESS_URL+"20010038";
        MontLog.i(TAG,"查询签到欢迎语和短信url : "+url);
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                // 请求成功
                MontLog.e(TAG,"查询签到欢迎语和短信成功 : "+json);
                try{
                    if (!StrUtil.isEmpty(json)){
                        QuerySignSettingResponse response;
                        try{
                             // Only JsonSyntaxException is handled here, by substituting a
                             // default. Other exceptions fall through to the outer catch, which
                             // logs them and posts nothing.
                             response = gson.fromJson(json,QuerySignSettingResponse.class);
                        }catch (JsonSyntaxException e){
                            // 解析失败时返回空配置
                            response = new QuerySignSettingResponse("","0","");
                            // The substituted response carries ret "0" and an empty Checkincfg.
                            // Subscribers see a success with blank settings instead of an error,
                            // and getCheckincfg() is never null on this path.
                            Checkincfg checkincfg = new Checkincfg();
                            response.setCheckincfg(checkincfg);
                            MontLog.e(TAG,"数据解析失败"+e);
                        }
                        EventBus.getDefault().post(response);
                    }
                }catch (Exception e){
                    // 数据解析失败
                    MontLog.e(TAG,"数据解析失败"+e);
                }

            }

            @Override
            public void onFailure(Call call, Object object) {
                // 请求失败
                call.cancel();
                // A real network failure still reports ret "-1" with the no-network text, unlike
                // the parse-failure substitute above.
                QuerySignSettingResponse response = new QuerySignSettingResponse("","-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
                MontLog.e(TAG,"查询签到欢迎语和短信失败: "+object);
            }
        });
    }

    /**
     * 获取上行历史消息
     * @param pageIndex
     * @param pageSize
     */
    public void getUplinkMessage(int pageIndex, int pageSize) {
        // Delegates with an empty notice id, which the three-argument version treats as "no notice
        // filter", so the request carries no noticeId.
        getUplinkMessage(pageIndex, pageSize,"");
    }

    /**
     * 获取上行历史消息
     * @param pageIndex
     * @param pageSize
     */
    public void getUplinkMessage(int pageIndex, int pageSize, String NoticeId) {
        // This method builds the request itself. seqid is a random request number, tm comes from
        // CommonUtil.getTimeStmp, and sign comes from the login ufid, app token and that tm. A
        // missing login response makes these calls fail.
        String seqId = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, LoginResponseUtil.getLoginResonse().getApptoken(), tm);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        // Page numbers are sent as strings. For example, pageIndex 1 and pageSize 20 become "1"
        // and "20".
        UplinkMessageRequest request = new UplinkMessageRequest(seqId, tm, ufid, acc, sign, pageIndex + "", pageSize + "");
        // The notice id is set only when non-empty, so "" or null leaves the field unset and the
        // query is not limited to one notice.
        if (!TextUtils.isEmpty(NoticeId)) {
            request.setNoticeId(NoticeId);
        }
        // 构建报文
        Message message = okHttpManager.constructMessage(seqId, tm, request);
        String json = gson.toJson(message);
        String url = ConfigIP.BUSINESS_URL + "20010054";
        MontLog.i(TAG, "上行历史消息url : " + url);
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                // 请求成功
                MontLog.e(TAG, "上行历史消息 获取成功 : " + json);
                try {
                    if (!StrUtil.isEmpty(json)) {
                        UplinkMessageResponse response = gson.fromJson(json, UplinkMessageResponse.class);
                        EventBus.getDefault().post(response);
                    }
                } catch (Exception e) {
                    // 数据解析失败
                    MontLog.e(TAG, "上行历史消息 数据解析失败" + e);
                }

            }

            @Override
            public void onFailure(Call call, Object object) {
                // 请求失败
                if (call != null) {
                    call.cancel();
                }
                UplinkMessageResponse response = new UplinkMessageResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
                MontLog.e(TAG, "上行历史消息 获取失败: " + object);
            }
        });
    }

    /**
     * 获取上行历史消息，用户可以根据条件进行搜索
     * @param pageIndex
     * @param pageSize
     * @param search
     * @param NoticeId
     */
    public void getUplinkMessage(int pageIndex, int pageSize, String search, String NoticeId,
                                 ICommonCallBack callBack) {
        String seqId = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, LoginResponseUtil.getLoginResonse().getApptoken(), tm);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        // Page values are stringified as in the three-argument overload.
        UplinkMessageRequest request = new UplinkMessageRequest(seqId, tm, ufid, acc, sign, pageIndex + "", pageSize + "");
        // Search text and notice id are each added only when non-empty. Empty values leave them
        // unset, so the query then covers all messages.
        if (!TextUtils.isEmpty(search)) {
            request.setSearch(search);
        }
        if (!TextUtils.isEmpty(NoticeId)) {
            request.setNoticeId(NoticeId);
        }
        // 构建报文
        Message message = okHttpManager.constructMessage(seqId, tm, request);
        String json = gson.toJson(message);
        String url = ConfigIP.BUSINESS_URL + "20010054";
        MontLog.i(TAG, "上行历史消息url : " + url);
        // The search variant hands the caller's callback to okHttpManager, so results do not go on
        // the EventBus.
        okHttpManager.postJson(url, json, callBack);
    }

    /**
     * 获取上行历史未读消息数
     * @param NoticeId
     */
    public void getUplinkMsgUnReadNum(String NoticeId) {
        String seqId = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, LoginResponseUtil.getLoginResonse().getApptoken(), tm);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        UplinkMessageUnReadNumRequest request = new UplinkMessageUnReadNumRequest(seqId, tm, ufid);
        request.setAcc(acc);
        request.setSign(sign);
        // The notice id is set without an emptiness check, unlike getUplinkMessage. Whatever the
        // caller passes, null included, goes onto the request.
        request.setNoticeId(NoticeId);
        // 构建报文
        Message message = okHttpManager.constructMessage(seqId, tm, request);
        String json = gson.toJson(message);
        // The unread count uses its own code and posts UplinkMessageUnReadNumResponse.
        String url = ConfigIP.BUSINESS_URL + "20010069";
        MontLog.i(TAG, "上行历史未读消息url : " + url);
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                // 请求成功
                MontLog.e(TAG, "上行历史未读消息 获取成功 : " + json);
                try {
                    if (!StrUtil.isEmpty(json)) {
                        UplinkMessageUnReadNumResponse response = gson.fromJson(json, UplinkMessageUnReadNumResponse.class);
                        EventBus.getDefault().post(response);
                    }
                } catch (Exception e) {
                    // 数据解析失败
                    MontLog.e(TAG, "上行历史消息 数据解析失败" + e);
                }

            }

            @Override
            public void onFailure(Call call, Object object) {
                // 请求失败
                if (call != null) {
                    call.cancel();
                }
                // On failure the count screen gets ret "-1". The call is cancelled first if
                // present.
                UplinkMessageUnReadNumResponse response = new UplinkMessageUnReadNumResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
                MontLog.e(TAG, "上行历史消息 获取失败: " + object);
            }
        });
    }

    /**
     * 获取上行历史消息红点提醒
     */
    public void getUplinkMsgTip() {
        String seqId = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, LoginResponseUtil.getLoginResonse().getApptoken(), tm);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        // The same request class as the unread count is used, without a notice id, to ask for the
        // red-dot tip across all uplink messages.
        UplinkMessageUnReadNumRequest request = new UplinkMessageUnReadNumRequest(seqId, tm, ufid);
        request.setAcc(acc);
        request.setSign(sign);
        // 构建报文
        Message message = okHttpManager.constructMessage(seqId, tm, request);
        String json = gson.toJson(message);
        // The tip has a separate code from the per-notice unread count, and the result is posted
        // as UplinkMessageRedTipRespone.
        String url = ConfigIP.BUSINESS_URL + "20010070";
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String json) {
                // 请求成功
                MontLog.e(TAG, "上行历史消息红点提醒成功 : " + json);
                try {
                    if (!StrUtil.isEmpty(json)) {
                        UplinkMessageRedTipRespone respone = gson.fromJson(json, UplinkMessageRedTipRespone.class);
                        EventBus.getDefault().post(respone);
                    }
                } catch (Exception e) {
                    // 数据解析失败
                    MontLog.e(TAG, "上行历史红点消息 数据解析失败" + e);
                }

            }

            @Override
            public void onFailure(Call call, Object object) {
                // 请求失败
                if (call != null) {
                    call.cancel();
                }
                // Failure posts UplinkMessageRedTipRespone with ret "-1" after cancelling the call
                // if present.
                UplinkMessageRedTipRespone respone = new UplinkMessageRedTipRespone("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(respone);
                MontLog.e(TAG, "上行历史红点消息 获取失败: " + object);
            }
        });
    }


    /**
     * 删除上行消息
     */
    public void deleteUplinkMessage(ArrayList<UplinkMsgIdBean> msgIdList, ICommonCallBack iCommonCallBack) {
        String randomReqNo = RandomNumberUtil.getRandomReqNo();
        String timeStmp = CommonUtil.getTimeStmp();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, LoginResponseUtil.getLoginResonse().getApptoken(), timeStmp);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        // Login values are read fresh for each call. The caller provides only the message id list,
        // which goes into the request unchanged.
        DeleteUplinkMessageRequest req = new DeleteUplinkMessageRequest(randomReqNo, timeStmp, ufid, acc, sign);
        req.setMsgIdList(msgIdList);
        Message message = okHttpManager.constructMessage(randomReqNo, timeStmp, req);
        String data = gson.toJson(message);

        String url = ConfigIP.BUSINESS_URL + "20010060";
        MontLog.i(TAG, "删除上行历史消息url : " + url);
        // Deletion results go only to the caller's callback; nothing is posted on the EventBus.
        okHttpManager.postJson(url, data, iCommonCallBack);

    }

    /**
     * 请求通知冲突列表
     */
    public void requsetNoticeConflictList(Notice notice, int index, int count, ICommonCallBack iCommonCallBack) {
        String randomReqNo = RandomNumberUtil.getRandomReqNo();
        String timeStmp = CommonUtil.getTimeStmp();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, LoginResponseUtil.getLoginResonse().getApptoken(), timeStmp);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        ConflictNoticeRequest req = new ConflictNoticeRequest(randomReqNo, timeStmp, ufid, acc, sign);

        // The notice id and its start and end times are read from the Notice, so notice must be
        // non-null and carry the time window to check for conflicts against.
        req.setNoticeId(notice.getNoticeid());
        req.setStarttm(notice.getStarttm());
        req.setEndtm(notice.getEndtm());
        // index and count are sent as strings. For example, index 0 and count 10 become "0" and
        // "10".
        req.setIndex("" + index);
        req.setCount("" + count);
        Message message = okHttpManager.constructMessage(randomReqNo, timeStmp, req);
        String data = gson.toJson(message);

        String url = ConfigIP.BUSINESS_URL + "20010064";
        MontLog.i(TAG, "请求冲突列表: " + url);
        // The conflict list comes back only through the caller's callback.
        okHttpManager.postJson(url, data, iCommonCallBack);
    }

    /**
     * 修改上行历史消息读状态
     */
    public void setUplinkReadState(SystemMsg systemMsg) {
        String randomReqNo = RandomNumberUtil.getRandomReqNo();
        String timeStmp = CommonUtil.getTimeStmp();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, LoginResponseUtil.getLoginResonse().getApptoken(), timeStmp);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        // Marking a message read reuses DeleteUplinkMessageRequest, the class used for deletion.
        // Only the endpoint code differs.
        DeleteUplinkMessageRequest req = new DeleteUplinkMessageRequest(randomReqNo, timeStmp, ufid, acc, sign);

        ArrayList<UplinkMsgIdBean> msgIdBeanList = new ArrayList<>();

        UplinkMsgIdBean msgIdBean = new UplinkMsgIdBean();
        // A single message id is wrapped in a one-element list because the request takes a list of
        // UplinkMsgIdBean.
        msgIdBean.setMsgId(systemMsg.getMsgid());
        msgIdBeanList.add(msgIdBean);

        req.setMsgIdList(msgIdBeanList);
        Message message = okHttpManager.constructMessage(randomReqNo, timeStmp, req);
        String data = gson.toJson(message);

        String url = ConfigIP.BUSINESS_URL + "20010061";
        MontLog.i(TAG, "修改上行历史消息已读 : " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {
            // This anonymous callback declares its own Gson instance, which inside the callback
            // hides the gson field used elsewhere in the class.
            Gson gson = new Gson();

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "上行历史消息已读成功 : " + response);
                if (!TextUtils.isEmpty(response)) {
                    BaseResponse baseRsp = gson.fromJson(response, BaseResponse.class);
                    // The read-state event is posted only when ret is exactly "0". Any other ret,
                    // or an empty body, posts nothing.
                    if ("0".equals(baseRsp.getRet())) {
                        UplinkMsgReadStateChangeEvent event = new UplinkMsgReadStateChangeEvent();
                        EventBus.getDefault().post(event);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object reason) {
                // Failure is only logged, and no event is posted, so the message stays unread in
                // the UI.
                MontLog.e(TAG, "上行历史消息 删除失败 : " + reason);
            }
        });
    }

    /**
     * 系统消息再次通知点击
     */
    public void SystemAgainNotice(String msgid) {
        String randomReqNo = RandomNumberUtil.getRandomReqNo();
        String timeStmp = CommonUtil.getTimeStmp();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, LoginResponseUtil.getLoginResonse().getApptoken(), timeStmp);
        SystemAgainNoticeRequest req = new SystemAgainNoticeRequest(randomReqNo, timeStmp, ufid,
                LoginResponseUtil.getLoginResonse().getAcc(), sign);

        // The value passed as msgid is stored in the request's noticeid field.
        req.setNoticeid(msgid);
        Message message = okHttpManager.constructMessage(randomReqNo, timeStmp, req);
        String data = gson.toJson(message);

        // Notify-again from a system message has its own code and posts SystemAgainNoticeResponse.
        String url = ConfigIP.BUSINESS_URL + "20010044";
        MontLog.i(TAG, "系统消息再次通知点击url : " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "系统消息再次通知点击成功 : " + response);
                SystemAgainNoticeResponse rsp;
                try {
                    if (!StrUtil.isEmpty(response)) {
                        rsp = gson.fromJson(response, SystemAgainNoticeResponse.class);
                        EventBus.getDefault().post(rsp);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object reason) {
                // The call is cancelled before the failure bean is posted. No null check is done,
                // unlike the uplink-message methods.
                call.cancel();
                SystemAgainNoticeResponse failRsq = new SystemAgainNoticeResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(failRsq);
                MontLog.e(TAG, "系统消息再次通知点击失败: " + reason);
            }
        });
    }

    /**
     * 清除未读数
     */
    public void clearUnReadNotice(String type) {
        String randomReqNo = RandomNumberUtil.getRandomReqNo();
        String timeStmp = CommonUtil.getTimeStmp();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, LoginResponseUtil.getLoginResonse().getApptoken(), timeStmp);
        // The request is built with login values. The type argument sets which notice category's
        // unread count the server clears.
        final ClearUnReadNoticeRequest req = new ClearUnReadNoticeRequest(randomReqNo, timeStmp, ufid,
                LoginResponseUtil.getLoginResonse().getAcc(), sign);

        req.setNoticetype(type);
        Message message = okHttpManager.constructMessage(randomReqNo, timeStmp, req);
        String data = gson.toJson(message);

        String url = ConfigIP.BUSINESS_URL + "20010043";
        MontLog.i(TAG, "清除未读数url : " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "清除未读数成功 : " + response);
                ClearUnReadNoticeResponse rsp;
                try {
                    if (!StrUtil.isEmpty(response)) {
                        rsp = gson.fromJson(response, ClearUnReadNoticeResponse.class);
                        // The type is copied onto the response so subscribers know which category
                        // was cleared.
                        rsp.setType(type);
                        EventBus.getDefault().post(rsp);
                        // The local database is updated after the event is posted and without
                        // checking ret. The local unread state is cleared for that type whenever a
                        // non-empty body parses.
                        NoticeDbUtil.setAlreadyRead(type);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object reason) {
                call.cancel();
                // Failure posts a response without the type, and the local database is left
                // untouched.
                ClearUnReadNoticeResponse failRsq = new ClearUnReadNoticeResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(failRsq);
                MontLog.e(TAG, "清除未读数失败: " + reason);
            }
        });
    }

    /**
     * 批量删除通知
     */
    public void batchDeleteNotice(BatchDeleteNoticeRequest req) {
        Message message = okHttpManager.constructMessage(req.getSeqid(), req.getTm(), req);
        String data = gson.toJson(message);
        String url = ConfigIP.BUSINESS_URL + "20010042";
        MontLog.i(TAG, "批量删除通知 url : " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "批量删除通知成功 : " + response);
                BatchDeleteNoticeResponse rsp;
                try {
                    if (!StrUtil.isEmpty(response)) {
                        rsp = gson.fromJson(response, BatchDeleteNoticeResponse.class);
                        // Synctype is copied from the request onto the response, as deleteNotice
                        // does for single deletions.
                        rsp.setSynctype(req.getSynctype());
                        EventBus.getDefault().post(rsp);
                        RefreshNoticeFragmentEvent event = new RefreshNoticeFragmentEvent();
                        // The same mapping as deleteNotice: synctype "2" gives refresh tag 101
                        // (received list); any other value gives 100 (sent list).
                        if("2".equals(req.getSynctype())){
                            event.setRefreshTag(101);
                        }else{
                            event.setRefreshTag(100);
                        }
                        // The refresh event follows the result whatever ret says, so the list
                        // reloads from the server.
                        EventBus.getDefault().post(event);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object reason) {
                // The failure carries synctype but sends no refresh event.
                BatchDeleteNoticeResponse failRsq = new BatchDeleteNoticeResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                failRsq.setSynctype(req.getSynctype());
                EventBus.getDefault().post(failRsq);
                MontLog.e(TAG, "批量删除通知失败: " + reason);
            }
        });
    }

    /**
     * 查询海报模版
     */
    public void queryPhotoModel(PhotoModelRequest req) {
        Message message = okHttpManager.constructMessage(req.getSeqid(), req.getTm(), req);
        String data = gson.toJson(message);
        // Poster templates have their own code. An empty body is logged as a failure but not
        // posted.
        String url = ConfigIP.BUSINESS_URL + "20010047";
        okHttpManager.postJson(url, data, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                PhotoModelResponse rsp;
                try {
                    if (!StrUtil.isEmpty(response)) {
                        MontLog.i(TAG, "获取海报模版:" + response);
                        rsp = gson.fromJson(response, PhotoModelResponse.class);
                        EventBus.getDefault().post(rsp);
                    }else{
                        // On an empty body no event is posted, so the template picker gets no
                        // answer for this case.
                        MontLog.e(TAG, "获取海报模版失败 : " + response);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object reason) {
                MontLog.e(TAG, "获取海报模版失败: " + reason);
                // A network failure does post PhotoModelResponse with ret "-1".
                PhotoModelResponse failRsq = new PhotoModelResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(failRsq);
            }
        });
    }


    @Deprecated
    public void getAuthNum(getAuthNumRequest req) {
        Message message = okHttpManager.constructMessage(req.getSeqid(), req.getTm(), req);
        String data = gson.toJson(message);
        // SMS or voice quota has its own code. An empty body is only logged.
        String url = ConfigIP.BUSINESS_URL + "20000013";
        MontLog.i(TAG, "获取短信or语音配额url ： " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                AuthNumResponse rsp;
                try {
                    if (!StrUtil.isEmpty(response)) {
                        MontLog.e(TAG, "获取短信or语音配额成功 : " + response);
                        rsp = gson.fromJson(response, AuthNumResponse.class);
                        EventBus.getDefault().post(rsp);
                    }else{
                       MontLog.e(TAG, "获取短信or语音配额失败 : " + response);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object reason) {
                MontLog.e(TAG, "获取短信or语音配额失败: " + reason);
                // On failure AuthNumResponse has ret "-1" and the no-network text.
                AuthNumResponse failRsq = new AuthNumResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(failRsq);
            }
        });
    }
    public void getAuthState(getAuthNumRequest req){
        Message message = okHttpManager.constructMessage(req.getSeqid(), req.getTm(), req);
        String data = gson.toJson(message);
        // The permission quota is parsed as AuthStateResponse from the same request class as
        // getAuthNum, sent to a different code.
        String url = ConfigIP.BUSINESS_URL + "20000014";
        MontLog.i(TAG, "获取权限配额url ： " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                AuthStateResponse rsp;
                try {
                    if (!StrUtil.isEmpty(response)) {
                        MontLog.e(TAG, "获取权限配额成功 : " + response);
                        rsp = gson.fromJson(response, AuthStateResponse.class);
                        EventBus.getDefault().post(rsp);
                    }else{
                        MontLog.e(TAG, "获取权限配额失败 : " + response);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object reason) {
                MontLog.e(TAG, "获取权限配额失败: " + reason);
                // Failure posts AuthStateResponse with ret "-1".
                AuthStateResponse failRsq = new AuthStateResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(failRsq);
            }
        });
    }

    public void addNoticeMember(AddNoticeMemberRequest req){
        Message message = okHttpManager.constructMessage(req.getSeqid(), req.getTm(), req);
        String data = gson.toJson(message);
        // Adding recipients has its own code. Only non-empty bodies are parsed and posted.
        String url = ConfigIP.BUSINESS_URL + "20010040";
        MontLog.i(TAG, "通知新增接收人url ： " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                AddNoticeMemberResponse rsp;
                try {
                    if (!StrUtil.isEmpty(response)) {
                        MontLog.e(TAG, "通知新增接收人成功 : " + response);
                        rsp = gson.fromJson(response, AddNoticeMemberResponse.class);
                        EventBus.getDefault().post(rsp);
                    }else{
                        MontLog.e(TAG, "通知新增接收人失败 : " + response);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object reason) {
                MontLog.e(TAG, "通知新增接收人失败: " + reason);
                // On failure the add-recipients screen gets AddNoticeMemberResponse with ret "-1".
                AddNoticeMemberResponse failRsq = new AddNoticeMemberResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(failRsq);
            }
        });
    }






    // 修改会议通知接口
    public void EditMeetNotice(final CreateEditMeetingNoticeRequest request) {

        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String strMsg = gson.toJson(message);
        // Meeting edits use their own code and, unlike most methods, do not log the URL.
        String url = ConfigIP.BUSINESS_URL + "20010004";
        okHttpManager.postJson(url, strMsg, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                try {
                    if (!StrUtil.isEmpty(response)) {
                        MontLog.e(TAG, "修改会议通知成功 : " + response);

                        // EditNoticeResponse is also posted by EditActivityNotice. A subscriber
                        // cannot tell by class whether a meeting or an activity edit finished.
                        EditNoticeResponse editNoticeResponse = gson.fromJson(response, EditNoticeResponse.class);
                        EventBus.getDefault().post(editNoticeResponse);

                    } else {
                        MontLog.e(TAG, "修改会议通知失败");
                    }

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object e) {
                MontLog.e(TAG, "修改会议通知失败 : " + e);
                // 创建一个EditNoticeResponse对象（自定义返回错误码）
                EditNoticeResponse editNoticeResponse = new EditNoticeResponse(
                        "",
                        "-1",
                        mContext.getResources().getString(R.string.not_network_connection)
                );
                // The failure posts the shared EditNoticeResponse class with ret "-1" and an empty
                // seqid.
                EventBus.getDefault().post(editNoticeResponse);
            }
        });

    }

    // 修改活动通知接口
    public void EditActivityNotice(final CreateEditActivityNoticeRequest request) {

        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String strMsg = gson.toJson(message);
        // Activity edits have their own code but share EditNoticeResponse with meeting edits.
        String url = ConfigIP.BUSINESS_URL + "20030017";
        MontLog.i(TAG, "修改活动通知url： " + url);
        okHttpManager.postJson(url, strMsg, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                try {
                    if (!StrUtil.isEmpty(response)) {
                        MontLog.i(TAG, "修改活动通知成功 : " + response);

                        EditNoticeResponse editNoticeResponse = gson.fromJson(response, EditNoticeResponse.class);
                        EventBus.getDefault().post(editNoticeResponse);
                    } else {
                        MontLog.e(TAG, "修改活动通知失败");
                    }

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object e) {
                MontLog.e(TAG, "修改活动通知失败 : " + e);
                // 创建一个EditNoticeResponse对象（自定义返回错误码）
                EditNoticeResponse editNoticeResponse = new EditNoticeResponse(
                        "",
                        "-1",
                        mContext.getResources().getString(R.string.not_network_connection)
                );
                // Both edit methods post the same failure class, so a screen handling one will
                // also see failures from the other if both are in flight.
                EventBus.getDefault().post(editNoticeResponse);
            }
        });

    }

    // 内部活动通知设置接口
    public void InsideActivityNotice(final ActivityNoticeInsideSettingRequest request) {

        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String strMsg = gson.toJson(message);
        // Internal activity settings have their own code and post
        // ActivityReportInsideSettingResponse.
        String url = ConfigIP.BUSINESS_URL + "20030018";
        MontLog.i(TAG, "内部活动设置url： " + url);
        okHttpManager.postJson(url, strMsg, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                try {
                    if (!StrUtil.isEmpty(response)) {
                        MontLog.i(TAG, "内部活动设置成功 : " + response);

                        ActivityReportInsideSettingResponse editNoticeResponse = gson.fromJson(response, ActivityReportInsideSettingResponse.class);
                        EventBus.getDefault().post(editNoticeResponse);
                    } else {
                        MontLog.e(TAG, "内部活动设置失败");
                    }

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object e) {
                MontLog.e(TAG, "内部活动设置失败 : " + e);
                // 创建一个内部活动设置响应对象（自定义返回错误码）
                ActivityReportInsideSettingResponse editNoticeResponse = new ActivityReportInsideSettingResponse(
                        "",
                        "-1",
                        mContext.getResources().getString(R.string.not_network_connection)
                );
                // Failure posts the same class with ret "-1".
                EventBus.getDefault().post(editNoticeResponse);

            }
        });

    }

    /**
     * 按参数查询通知列表
     */
    public void searchListModleNotice(QueryNoticeByParamRequest request, ICommonCallBack iCommonCallBack) {

        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String strMsg = gson.toJson(message);
        // This takes the same QueryNoticeByParamRequest as queryNoticeList but sends it to a
        // different code, and returns only through the caller's callback.
        String url = ConfigIP.BUSINESS_URL + "20010063";
        okHttpManager.postJson(url, strMsg, iCommonCallBack);
    }

    /**
     * 修改通知的关注状态
     */
    public void requestChangeNoticeFocusState(QueryChangeNoticeFocusStateRequest request, ICommonCallBack iCommonCallBack) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String strMsg = gson.toJson(message);
        // Focus state changes are reported only to the caller's callback.
        String url = ConfigIP.BUSINESS_URL + "20010062";
        okHttpManager.postJson(url, strMsg, iCommonCallBack);
    }

    /**
     * 获取接收人端变更提醒
     */
    public void getReciverNoticeAlterSetInfo(GetRecieverAlterSetInfoRequset requset, ICommonCallBack iCommonCallBack) {

        Message message = okHttpManager.constructMessage(requset.getSeqid(), requset.getTm(), requset);
        String strMsg = gson.toJson(message);
        // Reading and writing the receiver-side change-reminder settings use the codes 20010066
        // and 20010065, both through caller callbacks.
        String url = ConfigIP.BUSINESS_URL + "20010066";
        okHttpManager.postJson(url, strMsg, iCommonCallBack);
    }

    /**
     * 修改接收人端变更提醒
     */
    public void setRecieverNoticeAlter(SetRecieverAlterSetInfoRequset requset, ICommonCallBack iCommonCallBack) {

        Message message = okHttpManager.constructMessage(requset.getSeqid(), requset.getTm(), requset);
        String strMsg = gson.toJson(message);
        // Saving change-reminder settings returns only through the supplied callback.
        String url = ConfigIP.BUSINESS_URL + "20010065";
        okHttpManager.postJson(url, strMsg, iCommonCallBack);
    }

    /**
     * 发短信
     */
    public void sendSMS(List<Phone> users, String content, final ICommonCallBack iCommonCallBack) {

        String seqid = RandomNumberUtil.getRandomReqNo();
        // The timestamp here is whole seconds since the epoch, computed directly. For example,
        // 12345678 ms becomes "12345".
        String tm = String.valueOf(System.currentTimeMillis() / 1000);

        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String pwd = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();

        // The sign comes from ufid, the app token and that seconds timestamp, so changing the tm
        // format here changes the sign as well.
        String sign = CommonUtil.getSign(ufid, pwd, tm);

        // The recipient list and content go into the request as given; any validation is left to
        // the server.
        SendSMSRequest smsRequest = new SendSMSRequest(seqid, tm, ufid, acc, sign, users, content);

        Message message = okHttpManager.constructMessage(seqid, tm, smsRequest);
        String msg = gson.toJson(message);

        // The SMS result is delivered only to the caller's callback, not the EventBus.
        String url = ConfigIP.BUSINESS_URL + "20000024";
        MontLog.i(TAG, "发短信url: " + url);
        okHttpManager.postJson(url, msg, iCommonCallBack);
    }

    /**
     * 获取企业发送帐号
     */
    public void sendAccount(ICommonCallBack iCommonCallBack) {

        String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = String.valueOf(System.currentTimeMillis() / 1000);

        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String pwd = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();

        String sign = CommonUtil.getSign(ufid, pwd, tm);

        // The request is filled through setters with the same login-derived values the
        // constructor-based requests receive.
        SendAccountRequest sendAccountRequest = new SendAccountRequest();
        sendAccountRequest.setSeqid(seqid);
        sendAccountRequest.setTm(tm);
        sendAccountRequest.setUfid(ufid);
        sendAccountRequest.setAcc(acc);
        sendAccountRequest.setSign(sign);

        Message message = okHttpManager.constructMessage(seqid, tm, sendAccountRequest);
        String msg = gson.toJson(message);

        String url = ConfigIP.BUSINESS_URL + "20000022";
        MontLog.i(TAG, "获取企业发送帐号url: " + url);
        // The sending account goes back through the supplied callback only.
        okHttpManager.postJson(url, msg, iCommonCallBack);
    }

    /**
     * 获取发送限制
     */
    public void getCertNum() {

        String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = String.valueOf(System.currentTimeMillis() / 1000);

        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String pwd = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();

        String sign = CommonUtil.getSign(ufid, pwd, tm);

        // The send limit query reuses SendAccountRequest, sent to a different code.
        SendAccountRequest sendAccountRequest = new SendAccountRequest();
        sendAccountRequest.setSeqid(seqid);
        sendAccountRequest.setTm(tm);
        sendAccountRequest.setUfid(ufid);
        sendAccountRequest.setAcc(acc);
        sendAccountRequest.setSign(sign);

        Message message = okHttpManager.constructMessage(seqid, tm, sendAccountRequest);
        String msg = gson.toJson(message);

        String url = ConfigIP.BUSINESS_URL + "20000030";
        okHttpManager.postJson(url, msg, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                try {
                    if (!StrUtil.isEmpty(response)) {
                        MontLog.e(TAG, "发送限制成功 : " + response);
                        // The limit is posted as CertNumResponse. An empty body is logged and
                        // posts nothing.
                        CertNumResponse certNumResponse = gson.fromJson(response, CertNumResponse.class);
                        EventBus.getDefault().post(certNumResponse);
                    } else {
                        MontLog.e(TAG, "发送限制失败");
                    }

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object e) {
                MontLog.e(TAG, "发送限制失败 : " + e);
                // 创建一个CertNumResponse对象（自定义返回错误码）
                CertNumResponse certNumResponse = new CertNumResponse(
                        "",
                        "-1",
                        mContext.getResources().getString(R.string.not_network_connection)
                );
                // Failure posts CertNumResponse with ret "-1".
                EventBus.getDefault().post(certNumResponse);
            }
        });
    }

    // 搜索发送详情接口
    public void SearchNoticeState(SearchtNoticeStateRequest request) {

        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String strMsg = gson.toJson(message);
        // Searching send details has its own code and posts SearchNoticeStateResponse for
        // non-empty bodies.
        String url = ConfigIP.BUSINESS_URL + "20030019";
        MontLog.i(TAG, "搜索发送详情搜索url： " + url);
        okHttpManager.postJson(url, strMsg, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                try {
                    if (!StrUtil.isEmpty(response)) {
                        MontLog.i(TAG, "搜索发送详情搜索成功 : " + response);

                        SearchNoticeStateResponse searchNoticeStateResponse = gson.fromJson(response, SearchNoticeStateResponse.class);
                        EventBus.getDefault().post(searchNoticeStateResponse);
                    } else {
                        MontLog.e(TAG, "搜索发送详情搜索失败");
                    }

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object e) {
                MontLog.e(TAG, "搜索发送详情搜索失败 : " + e);
                // 创建一个SearchNoticeStateResponse对象（自定义返回错误码）
                SearchNoticeStateResponse searchNoticeStateResponse = new SearchNoticeStateResponse(
                        "",
                        "-1",
                        mContext.getResources().getString(R.string.not_network_connection)
                );
                // Failure posts SearchNoticeStateResponse with ret "-1" and an empty seqid.
                EventBus.getDefault().post(searchNoticeStateResponse);
            }
        });
    }

    // 按分类搜索通知发送详情接口
    public void getNoticeStateByType(GetNoticeStateRequest request) {

        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String strMsg = gson.toJson(message);
        // Searching send details by category uses the next code and posts
        // GetNoticeStateByTypeResponse.
        String url = ConfigIP.BUSINESS_URL + "20030020";
        MontLog.i(TAG, "按分类搜索通知发送详情url： " + url);
        okHttpManager.postJson(url, strMsg, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                try {
                    if (!StrUtil.isEmpty(response)) {
                        MontLog.i(TAG, "按分类搜索通知发送详情 : " + response);

                        GetNoticeStateByTypeResponse getNoticeStateResponse = gson.fromJson(response, GetNoticeStateByTypeResponse.class);
                        EventBus.getDefault().post(getNoticeStateResponse);
                    } else {
                        MontLog.e(TAG, "按分类搜索通知发送详情失败");
                    }

                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object e) {
                MontLog.e(TAG, "按分类搜索通知发送详情失败 : " + e);
                // 创建一个GetNoticeStateByTypeResponse对象（自定义返回错误码）
                GetNoticeStateByTypeResponse getNoticeStateResponse = new GetNoticeStateByTypeResponse(
                        "",
                        "-1",
                        mContext.getResources().getString(R.string.not_network_connection)
                );
                // Failure gives GetNoticeStateByTypeResponse with ret "-1".
                EventBus.getDefault().post(getNoticeStateResponse);
            }
        });
    }


    public void sendSMSparticipants(List<SenderMember> users, String content, String signtype, String delayTime) {
        final String seqid = RandomNumberUtil.getRandomReqNo();
        // Like sendSMS, tm is whole seconds computed here, and it feeds both the sign and the
        // envelope.
        String tm = String.valueOf(System.currentTimeMillis() / 1000);

        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String pwd = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();

        String sign = CommonUtil.getSign(ufid, pwd, tm);

        // The participant list, content, sign type and delay time go into the request as given.
        SendSMSPRequest smspRequest = new SendSMSPRequest(seqid, tm, ufid, acc, sign, users, content, signtype, delayTime);

        Message message = okHttpManager.constructMessage(seqid, tm, smspRequest);
        String msg = gson.toJson(message);

        final String url = ConfigIP.BUSINESS_URL + "20000034";
        MontLog.i(TAG, "发短信url: " + url);
        okHttpManager.postJson(url, msg, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                try {
                    if (!StrUtil.isEmpty(response)) {
                        MontLog.e(TAG, "发短信成功 : " + response);
                        // Unlike sendSMS, this variant posts its parsed result, SendSMSPResponse,
                        // on the EventBus.
                        SendSMSPResponse sendSMSPResponse = gson.fromJson(response, SendSMSPResponse.class);
                        EventBus.getDefault().post(sendSMSPResponse);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object e) {
                MontLog.e(TAG, "发短信失败 : " + e);
                // 创建一个SendSMSPResponse对象（自定义返回错误码）
                SendSMSPResponse sendSMSPResponse = new SendSMSPResponse(
                        "",
                        "-1",
                        mContext.getResources().getString(R.string.not_network_connection)
                );
                // On failure SendSMSPResponse carries ret "-1" and an empty seqid.
                EventBus.getDefault().post(sendSMSPResponse);
            }
        });
    }


    /**
     * 直播短信预览
     */
    public void livePreContent(String liveTitle, String liveContent) {

        final String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = String.valueOf(System.currentTimeMillis() / 1000);

        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String pwd = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();

        String sign = CommonUtil.getSign(ufid, pwd, tm);

        // The live title and content are sent for the server to build the preview text, which
        // comes back in LivePreContentResponse.
        LivePreContentRequest preContentRequest = new LivePreContentRequest(seqid, tm, ufid, acc, sign, liveTitle, liveContent);

        Message message = okHttpManager.constructMessage(seqid, tm, preContentRequest);
        String msg = gson.toJson(message);

        final String url = ConfigIP.BUSINESS_URL + "20000035";
        MontLog.i(TAG, "直播短信预览url: " + url);
        okHttpManager.postJson(url, msg, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                try {
                    if (!StrUtil.isEmpty(response)) {
                        MontLog.e(TAG, "直播短信预览成功 : " + response);
                        // The preview is posted as parsed, and an empty body posts nothing.
                        LivePreContentResponse liveResponse = gson.fromJson(response, LivePreContentResponse.class);
                        EventBus.getDefault().post(liveResponse);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object e) {
                MontLog.e(TAG, "直播短信预览失败 : " + e);
                // 创建一个LivePreContentResponse对象（自定义返回错误码）
                LivePreContentResponse liveResponse = new LivePreContentResponse(
                        "",
                        "-1",
                        mContext.getResources().getString(R.string.not_network_connection)
                );
                // Failure posts LivePreContentResponse with ret "-1" and the no-network text.
                EventBus.getDefault().post(liveResponse);
            }
        });


    }

    private void writeTimeToLog(String string) {
    }
}
