/*
 * Shows the user's full list of video-call records, built on BaseVideoCallRecordFragment. Page
 * loads and deletes are sent through mVideoCallApi. The replies come back as EventBus events on
 * the main thread, and a handler acts only when the reply's seqid equals mVideoCallApi.getSeqid().
 * A delete keeps its beans in deleteList until onDeleteResponse removes them from mList, notifies
 * the adapter and posts RefreshFailCallListEvent. A RefreshMyVideoCallListEvent posted elsewhere
 * reloads the list through mRefreshListener.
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

public class MyVideoCallFragment extends BaseVideoCallRecordFragment {

    /**
     * Written before each delete request and used by testData as the seqid of the response it
     * builds. The response handlers compare against mVideoCallApi.getSeqid() instead.
     */
    private String mSeqId;
    /**
     * Holds the caller's list object itself, not a copy. onDeleteResponse reads it to know which
     * beans to remove and then clears it, which also empties the caller's list.
     */
    List<BaseRecordBean> deleteList;
    /**
     * Stores the list so the reply handler can remove the same beans, then sends every id in one
     * request. Each BaseRecordBean is added straight into a List<VideoRecordIdBean>, so it is a
     * VideoRecordIdBean as well.
     */
    @Override
    protected void deleteList(List<BaseRecordBean> list) {
        deleteList = list;
        mSeqId = mVideoCallApi.getSeqid();
        List<VideoRecordIdBean> listId = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            listId.add(list.get(i));
        }
        mVideoCallApi.videoCallRecordDelete(listId, DeleteVideoRecordRequest.OPERATION_ALL_RECORD);
    }

    /**
     * Casts the entity to BaseRecordBean, wraps it in a one-element list and hands it to
     * deleteList. Single and batch deletes therefore share one request and reply path.
     */
    @Override
    protected void deleteSingleItem(MultiItemEntity entity,int positon) {
        mSeqId = mVideoCallApi.getSeqid();
        BaseRecordBean baseRecordBean = (BaseRecordBean) entity;
        List<BaseRecordBean> list = new ArrayList<>();
        list.add(baseRecordBean);
        deleteList(list);
    }

    /**
     * page and action are passed through unchanged. onEventReposon increments page after each
     * successful load.
     */
    @Override
    protected void requestListData(int page, int action) {
        mVideoCallApi.videoCallRecord(action,page, GetVideoRecordRequest.OPERATION_ALL_RECORD);
    }



    /**
     *  测试数据
    **/
    private void testData(int type,int count){
        // Builds fake records and posts them as a VideoCallResponse carrying mSeqId, so they
        // travel through onEventReposon like a server reply. When type is below 4, count records
        // are made, and those with i%3==1 (i = 1, 4, 7…) are marked as failed calls, with
        // durations 0, 30, 60…. Otherwise count-1 records are made, all of the all-call type, with
        // durations i*731 (for example 0, 731, 1462).
        mVideoCallApi.getBaseParams();
        mSeqId = mVideoCallApi.getSeqid();
        List<BaseRecordBean> infos = new ArrayList<BaseRecordBean>();
        if(type <4){
            for (int i = 0; i < count; i++) {
                BaseRecordBean baseRecordBean = new BaseRecordBean();
                baseRecordBean.setContent("发起了额一个多人通话 :" + i);
                baseRecordBean.setCreatePhone(LoginResponseUtil.getLoginResonse().getPhone());
                baseRecordBean.setCreateName(LoginResponseUtil.getLoginResonse().getName());
                baseRecordBean.setBeginTime(DateUtil.getTimeStmp());
                baseRecordBean.setDuration(i*30+"");
                if(i%3 ==1) {
                    baseRecordBean.setMsgType(BaseRecordBean.MSG_TYPE_FAIL_CALL);
                }else {
                    baseRecordBean.setMsgType(BaseRecordBean.MSG_TYPE_ALL_CALL);
                }
                infos.add(baseRecordBean);
            }
        }else{
            for (int i = 0; i < count-1; i++) {
                BaseRecordBean baseRecordBean = new BaseRecordBean();
                baseRecordBean.setContent(LoginResponseUtil.getLoginResonse().getName());
                baseRecordBean.setContent("发起了额一个多人通话 :" + i);
                baseRecordBean.setBeginTime(DateUtil.getTimeStmp());
                baseRecordBean.setDuration(""+i*43*17);
                baseRecordBean.setMsgType(BaseRecordBean.MSG_TYPE_ALL_CALL);
                infos.add(baseRecordBean);
            }
        }

        VideoCallResponse response = new VideoCallResponse(mSeqId,"0","");
        response.setMsgInfo(infos);
        EventBus.getDefault().post(response);
    }


    /**
     * The refresh spinner is stopped for every VideoCallResponse, even one for another request, so
     * it never stays spinning. The list itself changes only for the matching seqid.
     * checkToShowEmptyLayout runs in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReposon(VideoCallResponse videoCallResponse){
        if(null!= mSwipeRefreshLayout&&mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if(mVideoCallApi.getSeqid().equals(videoCallResponse.getSeqid())){
            if(videoCallResponse.isSuccess()) {
                List<BaseRecordBean> baseRecordBeans = videoCallResponse.getMsgInfo();
                // isRefresh and count come from the base class and tell the adapter whether to
                // replace or append. page moves on only after a successful load, so a failed page
                // is requested again.
                mListAdapter.loadNewList(baseRecordBeans, isRefresh,count);
                page++;
            }else if(!TextUtils.isEmpty(videoCallResponse.getDesc())) {
                ToolToast.showToastAtCenter(mContext,videoCallResponse.getDesc());
            }
        }
        checkToShowEmptyLayout();
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteResponse(DeleteVideoCallRecordResponse response){
        if(response==null)return;
        if(mVideoCallApi.getSeqid().equals(response.getSeqid())){
            if(response.isSuccess()) {
               // Measured before any removal. If the delete covers as many beans as the adapter
               // shows (3 of 3, say), the page becomes empty, so a reload through mRefreshListener
               // fetches the next records.
               boolean shouldRefresh = deleteList.size()==mListAdapter.getData().size();
                if(deleteList.size()>0){
                    for (int i =0 ;i <deleteList.size();i++){
                        BaseRecordBean baseRecordBean = deleteList.get(i);
                        // List.remove matches by equals, so only beans equal to the deleted ones
                        // leave mList.
                        mList.remove(baseRecordBean);
                    }
                    mListAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new RefreshFailCallListEvent());
                }

                if(shouldRefresh&&mRefreshListener!=null){
                     mRefreshListener.onRefresh();
                }

            }else if(!TextUtils.isEmpty(response.getDesc())) {
                ToolToast.showToastAtCenter(mContext,response.getDesc());
            }
            // Runs for both success and failure, so a failed delete does not leave stale beans to
            // be removed by a later reply.
            deleteList.clear();

            checkToShowEmptyLayout();
        }
    }

    /**
     * 其它页面的刷新成功
     * @param fresh
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventFresh(RefreshMyVideoCallListEvent fresh){
        // Reloads through the base class's refresh listener when the event arrives. Nothing
        // happens if no listener is set.
        if(mRefreshListener!=null){
            mRefreshListener.onRefresh();
        }
    }


}
