package com.drarano.noticeking.business.meeting;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.net.Message;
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
import com.drarano.noticeking.bean.response.QueryExpressNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeSendDetailResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeSignResponse;
import com.drarano.noticeking.business.BaseApi2;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Each query wraps its request in a Message envelope built from the request's seqid and tm. It
 * then posts that envelope as JSON to ConfigIP.BUSINESS_URL plus a fixed code. The outcome is
 * reported by posting a bean on the default EventBus rather than returned, so subscribers pick
 * results by bean type.
 */
public class NoticeApi extends BaseApi2 {

    private String TAG = "NoticeApi";

    private ToolSharedPreference cachePreference;


    {
        // Instance initializer, so every NoticeApi opens the same "KEY_CACHE_PREFERENCE" store. It
        // is built from the application context, so the store holds no Activity.
        cachePreference = new ToolSharedPreference(App.getContext().getApplicationContext(), "KEY_CACHE_PREFERENCE");
    }

    /**
     * Posts a QueryActivityNoticeDetailResponse on both success and failure. On success for a
     * synctype "1" request it also caches the raw reply for this activeid.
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
                    // An empty reply posts nothing, so a subscriber waiting on this query gets
                    // neither a result nor the failure bean.
                    if (!StrUtil.isEmpty(string)) {
                        QueryActivityNoticeDetailResponse response = gson.fromJson(string, QueryActivityNoticeDetailResponse.class);
                        // The reply is stamped with the request's activeid so subscribers can tell
                        // which activity it belongs to.
                        response.setActiveid(request.getActiveid());
                        // Posted before the success check, so subscribers also receive error
                        // replies and must test isSuccess themselves.
                        EventBus.getDefault().post(response);
                        if (response.isSuccess()) {
                            // Only a successful reply to a synctype "1" request is cached. The raw
                            // JSON string is stored, not the parsed bean, under the key CommonUtil
                            // derives from activeid, and a later success overwrites it.
                            if ("1".equals(request.getSynctype())) {
                                cachePreference.saveStringData(CommonUtil.getSendMeetingDetailCacheKey(request.getActiveid()), string);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // A parse error is only logged and no event follows. If the exception comes
                    // from the cache write instead, the response has already been posted.
                    MontLog.e(TAG, "数据解析失败" + ex);
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                MontLog.e(TAG, "查询活动通知详情失败: " + object);
                // Every transport failure is reported as ret "-1" with the no-network text,
                // whatever the real cause in object is. This failure bean carries the request's
                // seqid.
                QueryActivityNoticeDetailResponse response = new QueryActivityNoticeDetailResponse(request.getSeqid(), "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });


    }

    /**
     * Overload that only sends. The caller's callback gets the raw result, with no EventBus post,
     * no activeid stamping and no caching.
     */
    public void queryActivityNoticeDetail(final QueryActivityNoticeDetailRequest request, ICommonCallBack callBack) {
        Message srdBean = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonString = gson.toJson(srdBean);
        String requestUrl = ConfigIP.BUSINESS_URL + "20030005";
        MontLog.i(TAG, "查询活动通知详情url  : " + requestUrl);
        okHttpManager.postJson(requestUrl, jsonString, callBack);

    }

