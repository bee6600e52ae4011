/*
 * Wraps a room-service client (ApiManager) and a LicodeStream media engine behind static calls on
 * a lazily created singleton. getToken stores the app credentials, fetches an access token and
 * starts a refresh loop on the main-thread handler; the room API calls answer 401 without a
 * request until mToken is non-empty. startPreview builds an RTCConfig and, on the main thread,
 * creates the LicodeStream that the rtc* and room connect or exit calls forward to, most of them
 * doing nothing while it is null. releaseLicode drops only the stream, while releaseAll tears down
 * the receiver, EventBus registration, handler and instance.
 */
package com.drarano.mnrtclib;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drarano.mnrtclib.bean.local.EventNetChanged;
import com.drarano.mnrtclib.bean.local.RTCConfig;
import com.drarano.mnrtclib.bean.local.User;
import com.drarano.mnrtclib.bean.net.NAccessTokenInfo;
import com.drarano.mnrtclib.bean.net.NRoomCreate;
import com.drarano.mnrtclib.bean.net.NRoomKey;
import com.drarano.mnrtclib.callback.MNExitRoomCallback;
import com.drarano.mnrtclib.callback.MNGetTokenCallBack;
import com.drarano.mnrtclib.callback.MNRoomCreateCallBack;
import com.drarano.mnrtclib.callback.MNRoomDeleteCallBack;
import com.drarano.mnrtclib.callback.MNRoomEditCallBack;
import com.drarano.mnrtclib.callback.MNRoomInfoCallBack;
import com.drarano.mnrtclib.callback.MNRoomKeyCallBack;
import com.drarano.mnrtclib.callback.MNRoomKickCallBack;
import com.drarano.mnrtclib.callback.MNRoomListCallBack;
import com.drarano.mnrtclib.callback.MNRtcInfoCallBack;
import com.drarano.mnrtclib.callback.MNRtcPreviewCallBack;
import com.drarano.mnrtclib.ui.MNSurfaceRender;
import com.drarano.mnrtclib.utils.CommonUtils;
import com.drarano.mnrtclib.utils.NetworkConnectChangedReceiver;
import com.drarano.mnrtclib.utils.VLog;
import com.drarano.mnrtclib.utils.manager.LicodeStream;
import com.drarano.mnrtclib.utils.net.ApiManager;

import org.appspot.apprtc.AppRTCAudioManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.webrtc.CameraVideoCapturer;

public class MNRTCEngine{
    /**
     * Set only by getInstance and cleared by releaseAll; the next getInstance after a release
     * builds a fresh engine and registers its listeners again.
     */
    public static MNRTCEngine instance;
    /**
     * Used for receiver registration and unregistration and for stream init; getToken is the only
     * setter here.
     */
    public static Context mContext;
    /**
     * Token polling, stream creation and stream release all run through this main-looper handler;
     * releaseAll sets it to null.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    //app信息
    public static String mAppID = "";
    public static String mAppKey = "";
    /**
     * Empty until a refresh succeeds with a non-empty AccessToken; the room API calls check it
     * before sending anything.
     */
    public static String mToken = "";
    /**
     * Created anew by each startPreview; null until that posted work runs, and null again after
     * releaseLicode or releaseAll.
     */
    public LicodeStream mLicodeStream;
    public RTCConfig mRTCConfig;
    /**
     * Milliseconds: 60 * 1000 = 60000, so one token refresh per minute.
     */
    public static final int MSG_REFRESH_TOKEN_DELAY = 60 * 1000;
    /**
     * Read afresh on every TokenRun pass, so registering or clearing it changes which callback the
     * next refresh reports to.
     */
    public MNGetTokenCallBack mnGetTokenCallBack;
    /**
     * A single instance per engine, which lets removeCallbacks find the queued run by identity.
     */
    private final TokenRun mTokenRun = new TokenRun();

    public NetworkConnectChangedReceiver networkConnectChangedReceiver;

