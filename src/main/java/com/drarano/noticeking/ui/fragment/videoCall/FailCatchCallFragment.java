/*
 * Missed-call tab: it requests pages of failed-call records and deletes records through
 * VideoCallApi, and receives both results as EventBus events on the main thread. A response is
 * handled only if its seqid equals the API's current seqid. A delete keeps the selected beans in
 * deleteList until its response, then removes them from mList, asks the "my calls" list to refresh
 * and checks for emptiness.
 */
package com.drarano.noticeking.ui.fragment.videoCall;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.bean.request.DeleteVideoRecordRequest;
import com.drarano.noticeking.bean.request.GetVideoRecordRequest;
import com.drarano.noticeking.bean.response.DeleteVideoCallRecordResponse;
import com.drarano.noticeking.bean.response.VideoCallResponse;
import com.drarano.noticeking.bean.videoCall.BaseRecordBean;
import com.drarano.noticeking.bean.videoCall.VideoRecordIdBean;
import com.drarano.noticeking.event.videocall.RefreshFailCallListEvent;
import com.drarano.noticeking.event.videocall.RefreshMyVideoCallListEvent;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 未接来电
 */
public class FailCatchCallFragment extends BaseVideoCallRecordFragment {
    private String mSeqId;


    @Override
    protected void deleteList(List<BaseRecordBean> list) {
        // Kept for onDeleteResponse, which removes these beans after a successful delete and then
        // clears the list.
        deleteList = list;
        mSeqId = mVideoCallApi.getSeqid();
        List<VideoRecordIdBean> videoRecordIdBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Each record bean is sent as its id bean; a single-item delete goes through the same
            // path.
            VideoRecordIdBean videoRecordIdBean = list.get(i);
            videoRecordIdBeans.add(videoRecordIdBean);
        }
        mVideoCallApi.videoCallRecordDelete(videoRecordIdBeans, DeleteVideoRecordRequest.OPERATION_FAIL_RECORD);
    }

    private void testDeleteList(List<BaseRecordBean> list) {
        for (int i = 0; i < list.size(); i++) {
            VideoRecordIdBean videoRecordIdBean = list.get(i);
        }
        mSeqId = mVideoCallApi.getSeqid();
        DeleteVideoCallRecordResponse response = new DeleteVideoCallRecordResponse(mSeqId, "0", "");
        EventBus.getDefault().post(response);
    }

    @Override
    protected void deleteSingleItem(MultiItemEntity entity, int adapterPosition) {
        // The record is wrapped in a one-element list so single and batch deletes share one
        // request and one response handler.
        BaseRecordBean videoRecordIdBean = (BaseRecordBean) entity;
        List<BaseRecordBean> data = new ArrayList<>();
        data.add(videoRecordIdBean);
        deleteList(data);

    }


    @Override
    protected void requestListData(int page, int count) {
        // The API takes count before page.
        mVideoCallApi.videoCallRecord(count, page, GetVideoRecordRequest.OPERATION_FAIL_RECORD);
    }

    /**
     * The pending delete batch; it is null until deleteList first runs.
     */
    List<BaseRecordBean> deleteList;
    private void testData(int page, int count) {
        mVideoCallApi.getBaseParams();
        mSeqId = mVideoCallApi.getSeqid();
        List<BaseRecordBean> mMsgInfo = new ArrayList<>();
        if (page < 4) {
            for (int i = 0; i < count; i++) {
                BaseRecordBean msgInfo = new BaseRecordBean();
                msgInfo.setCreateName(LoginResponseUtil.getLoginResonse().getName());
                msgInfo.setCreatePhone(LoginResponseUtil.getLoginResonse().getPhone());
                msgInfo.setContent(i + "");
                msgInfo.setBeginTime(DateUtil.getTimeStmp());
                msgInfo.setMsgType(BaseRecordBean.MSG_TYPE_FAIL_CALL);
                mMsgInfo.add(msgInfo);
            }
        } else {
            for (int i = 0; i < count - 1; i++) {
                BaseRecordBean msgInfo = new BaseRecordBean();
                msgInfo.setCreateName(LoginResponseUtil.getLoginResonse().getName());
                msgInfo.setCreatePhone(LoginResponseUtil.getLoginResonse().getPhone());
                msgInfo.setContent(i + "");
                msgInfo.setBeginTime(DateUtil.getTimeStmp());
                msgInfo.setMsgType(BaseRecordBean.MSG_TYPE_FAIL_CALL);
                mMsgInfo.add(msgInfo);
            }
        }
        VideoCallResponse event = new VideoCallResponse(mSeqId, "0", "");
        event.setMsgInfo(mMsgInfo);
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReposon(VideoCallResponse event) {
        // The refresh spinner stops for any response, including one whose seqid doesn't match.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);

        }
        if (mVideoCallApi.getSeqid().equals(event.getSeqid())) {//seqid 相同
            if (event.isSuccess()){
                List<BaseRecordBean> list = event.getMsgInfo();
                mListAdapter.loadNewList(list, isRefresh,count);
                // page advances only on success, so a failed load-more asks for the same page
                // again.
                page++;
            }else {
                if (!TextUtils.isEmpty(event.getDesc())){
                    ToolToast.showToastAtCenter(mContext,event.getDesc());
                }

            }


        }
        // 检测空数据
        checkToShowEmptyLayout();
    }

    /**
     * 删除回调
     * @param event 删除结果，成功时将已删除的项从列表中移除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteResponse(DeleteVideoCallRecordResponse event) {
        if (event==null){
            return;
        }
        if (mVideoCallApi.getSeqid().equals(event.getSeqid())) {//seqid 相同
            if (event.isSuccess()) {
                // If the batch is every loaded row (for example 10 of 10), the list is reloaded
                // from page 1 after removal so that the emptied list gets refilled.
                int selectSize = deleteList.size();
                int size = mListAdapter.getData().size();
                boolean isSelectAll = false;
                if (selectSize == size) {
                    isSelectAll = true;
                }
                if (deleteList.size() > 0) {
                    for (int i = 0; i < deleteList.size(); i++) {
                        BaseRecordBean videoListBean = deleteList.get(i);
                        // Removal matches by equals on the bean, not by position.
                        mList.remove(videoListBean);
                    }
                    mListAdapter.notifyDataSetChanged();
                    //通知 我发起的 更新
                    RefreshMyVideoCallListEvent refreshMyVideoCallListEvent = new RefreshMyVideoCallListEvent();
                    // Posted only when something was actually removed.
                    EventBus.getDefault().post(refreshMyVideoCallListEvent);
                }
                // 检测空数据
                checkToShowEmptyLayout();
                if (isSelectAll) {
                    //全选情况下 重新刷新列表
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh();
                    }
                }
            } else {
                if (!TextUtils.isEmpty(event.getDesc())) {
                    ToolToast.showToastAtCenter(mContext, event.getDesc());
                }
            }
            // Cleared on success or failure for the matching seqid, so the next delete starts with
            // an empty batch.
            deleteList.clear();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshFailCallListEvent event) {
        // Another screen can request a reload, which runs the same path as pull-to-refresh.
        if (mRefreshListener!=null){
            mRefreshListener.onRefresh();
        }
    }
}
