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

/**
 * Each call wraps the request in a Message keyed by its seqid and tm, posts it as JSON to
 * BUSINESS_URL plus an operation code, and reports the result by posting a response bean on the
 * default EventBus. Network failures mostly post a locally built bean with ret "-1" and the
 * no-connection text, so subscribers handle both cases in one place.
 */
public class NoticeApi extends BaseApi2 {
    private String TAG = NoticeApi.class.getSimpleName();

    /**
     * Written only by queryMeetingNoticeDetail, and only for sent meeting details.
     */
    private ToolSharedPreference cachePreference = new ToolSharedPreference(App.getContext().getApplicationContext(), "KEY_CACHE_PREFERENCE");

    /**
     * The argument is not stored here. The failure callbacks read strings from the inherited
     * mContext.
     */
    public NoticeApi(Context context) {}

    /**
     * 创建会议通知
     */
    public void createMeetingNotice(CreateMeetingNoticeRequest request) {
        // The request seqid is logged here, and the response seqid is logged again on success, so
        // both ends of the call appear in the log under the same kind of entry.
        writeTimeToLog(request.getSeqid());
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonStr = gson.toJson(message);
        String urlPath = ConfigIP.BUSINESS_URL + "20010001";

        MontLog.i(TAG, "创建会议url : " + urlPath);
        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.e(TAG, "创建会议成功 : " + responseContent);

                // Parse errors are only logged. No failure bean is posted, unlike the
                // network-failure path.
                try {
                    CreateMeetingNoticeResponse bean = gson.fromJson(responseContent, CreateMeetingNoticeResponse.class);
                    // Gson returns null for an empty body, and this method has no emptiness check,
                    // so the null test keeps a null bean from being logged or posted.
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
                // The seqid is empty, so subscribers cannot match this failure to a request by
                // seqid.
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
        String urlPath = ConfigIP.BUSINESS_URL + "20010002";

        MontLog.i(TAG, "保存会议为草稿url : " + urlPath);
        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.e(TAG, "保存会议为草稿成功 : " + responseContent);

                try {
                    SaveMeetingResponse bean = gson.fromJson(responseContent, SaveMeetingResponse.class);
                    EventBus.getDefault().post(bean);
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object errorMapd) {
                MontLog.e(TAG, "保存会议为草稿失败: " + errorMapd);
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
        String urlPath = ConfigIP.BUSINESS_URL + "20030002";

        MontLog.i(TAG, "保存活动为草稿url: " + urlPath);
        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.e(TAG, "保存活动为草稿成功 : " + responseContent);

                try {
                    SaveActivityNoticeDraftResponse bean = gson.fromJson(responseContent, SaveActivityNoticeDraftResponse.class);
                    EventBus.getDefault().post(bean);
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object errorMapd) {
                MontLog.e(TAG, "保存活动为草稿失败: " + errorMapd);
                SaveActivityNoticeDraftResponse response = new SaveActivityNoticeDraftResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    @Deprecated
    public void querySendNoticeList(QuerySendNoticeRequest request) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonStr = gson.toJson(message);
        String urlPath = ConfigIP.BUSINESS_URL + "20010013";

        MontLog.i(TAG, "查询发出的会议列表url : " + urlPath);
        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.e(TAG, "查询发出的会议列表成功 : " + responseContent);

                // An empty body posts nothing, and neither does a parse failure, so a subscriber
                // waiting on this call gets no event in those cases.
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
                // The bean is built as a ReceiveNoticeResponse and then handled through the
                // SendNoticeResponse type.
                SendNoticeResponse response = new ReceiveNoticeResponse();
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
        // Uses the same operation code as querySendNoticeList. The two differ only in request and
        // response types.
        String urlPath = ConfigIP.BUSINESS_URL + "20010013";

        MontLog.i(TAG, "查询接收会议列表url: " + urlPath);
        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.e(TAG, "查询接收会议列表成功 : " + responseContent);
                if (!StrUtil.isEmpty(responseContent)) {
                    try {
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
                // Unlike most failure beans here, this one carries the request's seqid rather than
                // "".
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
        String urlPath = ConfigIP.BUSINESS_URL + "20010003";

        MontLog.i(TAG, "删除通知url : " + urlPath);
        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.i(TAG, "删除通知成功 : " + responseContent);
                try {
                    if (!StrUtil.isEmpty(responseContent)) {
                        DeleteNoticeResponse bean = gson.fromJson(responseContent, DeleteNoticeResponse.class);
                        // The noticeid and synctype are copied from the request, overwriting any
                        // parsed values, so subscribers know which notice and which list the
                        // result is for.
                        bean.setNoticeid(request.getNoticeid());//NoticeId
                        bean.setSynctype(request.getSynctype());//Synctype
                        EventBus.getDefault().post(bean);
                        ////////////////////// 通知eventbus去更新相应的数据///////////////////////////
                        RefreshNoticeFragmentEvent event = new RefreshNoticeFragmentEvent();
                        // Synctype "2" refreshes the received list (tag 101). Any other value,
                        // including null, refreshes the sent list (tag 100). The refresh is posted
                        // whatever ret the server returned.
                        if ("2".equals(request.getSynctype())) {
                            //刷新收到的消息列表
                            event.setRefreshTag(101);
                        } else {
                            //刷新发送的消息列表
                            event.setRefreshTag(100);
                        }
                        EventBus.getDefault().post(event);
                        ////////////////////////////////////////////////////////////////////
                    }
                } catch (Exception e) {
                    MontLog.e(TAG, "数据解析失败" + e);
                }
            }

            @Override
            public void onFailure(Call call, Object errorMapd) {
                DeleteNoticeResponse response = new DeleteNoticeResponse("", "-1", mContext.getResources().getString(R.string.not_network_connection));
                // The ids are attached here too, so subscribers can match the failure to a notice.
                // No refresh event is posted on failure.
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
        String urlPath = ConfigIP.BUSINESS_URL + "20010012";

        MontLog.i(TAG, "查询会议详情url: " + urlPath);
        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.e(TAG, "查询会议详情成功 : " + responseContent);
                try {
                    if (!StrUtil.isEmpty(responseContent)) {
                        QueryMeetingNoticeDetailResponse bean = gson.fromJson(responseContent, QueryMeetingNoticeDetailResponse.class);
                        // A parsed response that is not a success is dropped without any event, so
                        // subscribers hear nothing in that case.
                        if (bean.isSuccess()) {
                            // The meetid is copied from the request so subscribers can tell which
                            // meeting the detail belongs to.
                            bean.setMeetid(request.getMeetid());
                            EventBus.getDefault().post(bean);
                            //缓存到本地
                            if ("1".equals(request.getSynctype())) {//只缓存发送的详情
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
                QueryMeetingNoticeDetailResponse response = new QueryMeetingNoticeDetailResponse(request.getSeqid(), "-1",
                        mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * Bypasses EventBus and the detail cache. The caller's callback receives the raw response and
     * does its own parsing.
     */
    public void queryMeetingNoticeDetail(QueryMeetingNoticeDetailRequest request, ICommonCallBack callback) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonStr = gson.toJson(message);
        String urlPath = ConfigIP.BUSINESS_URL + "20010012";

        MontLog.i(TAG, "查询会议详情url: " + urlPath);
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
        String urlPath = ConfigIP.BUSINESS_URL + "20010021";

        MontLog.i(TAG, "搜索通知列表url: " + urlPath);
        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.e(TAG, "搜索通知列表成功 : " + responseContent);
                if (!StrUtil.isEmpty(responseContent)) {
                    try {
                        SearchNoticeMainPageResponse bean = gson.fromJson(responseContent, SearchNoticeMainPageResponse.class);
                        // Only successful results are posted. onFailure posts nothing, so
                        // subscribers get no event for a network failure or an unsuccessful ret.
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
        String urlPath = ConfigIP.BUSINESS_URL + "20010031";

        // No url is logged for this query, unlike the other calls.
        okHttpManager.postJson(urlPath, jsonStr, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseContent) {
                MontLog.e(TAG, "搜索通知成功: " + responseContent);
                if (!StrUtil.isEmpty(responseContent)) {
                    try {
                        SearchNoticeMainPageResponse bean = gson.fromJson(responseContent, SearchNoticeMainPageResponse.class);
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
                // An empty list instead of null lets subscribers iterate the notices of a failure
                // bean directly.
                response.setNotices(new ArrayList<>(0));
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * Same endpoint as the overload above, but the caller's callback gets the raw result. Nothing
     * is posted on EventBus, and no empty-list failure bean is built.
     */
    public void queryNoticeByCondition(QueryNoticeByTypeRequest request, ICommonCallBack callback) {
        Message message = okHttpManager.constructMessage(request.getSeqid(), request.getTm(), request);
        String jsonStr = gson.toJson(message);
        String urlPath = ConfigIP.BUSINESS_URL + "20010031";

        okHttpManager.postJson(urlPath, jsonStr, callback);
    }

}