    public static final String SDK_VERSION = "1.0.1";

    /**
     * 初始化上下文
     * @param context
     * @param appId
     * @param secretKey
     */
    public static void getToken(Context context, String appId, String secretKey, MNGetTokenCallBack mnGetTokenCallBack) {
        // The credentials are stored before getInstance is reached below, because creating the
        // instance registers a receiver on mContext.
        mContext = context;
        mAppID = appId;
        mAppKey = secretKey;
        refreshToken(mAppID, mAppKey, mnGetTokenCallBack);
        // Drops only an earlier TokenRun, which keeps a single polling loop and leaves queued
        // preview or release work in place.
        getInstance().mHandler.removeCallbacks(getInstance().mTokenRun);
        // The first periodic refresh fires 60000 ms after this call; the immediate refresh above
        // covers the time until then.
        getInstance().mHandler.postDelayed(getInstance().mTokenRun, MSG_REFRESH_TOKEN_DELAY);
    }
    public static Context getAppConext(){
        return mContext;
    }

    /**
     * 获取sdk实例
     *
     * @return
     */
    public static MNRTCEngine getInstance() {
        // The outer test skips locking once the engine exists; the inner one stops two threads
        // that both saw null from each building an engine.
        if (instance == null) {
            synchronized (MNRTCEngine.class) {
                if (instance == null) {
                    instance = new MNRTCEngine();
                   // Registers on mContext and EventBus, so mContext must be set before the first
                   // getInstance call, as getToken ensures.
                   instance.registerNetRecevier();
                }
            }
        }
        return instance;
    }
    /**
     * 释放全部资源
     */
    public static void releaseAll(){
        // If no instance exists at this point, getInstance builds one first, which registers and
        // then immediately unregisters here.
        mContext.unregisterReceiver(getInstance().networkConnectChangedReceiver);
        EventBus.getDefault().unregister(getInstance());
        if (getInstance().mHandler!=null){
            // Passing null removes every pending callback and message, including the TokenRun loop
            // and any posted preview or stream release.
            getInstance().mHandler.removeCallbacksAndMessages(null);
            getInstance().mHandler = null;
        }
        if (getInstance().mLicodeStream != null) getInstance().mLicodeStream.release();
        getInstance().mLicodeStream = null;
        getInstance().mRTCConfig = null;
        getInstance().mnGetTokenCallBack = null;
        // The static context, credentials and mToken survive this, so room calls still pass the
        // token check afterwards.
        instance = null;
    }
    private void registerNetRecevier() {
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        mContext.registerReceiver(networkConnectChangedReceiver, filter);
        //注册网络监听
        EventBus.getDefault().register(getInstance());
    }
    /**
     * Only a response with a non-empty AccessToken is a success and updates mToken; an empty one
     * is reported as failure 4098, and a failed request leaves the previous mToken in place.
     */
    public static void refreshToken(String mAppID, String mAppKey, MNGetTokenCallBack mnGetTokenCallBack) {
        ApiManager.getInstance().getAccessToken( mAppID, mAppKey, new MNGetTokenCallBack() {
            @Override
            public void onFail(int code, String status) {
                if(mnGetTokenCallBack!=null) mnGetTokenCallBack.onFail(code, status);
            }

            @Override
            public void onSuc(NAccessTokenInfo token) {
                if(token!=null && token.data!=null && !TextUtils.isEmpty(token.data.AccessToken)){
                    mToken = token.data.AccessToken;
                    if(mnGetTokenCallBack!=null) mnGetTokenCallBack.onSuc(token);
                } else {
                    if(mnGetTokenCallBack!=null) mnGetTokenCallBack.onFail(4098,"数据为空");
                }
            }
        });
    }
    /**
     * Reschedules itself after every refresh whatever its outcome, so polling continues through
     * failures until removeCallbacks or releaseAll stops it.
     */
    private class TokenRun implements Runnable {
        @Override
        public void run() {
            // Uses the static credentials as they stand at run time, so new ones given to a later
            // getToken are picked up.
            refreshToken( mAppID, mAppKey, getInstance().mnGetTokenCallBack);
            mHandler.postDelayed(this, MSG_REFRESH_TOKEN_DELAY);
            //轮询刷新Token
        }

    }
    /**
     *创建房间
     *@param createCallBack 创建结果回调
     */
    public static void roomCreateRoom(String roomname,String userid,String password,boolean canShare, MNRoomCreateCallBack createCallBack){
        // Answers 401 before any request while no token has been obtained.
        if(TextUtils.isEmpty(mToken)) {
            if (createCallBack != null)
                createCallBack.onFail(401, "Token is null");
            return;
        }
        // The creator's ID is stored before the request, so it stays set even if creation fails;
        // roomEditRoom later reads it.
        User.getInstance().setUserID(userid);
        ApiManager.getInstance().createRoom(roomname,userid,password,canShare, new MNRoomCreateCallBack() {
            @Override
            public void onSuc(NRoomCreate result) {
                // A server success without a room_id is turned into failure 4097.
                if(result!=null && result.data!=null && !TextUtils.isEmpty(result.data.room_id)){
                    if(createCallBack!=null) createCallBack.onSuc(result);
                } else {
                    if(createCallBack!=null) createCallBack.onFail(4097,"roomId is null");
                }
            }

            @Override
            public void onFail(int code, String status) {
                if(createCallBack!=null) createCallBack.onFail(code,status);
            }
        });
    }
    /**
     * 获取房间详细内容
     * @param roomId 查询的房间Id
     * @param infoCallBack 回调
     */
    public static void roomGetRoomInfo(String roomId,MNRoomInfoCallBack infoCallBack){
        if(TextUtils.isEmpty(mToken)) {
            if (infoCallBack != null)
                infoCallBack.onFail(401, "Token is null");
            return;
        }
        // The callback goes straight to ApiManager, with no result validation here.
        ApiManager.getInstance().getRoomInfo(roomId,infoCallBack);
    }
    /**
     * 获取房间列表
     * @param pageNum 获取页数
     * @param pageSize 每页获取数量
     * @param keyword 获取条件
     * @param listCallBack 获取回调
     */
    public static void roomGetRoomList(String pageNum,String pageSize,String keyword, MNRoomListCallBack listCallBack) {
        if(TextUtils.isEmpty(mToken)) {
            if (listCallBack != null)
                listCallBack.onFail(401, "Token is null");
            return;
        }
        ApiManager.getInstance().getRoomList(pageNum,pageSize,keyword,listCallBack);
    }
    /**
     * 编辑房间信息
     * @param roomId 编辑的房间ID
     * @param password
     * @param roomname
     * @param editCallBack
     */
    public static void roomEditRoom(String roomId,String password,String roomname, MNRoomEditCallBack editCallBack){
        if(TextUtils.isEmpty(mToken)) {
            if (editCallBack != null)
                editCallBack.onFail(401, "Token is null");
            return;
        }
        // Sends the user ID last stored by roomCreateRoom or roomGetRoomKey rather than one passed
        // in.
        ApiManager.getInstance().editRoom(roomId,roomname,User.getInstance().getUserID(),editCallBack);
    }
    /**
     * 删除房间
     * @param roomid 删除的房间ID
     * @param creator
     * @param deleteCallBack
     */
    public static void roomDeleteRoom(String roomid,String creator,MNRoomDeleteCallBack deleteCallBack) {
        if(TextUtils.isEmpty(mToken)) {
            if (deleteCallBack != null)
                deleteCallBack.onFail(401, "Token is null");
            return;
        }
        ApiManager.getInstance().deleteRoom(roomid,creator,deleteCallBack);
    }

