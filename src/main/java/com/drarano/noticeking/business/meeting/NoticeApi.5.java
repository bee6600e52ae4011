package com.drarano.noticeking.business.meeting;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.net.Message;
import com.drarano.noticeking.bean.request.ActivityVerifyReportNameRequest;
import com.drarano.noticeking.bean.request.QueryActivityNoticeSignRequest;
import com.drarano.noticeking.bean.request.QueryExpressNoticeTemplateDescRequest;
import com.drarano.noticeking.bean.request.QueryExpressNoticeTemplateRequest;
import com.drarano.noticeking.bean.request.QueryFileLookSendDetailRequest;
import com.drarano.noticeking.bean.request.QueryKeyExpressNoticeTemplateRequest;
import com.drarano.noticeking.bean.request.QueryNoticeCompanyTemplateRequest;
import com.drarano.noticeking.bean.request.QueryRichTemplateRequest;
import com.drarano.noticeking.bean.response.ActivityVerifyReportNameResponse;
import com.drarano.noticeking.bean.response.NoticeDetailDataOutBean;
import com.drarano.noticeking.bean.response.QueryExpressNoticeTemplateDescResponse;
import com.drarano.noticeking.bean.response.QueryExpressNoticeTemplateResponse;
import com.drarano.noticeking.bean.response.QueryFileNoticeLookDetailResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeSendDetailResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeSignResponse;
import com.drarano.noticeking.bean.response.QueryNoticeCompanyTemplateResponse;
import com.drarano.noticeking.bean.response.QueryRichTemplateResponse;
import com.drarano.noticeking.business.BaseApi2;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Notice API. Builds and sends notice-related network requests, then posts
 * the parsed results or failure responses on the event bus.
 */
public class NoticeApi extends BaseApi2 {

   private String TAG = "NoticeApi";
    /**
     * Cached template bodies are stored as raw JSON strings in the "KEY_CACHE_PREFERENCE" store.
     * The store is opened with the application context, so it does not hold a reference to any
     * Activity.
     */
    private ToolSharedPreference cachePreference = new ToolSharedPreference(App.getContext().getApplicationContext(), "KEY_CACHE_PREFERENCE");

