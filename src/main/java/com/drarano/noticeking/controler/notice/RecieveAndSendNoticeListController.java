/*
 * Fetches pages of sent or received notices for one list screen and gives the result to this
 * controller's own listeners on the main thread. getListData first decides whether a change event
 * concerns the page, then builds the request with createListRequest and sends it through NoticeApi
 * to one of two endpoints. The success and failure paths both end in returnResponse, which always
 * delivers a response object; when nothing usable came back, it builds a "-1" failure. A listener
 * must be set before the query to be told of the result.
 */
package com.drarano.noticeking.controler.notice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.request.DeleteNoticeRequest;
import com.drarano.noticeking.bean.request.GetRichOrExpressNoticeListRequest;
import com.drarano.noticeking.bean.request.QueryNoticeByParamRequest;
import com.drarano.noticeking.bean.response.ReceiveNoticeResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.fragment.recv.BaseReceiveNoticeFragment;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;

import okhttp3.Call;

/**
 * 收到/发出的通知列表的业务控制
 * <p>
 * 按列表页的类型组装分页查询，结果只交给本控制器的监听（不走EventBus，
 * 避免同时存在的多个列表页互相覆盖数据）。
 * 页类型：0 全部(待办/待发送)，1 会议，2 活动，3 速递，302 富信，303 语音，4 文件，99 我的关注。
 */
public class RecieveAndSendNoticeListController {
    private static final String TAG = "RecieveAndSendNoticeListController";

    /** 全部通知页 */
    public static final String PAGE_TYPE_ALL = "0";
    /** 我的关注页 */
    public static final String PAGE_TYPE_FOCUS = "99";
    /** 速递页 */
    public static final String PAGE_TYPE_EXPRESS = "3";
    /** 富信页 */
    public static final String PAGE_TYPE_RICH = "302";
    /** 语音通知页 */
    public static final String PAGE_TYPE_VOICE = "303";

    private Context mContext;
    private NoticeApi mNoticeApi;
    /**
     * Bound to the main looper, so listeners run on the UI thread whatever thread the HTTP
     * callback uses.
     */
    private Handler mMainHandler;
    /**
     * One Gson instance is reused for every parse; Gson instances can be shared across threads.
     */
    private Gson mGson = new Gson();

    /**
     * Any listener may be null, and returnResponse skips each one that is unset.
     */
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreDataListener mOnLoadMoreDataListener;
    private OnDateResponseListener mOnDateResponseListener;