    /**
     *  将人员踢出房间
     * @param roomId 要踢人的房间ID
     * @param userId
     * @param remoteUserId 被踢人的ID
     * @param mnRoomKickCallBack
     */
    public  static void roomKickOutRemoteUser(String roomId,String userId,String remoteUserId,MNRoomKickCallBack mnRoomKickCallBack) {
        ApiManager.getInstance().kickOut( roomId, userId, remoteUserId,mnRoomKickCallBack);
    }
    /**
     * 注册登录回调
     * @param getTokenCallBack 登录回调
     */
    public static void registerMnLoginCallBack(MNGetTokenCallBack getTokenCallBack){
        // Replaces any earlier callback; only one is held at a time.
        getInstance().mnGetTokenCallBack = getTokenCallBack;
    }
    /**
     * 取消登录回调
     */
    public static void unRegisterMnLoginCallBack(){
        getInstance().mnGetTokenCallBack = null;
    }
    /**
     * 获取房间钥匙
     * @param roomID 房间ID
     * @param userID 用户ID
     * @param pwd 密码
     * @param nEnterRoomCallBack 房间钥匙回调
     */
    public static void roomGetRoomKey(String roomID,String roomName,String userID,String pwd,String userData,MNRoomKeyCallBack nEnterRoomCallBack) {
        if(TextUtils.isEmpty(mToken)) {
            if (nEnterRoomCallBack != null)
                nEnterRoomCallBack.onFail(401, "Token is null");
            return;
        }
        ApiManager.getInstance().getRoomKey(roomID, userID, pwd, userData, new MNRoomKeyCallBack() {
            @Override
            public void onSuc(NRoomKey result) {
                // User state is written on any server success, before the key is checked, so an
                // empty response still leaves these values set.
                User.getInstance().setUserID(userID);
                User.getInstance().setUserData(userData);
                User.getInstance().setCurRoomId(roomID);
                User.getInstance().setCurRoomName(roomName);
                User.getInstance().setCurRoomPwd(pwd);
                if(result!=null && result.data!=null && !TextUtils.isEmpty(result.data.roomKey)){
                    // The key arrives Base64-encoded and is replaced in place with its decoded
                    // form before the caller sees it.
                    result.data.roomKey = CommonUtils.decodeBase64(result.data.roomKey);
                    if(nEnterRoomCallBack!=null)   nEnterRoomCallBack.onSuc(result);
                } else {
                    if(nEnterRoomCallBack!=null) nEnterRoomCallBack.onFail(4098,"getRoomKey fail,data is null");
                }
            }

            @Override
            public void onFail(int code, String status) {
                if(nEnterRoomCallBack!=null) nEnterRoomCallBack.onFail(code,status);
            }
        });

    }
    /**
     * 连接聊天室，收发消息，不发流
     * @param roomId
     * @param nRtcInfoCallBack
     */
    private void roomConnectChatRoom(String roomId, final MNRtcInfoCallBack nRtcInfoCallBack){
        // Does nothing, and does not call back, until startPreview's posted work has created the
        // stream.
        if (mLicodeStream!=null)
            mLicodeStream.connectRoom(roomId,nRtcInfoCallBack);
    }
    /**
     * 连接聊天室，收发消息，不发流
     * @param roomId
     * @param nRtcInfoCallBack
     */
    public static void roomConnectRoom(String roomId, final MNRtcInfoCallBack nRtcInfoCallBack){
        getInstance().roomConnectChatRoom(roomId,nRtcInfoCallBack);
    }
    /**
     * 退出房间
     * @param nExitRoomCallback 退出房间回调
     */
    public static void roomExitRoom(MNExitRoomCallback nExitRoomCallback){
        // With no stream, the exit counts as done and the callback fires at once on the calling
        // thread.
        if (getInstance().mLicodeStream!=null){
            getInstance().mLicodeStream.exitRoom(nExitRoomCallback);
        }else {
            if (nExitRoomCallback!=null)nExitRoomCallback.onExitRoom();
        }
    }
    /**
     * 退出房间并释放流引擎
     */
    public static void releaseLicode() {
        // Skipped entirely once releaseAll has nulled the handler.
        if (getInstance().mLicodeStream!=null&& getInstance().mHandler!=null){
            getInstance().mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread because another release may have cleared
                    // the stream between post and run.
                    if (getInstance().mLicodeStream == null) return;
                    getInstance().mLicodeStream.release();
                    getInstance().mLicodeStream = null;
                    // Only the room ID and name are cleared; user ID, user data and password stay
                    // in User.
                    User.getInstance().setCurRoomId("");
                    User.getInstance().setCurRoomName("");
                }
            });
        }
    }


    public static void startPreview(boolean isSmallPreview,final MNRtcPreviewCallBack previewCallBack){
        getInstance().startPreviewInternal(isSmallPreview, previewCallBack);
    }

    private void startPreviewInternal(boolean isSmallPreview,MNRtcPreviewCallBack previewCallBack) {
        // Built with 480, then rebuilt with 854 when a small preview is requested, discarding the
        // first build.
        mRTCConfig = RTCConfig.Builder.buildRTCConfig(480);
        if (isSmallPreview) {
            mRTCConfig = RTCConfig.Builder.buildRTCConfig(854);
        }
        // The try covers only the posting: the stream's init runs later on the main thread, so
        // exceptions thrown there do not reach this catch.
        try {
            // With a null handler no stream is created and the callback is not notified.
            if (mHandler!=null) {
                // Until this runs, stream-dependent calls made right after startPreview see null
                // and do nothing.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 每次预览都新建流对象并初始化
                        mLicodeStream = new LicodeStream();
                        mLicodeStream.init(mContext,mRTCConfig,previewCallBack);
                    }
                });
            }
        } catch (Exception e){
            if (previewCallBack!=null){
                previewCallBack.onPreviewFail("初始化房间失败,"+e.toString());
            }
            e.printStackTrace();
        }

    }
    /**
     * 获取本地视频
     */
    public static void rtcEnableLocalStream(boolean isChangeAudio) {
        // Like most rtc* wrappers, does nothing when no stream exists.
        if (getInstance().mLicodeStream != null) {
            getInstance().mLicodeStream.enableLocalStream(isChangeAudio);
        }
    }

    public static void rtcEnableLocalVideo(boolean open, boolean isCamera) {
        if (getInstance().mLicodeStream != null) {
            getInstance().mLicodeStream.enableLocalVideo(open, isCamera);
        }
    }

    /**
     * 开启远端视频流播放
     *
     * @param streamId 远端流ID
     */
    public static void rtcEnableRemoteVideo(String streamId, boolean isChangeAudio) {
        if (getInstance().mLicodeStream != null) {
            getInstance().mLicodeStream.enableRemoteVideo(streamId, isChangeAudio);
        }
    }

    /**
     * 获取turnserverIP
     */
    public static String rtcGetTurnServerIP() {
        // The empty default is returned when there is no stream to ask.
        String ip = "";
        if (getInstance().mLicodeStream != null) {
            ip = getInstance().mLicodeStream.getTurnServerIP();
        }
        return ip;
    }

    public static void rtcMuteLocalAudio(boolean mute) {
        if (getInstance().mLicodeStream != null) {
            getInstance().mLicodeStream.muteLocalAudio(mute);
        }
    }

    public static void rtcMuteRemoteAudio(String streamId, boolean mute) {
        if (getInstance().mLicodeStream != null) {
            getInstance().mLicodeStream.muteRemoteAudio(streamId, mute);
        }
    }

    /**
     * 切换前后摄像头
     */
    public static void rtcSwitchCamera(final CameraVideoCapturer.CameraSwitchHandler handler) {
        if (getInstance().mLicodeStream != null) {
            getInstance().mLicodeStream.switchCamera(handler);
        }
    }

    /**
     * 创建AudioManager
     */
    public static boolean rtcCreateAudioManager() {
        // True means a stream existed to ask, not that the audio manager was created.
        if (getInstance().mLicodeStream != null) {
            getInstance().mLicodeStream.createAudioManager();
            return true;
        } else {

            return false;
        }

    }

    /**
     * 设置音频开关
     *
     * @param isSpeaker 扬声器状态
     */
    public static boolean rtcDoToggleSpeaker(boolean isSpeaker) {
        if (getInstance().mLicodeStream != null) {
            // False also results when no stream exists.
            return getInstance().mLicodeStream.doToggleSpeaker(isSpeaker);
        } else {
            return false;
        }
    }
    /**
     * 设置本地流渲染器
     *
     * @param render 渲染器
     * @param top    置于顶层或底层
     */
    public static void rtcSetRenderTop(MNSurfaceRender render, boolean top) {
        if (getInstance().mLicodeStream != null) {
            getInstance().mLicodeStream.setRenderToTop(render, top);
        }
    }

    /**
     * 设置远端流渲染渲染器
     *
     * @param streamId 流ID
     * @param render   渲染器
     */
    public static void rtcSetTargetRender(String streamId, MNSurfaceRender render) {
        if (getInstance().mLicodeStream != null) {
            getInstance().mLicodeStream.setTargetRender(streamId, render);
        }
    }

    /**
     * 发布流
     *
     */
    public static void rtcPublish() {
        // Needs a stream from startPreview: this and the three methods below dereference
        // mLicodeStream without the null check used elsewhere.
        getInstance().mLicodeStream.doPublish();
    }

    /**
     * 取消发布流
     *
     */
    public static void rtcUnPublish() {
        getInstance().mLicodeStream.doUnPublish();
    }

    /**
     * 订阅流
     *
     * @param streamId 流ID
     */
    public static void rtcSubscribe(String streamId) {
        getInstance().mLicodeStream.doSubscribe(streamId);
    }

    /**
     * 取消订阅
     *
     * @param streamId 流ID
     */
    public static void rtcUnSubscribe(String streamId) {
        getInstance().mLicodeStream.doUnSubscribe(streamId);
    }

    public static boolean setAudioDevice(AppRTCAudioManager.AudioDevice device) {
        if (getInstance().mLicodeStream != null) {
            return getInstance().mLicodeStream.setAudioDevice(device);
        }
        return false;
    }
    /**
     * 录制
     *
     * @param fileName 本地文件名
     */
    public static void rtcStartRecord(String fileName) {
        if (getInstance().mLicodeStream != null) {
            getInstance().mLicodeStream.startRecord(fileName);
        }
    }

    /**
     * 停止录制
     *
     * @param recordId 录制ID
     */
    public static void rtcStopRecord(long recordId) {
        if (getInstance().mLicodeStream != null) {
            getInstance().mLicodeStream.stopRecord(recordId);
        }
    }
    public static boolean roomHasOtherUser(){
        if (getInstance().mLicodeStream!=null){
            // False both when no stream exists and when the stream reports no other user.
            return getInstance().mLicodeStream.hasOtherUser();
        }
        return false;
    }
    @Subscribe
    public void onEventMainThread(EventNetChanged event) {
        // Only connect events trigger work, and only after getToken has stored an app ID.
        if (event != null && event.connect && mContext != null && !TextUtils.isEmpty(mAppID)) {
            VLog.i("http", "getToken");
            // Refreshes at once and restarts the 60000 ms timer from now: if the last periodic
            // refresh was 50 s ago, the next one moves from 10 s away to 60 s away.
            getToken(mContext,  mAppID, mAppKey, getInstance().mnGetTokenCallBack);
        }
    }

    public static boolean roomIsP2P() {
        if (getInstance().mLicodeStream!=null){
            // False when no stream exists.
            return getInstance().mLicodeStream.isP2P();
        }
        return false;
    }
}
