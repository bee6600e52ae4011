package com.drarano.noticeking.business.meeting;

import com.common.response.SendLiveMinutesResponse;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.net.Message;
import com.drarano.noticeking.bean.request.CancelSendingNoticeRequest;
import com.drarano.noticeking.bean.request.GetNoticeUnreadCountRequest;
import com.drarano.noticeking.bean.request.GetRichOrExpressNoticeListRequest;
import com.drarano.noticeking.bean.request.GetTodoRoTosendNoticeListRequest;
import com.drarano.noticeking.bean.request.MeetingNoticeCancelRequest;
import com.drarano.noticeking.bean.request.NoticeAlreadyReadRequest;
import com.drarano.noticeking.bean.request.PullMeetingSummaryAttachRequest;
import com.drarano.noticeking.bean.request.QueryMeetingSummaryRequest;
import com.drarano.noticeking.bean.request.QueryNoticeByParamRequest;
import com.drarano.noticeking.bean.request.SendLiveMinutesRequest;
import com.drarano.noticeking.bean.request.SendSMSMsgRequest;
import com.drarano.noticeking.bean.response.CancelSendingNoticeResponse;
import com.drarano.noticeking.bean.response.GetNoticeUnreadCountResponse;
import com.drarano.noticeking.bean.response.MeetingNoticeCancelResponse;
import com.drarano.noticeking.bean.response.NoticeAlreadyReadResponse;
import com.drarano.noticeking.bean.response.QueryMeetingSummaryAttachResponse;
import com.drarano.noticeking.bean.response.ReceiveNoticeResponse;
import com.drarano.noticeking.bean.response.SendSMSMsgResponse;
import com.drarano.noticeking.business.BaseApi2;
import com.drarano.noticeking.event.recivenotice.RefreshMeetingSummaryReadEvent;
import com.drarano.noticeking.event.recivenotice.RefreshNoticeHasReadEvent;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Calls to business endpoints whose results are mostly broadcast on the default EventBus instead
 * of being returned. Subscribers tell the results apart by response class. On a network failure
 * each method except setMeetingSummaryRead posts a locally built response with ret "-1" and the
 * no-network message, so a waiting screen still gets an answer.
 */
public class NoticeApi extends BaseApi2 {
    private String TAG = "NoticeApi";

