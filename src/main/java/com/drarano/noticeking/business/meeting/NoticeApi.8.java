package com.drarano.noticeking.business.meeting;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.SystemMsg;
import com.drarano.noticeking.bean.net.Message;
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
import com.drarano.noticeking.business.BaseApi2;
import com.drarano.noticeking.event.RefreshNoticeFragmentEvent;
import com.drarano.noticeking.event.UplinkMsgReadStateChangeEvent;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.NoticeDbUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Each method builds a signed request, wraps it with constructMessage and posts it as JSON to
 * BUSINESS_URL plus an endpoint code. Most methods report results by posting a response object on
 * EventBus; deleteUplinkMessage and requsetNoticeConflictList hand the raw response to the
 * caller's callback instead.
 */
public class NoticeApi extends BaseApi2 {
    private String TAG = "NoticeApi";

    /**
     * 删除上行消息
     */
    public void deleteUplinkMessage(ArrayList<UplinkMsgIdBean> msgIdList, ICommonCallBack iCommonCallBack) {
        String randomReqNo = RandomNumberUtil.getRandomReqNo();
        String timeStmp = CommonUtil.getTimeStmp();
        // These lookups assume a login response is present; nothing here checks it before reading
        // ufid, apptoken and acc.
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        // The signature is built from ufid, apptoken and the same timeStmp that is later passed to
        // the request and to constructMessage, so all three carry one time value.
        String sign = CommonUtil.getSign(ufid, LoginResponseUtil.getLoginResonse().getApptoken(), timeStmp);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        DeleteUplinkMessageRequest req = new DeleteUplinkMessageRequest(randomReqNo, timeStmp, ufid, acc, sign);
        req.setMsgIdList(msgIdList);
        Message message = okHttpManager.constructMessage(randomReqNo, timeStmp, req);
        String data = gson.toJson(message);

        String url = ConfigIP.BUSINESS_URL + "20010060";
        MontLog.i(TAG, "删除上行历史消息url : " + url);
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

        req.setNoticeId(notice.getNoticeid());
        req.setStarttm(notice.getStarttm());
        req.setEndtm(notice.getEndtm());
        // Index and count are sent as decimal strings, for example index 0 and count 20 become "0"
        // and "20".
        req.setIndex("" + index);
        req.setCount("" + count);
        Message message = okHttpManager.constructMessage(randomReqNo, timeStmp, req);
        String data = gson.toJson(message);

        String url = ConfigIP.BUSINESS_URL + "20010064";
        MontLog.i(TAG, "请求冲突列表: " + url);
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
        DeleteUplinkMessageRequest req = new DeleteUplinkMessageRequest(randomReqNo, timeStmp, ufid, acc, sign);

        // A single message id is wrapped in a one-element list to reuse the
        // DeleteUplinkMessageRequest shape; the endpoint 20010061 differs from the delete endpoint
        // 20010060.
        ArrayList<UplinkMsgIdBean> msgIdBeanList = new ArrayList<>();

        UplinkMsgIdBean msgIdBean = new UplinkMsgIdBean();
        msgIdBean.setMsgId(systemMsg.getMsgid());
        msgIdBeanList.add(msgIdBean);

        req.setMsgIdList(msgIdBeanList);
        Message message = okHttpManager.constructMessage(randomReqNo, timeStmp, req);
        String data = gson.toJson(message);

        String url = ConfigIP.BUSINESS_URL + "20010061";
        MontLog.i(TAG, "修改上行历史消息已读 : " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {
            // This Gson shadows the inherited gson field inside the callback, so parsing here uses
            // this instance.
            Gson gson = new Gson();

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "上行历史消息已读成功 : " + response);
                if (!TextUtils.isEmpty(response)) {
                    BaseResponse baseRsp = gson.fromJson(response, BaseResponse.class);
                    // Only ret "0" posts the read-state change event; any other ret, or an empty
                    // response, posts nothing.
                    if ("0".equals(baseRsp.getRet())) {
                        UplinkMsgReadStateChangeEvent event = new UplinkMsgReadStateChangeEvent();
                        EventBus.getDefault().post(event);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object reason) {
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

        req.setNoticeid(msgid);
        Message message = okHttpManager.constructMessage(randomReqNo, timeStmp, req);
        String data = gson.toJson(message);

        String url = ConfigIP.BUSINESS_URL + "20010044";
        MontLog.i(TAG, "系统消息再次通知点击url : " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "系统消息再次通知点击成功 : " + response);
                SystemAgainNoticeResponse rsp;
                // The try block covers both parsing and posting, so a parse error is only logged
                // and no event is posted.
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
                // The call is cancelled and a failure response is still posted, with ret "-1" and
                // the no-network text, so subscribers always get a SystemAgainNoticeResponse
                // whether the request succeeded or failed.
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
                        // The type sent in the request is copied onto the response so subscribers
                        // can tell which notice type was cleared.
                        rsp.setType(type);
                        EventBus.getDefault().post(rsp);
                        // Local read state is updated whenever a non-empty response parses,
                        // whatever its ret value, and only after the event has been posted.
                        NoticeDbUtil.setAlreadyRead(type);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object reason) {
                call.cancel();
                // This failure response carries no type, unlike the success path, so a subscriber
                // cannot tell which notice type the failure belongs to.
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
        // Seqid and tm are taken from the caller-built request, so the caller must have filled
        // them and the signed fields before calling.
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
                        // The request's synctype is copied onto the response, on both the success
                        // and failure paths, so subscribers can match the result to the sync type
                        // they asked for.
                        rsp.setSynctype(req.getSynctype());
                        EventBus.getDefault().post(rsp);
                        RefreshNoticeFragmentEvent event = new RefreshNoticeFragmentEvent();
                        // Synctype "2" gives refresh tag 101; any other value, including null,
                        // gives 100.
                        if("2".equals(req.getSynctype())){
                            event.setRefreshTag(101);
                        }else{
                            event.setRefreshTag(100);
                        }
                        EventBus.getDefault().post(event);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object reason) {
                // This failure path posts a failure response with ret "-1" but does not cancel the
                // call, unlike the clear-unread and again-notice handlers.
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
        String url = ConfigIP.BUSINESS_URL + "20010047";
        okHttpManager.postJson(url, data, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                PhotoModelResponse rsp;
                try {
                    if (!StrUtil.isEmpty(response)) {
                        // The response is logged only when it is non-empty; the else branch logs
                        // the empty value.
                        MontLog.i(TAG, "获取海报模版:" + response);
                        rsp = gson.fromJson(response, PhotoModelResponse.class);
                        EventBus.getDefault().post(rsp);
                    }else{
                        MontLog.e(TAG, "获取海报模版失败 : " + response);
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object reason) {
                MontLog.e(TAG, "获取海报模版失败: " + reason);
                // Subscribers receive a PhotoModelResponse with ret "-1" and the no-network text
                // on failure, so one handler covers both outcomes.
                PhotoModelResponse failRsq = new PhotoModelResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(failRsq);
            }
        });
    }


    /**
     * getAuthState below sends the same request type to endpoint 20000014 instead of 20000013.
     */
    @Deprecated
    public void getAuthNum(getAuthNumRequest req) {
        Message message = okHttpManager.constructMessage(req.getSeqid(), req.getTm(), req);
        String data = gson.toJson(message);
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
                AuthNumResponse failRsq = new AuthNumResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(failRsq);
            }
        });
    }
    /**
     * The request is a getAuthNumRequest, the same type the deprecated getAuthNum uses; the result
     * is posted as an AuthStateResponse.
     */
    public void getAuthState(getAuthNumRequest req){
        Message message = okHttpManager.constructMessage(req.getSeqid(), req.getTm(), req);
        String data = gson.toJson(message);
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
                AuthStateResponse failRsq = new AuthStateResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(failRsq);
            }
        });
    }

    /**
     * On success the parsed AddNoticeMemberResponse is posted as is. On failure a response with
     * ret "-1" and the no-network text is posted.
     */
    public void addNoticeMember(AddNoticeMemberRequest req){
        Message message = okHttpManager.constructMessage(req.getSeqid(), req.getTm(), req);
        String data = gson.toJson(message);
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
                AddNoticeMemberResponse failRsq = new AddNoticeMemberResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(failRsq);
            }
        });
    }


}
