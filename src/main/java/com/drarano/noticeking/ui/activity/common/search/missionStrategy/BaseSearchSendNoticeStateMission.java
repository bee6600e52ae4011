/*
 * Searches notice send states on the server page by page. The constructor registers the instance
 * on EventBus; load-more requests send a query through NoticeApi, and replies arrive as
 * SearchNoticeStateResponse events on the main thread. A reply is used only when its seqid matches
 * NoticeManager's; success appends results and moves the page on, an empty first page shows the
 * empty view, and failure marks the load as failed and shows a toast.
 */
package com.drarano.noticeking.ui.activity.common.search.missionStrategy;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.notice.NoticeStateBean;
import com.drarano.noticeking.bean.request.SearchtNoticeStateRequest;
import com.drarano.noticeking.bean.response.SearchNoticeStateResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.adapter.sendNotice.NoticeStateAdapter;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>文件描述：通知发送状态搜索任务
 */

public abstract class BaseSearchSendNoticeStateMission extends BaseSearchMission {
    public List<NoticeStateBean> mDataList;
    public NoticeStateAdapter mNoticeStateAdapter;

    /**
     * count is the page size, passed as the current argument of the request and to loadNewList;
     * page starts at 1 and grows by one for each non-empty reply.
     */
    public int count = 10;
    public int page = 1;
    public String keyWord = "";
    public boolean isRefresh = false;//设置加不加刷新

    public NoticeManager mNoticeManager;
    public NoticeApi mNoticeApi;

    public String mNoticeId;

    public BaseSearchSendNoticeStateMission(Activity activity) {
        super(activity);
        mNoticeManager = new NoticeManager(activity);
        mNoticeApi = new NoticeApi(activity);
        // Registered once here; BaseSearchMission.onDestroy removes the registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public String getSearchHint() {
        return mActivity.getString(R.string.hint_search_notice_state);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Called from bindRecylerView after mListView is set, so bindToRecyclerView receives the
        // real view.
        mDataList = new ArrayList<>();
        mNoticeStateAdapter = new NoticeStateAdapter(mDataList, false);
        mNoticeStateAdapter.bindToRecyclerView(mListView);

        mNoticeStateAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //加载更多
                isRefresh = false;
                // Requests the current page with the stored keyWord and mNoticeId.
                requestSearch(mNoticeId, count, page, keyWord);
            }
        }, mListView);
        return mNoticeStateAdapter;
    }


    public void setNoticeId(String noticeId) {
        this.mNoticeId = noticeId;
    }


    public void requestSearch(String noticeId, int current, int page, String query) {

        // A null or empty query sends nothing. Numbers become strings, e.g. count 10 and page 2
        // give "10" and "2".
        if(!TextUtils.isEmpty(query)){
            SearchtNoticeStateRequest request = mNoticeManager.createSearchNoticeStateRequest(noticeId, current + "", page + "", query);
            mNoticeApi.SearchNoticeState(request);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDataResponse(SearchNoticeStateResponse response) {
        // The refresh listener is told false for every event, before the null and seqid checks.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(false);
        }
        if (response == null) return;

        String seqid = response.getSeqid();
        // Only a reply whose seqid equals the one NoticeManager currently holds is used; others
        // are ignored.
        if (!seqid.equals(mNoticeManager.getSeqid())) return;

        if (response.isSuccess()) {
            List<NoticeStateBean> noticeStateList = response.getNoticeSendList();
            List<NoticeStateBean> searchResut = new ArrayList<>();
            for (int i = 0; i < noticeStateList.size(); i++) {
                NoticeStateBean bean = noticeStateList.get(i);
                searchResut.add(bean);
            }

            mNoticeStateAdapter.loadNewList(searchResut, isRefresh, count);
            // Example: page 1 returning 10 items moves page to 2; page 1 returning none shows the
            // empty view; a later page returning none leaves page and the view as they were.
            if (searchResut.size() > 0) {
                page++;
            } else {
                if (page == 1) {
                    showEmpty(true);

                }
            }
        } else {
            mNoticeStateAdapter.loadMoreFail();
            ToolToast.showToastAtCenter(mActivity, response.getDesc());
        }
    }


    @Override
    public boolean isSearchByEarchLetter() {
        return false;
    }

}