    /**
     * 通知已读
     */
    public void noticeAlreadyRead(final NoticeAlreadyReadRequest request) {
        // The request supplies its own seqid and tm to the envelope. The envelope, not the bare
        // request, is what goes out as JSON.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        final String s = gson.toJson(message);

        String url = ConfigIP.BUSINESS_URL + "20010006";
        MontLog.i(TAG, "通知已读url  : " + url);
        // Callbacks arrive after the call returns, so the request is captured as final for use
        // inside them.
        okHttpManager.postJson(url, s, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "通知已读成功 : " + response);

                try {
                    // The empty check avoids posting a reply parsed from an empty body, which Gson
                    // would give back as null.
                    if (!StrUtil.isEmpty(response)) {
                        NoticeAlreadyReadResponse response1 = gson.fromJson(response, NoticeAlreadyReadResponse.class);
                        // The server reply is not trusted to carry the notice id, so it is copied
                        // from the request. Subscribers need it to tell which notice the result
                        // belongs to.
                        response1.setNoticeId(request.getNoticeid());
                        // Two events go out on success: this response, then the refresh event
                        // below. An empty body or a parse failure posts neither, so listeners get
                        // nothing in that case.
                        EventBus.getDefault().post(response1);
                        //发送EventBus改变未读该通知的状态
                        RefreshNoticeHasReadEvent event = new RefreshNoticeHasReadEvent();
                        // Tag 101 is also the value set on RefreshMeetingSummaryReadEvent in
                        // setMeetingSummaryRead.
                        event.setRefreshTag(101);
                        event.setNoticeId(request.getNoticeid());
                        EventBus.getDefault().post(event);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object response) {
                MontLog.e(TAG, "通知已读失败: " + response);
                // This is a synthetic failure reply with ret "-1", built so the same subscriber
                // handles both success and failure. The notice id is set so the failure can still
                // be matched to its notice.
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

        String url = ConfigIP.BUSINESS_URL + "20010024";
        okHttpManager.postJson(url, s, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "同步会议纪要附件成功 : " + response);

                try {
                    // There is no empty-body check here. Gson gives null for an empty string, and
                    // the null check below drops that case without posting any event.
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
                // Unlike the other failure paths, this one passes an empty string where the
                // request seqid goes. Subscribers cannot match this failure to the request by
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
        String url = ConfigIP.BUSINESS_URL + "20010027";
        okHttpManager.postJson(url, s, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "会议纪要已读成功 : " + response);
                // The body is never parsed. Any successful HTTP reply posts the refresh event,
                // whatever ret the server returned.
                try {
                    //发送EventBus改变未读该会议纪要的状态
                    RefreshMeetingSummaryReadEvent event = new RefreshMeetingSummaryReadEvent();
                    event.setRefreshTag(101);
                    // The event carries no summary id, so subscribers must refresh all meeting
                    // summaries rather than a single one.
                    EventBus.getDefault().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object response) {
                // No event is posted on failure, so a screen waiting for the refresh never hears
                // of the error.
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

        String url = ConfigIP.BUSINESS_URL + "20010039";
        MontLog.i(TAG, "取消发送中的通知url : " + url);
        okHttpManager.postJson(url, s, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "取消发送中的通知成功 : " + response);

                try {
                    if (!StrUtil.isEmpty(response)) {
                        CancelSendingNoticeResponse response1 = gson.fromJson(response, CancelSendingNoticeResponse.class);
                        // The notice id is copied from the request, as in noticeAlreadyRead, so
                        // subscribers can match the reply to the notice.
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
                // The failure reply also carries the notice id, so the subscriber can match it as
                // it does on success.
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

        String url = ConfigIP.BUSINESS_URL + "20010028";
        MontLog.i(TAG, "通知取消url : " + url);
        okHttpManager.postJson(url, s, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "通知取消成功 : " + response);

                try {
                    if (!StrUtil.isEmpty(response)) {
                        // No id from the request is attached here. Matching relies only on what
                        // the server sends back.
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
                // The request seqid is carried into the failure reply so it can be paired with the
                // request.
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

        String url = ConfigIP.BUSINESS_URL + "20000004";
        MontLog.i(TAG, "上报直播时长url : " + url);
        okHttpManager.postJson(url, s, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "上报直播时长成功 : " + response);

                try {
                    if (!StrUtil.isEmpty(response)) {
                        // The inner catch only prints the stack trace. A parse error here never
                        // reaches the outer MontLog call, and no event is posted.
                        try {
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

        String url = ConfigIP.BUSINESS_URL + "20010030";
        okHttpManager.postJson(url, s, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "查询通知列表成功 : " + response);
                // An empty body posts nothing. Only a network failure produces the "-1" reply
                // below.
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

        // This must stay the same endpoint as the EventBus variant of queryNoticeList above.
        String url = ConfigIP.BUSINESS_URL + "20010030";
        // This overload skips EventBus entirely. The caller's callback must parse the body and
        // handle failure itself, and nothing is posted for it.
        okHttpManager.postJson(url, s, callback);
    }

    /**
     * 查询富信短信通知列表
     */
    public void queryRichOrExpressNoticeList(final GetRichOrExpressNoticeListRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        final String s = gson.toJson(message);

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

        // This must stay the same endpoint as the EventBus variant above.
        String url = ConfigIP.BUSINESS_URL + "20010071";
        okHttpManager.postJson(url, s, callBack);
    }

    /**
     * 查询待办或待发送通知列表
     */
    public void queryTodoOrTosendNoticeList(final GetTodoRoTosendNoticeListRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        final String s = gson.toJson(message);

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

        // This must stay the same endpoint as the EventBus variant above.
        String url = ConfigIP.BUSINESS_URL + "20010072";
        okHttpManager.postJson(url, s, callBack);
    }

    /**
     * 查询未读的通知数量
     */
    public void getNoticeUnreadCount(final GetNoticeUnreadCountRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        final String s = gson.toJson(message);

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
                // The trailing null leaves the count unset. Subscribers must check ret before
                // reading it.
                GetNoticeUnreadCountResponse noticeUnreadCountResponse = new GetNoticeUnreadCountResponse(request.getSeqid()
                        , "-1", mContext.getResources().getString(R.string.not_network_connection)
                        , null);
                EventBus.getDefault().post(noticeUnreadCountResponse);
            }
        });
    }

}