    public RecieveAndSendNoticeListController(Context context) {
        mContext = context;
        mNoticeApi = new NoticeApi(context);
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 是否是混合了多种通知类型的页面（全部、我的关注）
     */
    public static boolean checkIsAllNoticeTypePage(String pageType) {
        // The constant is compared first, so a null page type simply gives false.
        return PAGE_TYPE_ALL.equals(pageType) || PAGE_TYPE_FOCUS.equals(pageType);
    }

    /**
     * 速递(noticetype 3)中的富信：子类型 3 会议静态 / 4 会议动态
     */
    public static boolean checkIsRichNotice(Notice notice) {
        // A null notice gives false rather than throwing, and a null subtype matches neither
        // constant.
        return notice != null && (Notice.SUB_TYPE_RICH_STATIC_MODLE.equals(notice.getSubtype())
                || Notice.SUB_TYPE_RICH_ACTIVE_MODEL.equals(notice.getSubtype()));
    }

    /**
     * 速递(noticetype 3)中的语音通知：子类型 5 / 6
     */
    public static boolean checkIsVoiceNotice(Notice notice) {
        return notice != null && (Notice.SUB_TYPE_STATIC_VOICE.equals(notice.getSubtype())
                || Notice.SUB_TYPE_ACTIVITT_VOICE.equals(notice.getSubtype()));
    }

    /**
     * 刷新事件带来的类型是否与该页有关：空类型或混合页总要刷新，否则只刷新同类型的页
     * （速递的变动也刷新富信页和语音页）。
     */
    public static boolean checkIsPageOfNoticeType(String pageType, String changedNoticeType) {
        // For example, page "1" refreshes when the changed type is null, and page "99" refreshes
        // for any change.
        if (TextUtils.isEmpty(changedNoticeType) || checkIsAllNoticeTypePage(pageType)) {
            return true;
        }
        // For example, page "1" refreshes for a change of type "1".
        if (changedNoticeType.equals(pageType)) {
            return true;
        }
        // Pages "302" and "303" refresh for a change of type "3"; page "1" does not.
        return PAGE_TYPE_EXPRESS.equals(changedNoticeType)
                && (PAGE_TYPE_RICH.equals(pageType) || PAGE_TYPE_VOICE.equals(pageType));
    }

    /**
     * 查询一页通知列表
     *
     * @param pageIndex          页码，从1开始
     * @param count              每页条数
     * @param syncType           1 发出的 2 收到的
     * @param noticeType         页类型
     * @param scanModel          浏览模式（model_schedule 为时间轴）
     * @param stateShowHistory   1 不显示历史 2 显示历史
     * @param noticeFromLastPage 二级列表（model_list_second）时上一页点击的通知
     */
    public void getListData(int pageIndex, String count, String syncType, String noticeType, String scanModel,
                            String stateShowHistory, Notice noticeFromLastPage) {
        getListData(pageIndex, count, syncType, noticeType, scanModel, stateShowHistory, noticeFromLastPage, null);
    }

    /**
     * @param changedNoticeType 刷新事件中有变动的通知类型，与该页无关时不查询
     */
    public void getListData(final int pageIndex, String count, String syncType, String noticeType, String scanModel,
                            String stateShowHistory, Notice noticeFromLastPage, String changedNoticeType) {
        // A skipped page gets no listener call at all, so a caller waiting on a listener for this
        // call receives nothing.
        if (!checkIsPageOfNoticeType(noticeType, changedNoticeType)) {
            MontLog.i(TAG, "page " + noticeType + " not refreshed for type " + changedNoticeType);
            return;
        }
        // A new NoticeManager is made for each query; its request carries the seqid that is later
        // used to tag a built failure reply.
        final QueryNoticeByParamRequest request = createListRequest(new NoticeManager(mContext), pageIndex, count,
                syncType, noticeType, scanModel, stateShowHistory, noticeFromLastPage);
        ICommonCallBack callBack = new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e(TAG, "查询通知列表成功 : " + response);
                ReceiveNoticeResponse noticeResponse = null;
                // An empty body or malformed JSON leaves noticeResponse null instead of throwing
                // out of the callback.
                if (!StrUtil.isEmpty(response)) {
                    try {
                        noticeResponse = mGson.fromJson(response, ReceiveNoticeResponse.class);
                    } catch (Exception e) {
                        MontLog.e(TAG, "数据解析失败" + e);
                    }
                }
                // Any unusable body becomes a "-1" reply with the no-network message, so listeners
                // always get an object that has a seqid.
                if (noticeResponse == null) {
                    noticeResponse = new ReceiveNoticeResponse(request.getSeqid(), "-1",
                            mContext.getString(R.string.not_network_connection));
                } else if (noticeResponse.getSeqid() == null) {
                    // A reply without a seqid takes the request's seqid, which keeps the response
                    // matched to its request.
                    noticeResponse.setSeqid(request.getSeqid());
                }
                returnResponse(pageIndex, noticeResponse);
            }

            @Override
            public void onFailure(Call call, Object o) {
                MontLog.e(TAG, "查询通知列表失败: " + o);
                // Builds the same "-1" reply as for an unparsable body, so listeners see one shape
                // of failure.
                returnResponse(pageIndex, new ReceiveNoticeResponse(request.getSeqid(), "-1",
                        mContext.getString(R.string.not_network_connection)));
            }
        };
        // Express, rich and voice pages get the subclass request and go to their own endpoint; all
        // other pages use the general list query.
        if (request instanceof GetRichOrExpressNoticeListRequest) {
            mNoticeApi.queryRichOrExpressNoticeList((GetRichOrExpressNoticeListRequest) request, callBack);
        } else {
            mNoticeApi.queryNoticeList(request, callBack);
        }
    }

    /**
     * 按页类型组装查询：速递、富信、语音走速递列表的子类型，其他类型按通知类型查询
     */
    public static QueryNoticeByParamRequest createListRequest(NoticeManager manager, int pageIndex, String count,
                                                              String syncType, String noticeType, String scanModel,
                                                              String stateShowHistory, Notice noticeFromLastPage) {
        QueryNoticeByParamRequest base = manager.getQueryNoticeRequest(pageIndex, count, syncType, noticeType);
        QueryNoticeByParamRequest request = base;
        String subType = null;
        // For example, page "302" maps to SUB_TYPE_RICH, while page "1" leaves subType null and
        // keeps the base request.
        if (PAGE_TYPE_EXPRESS.equals(noticeType)) {
            subType = GetRichOrExpressNoticeListRequest.SUB_TYPE_EXPRESS;
        } else if (PAGE_TYPE_RICH.equals(noticeType)) {
            subType = GetRichOrExpressNoticeListRequest.SUB_TYPE_RICH;
        } else if (PAGE_TYPE_VOICE.equals(noticeType)) {
            subType = GetRichOrExpressNoticeListRequest.SUB_TYPE_VOICE;
        }
        if (subType != null) {
            // Only these header, paging and sync fields are copied, and anything else set on base
            // is not carried over. subType then chooses express, rich or voice in place of the
            // page type.
            GetRichOrExpressNoticeListRequest richRequest = new GetRichOrExpressNoticeListRequest();
            richRequest.setSeqid(base.getSeqid());
            richRequest.setTm(base.getTm());
            richRequest.setUfid(base.getUfid());
            richRequest.setAcc(base.getAcc());
            richRequest.setSign(base.getSign());
            richRequest.setCount(base.getCount());
            richRequest.setIndex(base.getIndex());
            richRequest.setSynctype(base.getSynctype());
            richRequest.setSubType(subType);
            request = richRequest;
        }
        // 时间轴模式按时间线查询
        if ("model_schedule".equals(scanModel)) {
            // Set on the final request after any swap to the subclass, so both kinds carry the
            // flag. Any scan mode other than model_schedule, null included, gets NO.
            request.setIsTimeLine(QueryNoticeByParamRequest.STATE_IS_TIME_LINE_YES);
        } else {
            request.setIsTimeLine(QueryNoticeByParamRequest.STATE_IS_TIME_LINE_NO);
        }
        // 显示历史时连同过期的一起查询
        if (BaseReceiveNoticeFragment.STATE_HISTORY_SHOW_HISTORY.equals(stateShowHistory)) {
            request.setIsShowExpired(BaseReceiveNoticeFragment.STATE_HISTORY_SHOW_HISTORY);
        } else {
            // Any value other than the show-history constant, null included, hides expired
            // notices.
            request.setIsShowExpired(BaseReceiveNoticeFragment.STATE_HISTORY_HIDE_HISTORY);
        }
        // 二级列表只查上一页所点通知的发布人的通知
        if ("model_list_second".equals(scanModel) && noticeFromLastPage != null) {
            // In other modes, or when there is no previous notice, no creator filter is set.
            request.setCreateUfId(noticeFromLastPage.getOwner());
        }
        // The returned request may be the base or the subclass, and getListData tells them apart
        // with instanceof.
        return request;
    }

    /**
     * Listeners are read when the posted runnable runs, not when the reply arrives, so replacing a
     * listener in between changes who is told.
     */
    private void returnResponse(final int pageIndex, final ReceiveNoticeResponse response) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only ret "0" counts as success, so the built "-1" replies are always failures.
                boolean isSuccess = "0".equals(response.getRet());
                // Page 1 or lower is a refresh and any later page is a load-more; for example,
                // pageIndex 0 or 1 goes to onRefreshData and 2 goes to onLoadMore.
                if (pageIndex <= 1) {
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefreshData(isSuccess);
                    }
                } else {
                    if (mOnLoadMoreDataListener != null) {
                        mOnLoadMoreDataListener.onLoadMore(isSuccess);
                    }
                }
                if (!isSuccess && !TextUtils.isEmpty(response.getDesc())) {
                    MontLog.e(TAG, "查询通知列表 ret : " + response.getRet() + " desc : " + response.getDesc());
                }
                // Called after the refresh or load-more callback, for success and failure alike.
                if (mOnDateResponseListener != null) {
                    mOnDateResponseListener.retunListResponse(response);
                }
            }
        });
    }

    /**
     * 删除一条通知，结果经EventBus的DeleteNoticeResponse返回（按seqid对应返回的请求）
     */
    public DeleteNoticeRequest deleteNotice(Notice notice, String syncType) {
        // This controller's listeners are not called for deletion; it only sends the request and
        // returns it.
        NoticeManager manager = new NoticeManager(mContext);
        DeleteNoticeRequest request = manager.getDelNoticeRequest(notice, syncType);
        mNoticeApi.deleteNotice(request);
        return request;
    }

    /**
     * Replaces any previous listener; passing null stops refresh callbacks.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mOnRefreshListener = listener;
    }

    public void setOnLoadMoreDataListener(OnLoadMoreDataListener listener) {
        this.mOnLoadMoreDataListener = listener;
    }

    public void setOnDateResponseListener(OnDateResponseListener listener) {
        this.mOnDateResponseListener = listener;
    }

    /**
     * Receives only the success flag; the reply itself goes to OnDateResponseListener.
     */
    public interface OnRefreshListener {
        void onRefreshData(boolean isSuccess);
    }

    public interface OnLoadMoreDataListener {
        void onLoadMore(boolean isSuccess);
    }

    public interface OnDateResponseListener {
        void retunListResponse(ReceiveNoticeResponse response);
    }
}
