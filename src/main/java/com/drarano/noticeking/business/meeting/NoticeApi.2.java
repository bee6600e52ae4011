package com.drarano.noticeking.business.meeting;
import android.text.TextUtils;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.net.Message;
import com.drarano.noticeking.bean.request.ConfirmAttendMeetingRequest;
import com.drarano.noticeking.bean.request.CreateActivityNoticeRequest;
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
import com.drarano.noticeking.business.BaseApi2;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Client for notice and meeting business calls. Each method sends one JSON POST to
 * ConfigIP.BUSINESS_URL plus an eight-digit service code. Except for the callback overload of
 * confirmAttendMeeting, the result is delivered as an event on the default EventBus, typed by the
 * response class. Subscribers must register for that class and check ret, because a transport
 * failure arrives as the same type with ret "-1".
 */
public class NoticeApi extends BaseApi2
{
    /**
     * Log tag only. It is not used in any request or event.
     */
    private String TAG = "NoticeApi";
    /**
     * 按条件查询会议通知或快捷请示 20010022
     * 
     * @param request
     */
    @Deprecated
    public void filterNoticeByCondition(FilterNoticeForMainPageRequest request,
            final String fromWhere)
    {
        // The request is wrapped in the shared Message envelope, keyed by its seqid and tm. The
        // server sees the envelope, not the bare request, so both values must be set before
        // calling.
        Message constructMessage = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String json = gson.toJson(constructMessage);
        // The service code appended here must match the one in the Javadoc. Changing it sends the
        // call to a different server operation.
        String url = ConfigIP.BUSINESS_URL + "20010022";
        okHttpManager.postJson(url, json, new ICommonCallBack()
        {
            @Override
            public void onSuccess(Call call, String resp)
            {
                // An empty body posts no event, so a subscriber waiting for this response gets
                // nothing in that case.
                if (!StrUtil.isEmpty(resp))
                {
                    try
                    {
                        FilterNoticeMainPageResponse filterNoticeMainPageResponse = gson.fromJson(resp, FilterNoticeMainPageResponse.class);
                        // fromWhere is copied onto the response on both paths so that several
                        // screens subscribed to the same type can tell whose request this answers.
                        filterNoticeMainPageResponse.setFromWhere(fromWhere);
                        EventBus.getDefault().post(filterNoticeMainPageResponse);
                    }
                    catch (Exception e)
                    {
                        // On a parse failure no event is posted.
                        e.printStackTrace();
                    }
                }
            }
            
            @Override
            public void onFailure(Call call, Object obj)
            {
                // The failure event uses an empty seqid, ret "-1" and the no-network text,
                // whatever the actual cause of the failure was.
                FilterNoticeMainPageResponse filterNoticeMainPageResponse = new FilterNoticeMainPageResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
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
                        // Gson returns null for an empty body, so this check is what keeps an
                        // empty reply from being posted.
                        if (uploadResponse != null)
                        {
                            EventBus.getDefault().post(uploadResponse);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // A reply that cannot be parsed is only logged. Subscribers receive no
                        // event for it.
                        MontLog.e(TAG, "数据解析失败" + e);
                    }
                }
            }
            
            @Override
            public void onFailure(Call call, Object obj)
            {
                // Network or HTTP failure is reported as a normal response with ret "-1", so the
                // screen can stop waiting.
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
        // The seqid is logged when the request is sent and again when the reply arrives (see
        // onSuccess), so the two entries can be paired to time the round trip. A failure logs only
        // the first entry.
        writeTimeToLog(request.getSeqid());
        Message constructMessage = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        final String json = gson.toJson(constructMessage);
        String url = ConfigIP.BUSINESS_URL + "20020001";
        MontLog.i(TAG,"创建快捷通知url:"+url);
        okHttpManager.postJson(url, json, new ICommonCallBack()
        {
            @Override
            public void onSuccess(Call call, String resp)
            {
                MontLog.e(TAG, "创建快捷通知成功 : " + resp);
                // There is no empty-body check here. Gson yields null for an empty string, so the
                // null check below is the only guard.
                try
                {
                    CreateExpressNoticeResponse createExpressNoticeResponse = gson.fromJson(resp,
                            CreateExpressNoticeResponse.class);
                    if (createExpressNoticeResponse != null)
                    {
                        // The seqid logged here is the one the server returns. It pairs with the
                        // send-time entry only if the server echoes the same seqid.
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
                
                // The failure event carries the request's seqid and noticeid, so the subscriber
                // can match it to the notice it was creating.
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
        // Same timing log pairing as createExpressNotice.
        writeTimeToLog(request.getSeqid());
        Message constructMessage = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        final String json = gson.toJson(constructMessage);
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
                    // Both the success and failure paths reuse CreateExpressNoticeResponse.
                    // Subscribers of that type therefore receive events from both creation methods
                    // and must tell them apart by seqid.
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

                // No noticeid is available for this request type, so the failure event carries an
                // empty one. Matching must use the seqid.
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
                    // A parse failure here is neither logged nor posted.
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onFailure(Call call, Object obj)
            {
                // This failure event carries no seqid, only ret "-1" and the no-network text.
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
                    // The empty check sits inside the try block. Only a non-empty body that fails
                    // to parse reaches the catch.
                    if (!StrUtil.isEmpty(resp))
                    {
                        QueryExpressNoticeDetailResponse queryExpressNoticeDetailResponse = gson.fromJson(
                                resp, QueryExpressNoticeDetailResponse.class);
                        // The draft query posts QueryExpressNoticeDetailResponse. Detail
                        // subscribers receive these events too.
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
                        // If the parse throws, nothing is posted and the caller keeps waiting.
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
                        // Same pattern as queryMeetingSummary: empty or unparsable replies produce
                        // no event.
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
                        // The posted response carries only what the server sent. The request's own
                        // data is not attached.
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
                        // The requested status is copied onto the response, on success and on
                        // failure, so the subscriber knows which answer was sent without keeping
                        // its own state.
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
                // Kept in step with onSuccess so that a failed reply still reports which status
                // was attempted.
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
        // Uses service code 20000002, not 20010007, and posts nothing to the EventBus. The
        // caller's callback receives the raw reply and must parse it and handle failure itself.
        Message constructMessage = okHttpManager.constructMessage(request.getSeqid(),
                request.getTm(), request);
        String json = gson.toJson(constructMessage);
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
                // Parsing here is not wrapped in a try block, unlike most other methods in this
                // class.
                LivePlayResp playResp;
                if (!TextUtils.isEmpty(resp)){
                    playResp = gson.fromJson(resp,LivePlayResp.class);
                    // fromWhere and meetid from the request are attached so that the screen that
                    // asked, and the notice it asked about, can be identified. meetid is stored as
                    // noticeId.
                    playResp.setFromWhere(request.getFromWhere());
                    playResp.setNoticeId(request.getMeetid());
                    EventBus.getDefault().post(playResp);
                }
            }

            @Override
            public void onFailure(Call call, Object obj)
            {
                // The failure event carries the same routing fields as the success event, so the
                // same subscriber logic handles both.
                LivePlayResp playResp = new LivePlayResp("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                playResp.setNoticeId(request.getMeetid());
                playResp.setFromWhere(request.getFromWhere());
                EventBus.getDefault().post(playResp);
            }
        });
    }

    /**
     * Requests a live push address with service code 20000011. The reply is parsed as
     * QueryLiveInfo4GroupChatResponse and posted on the EventBus.
     */
    public void createLivePushUrl(CreateLivePushUrlReq req)
    {
        Message message = okHttpManager.constructMessage(req.getSeqid(),
                req.getTm(), req);
        String json = gson.toJson(message);
        String url = ConfigIP.BUSINESS_URL + "20000011";
        okHttpManager.postJson(url, json, new ICommonCallBack()
        {
            @Override
            public void onSuccess(Call call, String resp)
            {
                QueryLiveInfo4GroupChatResponse playResp;
                if (!TextUtils.isEmpty(resp)){
                    // The response carries no data from the request, so subscribers cannot tell
                    // which request it answers apart from its own fields.
                    playResp = gson.fromJson(resp,QueryLiveInfo4GroupChatResponse.class);
                    EventBus.getDefault().post(playResp);
                }
            }

            @Override
            public void onFailure(Call call, Object obj)
            {
                // On failure a response with ret "-1" and the no-network text is posted, as in the
                // other methods.
                QueryLiveInfo4GroupChatResponse playResp = new QueryLiveInfo4GroupChatResponse("", "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(playResp);
            }
        });

    }

}