    //查询快捷通知详情
    public void queryExpressNoticeDetail(final QueryExpressNoticeDetailRequest request, final boolean isOutPut) {
        // isOutPut picks the bean type posted on both paths, either the generic
        // NoticeDetailDataOutBean or the typed QueryExpressNoticeDetailResponse. Subscribers of
        // one type never see the other.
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
                        if (isOutPut) {
                            NoticeDetailDataOutBean dataOutBean = gson.fromJson(string, NoticeDetailDataOutBean.class);
                            EventBus.getDefault().post(dataOutBean);
                        } else {
                            QueryExpressNoticeDetailResponse response = gson.fromJson(string, QueryExpressNoticeDetailResponse.class);
                            // Only the typed reply is stamped with noticeid. The generic bean
                            // carries only what the server sent.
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
                // The failure path mirrors the success branch, so the same subscriber receives the
                // "-1" result.
                if (isOutPut) {
                    NoticeDetailDataOutBean dataOutBean = new NoticeDetailDataOutBean();
                    dataOutBean.setDesc(mContext.getResources().getString(R.string.not_network_connection));
                    dataOutBean.setRet("-1");
                    EventBus.getDefault().post(dataOutBean);

                } else {
                    QueryExpressNoticeDetailResponse response = new QueryExpressNoticeDetailResponse();
                    response.setDesc(mContext.getResources().getString(R.string.not_network_connection));
                    response.setRet("-1");
                    // Stamped here as well, so failure beans can be matched to a notice the same
                    // way as success beans.
                    response.setNoticeid(request.getNoticeid());
                    EventBus.getDefault().post(response);
                }


            }
        });

    }

    //同步发送情况
    public void queryMeetingNoticeSendDetail(final QueryMeetingNoticeSendDetailRequest request, final boolean isOutPut) {
        // Same two-type scheme as the express notice query, chosen by isOutPut.
        Message srdBean = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonString = gson.toJson(srdBean);
        String requestUrl = ConfigIP.BUSINESS_URL + "20010014";
        MontLog.i(TAG, "同步发送情况url： " + requestUrl);
        okHttpManager.postJson(requestUrl, jsonString, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String string) {
                MontLog.e(TAG, "同步发送情况成功 : " + string);
                try {
                    if (!StrUtil.isEmpty(string)) {
                        if (isOutPut) {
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
                    // Empty first argument: unlike the activity detail failure, this bean does not
                    // carry the request's seqid.
                    QueryMeetingNoticeSendDetailResponse response = new QueryMeetingNoticeSendDetailResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                    EventBus.getDefault().post(response);
                }

            }
        });


    }


    public void queryActivityNoticeSendDetail(final GetSendDetailRequest request, final boolean isOutPut) {
        // Same two-type scheme for activity notices. The generic NoticeDetailDataOutBean is shared
        // by every isOutPut query here, so its subscriber cannot tell from the type alone which
        // query answered.
        Message srdBean = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonString = gson.toJson(srdBean);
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
                // The failure bean follows the same isOutPut choice as the success branch.
                if (isOutPut) {
                    NoticeDetailDataOutBean dataOutBean = new NoticeDetailDataOutBean();
                    dataOutBean.setDesc(mContext.getResources().getString(R.string.not_network_connection));
                    dataOutBean.setRet("-1");
                    EventBus.getDefault().post(dataOutBean);
                } else {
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
                            // op is copied from the request so subscribers know which operation
                            // the reply answers. The failure bean below does not get it.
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
                // Failure beans follow the same isOutPut choice, with ret "-1" and the no-network
                // text.
                if (isOutPut) {
                    NoticeDetailDataOutBean dataOutBean = new NoticeDetailDataOutBean();
                    dataOutBean.setDesc(mContext.getResources().getString(R.string.not_network_connection));
                    dataOutBean.setRet("-1");
                    EventBus.getDefault().post(dataOutBean);
                } else {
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
        String requestUrl = ConfigIP.BUSINESS_URL + "20010016";
        MontLog.i(TAG, "同步签到情况url ： " + requestUrl);
        okHttpManager.postJson(requestUrl, jsonString, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String string) {
                MontLog.e(TAG, "同步签到情况成功 : " + string);
                try {
                    if (!StrUtil.isEmpty(string)) {
                        // With isOutPut the reply is posted as the shared generic bean, otherwise
                        // as QueryMeetingNoticeSignResponse.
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
        // The typed reply for this query is QueryActivityReportNamePassResponse, so non-isOutPut
        // subscribers must listen for that class.
        Message srdBean = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonString = gson.toJson(srdBean);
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
        // Posts ActivityReportNameResponse on both paths. An empty reply posts nothing.
        Message srdBean = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonString = gson.toJson(srdBean);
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
                // This failure bean carries an empty first argument rather than the request's
                // seqid.
                ActivityReportNameResponse response = new ActivityReportNameResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }


    /***
     * 活动 签到
     */
    public void activitySign(final ActivitySignRequest request) {
        // Sign-in reply. Unlike the registration call, its failure bean carries the request's
        // seqid.
        Message srdBean = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonString = gson.toJson(srdBean);
        String requestUrl = ConfigIP.BUSINESS_URL + "20030004";
        MontLog.i(TAG, "活动签到url : " + requestUrl);
        okHttpManager.postJson(requestUrl, jsonString, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String info) {
                MontLog.e(TAG, "活动签到成功: " + info);
                // A parse error is only logged, and no event is posted for it.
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
                ActivitySignResponse response = new ActivitySignResponse(request.getSeqid(), "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }


}
