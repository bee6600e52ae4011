package com.drarano.noticeking.business.meeting;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Phone;
import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.net.Message;
import com.drarano.noticeking.bean.request.ActivityNoticeInsideSettingRequest;
import com.drarano.noticeking.bean.request.CreateEditActivityNoticeRequest;
import com.drarano.noticeking.bean.request.CreateEditMeetingNoticeRequest;
import com.drarano.noticeking.bean.request.GetNoticeStateRequest;
import com.drarano.noticeking.bean.request.GetRecieverAlterSetInfoRequset;
import com.drarano.noticeking.bean.request.LivePreContentRequest;
import com.drarano.noticeking.bean.request.QueryChangeNoticeFocusStateRequest;
import com.drarano.noticeking.bean.request.QueryNoticeByParamRequest;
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
import com.drarano.noticeking.business.BaseApi2;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Client for the business notice endpoints. Every call wraps its request in a Message keyed by
 * seqid and tm, serialises it with gson and posts the JSON to BUSINESS_URL plus a numeric endpoint
 * code. Some methods hand the raw result to the caller's callback. The rest parse the body and
 * post a typed response on EventBus, where subscribers are chosen by the response class.
 */
public class NoticeApi extends BaseApi2 {

    private String TAG = "NoticeApi";


    // 修改会议通知接口
    public void EditMeetNotice(final CreateEditMeetingNoticeRequest request) {

        // Seqid and tm are taken from the request itself, so the caller must fill them before
        // calling.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String strMsg = gson.toJson(message);
        String url = ConfigIP.BUSINESS_URL + "20010004";
        okHttpManager.postJson(url, strMsg, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                try {
                    if (!StrUtil.isEmpty(response)) {
                        MontLog.e(TAG, "修改会议通知成功 : " + response);

                        EditNoticeResponse editNoticeResponse = gson.fromJson(response, EditNoticeResponse.class);
                        // EditActivityNotice posts this same EditNoticeResponse class. A
                        // subscriber for that class therefore receives the results of both calls
                        // and cannot tell them apart by type.
                        EventBus.getDefault().post(editNoticeResponse);

                    } else {
                        // An empty body only logs and posts nothing, so a subscriber waiting on
                        // this call receives no event at all.
                        MontLog.e(TAG, "修改会议通知失败");
                    }

                } catch (Exception e) {
                    // A parse failure is only logged. No event is posted here either, so the
                    // caller sees the same silence as for an empty body.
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
                // On a failed request, a locally built response with code "-1" and the no-network
                // string is posted instead of a server reply. Subscribers must read "-1" as a
                // transport failure, not as a server result.
                EventBus.getDefault().post(editNoticeResponse);
            }
        });

    }

    // 修改活动通知接口
    public void EditActivityNotice(final CreateEditActivityNoticeRequest request) {

        // Same envelope and failure handling as EditMeetNotice, but sent to endpoint 20030017.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String strMsg = gson.toJson(message);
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
                EventBus.getDefault().post(editNoticeResponse);
            }
        });

    }

    // 内部活动通知设置接口
    public void InsideActivityNotice(final ActivityNoticeInsideSettingRequest request) {

        // Seqid and tm come from the caller's request, as in the edit calls.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String strMsg = gson.toJson(message);
        String url = ConfigIP.BUSINESS_URL + "20030018";
        MontLog.i(TAG, "内部活动设置url： " + url);
        okHttpManager.postJson(url, strMsg, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                try {
                    if (!StrUtil.isEmpty(response)) {
                        MontLog.i(TAG, "内部活动设置成功 : " + response);

                        // Posted as ActivityReportInsideSettingResponse despite the variable name,
                        // so subscribers must register for that class.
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
                // The failure response uses the same "-1" convention as the edit calls.
                EventBus.getDefault().post(editNoticeResponse);

            }
        });

    }

    /**
     * 按参数查询通知列表
     */
    public void searchListModleNotice(QueryNoticeByParamRequest request, ICommonCallBack iCommonCallBack) {

        // The result goes straight to the caller's callback. Nothing is parsed here and nothing is
        // posted on EventBus.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String strMsg = gson.toJson(message);
        String url = ConfigIP.BUSINESS_URL + "20010063";
        okHttpManager.postJson(url, strMsg, iCommonCallBack);
    }

    /**
     * 修改通知的关注状态
     */
    public void requestChangeNoticeFocusState(QueryChangeNoticeFocusStateRequest request, ICommonCallBack iCommonCallBack) {
        // Same pattern: the raw result goes to the callback, and seqid and tm come from the
        // request.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String strMsg = gson.toJson(message);
        String url = ConfigIP.BUSINESS_URL + "20010062";
        okHttpManager.postJson(url, strMsg, iCommonCallBack);
    }

    /**
     * 获取接收人端变更提醒
     */
    public void getReciverNoticeAlterSetInfo(GetRecieverAlterSetInfoRequset requset, ICommonCallBack iCommonCallBack) {

        // The getter is endpoint 20010066 and the setter below is 20010065. Swapping them would
        // read instead of write.
        Message message = okHttpManager.constructMessage(requset.getSeqid(), requset.getTm(), requset);
        String strMsg = gson.toJson(message);
        String url = ConfigIP.BUSINESS_URL + "20010066";
        okHttpManager.postJson(url, strMsg, iCommonCallBack);
    }

    /**
     * 修改接收人端变更提醒
     */
    public void setRecieverNoticeAlter(SetRecieverAlterSetInfoRequset requset, ICommonCallBack iCommonCallBack) {

        Message message = okHttpManager.constructMessage(requset.getSeqid(), requset.getTm(), requset);
        String strMsg = gson.toJson(message);
        String url = ConfigIP.BUSINESS_URL + "20010065";
        okHttpManager.postJson(url, strMsg, iCommonCallBack);
    }

    /**
     * 发短信
     */
    public void sendSMS(List<Phone> users, String content, final ICommonCallBack iCommonCallBack) {

        // The seqid is generated here rather than taken from the caller, and the same value goes
        // into both the request and the envelope.
        String seqid = RandomNumberUtil.getRandomReqNo();
        // Whole seconds since the epoch, so 12345678 ms becomes "12345". This one value must go
        // into the sign, the request and the message envelope alike, so compute it once and reuse
        // it rather than reading the clock again.
        String tm = String.valueOf(System.currentTimeMillis() / 1000);

        // The login response is read three times and its getters are called directly on the
        // result, so a login response must already be held before any signed call is made.
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String pwd = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();

        // The sign is built from ufid, apptoken and tm, so it has to come after tm and use that
        // same tm. The request and the envelope below carry that tm too, and all three must agree.
        String sign = CommonUtil.getSign(ufid, pwd, tm);

        SendSMSRequest smsRequest = new SendSMSRequest(seqid, tm, ufid, acc, sign, users, content);

        Message message = okHttpManager.constructMessage(seqid, tm, smsRequest);
        String msg = gson.toJson(message);

        // The result reaches only the supplied callback. Unlike sendSMSparticipants, nothing is
        // posted on EventBus.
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

        // Built field by field rather than through a constructor. getCertNum builds an identical
        // request and differs only in its endpoint code.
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
        okHttpManager.postJson(url, msg, iCommonCallBack);
    }

    /**
     * 获取发送限制
     */
    public void getCertNum() {

        // Signed the same way as sendAccount, but the result is delivered as a CertNumResponse on
        // EventBus rather than through a callback.
        String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = String.valueOf(System.currentTimeMillis() / 1000);

        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String pwd = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();

        String sign = CommonUtil.getSign(ufid, pwd, tm);

        SendAccountRequest sendAccountRequest = new SendAccountRequest();
        sendAccountRequest.setSeqid(seqid);
        sendAccountRequest.setTm(tm);
        sendAccountRequest.setUfid(ufid);
        sendAccountRequest.setAcc(acc);
        sendAccountRequest.setSign(sign);

        Message message = okHttpManager.constructMessage(seqid, tm, sendAccountRequest);
        String msg = gson.toJson(message);

        // Same request body as sendAccount. Only the endpoint code decides which answer comes
        // back.
        String url = ConfigIP.BUSINESS_URL + "20000030";
        okHttpManager.postJson(url, msg, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                try {
                    if (!StrUtil.isEmpty(response)) {
                        MontLog.e(TAG, "发送限制成功 : " + response);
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
                EventBus.getDefault().post(certNumResponse);
            }
        });
    }

    // 搜索发送详情接口
    public void SearchNoticeState(SearchtNoticeStateRequest request) {

        // The caller supplies seqid and tm. The parsed result and failures both arrive on EventBus
        // as SearchNoticeStateResponse.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String strMsg = gson.toJson(message);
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
                EventBus.getDefault().post(searchNoticeStateResponse);
            }
        });
    }

    // 按分类搜索通知发送详情接口
    public void getNoticeStateByType(GetNoticeStateRequest request) {

        // Results and failures arrive on EventBus as GetNoticeStateByTypeResponse. This is a
        // different class from SearchNoticeStateResponse, so the two searches need separate
        // subscribers.
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String strMsg = gson.toJson(message);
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
                EventBus.getDefault().post(getNoticeStateResponse);
            }
        });
    }


    public void sendSMSparticipants(List<SenderMember> users, String content, String signtype, String delayTime) {
        // Sends to a SenderMember list. signtype and delayTime go into SendSMSPRequest unchanged,
        // and the outcome arrives on EventBus as SendSMSPResponse.
        final String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = String.valueOf(System.currentTimeMillis() / 1000);

        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String pwd = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();

        String sign = CommonUtil.getSign(ufid, pwd, tm);

        SendSMSPRequest smspRequest = new SendSMSPRequest(seqid, tm, ufid, acc, sign, users, content, signtype, delayTime);

        Message message = okHttpManager.constructMessage(seqid, tm, smspRequest);
        String msg = gson.toJson(message);

        final String url = ConfigIP.BUSINESS_URL + "20000034";
        MontLog.i(TAG, "发短信url: " + url);
        okHttpManager.postJson(url, msg, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                try {
                    // This method has no else branch. An empty body is neither logged as a failure
                    // nor posted, so the only sign of it is a missing event.
                    if (!StrUtil.isEmpty(response)) {
                        MontLog.e(TAG, "发短信成功 : " + response);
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
                EventBus.getDefault().post(sendSMSPResponse);
            }
        });
    }


    /**
     * 直播短信预览
     */
    public void livePreContent(String liveTitle, String liveContent) {

        // Signed request for an SMS preview built from the live title and content. The outcome
        // arrives on EventBus as LivePreContentResponse.
        final String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = String.valueOf(System.currentTimeMillis() / 1000);

        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String pwd = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();

        String sign = CommonUtil.getSign(ufid, pwd, tm);

        LivePreContentRequest preContentRequest = new LivePreContentRequest(seqid, tm, ufid, acc, sign, liveTitle, liveContent);

        Message message = okHttpManager.constructMessage(seqid, tm, preContentRequest);
        String msg = gson.toJson(message);

        final String url = ConfigIP.BUSINESS_URL + "20000035";
        MontLog.i(TAG, "直播短信预览url: " + url);
        okHttpManager.postJson(url, msg, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                try {
                    // As in sendSMSparticipants, an empty body is dropped without a log line or an
                    // event.
                    if (!StrUtil.isEmpty(response)) {
                        MontLog.e(TAG, "直播短信预览成功 : " + response);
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
                // The "-1" failure response lets a subscriber tell a missing connection apart from
                // an empty preview.
                EventBus.getDefault().post(liveResponse);
            }
        });


    }

    private void writeTimeToLog(String string) {
    }
}
