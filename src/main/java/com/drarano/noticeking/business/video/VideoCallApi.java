/*
 * Builds signed JSON requests for the video-call endpoints and posts them through the inherited
 * okHttpManager. Each public request method first calls getBaseParams, which refreshes the shared
 * seqid, tm, ufid, acc and sign fields from the current login response. The method then copies
 * those fields into a request bean, wraps it with constructMessage, serialises it with Gson and
 * posts it to ConfigIP.VIDEO_URL plus a numeric endpoint suffix. Invite and operation pass the
 * outcome straight to the caller's callback. Record query, record delete and unread count parse
 * the reply and post it on the default EventBus, posting a "-1" response on failure. In/out and
 * read-state only log the outcome.
 */
package com.drarano.noticeking.business.video;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.bean.net.Message;
import com.drarano.noticeking.bean.request.DeleteVideoRecordRequest;
import com.drarano.noticeking.bean.request.GetVideoCallReadStateRequest;
import com.drarano.noticeking.bean.request.GetVideoRecordRequest;
import com.drarano.noticeking.bean.request.SetVideoCallReadStateRequest;
import com.drarano.noticeking.bean.request.VideoCallInOutRequest;
import com.drarano.noticeking.bean.request.VideoCallInviteRequest;
import com.drarano.noticeking.bean.request.VideoCallOperationRequest;
import com.drarano.noticeking.bean.response.DeleteVideoCallRecordResponse;
import com.drarano.noticeking.bean.response.GetVideoCallReadStateResponse;
import com.drarano.noticeking.bean.response.VideoCallResponse;
import com.drarano.noticeking.bean.videoCall.VideoRecordIdBean;
import com.drarano.noticeking.business.BaseApi2;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolSharedPreference;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class VideoCallApi extends BaseApi2 {
    private String TAG = "VideoCallApi";
    /**
     * 拨号方式
     * 一对多的组会议 -p2p为false
     * 1v1视频（点对点）  -p2p=true
     */
    public static final String INVITE_WAY_MULTI = "1";
    /**
     * videoCallInvite passes either value unchanged to setP2p, and nothing here checks that the
     * argument is one of them.
     */
    public static final String INVITE_WAY_P2P = "2";

    /**
     * operation 字段 请求参数
     * 1：接受邀请
     * 2：拒绝邀请
     * 3. 取消邀请
     * 4. 无应答
     * 5. 结束通话
     */
    public static final String OPERATION_ACCEPT = "1";
    /**
     * These are used as the operation argument of videoCallOperation, which forwards the string to
     * the request without checking it.
     */
    public static final String OPERATION_REJECT = "2";
    public static final String OPERATION_CANCEL = "3";
    public static final String OPERATION_TIMEOUT = "4";
    public static final String OPERATION_CLOSE = "5";

    // 公共参数
    private String seqid;
    /**
     * These fields and seqid are per instance and are rewritten by every request method, so after
     * another call on this instance they no longer describe an earlier request.
     */
    private String tm;
    private String ufid;
    private String acc;
    private String sign;

    /**
     * 生成请求公共参数
     */
    public void getBaseParams() {
        // getSeqid returns this value, and the record query and delete events carry it back so a
        // subscriber can match a reply to its request.
        seqid = RandomNumberUtil.getRandomReqNo();

        // The timestamp is in whole seconds: 1234567890123 ms becomes "1234567890".
        tm = String.valueOf(System.currentTimeMillis() / 1000);
        // The current login response is read on every call, so the identity and token belong to
        // whoever is logged in when the request is built.
        ufid = LoginResponseUtil.getLoginResonse().getUfid();
        acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        // The apptoken is used only to compute the signature from ufid, apptoken and tm; it is not
        // stored in a field or set on any request here.
        sign = CommonUtil.getSign(ufid, apptoken, tm);
    }

    /**
     * This returns the id from the most recent getBaseParams call, so read it right after starting
     * a request to get that request's id.
     */
    public String getSeqid() {
        return seqid;
    }

    /**
     * 发起视频邀请
     * @param roomId  房间号
     * @param invitee  被邀请用户列表
     * @param inviteWayP2p   点对点/组会议  是否为1v1模式 P2P 1比1拨号模式
     * @param needNotify   是否需要离线通知 ntfyapp  1v1 时使用
     * @param callback
     */
    public void videoCallInvite( String roomId,List<UserParams> invitee, String inviteWayP2p,boolean needNotify, ICommonCallBack callback){
        // The common parameters are regenerated here, so each invite gets its own seqid, timestamp
        // and signature.
        getBaseParams();

        /**
         * roomType是否加密  从 SharedPreference中取
         * roomType（1：非加密，2：加密 ） 默认值为1
         */
        String roomType = "1"; //1非加密 2加密

        // The encryption choice is read from preferences at call time. With
        // KEY_ENCRYPTE_VIDEO_CALL missing or false the room type stays "1", and with true it
        // becomes "2".
        ToolSharedPreference toolSharedPreference = ToolSharedPreference.getInstance(mContext);
        boolean isEncrypted = toolSharedPreference.getBooleanData("KEY_ENCRYPTE_VIDEO_CALL",false);
        if(isEncrypted){
            roomType = "2"; //加密
        }

        VideoCallInviteRequest videoCallInviteRequest = new VideoCallInviteRequest();

        videoCallInviteRequest.setSeqid(seqid);
        videoCallInviteRequest.setTm(tm);
        videoCallInviteRequest.setUfid(ufid);
        videoCallInviteRequest.setSign(sign);

        videoCallInviteRequest.setAcc(acc);
        videoCallInviteRequest.setRoomId(roomId);
        videoCallInviteRequest.setInvitee(invitee);
        videoCallInviteRequest.setP2p(inviteWayP2p); //是否是一对一
        videoCallInviteRequest.setRoomType(roomType); //是否加密
        // The notify flag becomes a string: true sends "2" and false sends "1".
        videoCallInviteRequest.setNtfyapp(needNotify? "2":"1");

        // The envelope carries the same seqid and tm as the request body, so the signature and the
        // envelope agree.
        Message message = okHttpManager.constructMessage(seqid, tm, videoCallInviteRequest);
        String json = new Gson().toJson(message);
        String inviteUrl = ConfigIP.VIDEO_URL + "90010001";
        // No parsing happens here; the caller's callback receives the raw success or failure.
        okHttpManager.postJson(inviteUrl, json, callback);

    }

    /**
     * 接受 拒绝 取消 无应答 邀请
     * @param callback
     */
    public void videoCallOperation(String roomId, List<UserParams> userParamList,String operation,ICommonCallBack callback){
        // This sends the chosen operation for the room on behalf of the current user; every
        // request field comes from the arguments or from getBaseParams.
        getBaseParams();
        VideoCallOperationRequest videoCallOperationRequest = new VideoCallOperationRequest();
        videoCallOperationRequest.setSeqid(seqid);
        videoCallOperationRequest.setTm(tm);
        videoCallOperationRequest.setUfid(ufid);
        videoCallOperationRequest.setSign(sign);

        videoCallOperationRequest.setAcc(acc);
        videoCallOperationRequest.setRoomId(roomId);
        // The target list names the users the operation applies to, and it is forwarded as given.
        videoCallOperationRequest.setTargetObj(userParamList);
        videoCallOperationRequest.setOperation(operation);

        Message message = okHttpManager.constructMessage(seqid,tm,videoCallOperationRequest);
        String json = new Gson().toJson(message);
        String inviteUrl = ConfigIP.VIDEO_URL + "90010002";
        okHttpManager.postJson(inviteUrl,json,callback);
    }


    /**
     * 查询通话记录
     * @param count 数量
     * @param index 起始位置
     * @param operation 查询方式
     */
    public void videoCallRecord(int count,int index,String operation){
        getBaseParams();
        // The constructor already takes seqid, tm and ufid; sign and acc are set separately below.
        GetVideoRecordRequest request = new GetVideoRecordRequest(seqid, tm, ufid);
        request.setSign(sign);
        request.setAcc(acc);
        request.setUfid(ufid);
        // Count and index are sent as decimal strings, for example count 20 and index 0 become
        // "20" and "0".
        request.setCount(count+"");
        request.setIndex(index+"");
        request.setOperation(operation);

        Message message = okHttpManager.constructMessage(seqid, tm, request);
        String json = new Gson().toJson(message);
        String collectUrlList = ConfigIP.VIDEO_URL + "90010003";

        // Inside the callbacks, the seqid captured when the request was sent is used, not the
        // field, which reflects the latest getBaseParams call on this instance.
        final String reqSeqid = seqid;
        okHttpManager.postJson(collectUrlList, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG,"查询通话记录成功 : " + result);
                // An empty result posts no event. A parse error posts a "-1" response.
                if(!TextUtils.isEmpty(result)){
                    try{
                        // Parsing uses the inherited gson instance. Any exception, including a
                        // body that does not match VideoCallResponse, lands in the catch below.
                        VideoCallResponse callResponse = gson.fromJson(result, VideoCallResponse.class);
                        // The reply is stamped with the captured request seqid, so subscribers can
                        // tell which query it answers.
                        callResponse.setSeqid(reqSeqid);
                        EventBus.getDefault().post(callResponse);
                    }catch (Exception e){
                        MontLog.e(TAG,"查询通话记录解析失败 : " + e);
                        VideoCallResponse callResponse = new VideoCallResponse(reqSeqid, "-1", mContext.getResources().getString(R.string.not_network_connection));
                        EventBus.getDefault().post(callResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object throwable) {
                MontLog.e(TAG,"查询通话记录失败 : "+ throwable);
                // A failure is reported as a response with code "-1" and the no-network message,
                // tagged with the request's seqid.
                VideoCallResponse callResponse = new VideoCallResponse(reqSeqid, "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(callResponse);
            }
        });
    }


    /**
     * 删除通话记录
     * @param videoRecordIdBeans
     * @param operation
     */
    public void videoCallRecordDelete(List<VideoRecordIdBean> videoRecordIdBeans,String operation){
        getBaseParams();
        DeleteVideoRecordRequest request = new DeleteVideoRecordRequest(seqid, tm, ufid);
        request.setAcc(acc);
        request.setSign(sign);
        request.setMsgIds(videoRecordIdBeans);
        request.setOperation(operation);
        Message message = okHttpManager.constructMessage(seqid, tm, request);
        String json = new Gson().toJson(message);
        // The delete call uses the endpoint next in sequence to the record query and follows the
        // same event pattern with DeleteVideoCallRecordResponse.
        String collectUrlList = ConfigIP.VIDEO_URL + "90010004";

        // The seqid is captured for the same reason as in videoCallRecord, so replies and
        // synthetic failures carry this request's id.
        final String reqSeqid = seqid;
        okHttpManager.postJson(collectUrlList, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG,"删除通话记录成功 : " + result);
                // An empty body posts no event, so a subscriber waiting on this seqid gets nothing
                // in that case.
                if(!TextUtils.isEmpty(result)){
                    try {
                        DeleteVideoCallRecordResponse response = gson.fromJson(result, DeleteVideoCallRecordResponse.class);
                        response.setSeqid(reqSeqid);
                        EventBus.getDefault().post(response);
                    }catch (Exception e){
                        MontLog.e(TAG,"删除通话记录解析失败 : " + e);
                        // A parse failure is reported with the same "-1" code and no-network
                        // message as a transport failure, so subscribers cannot tell the two
                        // apart.
                        DeleteVideoCallRecordResponse response = new DeleteVideoCallRecordResponse(reqSeqid, "-1", mContext.getResources().getString(R.string.not_network_connection));
                        EventBus.getDefault().post(response);
                    }
                }

            }

            @Override
            public void onFailure(Call call, Object throwable) {
                MontLog.e(TAG,"删除通话记录失败 : " + throwable);
                DeleteVideoCallRecordResponse response = new DeleteVideoCallRecordResponse(reqSeqid, "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }


    /**
     * 进出房间
     * @param state  状态标识  0 离开房间 1 进入房间
     * @param roomId 房间号
     * @param visitor  1 非会议组成员
     */
    public void videoCallInOut(String roomId,String state,String visitor){
        // The state argument is passed through unchecked, with 0 for leave and 1 for enter as the
        // Javadoc describes.
        MontLog.e(TAG,"请求进出视频房间  state="+state+"   visitor="+visitor);
        getBaseParams();

        VideoCallInOutRequest videoCallInOutRequest = new VideoCallInOutRequest();
        videoCallInOutRequest.setSeqid(seqid);
        videoCallInOutRequest.setTm(tm);
        videoCallInOutRequest.setUfid(ufid);
        videoCallInOutRequest.setAcc(acc);
        videoCallInOutRequest.setSign(sign);

        videoCallInOutRequest.setRoomId(roomId);
        videoCallInOutRequest.setState(state);
        videoCallInOutRequest.setVisitor(visitor);

        Message message = okHttpManager.constructMessage(seqid,tm,videoCallInOutRequest);
        String json = new Gson().toJson(message);
        String url = ConfigIP.VIDEO_URL + "90010005";
        // No result is delivered to any caller or EventBus; both outcomes are only logged, and the
        // empty-body check leads to no action.
        okHttpManager.postJson(url,json,new ICommonCallBack(){
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG,"设置人员进出视频房间成功 : " + result);
                if(!TextUtils.isEmpty(result)){

                }
            }

            @Override
            public void onFailure(Call call, Object throwable) {
                MontLog.e(TAG,"设置人员进出视频房间失败 : " + throwable);
            }
        });
    }


    /**
     * 设置通话记录已读
     * @param state state 0:查询视频未读消息数 1 设置视频消息已读
     */
    public void videoCallRead(String state){
        getBaseParams();
        SetVideoCallReadStateRequest videoCallReadStateRequest = new SetVideoCallReadStateRequest(seqid, tm, ufid);
        videoCallReadStateRequest.setAcc(acc);
        videoCallReadStateRequest.setSign(sign);
        // Concatenating with an empty string keeps the value as it is; a null state would become
        // the text "null".
        videoCallReadStateRequest.setState(state+"");
        Message message = okHttpManager.constructMessage(seqid,tm,videoCallReadStateRequest);
        String json = new Gson().toJson(message);
        String url = ConfigIP.VIDEO_URL + "90010006";
        // Like videoCallInOut, this request only logs its outcome.
        okHttpManager.postJson(url,json,new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG,"通话记录已读成功 : " + result);
                if(!TextUtils.isEmpty(result)){
                }
            }

            @Override
            public void onFailure(Call call, Object throwable) {
                MontLog.e(TAG,"通话记录已读失败 : " + throwable);
            }
        });
    }

    /**
     * 通话记录未读数
     */
    public void videoCallReadNum(){
        getBaseParams();
        GetVideoCallReadStateRequest getVideoCallReadStateRequest = new GetVideoCallReadStateRequest(seqid, tm, ufid);
        getVideoCallReadStateRequest.setAcc(acc);
        getVideoCallReadStateRequest.setSign(sign);
        Message message = okHttpManager.constructMessage(seqid,tm, getVideoCallReadStateRequest);
        String json = new Gson().toJson(message);
        // The unread count is the only reply in this class posted without a seqid being set on it.
        String url = ConfigIP.VIDEO_URL + "90010007";
        okHttpManager.postJson(url, json, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.e(TAG,"通话记录未读数成功 : " + result);
               if(!TextUtils.isEmpty(result)){
                   try{
                       GetVideoCallReadStateResponse response = gson.fromJson(result, GetVideoCallReadStateResponse.class);
                       EventBus.getDefault().post(response);
                   }catch (Exception e){
                       MontLog.e(TAG,"通话记录未读数解析失败 : " + e);
                       // The seqid field is read when this callback runs, not when the request was
                       // sent, so it may already hold the id of a later request from this
                       // instance.
                       GetVideoCallReadStateResponse response = new GetVideoCallReadStateResponse(seqid, "-1", mContext.getResources().getString(R.string.not_network_connection));
                       EventBus.getDefault().post(response);
                   }
               }
            }

            @Override
            public void onFailure(Call call, Object throwable) {
                MontLog.e(TAG,"通话记录未读数失败 : " + throwable);
                // A transport failure posts the same "-1" response as a parse failure, also using
                // the seqid field as it stands when the callback runs.
                GetVideoCallReadStateResponse response = new GetVideoCallReadStateResponse(seqid, "-1", mContext.getResources().getString(R.string.not_network_connection));
                EventBus.getDefault().post(response);
            }
        });
    }
}