    /**
     * 活动 报名审核
     */
    public void activityVerifyReportName(final ActivityVerifyReportNameRequest activityVerifyReportNameRequest) {
        // Every method follows this pattern: wrap the request in a Message with its seqid and tm,
        // serialize it to JSON, and POST it to a base URL plus an endpoint code.
        Message Message = okHttpManager.constructMessage(activityVerifyReportNameRequest.getSeqid(), activityVerifyReportNameRequest.getTm(), activityVerifyReportNameRequest);
        String data = gson.toJson(Message);
        final String url = ConfigIP.BUSINESS_URL + "20030007";
        MontLog.i(TAG, "活动审核报名url ： " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {

            @Override
            public void onFailure(Call call, Object status) {
                MontLog.e(TAG, "活动审核报名: " + status);
                ActivityVerifyReportNameResponse activityVerifyReportNameResponse =
                        new ActivityVerifyReportNameResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(activityVerifyReportNameResponse);
            }

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "活动审核报名成功 : " + response);
                // An empty body posts nothing, and a parse error is only logged, so in those cases
                // a subscriber waiting for this event never receives one.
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
        final String url = ConfigIP.BUSINESS_URL + "20030011";
        MontLog.i(TAG, "活动通知同步签到url ： " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {

            @Override
            public void onFailure(Call call, Object status) {
                MontLog.e(TAG, "活动通知同步签到失败: " + status);
                // The NoticeDetailDataOutBean is built empty and given ret and desc by setters,
                // because unlike the other responses it is created here without those constructor
                // arguments.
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
                        // The raw body is cached before it is parsed, so a body that later fails
                        // to parse still overwrites the cached copy even though no event is
                        // posted.
                        if (fromWhere == 1) {
                            cachePreference.removeData("KEY_CACHE_EXPRESS_MODE");
                            cachePreference.saveStringData("KEY_CACHE_EXPRESS_MODE", response);
                        } else if (fromWhere == 2) {
                            // The level1 value is appended to the key, so each category keeps its
                            // own entry. For example, level1 "3" gives
                            // "KEY_CACHE_EXPRESS_MODE_MORE3".
                            String key = "KEY_CACHE_EXPRESS_MODE_MORE" + queryExpressNoticeTemplateRequest.getLevel1();
                            // The old entry is removed and then rewritten, so after a non-empty
                            // response the key holds only the latest body.
                            cachePreference.removeData(key);
                            cachePreference.saveStringData(key, response);
                        }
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
        final String url = ConfigIP.BUSINESS_URL + "20020006";
        MontLog.i(TAG, "获取快捷通知模版描述信息url ： " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {

            @Override
            public void onFailure(Call call, Object status) {
                MontLog.e(TAG, "获取快捷通知模版描述信息失败: " + status);
                QueryExpressNoticeTemplateDescResponse queryExpressNoticeTemplateDescResponse =
                        new QueryExpressNoticeTemplateDescResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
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
                        // The body is cached only after the event has been posted, and only if
                        // parsing succeeded. A failed call leaves the earlier cached description
                        // in place.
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
        final String url = ConfigIP.BUSINESS_URL + "20020009";
        MontLog.i(TAG, "搜索快捷通知模版url ： " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {

            @Override
            public void onFailure(Call call, Object status) {
                MontLog.e(TAG, "获取快捷通知模版失败: " + status);
                QueryExpressNoticeTemplateResponse queryExpressNoticeTemplateResponse =
                        new QueryExpressNoticeTemplateResponse("", "-1",  mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(queryExpressNoticeTemplateResponse);
            }

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "搜索快捷通知模版成功 : " + response);
                try {
                    // Search results are never cached. This keeps them from overwriting the
                    // template lists stored by queryExpressNoticeTemplet.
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
                        // Only non-empty bodies replace the cached company templates, so a failed
                        // call keeps the last good copy under "KEY_CACHE_COMPANY_MODE".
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
        // The rich-template endpoints are built from BUSIENSS_URL_RICH, not BUSINESS_URL.
        final String url = ConfigIP.BUSIENSS_URL_RICH + "50010002";
        MontLog.i(TAG, "获取富信模版分类信息url ： " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {

            @Override
            public void onFailure(Call call, Object status) {
                MontLog.e(TAG, "获取富信模版分类信息失败: " + status);
                QueryExpressNoticeTemplateDescResponse queryExpressNoticeTemplateDescResponse =
                        new QueryExpressNoticeTemplateDescResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                queryExpressNoticeTemplateDescResponse.setSeqid(queryRichTemplateDescRequest.getSeqid());
                EventBus.getDefault().post(queryExpressNoticeTemplateDescResponse);
            }

            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "获取富信模版分类信息成功 : " + response);
                try {
                    if (!StrUtil.isEmpty(response)) {
                        // Unlike queryExpressNoticeTemplateDesc, this result is not written to
                        // "KEY_TEMPLATE_DESC". The cached express description therefore stays
                        // separate from it.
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
        final String url = ConfigIP.BUSIENSS_URL_RICH + "50010001";
        MontLog.i(TAG, "获取富信模版列表url ： " + url);
        okHttpManager.postJson(url, data, new ICommonCallBack() {

            @Override
            public void onFailure(Call call, Object status) {
                MontLog.e(TAG, "获取富信模版列表失败: " + status);
                QueryRichTemplateResponse queryRichTemplateResponse =
                        new QueryRichTemplateResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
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
                            // The body is parsed twice because the viewer list is read from
                            // QueryFileNoticeLookDetailResponse and then copied into the bean as
                            // attenders. If either parse throws, nothing is posted.
                            QueryFileNoticeLookDetailResponse fileNoticeLookDetailResponse = gson.fromJson(response, QueryFileNoticeLookDetailResponse.class);
                            NoticeDetailDataOutBean noticeDetailDataOutBean =
                                    gson.fromJson(response, NoticeDetailDataOutBean.class);
                            noticeDetailDataOutBean.setAttenders(fileNoticeLookDetailResponse.getViewerlist());
                            EventBus.getDefault().post(noticeDetailDataOutBean);
                        }else {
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

}
