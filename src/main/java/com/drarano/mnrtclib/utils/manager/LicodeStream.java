/*
 * Runs one client's session in a WebRTC video room. It builds the peer-connection pool and the
 * local camera preview, connects to the signaling server with a JSON room key, and turns signaling
 * and ICE events into publish, subscribe and app-callback actions. Calls come in from the app
 * (init, connectRoom, doPublish, doSubscribe, exitRoom, release) and back from the signaling
 * client and the pool through the SignalingEvents and PeerConnectionEvents methods, and most of
 * these switch to the main thread before touching views or the app callback. The room manager maps
 * user IDs to members and their current stream, while the pool keys stream descriptions by stream
 * ID and peer socket, and the two are kept in step whenever a user's stream changes. init must run
 * before connectRoom, and release nulls the shared objects so that many entry points return early
 * afterwards.
 */
package com.drarano.mnrtclib.utils.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarano.mnrtclib.MNRTCEngine;
import com.drarano.mnrtclib.bean.local.EventNetChanged;
import com.drarano.mnrtclib.bean.local.RTCConfig;
import com.drarano.mnrtclib.bean.local.RoomMember;
import com.drarano.mnrtclib.bean.local.StreamRtcStatsReport;
import com.drarano.mnrtclib.bean.local.User;
import com.drarano.mnrtclib.bean.net.NRoomKey;
import com.drarano.mnrtclib.callback.MNExitRoomCallback;
import com.drarano.mnrtclib.callback.MNRoomKeyCallBack;
import com.drarano.mnrtclib.callback.MNRtcInfoCallBack;
import com.drarano.mnrtclib.callback.MNRtcPreviewCallBack;
import com.drarano.mnrtclib.config.MNCodeConstants;
import com.drarano.mnrtclib.ui.MNSurfaceRender;
import com.drarano.mnrtclib.utils.HandlerUtil;
import com.drarano.mnrtclib.utils.NetworkConnectChangedReceiver;
import com.drarano.mnrtclib.utils.PhoneStateReceiver;
import com.drarano.mnrtclib.utils.VLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.appspot.apprtc.AppRTCAudioManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.HardwareVideoEncoderFactory;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStatsReport;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * Implements both event interfaces itself, so the signaling client and the pool report back
 * straight into this object.
 */
public class LicodeStream implements LicodeSignalingService.SignalingEvents
        , PeerConnectionEvents {
    public static final String TAG = "LicodeStream";
    /**
     * Milliseconds that mDelaySubAction stays true after a subscribe or unsubscribe request. Any
     * further request inside this window is rejected with a "wait last time subscribe" failure
     * instead of being sent.
     */
    public static final int DELAY_SUB_ACT_TIME = 400;
    /**
     * Milliseconds (30 s) to wait after the local stream's ICE fails before reporting a network
     * disconnect. onIceConnected removes the pending report if the local stream connects again in
     * time.
     */
    public static final int LOCAL_STREAM_PUSH_FAIL = 30000;
    
    public Context mContext;
    public CameraVideoCapturer mVideoCapturer;
    public LicodeSignalingService mSocketIoClient;
    
    public PeerConnectionPool mPCPool;
    public AppRTCAudioManager audioManager;
    
    /**
     * Camera device name tried first, compared as text with the enumerator's device names.
     * createLocalProxy also reads 1 as the front camera. initPeerConnectionParameters overwrites
     * it from the config, and release resets it to 1.
     */
    public int mCameraId = 1;
    
    public LicodeSignalingService.RoomConnectionParameters mRoomConnectionParameters;
    public PeerConnectionEvents.PeerConnectionParameters mPeerConnectionParameters;
    public MNRtcInfoCallBack mMnRtcInfoCallBack;
    public RoomManager mRoomManager;
    public Handler mHandler = new Handler(Looper.getMainLooper());
    
    public List<PeerConnection.IceServer> iceServers = new ArrayList<>();
    /**
     * Set from the token in onConnectedToRoom. It switches publish, subscribe, ICE sending and
     * reconnect between per-peer handling and the server-relayed path.
     */
    public boolean isP2P = false;
    
    /**
     * JSON text holding host, tokenId, signature and secure. It is parsed again on every
     * connectRoom call, and reEnterRoom replaces it with a freshly fetched key.
     */
    public String mRoomKey = "";
    
    public boolean enableLocalVideo = true;//本地视频是否开启
    public boolean muteLocalAudio = false;//本地音频是否静音
    
    /**
     * Token from the last successful room connect; its bandwidth values and ICE servers are copied
     * out in onConnectedToRoom.
     */
    public LicodeSignalingParams.TokenParams tokenParams;
    /**
     * 前一次网络类型
     */
    public int preNetType = -1;
    /**
     * 当前网络类型
     */
    public int nowNetType = -1;
    /**
     * Receives the local render once createLocalProxy has made the local member, before any room
     * is joined.
     */
    public MNRtcPreviewCallBack mnRtcPreviewCallBack;
    public NetworkConnectChangedReceiver mNetworkConnectChangedReceiver;
    /**
     * The chained assignment gives both fields SCALE_ASPECT_FILL; each render's actual scaling is
     * chosen by getScaleType.
     */
    public RendererCommon.ScalingType mScalingType_Remote, mScalingType_Local = mScalingType_Remote = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
    public PhoneStateReceiver phoneStateReceiver;
    /**
     * One-shot flag. The first per-peer stream created while a matching browser peer is present
     * rebuilds the peer-connection factory and clears this flag, so the rebuild happens at most
     * once per init.
     */
    public boolean reCreateCodecForIos11 = true;
    /**
     * 等待socket连接成功后再发送的本地ICE候选列表
     */
    public CopyOnWriteArrayList<IceDelaySend> iceDelaySendArrayList = new CopyOnWriteArrayList<>();
    
    /**
     * Pairs a serialized local ICE candidate with its stream, so onSocketReConnect can send it
     * once the signaling socket is back.
     */
    public class IceDelaySend {
        public JSONObject jsonObject;
        public StreamDescription streamDescription;
        
        public IceDelaySend(JSONObject jsonObject, StreamDescription streamDescription) {
            this.jsonObject = jsonObject;
            this.streamDescription = streamDescription;
        }
    }
    
    /**
     * Posted by onIceConnectFail for the local stream and removed by onIceConnected. When it fires
     * it reports NET_ERROR, unless a kick-out, room deletion or custom-message leave has already
     * reported the disconnect through hasCallDisconnectRoom.
     */
    public Runnable run_localStreamPushFail = new Runnable() {
        @Override
        public void run() {
            if (mMnRtcInfoCallBack != null) {
                if (!hasCallDisconnectRoom)
                    mMnRtcInfoCallBack.onDisconnectToRoom(MNCodeConstants.DISCONNECT_REASON.NET_ERROR, "");
            }
        }
    };
    
    /**
     * Posted by onSocketReConnect when the network type went from 1 to 2 across a socket drop, to
     * rebuild every remote subscription.
     */
    public Runnable reSubAllRun = new Runnable() {
        @Override
        public void run() {
            reSubAllStream();
        }
    };
    
    /**
     * Holds one pending ReConnectRun per stream ID. toRePubAndSubAll cancels the earlier runnable
     * for the same ID before posting a new one, so each stream has at most one scheduled
     * reconnect.
     */
    public ConcurrentHashMap<Long, ReConnectRun> reConRuns = new ConcurrentHashMap<>();
    
    /**
     * Sink given to the camera preview in createLocalProxy. initVideoView reuses it for the
     * published local stream, so the same capture feed continues into the local render.
     */
    public ProxyRenderer localProxy = null;
    public MNSurfaceRender localRender = null;
    /**
     * Every render this class creates, local and remote, so that release can free each one and
     * detach it from its parent.
     */
    public ArrayList<MNSurfaceRender> mnSurfaceRenders = new ArrayList<>();
    
    public boolean isFrontCamera = true;
    /**
     * Debounce flag shared by doSubscribe(String) and doUnSubscribe. It is cleared
     * DELAY_SUB_ACT_TIME ms after being set.
     */
    public boolean mDelaySubAction = false;
    /**
     * True from sendPublish until the local stream's ICE connects or publishing fails; while it is
     * true, doPublish refuses new calls. In P2P mode onPublish clears it as soon as the server
     * accepts.
     */
    public boolean isDuringPublish = false;
    /**
     * Retries one stream after an ICE failure or a stall in its data, as scheduled by
     * toRePubAndSubAll.
     */
    private class ReConnectRun implements Runnable {
        public StreamDescription description;
        
        public ReConnectRun(StreamDescription description) {
            this.description = description;
        }
        
        @Override
        public void run() {
            // While the signaling socket is missing or disconnected, the runnable re-posts itself
            // every second rather than giving up, so the retry waits for the socket.
            if (mSocketIoClient == null || !mSocketIoClient.isConnected()) {
                if (mHandler != null)
                    mHandler.postDelayed(this, 1000);
                return;
            }
            // Cleared so that new local ICE candidates are queued until a fresh remote SDP
            // arrives.
            description.hasGetRemoteSdp = false;
            // A server-relayed remote stream is recovered by unsubscribing and subscribing again
            // 600 ms later. A local stream, or any stream in P2P mode, needs the whole room
            // rejoined.
            if (!description.isLocal && !isP2P) {
                RoomMember member = getRoomMemberByUserID(description.getUserID());
                if (mMnRtcInfoCallBack != null && member != null)
                    mMnRtcInfoCallBack.onStateInfo(member, "ReConnectRun,开始执行重连：" + description.reConnectTimes, 8);
                // Reset before doSubscribe runs, because doSubscribe would otherwise see the
                // stream as still subscribing and skip the request.
                description.mIsSubscribing = false;
                mSocketIoClient.sendUnSubscribe(description.mId);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doSubscribe(description);
                    }
                }, 600);
            } else {
                RoomMember member = getRoomMemberByUserID(description.getUserID());
                if (mMnRtcInfoCallBack != null && member != null)
                    mMnRtcInfoCallBack.onStateInfo(member, "ReConnectRun,开始重新进入房间：" + description.reConnectTimes, 8);
                reEnterRoom();
            }
        }
    }
    
    /**
     * Tears down the socket, every pending handler task and all stream connections, then fetches a
     * new room key and reconnects with it. Any failure to get a usable key is reported as
     * NET_ERROR.
     */
    private void reEnterRoom() {
        if (mPCPool == null) return;
        mSocketIoClient.close();
        // Clearing all posted tasks also drops other streams' pending reconnects and the pending
        // local push-fail report, so none of them can fire against the closed connections.
        mHandler.removeCallbacksAndMessages(null);
        if (mPCPool != null)
            mPCPool.closeAllStreamConnect();
        
        // Uses the room ID, room name, user ID, password and user data stored on the User
        // singleton, so the reconnect rejoins the same room as the same user.
        MNRTCEngine.roomGetRoomKey(User.getInstance().curRoomId, User.getInstance().curRoomName, User.getInstance().userID, User.getInstance().curRoomPwd, User.getInstance().userData, new MNRoomKeyCallBack() {
            @Override
            public void onFail(final int code, final String msg) {
                if (mMnRtcInfoCallBack != null)
                    mMnRtcInfoCallBack.onDisconnectToRoom(MNCodeConstants.DISCONNECT_REASON.NET_ERROR, "");
            }
            
            @Override
            public void onSuc(final NRoomKey nRoomKey) {
                // When the app callback is already gone, the new key is neither used nor reported.
                if (mMnRtcInfoCallBack != null) {
                    // Only a non-empty roomKey counts as success. A null response, null data or an
                    // empty key is reported as NET_ERROR.
                    if (nRoomKey != null && nRoomKey.data != null && !TextUtils.isEmpty(nRoomKey.data.roomKey)) {
                        mRoomKey = nRoomKey.data.roomKey;
                        connectRoom();
                    } else
                        mMnRtcInfoCallBack.onDisconnectToRoom(MNCodeConstants.DISCONNECT_REASON.NET_ERROR, "");
                }
            }
        });
    }
    
    /**
     * Replaces any pending reconnect for this stream with a new one due in 3 s, and closes the
     * stream's connection now. The runnable later chooses between resubscribing and re-entering
     * the room.
     */
    private void toRePubAndSubAll(StreamDescription streamDescription) {
        try {
            ReConnectRun old = reConRuns.get(streamDescription.getId());
            if (old != null) mHandler.removeCallbacks(old);
            ReConnectRun run = new ReConnectRun(streamDescription);
            reConRuns.put(streamDescription.getId(), run);
            mHandler.postDelayed(run, 3000);
            closeConnect(streamDescription);
        } catch (Exception e) {
            Log.e(TAG, "Can not schedule statistics timer", e);
        }
    }
    
    /**
     * With a stream, this cancels that stream's pending reconnect; with null, it cancels every
     * one. The map entries stay, but their runnables are no longer queued on the handler.
     */
    public void removeReconnectRun(StreamDescription streamDescription) {
        if (reConRuns != null) {
            if (mHandler != null) {
                if (streamDescription != null) {
                    ReConnectRun run = reConRuns.get(streamDescription.getId());
                    if (run != null)
                        mHandler.removeCallbacks(run);
                } else {
                    for (Map.Entry<Long, ReConnectRun> stringReConnectRunEntry : reConRuns.entrySet()) {
                        mHandler.removeCallbacks(stringReConnectRunEntry.getValue());
                    }
                }
            }
        }
    }
    
    /**
     * Video sink that forwards frames to a render that can be swapped, so a stream keeps one sink
     * while its target view changes.
     */
    public class ProxyRenderer implements VideoSink {
        public SurfaceViewRenderer target;
        public StreamDescription streamDescription = null;
        
        public ProxyRenderer(StreamDescription streamDescription) {
            this.streamDescription = streamDescription;
        }
        
        @Override
        // Forward all calls to target if it is set.
        public void onFrame(VideoFrame frame) {
            // Frames that arrive before setTarget has been called are dropped and logged instead
            // of raising an error.
            if (target == null) {
                VLog.i(TAG,"Dropping frame in proxy because target is null.");
                return;
            }
            
            target.onFrame(frame);
        }
        
        public void setStreamDescription(StreamDescription streamDescription) {
            this.streamDescription = streamDescription;
        }
        /**
         * Takes an MNSurfaceRender but stores it in a SurfaceViewRenderer field, so
         * MNSurfaceRender must be a SurfaceViewRenderer subtype.
         */
        synchronized public void setTarget(MNSurfaceRender target) {
            this.target = target;
        }
        
    }
    
    /**
     * Builds the local member and its preview before any room is joined. A local stream
     * description with ID 0 is registered with the room manager and the pool, and a render is
     * created and wired to the app callback. The camera capturer is then started into localProxy,
     * and the app gets the render through onPreview once the member exists.
     */
    private void createLocalProxy() {
        final StreamDescription localStream = new StreamDescription(0, true);
        localStream.setUserIDandData(User.getInstance().userID, User.getInstance().userData);
        localStream.setPCPool(mPCPool);
        mRoomManager.addMember(new RoomMember(localStream.getUserID(), localStream.getUserData(), localStream));
        mPCPool.addStreamDescription(localStream);
        
        localRender = new MNSurfaceRender(mContext);
        mnSurfaceRenders.add(localRender);
        
        
        setRenderLayoutParams(localRender);
        
        localRender.hasInit = true;
        // hasInit is set before init runs; init takes the pool's render context and the events
        // that forward first-frame and resolution changes to the app.
        localRender.init(mPCPool.getRenderContext(), new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {
                VLog.i("haha","createLocalProxy.onFirstFrameRendered.流ID：" + localStream.getId());
                RoomMember member = getRoomMemberByUserID(localStream.getUserID());
                if (mMnRtcInfoCallBack != null && member != null)
                    mMnRtcInfoCallBack.onFirstFrameRendered(member, localRender);
            }
            
            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                if (mMnRtcInfoCallBack != null) {
                    RoomMember member = getRoomMemberByUserID(localStream.getUserID());
                    if (mMnRtcInfoCallBack != null && member != null) {
                        // A rotation of 90 or 270 swaps the axes. For example, a 640x480 frame at
                        // rotation 90 is stored and reported as width 480, height 640, while at 0
                        // or 180 it stays 640x480.
                        int width = rotation % 180 == 0 ? videoWidth : videoHeight;
                        int height = rotation % 180 == 0 ? videoHeight : videoWidth;
                        VLog.i("bcz","创建预览时的render：w="+width+",h="+height);
                        localStream.streamWidth = width;
                        localStream.streamHeight = height;
                        mMnRtcInfoCallBack.onFrameResolutionChanged(member, localRender, width,height);
                    }
                }

            }
        });
        // The preview starts mirrored; switchCamera later sets mirroring to match the active
        // camera.
        localRender.setMirror(true);
        localRender.setScalingType(getScaleType(localStream));
        localStream.setRender(localRender);
        localProxy = new ProxyRenderer(localStream);
        localProxy.setTarget(localRender);
        
        // Camera ID 1 is taken to be the front camera until a camera switch reports the real
        // facing.
        isFrontCamera = (mCameraId == 1) ? true : false;
        
        // The capturer is created once and kept across previews. release drops the reference, so
        // the next init builds a new one.
        if (mVideoCapturer == null)
            mVideoCapturer = createVideoCapturer();
        mPCPool.initPreview(mVideoCapturer, localProxy);
        
        
        RoomMember roomMemberByUserID = getRoomMemberByUserID(localStream.getUserID());
        if (mnRtcPreviewCallBack != null && roomMemberByUserID != null)
            mnRtcPreviewCallBack.onPreview(roomMemberByUserID, localRender);
        
    }
    
    /**
     * Enables or disables all local tracks in the pool at once, without telling the server.
     */
    public void enableLocalStream(boolean enable) {
        if (mPCPool != null)
            mPCPool.setStreamEnabled(enable);
    }
    
    /**
     * Records and applies the local camera state. When needUpdateStreamInfo is true it also sends
     * the combined camera and mic attributes and broadcasts the camera change, both keyed by the
     * local stream ID. With no pool nothing changes, not even the stored flag.
     */
    public void enableLocalVideo(boolean enableLocalVideo, boolean needUpdateStreamInfo) {
        if (mPCPool != null) {
            this.enableLocalVideo = enableLocalVideo;
            mPCPool.setVideoEnabled(enableLocalVideo);
            if (mSocketIoClient != null && needUpdateStreamInfo) {
                mSocketIoClient.sendUpdateAttributeStream(enableLocalVideo ? MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_CAMERA_EABLE : MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_CAMERA_DISABLE, muteLocalAudio ? MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_MIC_DISABLE : MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_MIC_EABLE, "" + mSocketIoClient.getLocalStreamID());
                mSocketIoClient.sendBroadCast(enableLocalVideo ? MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_CAMERA_EABLE : MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_CAMERA_DISABLE, "" + mSocketIoClient.getLocalStreamID());
            }
        }
    }
    
    /**
     * Acts only on a user whose current stream is known to the room manager; other users are
     * ignored without a callback.
     */
    public void enableRemoteVideo(String userId, boolean enableRemoteVideo) {
        if (mRoomManager != null) {
            IStreamDescription iStreamDescription = mRoomManager.getStreamInfoByUser(userId);
            if (iStreamDescription != null) {
                StreamDescription streamDescription = (StreamDescription) iStreamDescription;
                streamDescription.setVideoEnabled(enableRemoteVideo);
            }
        }
    }
    
    /**
     * Unlike enableLocalVideo, this always notifies the server when the socket exists. The
     * attribute update carries the current camera state alongside the new mic state.
     */
    public void muteLocalAudio(boolean mute) {
        if (mPCPool != null) {
            this.muteLocalAudio = mute;
            mPCPool.setAudioEnabled(!mute);
            if (mSocketIoClient != null) {
                mSocketIoClient.sendUpdateAttributeStream(enableLocalVideo ? MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_CAMERA_EABLE : MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_CAMERA_DISABLE, mute ? MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_MIC_DISABLE : MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_MIC_EABLE, "" + mSocketIoClient.getLocalStreamID());
                mSocketIoClient.sendBroadCast(mute ? MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_MIC_DISABLE : MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_MIC_EABLE, "" + mSocketIoClient.getLocalStreamID());
            }
        }
    }
    
    /**
     * Mute is stored as the inverse audio-enabled flag on the user's stream; unknown users are
     * ignored.
     */
    public void muteRemoteAudio(String userId, boolean mute) {
        if (mRoomManager != null) {
            IStreamDescription iStreamDescription = mRoomManager.getStreamInfoByUser(userId);
            if (iStreamDescription != null) {
                StreamDescription streamDescription = (StreamDescription) iStreamDescription;
                streamDescription.setAudioEnabled(!mute);
            }
        }
    }
    
    /**
     * Stores the limits in the parameters so later publishes and offers use them (doPublish and
     * onSetSdpSuc read videoMaxBitrateKbps), and applies them to connections already in the pool.
     */
    public void resetMaxAndStartBW(int max, int start) {
        if (mPeerConnectionParameters != null) {
            mPeerConnectionParameters.videoMaxBitrateKbps = max;
            mPeerConnectionParameters.videoStartBitrateKbps = start;
        }
        if (mPCPool != null) mPCPool.resetMaxAndStartBW(max, start);
    }
    
    /**
     * Entry point for joining. It stores the callback and key, then returns this so calls can be
     * chained after init.
     */
    public LicodeStream connectRoom(String roomKey, MNRtcInfoCallBack mnRtcInfoCallBack) {
        this.mMnRtcInfoCallBack = mnRtcInfoCallBack;
        this.mRoomKey = roomKey;
        connectRoom();
        return this;
    }
    
    public void connectRoom() {
        try {
            if (mPCPool != null)
                mPCPool.clearStreams();
            JSONObject roomKeyJson = new JSONObject(mRoomKey);
            String host = roomKeyJson.optString("host");
            String tokenId = roomKeyJson.optString("tokenId");
            String signature = roomKeyJson.optString("signature");
            boolean secure = roomKeyJson.optBoolean("secure");
            String roomUrl = !host.startsWith("https://") ? "https://" + host : host;
            mRoomConnectionParameters = new LicodeSignalingService.RoomConnectionParameters(mRoomKey, roomUrl, tokenId, secure, signature);
            mSocketIoClient.connectToRoom(mRoomConnectionParameters);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Requires initPeerConnectionParameters to have run first. It creates a fresh EGL root for the
     * pool, and in loopback mode networkIgnoreMask 0 lets every network type be used.
     */
    private PeerConnectionPool createPeerConnectionPool() {
        if (mPeerConnectionParameters == null) {
            throw new IllegalStateException("LicodeStream not init!");
        }
        final EglBase rootEglBase = EglBase.create();
        PeerConnectionPool peerConnectionPool = new PeerConnectionPool(mContext, rootEglBase, mPeerConnectionParameters, this);
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        if (mPeerConnectionParameters.loopback) {
            options.networkIgnoreMask = 0;
        }
        peerConnectionPool.createPeerConnectionFactory(options, false);
        return peerConnectionPool;
    }
    
    /**
     * Synchronized so that closes from the main thread and from signaling callbacks reach the pool
     * one at a time.
     */
    public synchronized void closeConnect(StreamDescription streamDescription) {
        mPCPool.closeConnect(streamDescription);
    }
    
    /**
     * Sends the leave message and stops the camera, but leaves the pool, socket and renders for
     * release to free. The callback fires 600 ms later on the main handler, or never if release
     * has already cleared the handler.
     */
    public void exitRoom(final MNExitRoomCallback mnExitRoomCallback) {
        if (mSocketIoClient != null) {
            mSocketIoClient.sendLeaveRoom(User.getInstance().userID);
        }
        if (mVideoCapturer != null) {
            try {
                mVideoCapturer.stopCapture();
                mVideoCapturer.dispose();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mnExitRoomCallback != null) mnExitRoomCallback.onExitRoom();
                }
            }, 600);
        }
    }
    
    /**
     * Frees everything init created: socket, audio, pool, renders and handler, then unregisters
     * from EventBus and the phone receiver. mContext is nulled only after unRegistrePhoneState
     * because that method needs it. After this, init must run again before any other use; methods
     * that check mPCPool or mRoomManager return early.
     */
    public synchronized void release() {
        if (mSocketIoClient != null) {
            mSocketIoClient.release();
            mSocketIoClient = null;
        }
        
        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }
        
        if (mPCPool != null) {
            mPCPool.release();
            mPCPool = null;
        }
        
        if (mnSurfaceRenders != null) {
            for (MNSurfaceRender surfaceRender : mnSurfaceRenders) {
                if (surfaceRender != null) {
                    surfaceRender.release();
                    // Each render is also removed from whatever view group the app placed it in.
                    ViewGroup viewParent = (ViewGroup) surfaceRender.getParent();
                    if (viewParent != null)
                        viewParent.removeView(surfaceRender);
                }
            }
            mnSurfaceRenders.clear();
        }
        
        // The capturer is stopped in exitRoom, not here; dropping the reference makes the next
        // createLocalProxy build a new one.
        mVideoCapturer = null;
        mCameraId = 1;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        EventBus.getDefault().unregister(this);
        unRegistrePhoneState();
        mContext = null;
        mPeerConnectionParameters = null;
        mMnRtcInfoCallBack = null;
        mRoomManager = null;
        iceServers = null;
        tokenParams = null;
        phoneStateReceiver = null;
        audioManager = null;
        iceDelaySendArrayList = null;
    }
    
    public boolean isP2P() {
        return isP2P;
    }
    
    /**
     * False once release has cleared the room manager.
     */
    public boolean hasOtherUser() {
        if (mRoomManager != null)
            return mRoomManager.hasOtherUser();
        return false;
    }
    
    private void runOnMainThread(Runnable r) {
        HandlerUtil.runOnMainThread(r);
    }
    
    private RoomMember getRoomMemberByUserID(String userID) {
        if (mRoomManager != null)
            return mRoomManager.getMember(userID);
        else return null;
    }
    
    /**
     * Must be called before connectRoom. It resets the per-session flags and builds the room
     * manager, the signaling client and the pool; the parameters come first because the pool reads
     * them. It then starts the local preview and registers for network events and phone-state
     * broadcasts, and returns this so connectRoom can be chained.
     */
    public LicodeStream init(Context context, RTCConfig rtcConfig, MNRtcPreviewCallBack mnRtcPreviewCallBack) {
        hasCallDisconnectRoom = false;
        mContext = context;
        this.mnRtcPreviewCallBack = mnRtcPreviewCallBack;
        mRoomManager = new RoomManager();
        mSocketIoClient = new SocketIoClient(this, User.getInstance().userID);
        initPeerConnectionParameters(rtcConfig);
        
        mPCPool = createPeerConnectionPool();
        isDuringPublish = false;
        mDelaySubAction = false;
        reCreateCodecForIos11 = true;
        
        initPreview();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        
        registrePhoneState();
        
        return this;
    }
    
    /**
     * If the pool or its factory does not exist yet, this polls every 500 ms until it does, then
     * builds the local proxy once.
     */
    public void initPreview() {
        if (mPCPool == null || mPCPool.factory == null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initPreview();
                }
            }, 500);
            return;
        }
        createLocalProxy();
    }
    
    /**
     * Scans every stream in the pool, across all stream IDs and peer sockets, for a client whose
     * clientInfo_brower equals the one browser name checked here and whose version starts with
     * "11" or "12.0". For example, version "12.0.1" matches and "12.1" does not.
     */
    private boolean isWebIos11or12() {
        ConcurrentHashMap<Long, ConcurrentHashMap<String, StreamDescription>> streamDesMapPeer = mPCPool.getStreamDesMapPeer();
        Set<Map.Entry<Long, ConcurrentHashMap<String, StreamDescription>>> entries = streamDesMapPeer.entrySet();
        for (Map.Entry<Long, ConcurrentHashMap<String, StreamDescription>> entry : entries) {
            ConcurrentHashMap<String, StreamDescription> value = entry.getValue();
            if (value == null || value.isEmpty()) continue;
            Set<Map.Entry<String, StreamDescription>> entries1 = value.entrySet();
            for (Map.Entry<String, StreamDescription> streamDescriptionEntry : entries1) {
                StreamDescription streamDescription = streamDescriptionEntry.getValue();
                VLog.i(TAG,"s=" + streamDescription.getId() + ",clientInfo_brower=" + streamDescription.clientInfo_brower + ",clientInfo_brower_version=" + streamDescription.clientInfo_brower_version);
                if (streamDescription != null && !TextUtils.isEmpty(streamDescription.clientInfo_brower) && "safari".equals(streamDescription.clientInfo_brower)) {
                    if (!TextUtils.isEmpty(streamDescription.clientInfo_brower_version) && (streamDescription.clientInfo_brower_version.startsWith("11") || streamDescription.clientInfo_brower_version.startsWith("12.0")))
                        return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Only one publish may be in flight. A second call while isDuringPublish is true reports
     * onPublishFail on the main thread instead of sending. The request carries the current max
     * video bitrate.
     */
    @Override
    public void doPublish() {
        if (mPCPool == null) return;
        if (isDuringPublish) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mMnRtcInfoCallBack != null)
                        mMnRtcInfoCallBack.onPublishFail("wait last time publish", "wait last time publish");
                }
            });
        } else {
            VLog.i(TAG,"doPublish,发送PUBLISH请求" );
            isDuringPublish = true;
            mSocketIoClient.sendPublish(mPeerConnectionParameters.videoMaxBitrateKbps);
        }
    }
    
    /**
     * Subscribes to a user's current stream unless it is already subscribing or a subscribe or
     * unsubscribe happened in the last DELAY_SUB_ACT_TIME ms. Each refusal is reported through
     * onSubcribeFail, and a user with no stream gets "stream is undefined".
     */
    public void doSubscribe(String userID) {
        final IStreamDescription streamDescription;
        if (mRoomManager == null) return;
        streamDescription = mRoomManager.getStreamInfoByUser(userID);
        if (streamDescription == null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RoomMember member = getRoomMemberByUserID(userID);
                    if (mMnRtcInfoCallBack != null && member != null)
                        mMnRtcInfoCallBack.onSubcribeFail(member, "stream is undefined", "stream is undefined");
                }
            });
            return;
        } else if (streamDescription != null && !streamDescription.mIsSubscribing && !mDelaySubAction) {
            mDelaySubAction = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDelaySubAction = false;
                }
            }, DELAY_SUB_ACT_TIME);
            // Looks the stream up again and hands it to the IStreamDescription overload, which
            // also checks the pool's copy for a subscription already in flight.
            doSubscribe(mRoomManager.getStreamInfoByUser(userID));
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RoomMember member = getRoomMemberByUserID(streamDescription.getUserID());
                    if (mMnRtcInfoCallBack != null && member != null)
                        mMnRtcInfoCallBack.onSubcribeFail(member, "wait last time subscribe", "wait last time subscribe");
                }
            });
            return;
        }
    }
    
    /**
     * For each remote member with a stream, this closes the connection, clears the subscribing
     * flag, sends an unsubscribe and subscribes again 600 ms later. Local streams are skipped.
     */
    private void reSubAllStream() {
        if (mRoomManager != null) {
            ConcurrentHashMap<String, RoomMember> streamDescriptionHashMap = mRoomManager.mMembers;
            if (streamDescriptionHashMap != null) {
                if (streamDescriptionHashMap.size() > 0) {
                    Set<Map.Entry<String, RoomMember>> entrys = mRoomManager.mMembers.entrySet();
                    for (Map.Entry<String, RoomMember> entry : entrys) {
                        final RoomMember roomMember = entry.getValue();
                        if (roomMember != null && roomMember.getStreamInfo() != null && !roomMember.getStreamInfo().isLocal) {
                            closeConnect((StreamDescription) roomMember.getStreamInfo());
                            roomMember.getStreamInfo().mIsSubscribing = false;
                            mSocketIoClient.sendUnSubscribe(roomMember.getStreamInfo().mId);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doSubscribe(roomMember.getStreamInfo());
                                }
                            }, 600);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Shares the debounce flag with doSubscribe(String), so an unsubscribe right after a subscribe
     * is refused. It cancels any pending reconnect first, so ReConnectRun cannot subscribe the
     * stream again afterwards.
     */
    public void doUnSubscribe(String userID) {
        if (mRoomManager == null) return;
        IStreamDescription streamDescription = mRoomManager.getStreamInfoByUser(userID);
        if (streamDescription != null) {
            if (mDelaySubAction) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        RoomMember member = getRoomMemberByUserID(streamDescription.getUserID());
                        if (mMnRtcInfoCallBack != null && member != null)
                            mMnRtcInfoCallBack.onDoUnSubcribeFail(member, "wait last time subscribe", "wait last time subscribe");
                    }
                });
                return;
            }
            mDelaySubAction = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDelaySubAction = false;
                }
            }, DELAY_SUB_ACT_TIME);
            
            removeReconnectRun((StreamDescription) streamDescription);
            doUnSubscribeInternal(streamDescription);
        }
    }
    
    /**
     * Reports success to the app before the request is sent. It then clears the subscribing flag
     * on the given description and on the pool's copy, sends the unsubscribe and closes the
     * connection.
     */
    public void doUnSubscribeInternal(final IStreamDescription streamDescription) {
        if (streamDescription != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RoomMember member = getRoomMemberByUserID(streamDescription.getUserID());
                    if (mMnRtcInfoCallBack != null && member != null)
                        mMnRtcInfoCallBack.onDoUnSubcribeSuc(member);
                }
            });
            streamDescription.mIsSubscribing = false;
            // The pool's copy is found by stream ID and peer socket and may be a different object
            // from the room manager's, so both flags are cleared.
            IStreamDescription streamDescription1 = mPCPool.getStreamDescription(streamDescription.mId, streamDescription.peerSocket);
            if (streamDescription1 != null)
                streamDescription1.mIsSubscribing = false;
            mSocketIoClient.sendUnSubscribe(streamDescription.mId);
            closeConnect((StreamDescription) streamDescription);
        }
    }
    
    /**
     * Returns whether the speaker phone is actually selected afterwards, which can differ from on
     * if the audio manager keeps another device. Without an audio manager it changes nothing and
     * returns false.
     */
    public boolean doToggleSpeaker(boolean on) {
        if (audioManager != null) {
            audioManager.selectAudioDevice(on ? AppRTCAudioManager.AudioDevice.SPEAKER_PHONE : AppRTCAudioManager.AudioDevice.EARPIECE);
            mPeerConnectionParameters.audioDevice = audioManager.getSelectedAudioDevice();
            return audioManager.getSelectedAudioDevice() == AppRTCAudioManager.AudioDevice.SPEAKER_PHONE
                    ? true : false;
        }
        return false;
    }
    
    /**
     * Public wrapper; the same internal path also runs when the socket drops or the local user
     * leaves.
     */
    public void doUnPublish() {
        doUnPublishInternal();
    }
    
    /**
     * Sends unpublish, then closes the local side. In P2P mode the local stream has one connection
     * per peer socket, all stored under the local stream ID, and each is closed along with its
     * reconnect. Otherwise the single server connection, keyed with an empty peer socket, is
     * closed.
     */
    private void doUnPublishInternal() {
        if (mPCPool == null) return;
        mSocketIoClient.sendUnPublish();
        if (isP2P) {
            ConcurrentHashMap<String, StreamDescription> maps = mPCPool.getStreamDesMapPeer().get(mSocketIoClient.getLocalStreamID());
            if (maps != null) {
                if (!maps.isEmpty()) {
                    Set<Map.Entry<String, StreamDescription>> entrys = maps.entrySet();
                    for (Map.Entry<String, StreamDescription> entry : entrys) {
                        closeConnect(entry.getValue());
                        removeReconnectRun(entry.getValue());
                    }
                }
            }
        } else {
            StreamDescription localStreamDescription = mPCPool.getStreamDescription(mSocketIoClient.getLocalStreamID(), "");
            closeConnect(localStreamDescription);
            removeReconnectRun(localStreamDescription);
        }
        
    }
    
    /**
     * When the user already had a stream with a different ID, the old connection and its pending
     * reconnect are dropped before the new stream is recorded. This way a user keeps at most one
     * live stream here.
     */
    public void updateUserStreamInfo(StreamDescription streamDescription) {
        if (mRoomManager != null) {
            VLog.d(SocketIoClient.TAG, "logAllUser.updateUserStreamInfo");
            mRoomManager.logAllUser();
            StreamDescription streamInfoByUser = (StreamDescription) mRoomManager.getStreamInfoByUser(streamDescription.mUserID);
            VLog.i("PeerConnectionPool", "更新用户的流信息，最新的流：" + streamDescription.getId());
            if (streamInfoByUser != null) {
                // Compared by stream ID, so the same stream arriving again keeps its connection.
                if (mPCPool != null && streamInfoByUser.getId() != streamDescription.getId()) {
                    VLog.i("PeerConnectionPool", "更新用户的流信息，移除之前的流：" + streamInfoByUser.getId());
                    closeConnect(streamInfoByUser);
                    removeReconnectRun(streamInfoByUser);
                }
            }
            mRoomManager.updateUserStreamInfo(streamDescription);
        }
    }
    
    /**
     * Moves a user's video to a render supplied by the app. For the local user the new render also
     * becomes localRender, which switchCamera mirrors.
     */
    public void setTargetRender(String userID, MNSurfaceRender render) {
        if (mRoomManager != null) {
            IStreamDescription iStreamDescription = mRoomManager.getStreamInfoByUser(userID);
            if (iStreamDescription != null) {
                StreamDescription streamDescription = (StreamDescription) iStreamDescription;
                streamDescription.setTargetRender(render, mMnRtcInfoCallBack, isFrontCamera);
                if (streamDescription.isLocal)
                    localRender = render;
            }
        }
    }
    
    /**
     * Recording starts only for a user who currently has a stream; the request carries that
     * stream's ID.
     */
    public void startRecord(String userID) {
        if (mRoomManager != null) {
            IStreamDescription iStreamDescription = mRoomManager.getStreamInfoByUser(userID);
            if (iStreamDescription != null) {
                if (mSocketIoClient != null) {
                    mSocketIoClient.startRecord(userID, iStreamDescription.mId);
                }
            }
        }
    }
    
    public void stopRecord(long streamID) {
        if (mSocketIoClient != null) {
            mSocketIoClient.stopRecord(streamID);
        }
    }
    
    /**
     * A forced coding type decides the answer directly. Otherwise hardware is used only when the
     * configured codec is "H264" and the hardware encoder factory lists an H264 codec; any other
     * codec, or a null config, gives software.
     */
    private boolean getH264HwCodecEnable(RTCConfig rtcConfig) {
        if (rtcConfig != null) {
            if (rtcConfig.getCodingType() == RTCConfig.CODINGTYPE.FORCE_SOFTWARE)
                return false;//:强制软编
            else if (rtcConfig.getCodingType() == RTCConfig.CODINGTYPE.FORCE_HARDWARE)
                return true;//:强制硬编
            else {
                if ("H264".equals(rtcConfig.getVideoCodec())) {
                    boolean isSupport = false;
                    // The |= keeps a match from any entry, so one H264 codec anywhere in the list
                    // makes isSupport true.
                    for (org.webrtc.VideoCodecInfo info : new HardwareVideoEncoderFactory(null, true, true).getSupportedCodecs()) isSupport |= "H264".equals(info.name);

                    VLog.d(TAG,"useHW=" + isSupport);
                    return isSupport;
                } else {
                    return false;
                }

            }
        }
        return false;
    }
    
    /**
     * Copies the config into fresh peer-connection parameters, sets verbose WebRTC logging and
     * picks the default audio device from the speaker flag. With a null config only the defaults,
     * the logging level and the data-channel settings apply.
     */
    private void initPeerConnectionParameters(RTCConfig rtcConfig) {
        mPeerConnectionParameters = new PeerConnectionEvents.PeerConnectionParameters();
        if (rtcConfig != null) {
            mPeerConnectionParameters.videoCodecHwAcceleration = getH264HwCodecEnable(rtcConfig);
            mPeerConnectionParameters.videoCodec = rtcConfig.getVideoCodec();
            mPeerConnectionParameters.audioCodec = rtcConfig.getAudioCodec();
            mPeerConnectionParameters.videoFps = rtcConfig.getVideoFps();
            mPeerConnectionParameters.videoCallEnabled = rtcConfig.isVideoCallEnabled();
            // Local video starts enabled exactly when video calls are enabled in the config.
            enableLocalVideo = rtcConfig.isVideoCallEnabled();
            // Falls back to camera 0 when the device has one camera or fewer cameras than the
            // configured ID. With 2 cameras and ID 1 the ID stays 1; with 1 camera, or with 2
            // cameras and ID 3, it becomes 0.
            if (Camera.getNumberOfCameras() < rtcConfig.getCameraId() || Camera.getNumberOfCameras() == 1) {
                rtcConfig.setCameraId(0);
            }
            mPeerConnectionParameters.videoMaxBitrateKbps = rtcConfig.getVideoMaxBitrate();
            mPeerConnectionParameters.videoMinBitrateKbps = rtcConfig.getVideoMinBitrate();
            mPeerConnectionParameters.videoStartBitrateKbps = rtcConfig.getVideoStartBitrate();
            mPeerConnectionParameters.saveInputAudioToFile = rtcConfig.isSaveInputAudioToFile();
            mCameraId = rtcConfig.getCameraId();
            mPeerConnectionParameters.videoWidth = rtcConfig.getVideoWidth();
            mPeerConnectionParameters.videoHeight = rtcConfig.getVideoHeight();
            VLog.i("config","设置分辨率：licodeStream：videoWidth=" + rtcConfig.getVideoWidth() + ",videoHeight=" + rtcConfig.getVideoHeight());
        }
        // audioStartBitrate is taken from the config's minimum audio bitrate.
        if (rtcConfig != null)
            mPeerConnectionParameters.audioStartBitrate = rtcConfig.getAudioMinBitrate();
        
        mPeerConnectionParameters.severity = Logging.Severity.LS_VERBOSE;
        
        // Data-channel parameters are built only if the parameter defaults enable a data channel;
        // nothing from the config sets dataChannelEnable here.
        if (mPeerConnectionParameters.dataChannelEnable) {
           mPeerConnectionParameters.dataChannelParameters = new DataChannelParameters(mPeerConnectionParameters.msgOrderEnable, mPeerConnectionParameters.maxRetransmitTimeMs,
                   mPeerConnectionParameters.maxRetransmitAttempts, mPeerConnectionParameters.subProtocol,
                   mPeerConnectionParameters.negotiatedEnable, mPeerConnectionParameters.dataId);
        }
        
        if (rtcConfig != null)
            mPeerConnectionParameters.audioDevice = rtcConfig.isEnableSpeaker() ? AppRTCAudioManager.AudioDevice.SPEAKER_PHONE : AppRTCAudioManager.AudioDevice.EARPIECE;
    }
    
    /**
     * Starts the audio manager, makes the configured device the default and writes back the device
     * actually selected, which may differ from the one requested.
     */
    public void createAudioManager() {
        audioManager = AppRTCAudioManager.create(mContext);
        
        audioManager.start(new AppRTCAudioManager.AudioManagerEvents() {
            @Override
            public void onAudioDeviceChanged(
                    AppRTCAudioManager.AudioDevice audioDevice, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {
                Logging.d(TAG, "onAudioManagerDevicesChanged: " + audioDevice + ", "
                        + "selected: " + availableAudioDevices);
            }
        });
        
        audioManager.setDefaultAudioDevice(mPeerConnectionParameters.audioDevice);
        this.mPeerConnectionParameters.audioDevice = audioManager.getSelectedAudioDevice();
    }
    
    /**
     * Creates the audio manager on first use. Returns true only when the selected device
     * afterwards equals the requested one.
     */
    public boolean setAudioDevice(AppRTCAudioManager.AudioDevice audioDevice) {
        if (audioManager == null) {
            createAudioManager();
        }
        
        if (audioManager != null) {
            audioManager.selectAudioDevice(audioDevice);
            this.mPeerConnectionParameters.audioDevice = audioManager.getSelectedAudioDevice();
            return audioManager.getSelectedAudioDevice() == audioDevice;
        }
        
        return false;
    }
    
    /**
     * Main setup step for every stream that gets a peer connection, local or remote. It registers
     * the stream in the pool and room manager, picks or creates its render, binds a proxy sink and
     * then creates the peer connection. When the connection is ready, an offerer creates an offer,
     * and an answerer applies the stored P2P offer and creates an answer.
     */
    private void initVideoView(IStreamDescription streamDescription, boolean p2p) {
        if (mPCPool == null) {
            Log.e(TAG, "initRemoteVideoView: mPcClient = null !");
            return;
        }
        
        StreamDescription streamDescription1 = (StreamDescription) streamDescription;
        mPCPool.addStreamDescription(streamDescription1);
        updateUserStreamInfo(streamDescription1);
        
        //缓存streamPool
        streamDescription1.setPCPool(mPCPool);
        
        // For a local stream this object is replaced by localRender from createLocalProxy. Only
        // remote renders are added to mnSurfaceRenders and initialized here.
        MNSurfaceRender finalLocalOrRemoteRender = new MNSurfaceRender(mContext);
        
        if (streamDescription.isLocal) {
            finalLocalOrRemoteRender = localRender;
        } else {
            mnSurfaceRenders.add(finalLocalOrRemoteRender);
            
            final MNSurfaceRender remoteRender = finalLocalOrRemoteRender;
            remoteRender.hasInit = true;
            remoteRender.init(mPCPool.getRenderContext(), new RendererCommon.RendererEvents() {
                @Override
                public void onFirstFrameRendered() {
                    VLog.i("haha","creatPeerConnectionWithRender.onFirstFrameRendered.流ID：" + streamDescription.getId());
                    RoomMember member = getRoomMemberByUserID(streamDescription.getUserID());
                    if (mMnRtcInfoCallBack != null && member != null)
                        mMnRtcInfoCallBack.onFirstFrameRendered(member, remoteRender);
                }
                
                @Override
                public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                    if (mMnRtcInfoCallBack != null) {
                        RoomMember member = getRoomMemberByUserID(streamDescription.getUserID());
                        if (mMnRtcInfoCallBack != null && member != null) {
                            int width = rotation % 180 == 0 ? videoWidth : videoHeight;
                            int height = rotation % 180 == 0 ? videoHeight : videoWidth;
                            VLog.i("bcz","创建远端流时的render：w="+width+",h="+height);
                            streamDescription.streamWidth = width;
                            streamDescription.streamHeight = height;
                            mMnRtcInfoCallBack.onFrameResolutionChanged(member, remoteRender, width,height);
                        }
                    }
                }
            });
        }
        
        finalLocalOrRemoteRender.setScalingType(getScaleType(streamDescription1));
        // Local renders are mirrored only while the front camera is active.
        if (streamDescription.isLocal && isFrontCamera) {
            finalLocalOrRemoteRender.setMirror(true);
        }
        setRenderLayoutParams(finalLocalOrRemoteRender);
        ProxyRenderer proxyRenderer;
        // The local stream reuses localProxy, which already feeds the preview, and points it at
        // the new stream description instead of making a second sink.
        if (streamDescription.isLocal) {
            proxyRenderer = localProxy;
            localProxy.setStreamDescription(streamDescription1);
        } else
            proxyRenderer = new ProxyRenderer(streamDescription1);
        proxyRenderer.setTarget(finalLocalOrRemoteRender);
        streamDescription1.bindView(finalLocalOrRemoteRender, proxyRenderer);
        
        // In P2P mode with a matching browser peer present, the factory is rebuilt once before
        // this connection is made. Clearing reCreateCodecForIos11 stops later streams from
        // rebuilding it again.
        if (isP2P && isWebIos11or12() && reCreateCodecForIos11) {
            final PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
            if (mPeerConnectionParameters.loopback) {
                options.networkIgnoreMask = 0;
            }
            reCreateCodecForIos11 = false;
            mPCPool.createPeerConnectionFactory(options, true);
        }
        mPCPool.createPeerConnection(mVideoCapturer, iceServers, streamDescription1, new IStreamDescription.StreamDesState() {
            @Override
            public void onStreamDesInit() {
                // isAnswer is set by processOffer for incoming P2P offers; every other stream
                // starts as the offerer.
                if (!streamDescription1.isAnswer) {
                    streamDescription1.createOffer();
                } else {
                    streamDescription1.setRemoteDescriptionP2P(new SessionDescription(SessionDescription.Type.OFFER, streamDescription1.remoteSDP_P2P));
                    streamDescription1.createAnswer();
                }
            }
        });
    }
    
    /**
     * Asks the app how to scale this member's render. It falls back to aspect-fill when there is
     * no callback or the member is not known yet.
     */
    private RendererCommon.ScalingType getScaleType(StreamDescription streamDescription1) {
        RoomMember member = getRoomMemberByUserID(streamDescription1.getUserID());
        RendererCommon.ScalingType scaleType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
        if (mMnRtcInfoCallBack != null && member != null)
            scaleType = mMnRtcInfoCallBack.getScaleTypeForCreateRender(member);
        return scaleType;
    }
    
    /**
     * Set once a kick-out, room deletion or custom-message leave has been reported, so a later
     * socket drop or push failure does not report a second NET_ERROR disconnect. init resets it.
     */
    public boolean hasCallDisconnectRoom = false;
    
    /**
     * Dispatches a peer message on its type field to processOffer, processAnswer or
     * processNewCandidate. Other types and a null message are ignored.
     */
    private void processSignalingMessage(final JSONObject data, long streamID, String peerSocket) {
        if (data != null) {
            String type = data.optString("type");
            VLog.i(TAG,"processSignalingMessage.type=" + type);
            VLog.i("myp2p", "processSignalingMessage.type=" + type);
            if ("offer".equals(type)) {
                JSONObject config = data.optJSONObject("config");
                int maxVideoBW = 0;
                if (config != null) {
                    maxVideoBW = config.optInt("maxVideoBW");
                    
                }
                
                processOffer(data.optString("sdp"), streamID, peerSocket);
                
            } else if ("answer".equals(type)) {
                processAnswer(data.optString("sdp"), streamID, peerSocket);
            } else if ("candidate".equals(type)) {
                VLog.e("myp2p", "processSignalingMessage.收到ICE");
                processNewCandidate(data.optJSONObject("candidate"), streamID, peerSocket);
            }
        }
    }
    
    /**
     * Applies a P2P answer to the matching stream, then flushes local candidates queued before the
     * remote SDP was known. Each queued candidate goes back through onIceCandidate, so the same
     * send-now or send-later rules apply, and the queue is cleared afterwards.
     */
    private void processAnswer(String sdp, long streamID, String peerSocket) {
        VLog.i("myp2p", "processAnswer.streamID=" + streamID + ",peerSocket=" + peerSocket);
        if (mPCPool == null) return;
        StreamDescription streamDescription = mPCPool.getStreamDescription(streamID, peerSocket);
        if (streamDescription != null) {
            streamDescription.setRemoteDescriptionP2P(new SessionDescription(SessionDescription.Type.ANSWER, sdp));
            //设置过SDP后，开始发送ICE信息
            if (streamDescription.queuedLocalCandidates != null && !streamDescription.queuedLocalCandidates.isEmpty()) {
                for (IceCandidate iceCandidate : streamDescription.queuedLocalCandidates) {
                    onIceCandidate(iceCandidate, streamDescription);
                    VLog.i(TAG,"收到远端SDP，发送缓存的ICE信息");
                    VLog.i("myp2p", "收到远端SDP，发送缓存的ICE信息:" + streamID);
                    
                }
                streamDescription.queuedLocalCandidates.clear();
            }
        }
    }
    
    /**
     * Builds a remote candidate from the JSON sdpMid, sdpMLineIndex and candidate fields. A
     * candidate for a stream not in the pool is logged and dropped, and optInt gives 0 when
     * sdpMLineIndex is missing.
     */
    private void processNewCandidate(JSONObject data, long streamID, String peerSocket) {
        VLog.i("myp2p", "processNewCandidate.streamID=" + streamID);
        if (mPCPool == null) {
            VLog.e("myp2p", "processNewCandidate.streamID=" + streamID);
            return;
        }
        StreamDescription streamDescription = mPCPool.getStreamDescription(streamID, peerSocket);
        if (streamDescription != null) {
            String candidate = data.optString("candidate");
            String sdpMid = data.optString("sdpMid");
            int lineIndex = data.optInt("sdpMLineIndex");
            streamDescription.addRemoteIceCandidate(new IceCandidate(sdpMid, lineIndex, candidate));
        } else {
            VLog.e("myp2p", "processNewCandidate.streamDescription == null");
        }
    }
    
    /**
     * Handles an incoming P2P offer. The pool's entry for this stream ID and peer socket must
     * already exist; it is turned into a remote, answering stream holding the offer SDP.
     * initVideoView then creates its render and peer connection, whose ready callback applies the
     * offer and creates the answer, and finally the app receives the remote view.
     */
    private void processOffer(String sdp, long streamID, String peerSocket) {
        VLog.i("myp2p", "processOffer.streamID=" + streamID);
        if (mPCPool == null) return;
        StreamDescription streamDescription = mPCPool.getStreamDescription(streamID, peerSocket);
        streamDescription.isP2P = true;
        streamDescription.peerSocket = peerSocket;
        streamDescription.isLocal = false;
        streamDescription.mIsSubscribing = true;
        streamDescription.isAnswer = true;
        streamDescription.remoteSDP_P2P = sdp;
        
        initVideoView(streamDescription, false);
        
        MNSurfaceRender surfaceView = streamDescription.getSurfaceView();
        RoomMember roomMemberByUserID = getRoomMemberByUserID(streamDescription.getUserID());
        if (mMnRtcInfoCallBack != null && roomMemberByUserID != null)
            mMnRtcInfoCallBack.onRemoteViewCreate(roomMemberByUserID, surfaceView);
    }
    
    /**
     * Serializes a local candidate for signaling, adding an "a=" prefix to the candidate line. For
     * example, "candidate:1 1 udp ..." is sent as "a=candidate:1 1 udp ...". A JSONException is
     * logged and the partly filled object is returned.
     */
    public static JSONObject parseIceCandidate(IceCandidate iceCandidate) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("candidate", "a=" + iceCandidate.sdp);
            jsonObject.put("sdpMid", iceCandidate.sdpMid);
            jsonObject.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return jsonObject;
    }
    
    @Override
    public PeerConnectionPool getPeerPool() {
        return mPCPool;
    }
    
    @Override
    public IStreamDescription getStreamInfo(long streamID) {
        // An empty peer socket selects the server-relayed entry for the stream ID.
        if (mPCPool != null) return mPCPool.getStreamDescription(streamID, "");
        return null;
    }
    
    @Override
    public void onSocketInfo(SocketIoClient.ConnectionState connectionState, JSONArray data) {
        
    }
    
    /**
     * Applies the token: the bandwidth limits, P2P mode for both this class and the pool, and the
     * ICE server list, which is replaced rather than appended to.
     */
    @Override
    public void onConnectedToRoom(LicodeSignalingParams.TokenParams tokenParams) {
        if (mPCPool == null) return;
        this.tokenParams = tokenParams;
        // The token's maxVideoBW becomes the max bitrate and defaultVideoBW the start bitrate.
        resetMaxAndStartBW(this.tokenParams.maxVideoBW, this.tokenParams.defaultVideoBW);
        iceServers.clear();
        isP2P = tokenParams.isP2P;
        mPCPool.setP2P(isP2P);
        iceServers.addAll(tokenParams.iceServers);
    }
    
    @Override
    public void onConnectionFail(String errInfo, long streamID, String peerSocket) {
        VLog.e(TAG, "onConnectionFail");
    }
    
    /**
     * Passes the remote SDP to the pool only while an app callback is registered, and reports
     * state 5 for the stream's member first.
     */
    @Override
    public void onRemoteDescription(long streamID, String soket, String sdp) {
        if (mMnRtcInfoCallBack != null) {
            if (mPCPool == null)
                return;
            StreamDescription streamDescription = mPCPool.getStreamDescription(streamID, soket);
            RoomMember roomMemberByUserID = getRoomMemberByUserID(streamDescription.getUserID());
            if (roomMemberByUserID != null)
                mMnRtcInfoCallBack.onStateInfo(roomMemberByUserID,"收到远端SDP", 5);
            mPCPool.setRemoteDescription(streamID, soket, sdp);
        }
    }
    
    @Override
    public void onPeerConnectionStatsReady(StatsReport[] reports) {
        VLog.d("onPeerConnectionStatsReady---");
    }
    
    @Override
    public void onPeerConnectionError(long streamID, String fromPeer, final String errorInfo) {
        VLog.d(TAG, "onPeerConnectionError---" + streamID);
    }
    
    
    
    @Override
    public void onPeerConnectionPoolDestroy() {
        
    }
    
    /**
     * Wraps the app's handler so its callbacks run on the main thread. On success it also updates
     * isFrontCamera and the local render's mirroring to match the new camera.
     */
    public void switchCamera(final CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler) {
        switchCameraInternal(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean isFront) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cameraSwitchHandler != null) {
                            cameraSwitchHandler.onCameraSwitchDone(isFront);
                        }
                    }
                });
                isFrontCamera = isFront;
                if (localRender != null)
                    localRender.setMirror(isFront);
            }
            
            @Override
            public void onCameraSwitchError(final String s) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cameraSwitchHandler != null)
                            cameraSwitchHandler.onCameraSwitchError(s);
                    }
                });
            }
        });
    }
    
    private void switchCameraInternal(CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler) {
        // mVideoCapturer is declared as CameraVideoCapturer, so the else branch runs only when no
        // capturer exists. A switch is also refused while video calls are disabled.
        if (mVideoCapturer instanceof CameraVideoCapturer) {
            if (!mPeerConnectionParameters.videoCallEnabled || mVideoCapturer == null) {
                Log.e(TAG, "Failed to switch camera. Video: " + mPeerConnectionParameters.videoCallEnabled);
                return;
            }
            Log.i(TAG, "Switch camera");
            mVideoCapturer.switchCamera(cameraSwitchHandler);
        } else {
            Log.i(TAG, "Will not switch camera, video caputurer is not a camera");
        }
        
    }
    
    private boolean useCamera2() {
        return Camera2Enumerator.isSupported(mContext);
    }
    
    /**
     * Texture capture is used exactly when Camera2 is supported, so the Camera1 path in
     * createVideoCapturer always receives false.
     */
    private boolean captureToTexture() {
        return useCamera2() ? true : false;
    }
    
    /**
     * Uses the Camera2 enumerator when the device supports it, otherwise Camera1 without texture
     * capture. Returns null when no camera could be opened.
     */
    private CameraVideoCapturer createVideoCapturer() {
        final CameraVideoCapturer videoCapturer;
        if (useCamera2()) {
            if (!captureToTexture()) {
                return null;
            }
            
            Log.d(TAG, "Creating capturer using camera2 API.");
            videoCapturer = createCameraCapturer(new Camera2Enumerator(mContext));
        } else {
            Log.d(TAG, "Creating capturer using camera1 API.");
            videoCapturer = createCameraCapturer(new Camera1Enumerator(captureToTexture()));
        }
        if (videoCapturer == null) {
            return null;
        }
        return videoCapturer;
    }
    
    /**
     * Makes three passes over the device names: first the name equal to mCameraId, then any
     * front-facing camera, then any other. The first capturer that opens wins. With Camera2 names
     * "0" (back) and "1" (front), mCameraId 0 picks "0", while mCameraId 5 falls through to the
     * second pass and picks "1".
     */
    private CameraVideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();
        
        Log.d(TAG, "Looking for front facing cameras." + deviceNames.length + "+" + Arrays.asList(deviceNames).toString());
        
        // First, try the configured camera id, then a front facing camera
        for (String deviceName : deviceNames) {
            if (String.valueOf(mCameraId).equals(deviceName)) {
                Log.d(TAG, "Custom Creating camera capturer.");
                CameraVideoCapturer cameraVideoCapturer = enumerator.createCapturer(deviceName, null);
                if (cameraVideoCapturer != null) {
                    return cameraVideoCapturer;
                }
            }
        }
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Log.d(TAG, "Creating front facing camera capturer.");
                CameraVideoCapturer cameraVideoCapturer = enumerator.createCapturer(deviceName, null);
                if (cameraVideoCapturer != null) {
                    return cameraVideoCapturer;
                }
            }
        }
        
        // Front facing camera not found, try something else
        Log.d(TAG, "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Log.d(TAG, "Creating other camera capturer.");
                CameraVideoCapturer cameraVideoCapturer = enumerator.createCapturer(deviceName, null);
                if (cameraVideoCapturer != null) {
                    return cameraVideoCapturer;
                }
            }
        }
        
        return null;
    }
    
    /**
     * In P2P mode this only clears isDuringPublish. In server mode it creates the local peer
     * connection and render through initVideoView, and isDuringPublish stays set until the local
     * stream's ICE connects or publishing fails.
     */
    @Override
    public void onPublish(final IStreamDescription streamDescription) {
        if (mPCPool == null) return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                VLog.i("myp2p", "publish成功,加入streampool的map池中: " + streamDescription.getId());
                if (isP2P) {
                    isDuringPublish = false;
                } else
                    initVideoView(streamDescription, false);
            }
        });
        
    }
    
    /**
     * Always creates the local peer connection for the given description on the main thread,
     * whatever the mode.
     */
    @Override
    public void onPublishMe(final IStreamDescription streamDescription) {
        if (mPCPool == null) return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                VLog.i("myp2p", "LicodeStream.onPublishMe,创建本地SurfaceView,创建creatOffer");
                initVideoView(streamDescription, false);
                
            }
        });
    }
    
    /**
     * Clears the publish lock before reporting, so the app can call doPublish again straight from
     * onPublishFail.
     */
    @Override
    public void onPublishError(final String errorcode, final String errorInfo) {
        if (mPCPool == null) return;
        isDuringPublish = false;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mMnRtcInfoCallBack != null)
                    mMnRtcInfoCallBack.onPublishFail(errorcode, errorInfo);
            }
        });
    }
    
    /**
     * Routes the failure by who owns the stream. A local stream clears the publish lock and
     * reports onPublishFail; a remote one reports onSubcribeFail. Either way the subscribing flag
     * is cleared so a later subscribe is allowed.
     */
    @Override
    public void onSetSDPFail(final StreamDescription streamDescription) {
        if (mPCPool == null) return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (streamDescription != null) {
                    streamDescription.mIsSubscribing = false;
                    if (streamDescription.isLocal()) {
                        isDuringPublish = false;
                        if (mMnRtcInfoCallBack != null)
                            mMnRtcInfoCallBack.onPublishFail("Creat peerconnection fail", "set sdp fail");
                    } else {
                        RoomMember roomMemberByUserID = getRoomMemberByUserID(streamDescription.getUserID());
                        if (mMnRtcInfoCallBack != null && roomMemberByUserID != null)
                            mMnRtcInfoCallBack.onSubcribeFail(roomMemberByUserID, "Creat peerconnection fail", "set sdp fail");
                    }
                }
            }
        });
    }
    
    /**
     * Closes the connection of a removed remote stream; removal of the local stream's own ID is
     * ignored here.
     */
    @Override
    public void onRemoveStream(final long streamID) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mPCPool == null) return;
                if (mSocketIoClient != null && streamID == mSocketIoClient.getLocalStreamID()) {
                
                } else {
                    closeConnect(mPCPool.getStreamDescription(streamID, ""));
                }
            }
        });
    }
    
    /**
     * Passes the three known error codes through unchanged. Any other non-empty code is reported
     * as "Authentication error", and an empty one as "unknow_error".
     */
    @Override
    public void onRoomKeyError(final String errorcode, final String errorInfo) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mMnRtcInfoCallBack != null) {
                    if (!TextUtils.isEmpty(errorcode)) {
                        if ("max_users".equals(errorcode)) {
                            mMnRtcInfoCallBack.onEnterRoomFail("" + errorcode, errorInfo);
                        } else if ("unknow_error".equals(errorcode)) {
                            mMnRtcInfoCallBack.onEnterRoomFail("" + errorcode, errorInfo);
                        } else if ("Nuve does not respond".equals(errorcode)) {
                            mMnRtcInfoCallBack.onEnterRoomFail("" + errorcode, errorInfo);
                        } else
                            mMnRtcInfoCallBack.onEnterRoomFail("Authentication error", errorInfo);
                    } else
                        mMnRtcInfoCallBack.onEnterRoomFail("unknow_error", errorInfo);
                }
            }
        });
    }
    
    /**
     * Like updateUserStreamInfo, this drops the user's previous stream if its ID differs, then
     * stores the member. The entering user must carry a stream, since its ID is read before any
     * check. The app is told only about users other than the local one.
     */
    @Override
    public void onUserEnter(final RoomMember user) {
        if (mPCPool == null) return;
        if (mRoomManager != null) {
            StreamDescription streamDescription = (StreamDescription) mRoomManager.getStreamInfoByUser(user.mUserID);
            VLog.i("PeerConnectionPool", "更新用户的流信息，最新的流：" + user.getStreamInfo().getId());
            if (streamDescription != null) {
                if (mPCPool != null && streamDescription.getId() != user.getStreamInfo().getId()) {
                    VLog.i("PeerConnectionPool", "更新用户的流信息，移除之前的流：" + streamDescription.getId());
                    closeConnect(streamDescription);
                    removeReconnectRun(streamDescription);
                }
            }
            mRoomManager.addMember(user);
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mMnRtcInfoCallBack != null) {
                    if (!TextUtils.isEmpty(user.getUserID()) && !user.getUserID().equals(User.getInstance().userID))
                        mMnRtcInfoCallBack.onUserEnter(user);
                }
            }
        });
    }
    
    /**
     * On the main thread, it tears down the leaving user's stream (unpublishing if it is the local
     * one), removes the member and then reports. For the local user, only kick-out, room deletion
     * and custom message produce onDisconnectToRoom, each setting hasCallDisconnectRoom. Other
     * users are reported through onUserLeave unless the reason is OTHER_LOGIN.
     */
    @Override
    public void onUserLeave(final RoomMember user, final int reason, final String msg) {
        if (mPCPool == null) return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManager != null) {
                    final IStreamDescription streamDescription = mRoomManager.getStreamInfoByUser(user.getUserID());
                    if (streamDescription != null) {
                        // Attaches the room manager's current stream to the member object, so the
                        // app receives the stream that was actually closed.
                        user.setStreamInfo(streamDescription);
                        if (streamDescription.isLocal)
                            doUnPublishInternal();
                        else {
                            streamDescription.mIsSubscribing = false;
                            closeConnect(mPCPool.getStreamDescription(streamDescription.mId, streamDescription.peerSocket));
                        }
                    }
                    mRoomManager.removeMember(user);
                    VLog.i("haha","onUserLeave=" + user.getUserData() + ",reason=" + reason);
                    if (user.getUserID().equals(User.getInstance().userID)) {
                        // Reasons arrive as enum ordinals, so reordering USER_LEAVE_REASON would
                        // change which branch matches.
                        if (reason == MNCodeConstants.USER_LEAVE_REASON.KICKOUT.ordinal()) {
                            if (mMnRtcInfoCallBack != null) {
                                hasCallDisconnectRoom = true;
                                mMnRtcInfoCallBack.onDisconnectToRoom(MNCodeConstants.DISCONNECT_REASON.KICKOUT, msg);
                            }
                        } else if (reason == MNCodeConstants.USER_LEAVE_REASON.ROOM_DEL.ordinal()) {
                            if (mMnRtcInfoCallBack != null) {
                                hasCallDisconnectRoom = true;
                                mMnRtcInfoCallBack.onDisconnectToRoom(MNCodeConstants.DISCONNECT_REASON.ROOM_DEL, msg);
                            }
                        } else if (reason == MNCodeConstants.USER_LEAVE_REASON.CUSTOM_MSG.ordinal()) {
                            if (mMnRtcInfoCallBack != null) {
                                hasCallDisconnectRoom = true;
                                mMnRtcInfoCallBack.onDisconnectToRoom(MNCodeConstants.DISCONNECT_REASON.CUSTOM_MSG, msg);
                            }
                        }
                    } else {
                        if (mMnRtcInfoCallBack != null && reason != MNCodeConstants.USER_LEAVE_REASON.OTHER_LOGIN.ordinal())
                            mMnRtcInfoCallBack.onUserLeave(user, reason, msg);
                    }
                    // In P2P mode, when the last remote user leaves, every per-peer connection of
                    // the local stream is closed as well.
                    if (streamDescription != null && isP2P) {
                        if (!mRoomManager.hasOtherUser() && !streamDescription.isLocal) {
                            ConcurrentHashMap<String, StreamDescription> streamDescriptions = mPCPool.getStreamDesMapPeer().get(mSocketIoClient.getLocalStreamID());
                            if (streamDescriptions != null) {
                                if (!streamDescriptions.isEmpty()) {
                                    Set<Map.Entry<String, StreamDescription>> entrys = streamDescriptions.entrySet();
                                    for (Map.Entry<String, StreamDescription> entry : entrys) {
                                        closeConnect(entry.getValue());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Replaces the member table with the server's list, then reports entering the room as
     * successful with that same map.
     */
    @Override
    public void onGetRoomMembers(final HashMap<String, RoomMember> hashMap) {
        if (mPCPool == null) return;
        if (mRoomManager != null) {
            mRoomManager.initMembers(hashMap);
            VLog.d(SocketIoClient.TAG, "logAllUser.onGetRoomMembers");
            mRoomManager.logAllUser();
        }
        
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mMnRtcInfoCallBack != null)
                    mMnRtcInfoCallBack.onEnterRoomSuc(hashMap);
            }
        });
    }
    
    /**
     * Applies a remote device-status change to the stream and reports camera and mic changes
     * separately. Empty or unrecognized status values produce no callback. streamID must be
     * numeric text, because Long.valueOf parses it.
     */
    @Override
    public void onUpdateAttributeStream(final String cameraStatus, final String micStatus, final String deviceException, final String streamID) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManager != null) {
                    final StreamDescription streamDescription = mPCPool.getStreamDescription(Long.valueOf(streamID), "");
                    if (streamDescription != null) {
                        streamDescription.setStatusByType(cameraStatus, micStatus, deviceException);
                        if (!TextUtils.isEmpty(cameraStatus)) {
                            if (MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_CAMERA_DISABLE.equals(cameraStatus)) {
                                if (mMnRtcInfoCallBack != null) {
                                    mMnRtcInfoCallBack.onRemoteCameraChange(false, mRoomManager.getMember(streamDescription.mUserID));
                                }
                            } else if (MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_CAMERA_EABLE.equals(cameraStatus)) {
                                if (mMnRtcInfoCallBack != null) {
                                    mMnRtcInfoCallBack.onRemoteCameraChange(true, mRoomManager.getMember(streamDescription.mUserID));
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(micStatus)) {
                            if (MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_MIC_DISABLE.equals(micStatus)) {
                                if (mMnRtcInfoCallBack != null) {
                                    mMnRtcInfoCallBack.onRemoteMicChange(false, mRoomManager.getMember(streamDescription.mUserID));
                                }
                            } else if (MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_MIC_EABLE.equals(micStatus)) {
                                if (mMnRtcInfoCallBack != null) {
                                    mMnRtcInfoCallBack.onRemoteMicChange(true, mRoomManager.getMember(streamDescription.mUserID));
                                }
                            }
                        }
                    } else {
                        VLog.i("haha","onBroadcast:streamDescription=null");
                    }
                }
            }
        });
    }
    
    /**
     * The report given to the app is built from values the stream description has already
     * collected, not from rtcStatsReport.
     */
    @Override
    public void onStreamInfo(final StreamDescription streamDescription, RTCStatsReport rtcStatsReport) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RoomMember roomMemberByUserID = getRoomMemberByUserID(streamDescription.getUserID());
                if (mMnRtcInfoCallBack != null && roomMemberByUserID != null)
                    mMnRtcInfoCallBack.onStreamInfo(roomMemberByUserID, new StreamRtcStatsReport(
                            streamDescription.localIP, streamDescription.remoteIP, streamDescription.deviceException
                            , streamDescription.bitRate_video, streamDescription.bitRate_video
                            , streamDescription.nackCount_per));
            }
        });
    }
    
    /**
     * Same routing as onSetSDPFail: a local stream clears the publish lock and reports a publish
     * failure, a remote one reports a subscribe failure.
     */
    @Override
    public void onCreateOfferFail(final StreamDescription streamDescription) {
        if (mPCPool == null) return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (streamDescription != null) {
                    streamDescription.mIsSubscribing = false;
                    if (streamDescription.isLocal()) {
                        isDuringPublish = false;
                        if (mMnRtcInfoCallBack != null)
                            mMnRtcInfoCallBack.onPublishFail("Creat peerconnection fail", "set sdp fail");
                    } else {
                        RoomMember roomMemberByUserID = getRoomMemberByUserID(streamDescription.getUserID());
                        if (mMnRtcInfoCallBack != null && roomMemberByUserID != null)
                            mMnRtcInfoCallBack.onSubcribeFail(roomMemberByUserID, "Creat peerconnection fail", "set sdp fail");
                    }
                }
            }
        });
    }
    
    /**
     * When a local description is set, it is sent to the signaling server with the current max
     * bitrate, and the pool applies that bitrate. Success is then reported. In P2P mode, publish
     * succeeds when a remote description is set on the local stream, and subscribe succeeds when a
     * local description is set on a remote stream. In server mode both are reported only when the
     * remote description is set.
     */
    @Override
    public void onSetSdpSuc(final boolean isLocal, final SessionDescription sessionDescription, final StreamDescription streamDescription) {
        if (mPCPool == null) return;
        if (isLocal) {
            VLog.i("myp2p", "订阅结束--本地：onSetSdpSuc:streamDescription=" + streamDescription.getId() + ",tyep=" + sessionDescription.type);
            if (mSocketIoClient != null && mPCPool != null) {
                
                mSocketIoClient.sendOfferSdp(sessionDescription, streamDescription, mPeerConnectionParameters.videoMaxBitrateKbps);
                mPCPool.setVideoMaxBitrate();
            }
        }
        
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                
                if (mMnRtcInfoCallBack != null) {
                    RoomMember roomMemberByUserID = getRoomMemberByUserID(streamDescription.getUserID());
                    if (roomMemberByUserID == null) return;
                    if (isP2P) {
                        if (streamDescription.isLocal && !isLocal)
                            mMnRtcInfoCallBack.onPublishSuc(roomMemberByUserID);
                        if (!streamDescription.isLocal && isLocal)
                            mMnRtcInfoCallBack.onSubscribeSuc(roomMemberByUserID);
                    } else {
                        if (!isLocal) {
                            if (streamDescription.isLocal)
                                mMnRtcInfoCallBack.onPublishSuc(roomMemberByUserID);
                            else
                                mMnRtcInfoCallBack.onSubscribeSuc(roomMemberByUserID);
                        }
                    }
                    
                }
            }
        });
    }
    
    
    /**
     * EventBus handler. A connect event stores its code in nowNetType, and a disconnect copies the
     * current type into preNetType. So after a drop on type 1 and a reconnect on type 2, the pair
     * reads 1 and 2.
     */
    @Subscribe
    public void onEventMainThread(EventNetChanged eventNetChanged) {
        VLog.i(SocketIoClient.TAG,"onEventMainThread:" + eventNetChanged.notifyCode);
        if (eventNetChanged.connect)
            nowNetType = eventNetChanged.notifyCode;
        else preNetType = nowNetType;
    }
    
    
    /**
     * Flushes the candidates produced while the socket was down. If the network type changed from
     * 1 to 2 across the drop, it also rebuilds all remote subscriptions through reSubAllRun.
     */
    @Override
    public void onSocketReConnect() {
        if (iceDelaySendArrayList != null) {
            if (!iceDelaySendArrayList.isEmpty()) {
                if (mSocketIoClient != null) {
                    for (IceDelaySend send : iceDelaySendArrayList) {
                        mSocketIoClient.sendLocalIceCandidate(send.jsonObject, send.streamDescription);
                        RoomMember roomMemberByUserID = getRoomMemberByUserID(send.streamDescription.getUserID());
                        if (mMnRtcInfoCallBack != null && roomMemberByUserID != null)
                            mMnRtcInfoCallBack.onStateInfo(roomMemberByUserID,"发送本地ice信息给服务器", 0);
                    }
                    iceDelaySendArrayList.clear();
                }
            }
        }
        VLog.i("SocketIoClient","onSocketReConnect.preNetType=" + preNetType + ",nowNetType=" + nowNetType);
        if (preNetType == 1 && nowNetType == 2)
            mHandler.post(reSubAllRun);
    }
    
    /**
     * Unpublishes, cancels every pending reconnect and reports NET_ERROR, unless a disconnect was
     * already reported.
     */
    @Override
    public void onSocketDisConnect() {
        doUnPublishInternal();
        removeReconnectRun(null);
        
        HandlerUtil.runOnMainThread(()-> {
            if (mMnRtcInfoCallBack != null) {
                if (!hasCallDisconnectRoom)
                    mMnRtcInfoCallBack.onDisconnectToRoom(MNCodeConstants.DISCONNECT_REASON.NET_ERROR, "");
            }
        });
    }
    
    @Override
    public void onSetMaxBitrateFail() {
        
    }
    
    @Override
    public void onSetMaxBitrateSuc() {
        
    }
    
    /**
     * Reads streamId, peerSocket and msg from the first array element and processes them on the
     * main handler. streamId must parse as a long.
     */
    @Override
    public void onSignalingMsgPeer(JSONArray data) {
        if (mPCPool == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject optJSONObject = data.optJSONObject(0);
                String streamId = optJSONObject.optString("streamId");
                String peerSocket = optJSONObject.optString("peerSocket");
                VLog.i("myp2p","onSignalingMsgPeer.data.id=" + streamId);
                VLog.i("haha","onSignalingMsgPeer.data.peerSocket=" + peerSocket);
                processSignalingMessage(optJSONObject.optJSONObject("msg"), Long.valueOf(streamId), peerSocket);
            }
        });
    }
    
    @Override
    public void onStartRecordSuc(String path, long streamID) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MNRtcInfoCallBack callBack = mMnRtcInfoCallBack;
            }
        });
    }
    
    @Override
    public void onStartRecordFail(final String errorcode, final String errorInfo) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MNRtcInfoCallBack callBack = mMnRtcInfoCallBack;
            }
        });
    }
    
    @Override
    public void onStopRecordSuc(final long streamID) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MNRtcInfoCallBack callBack = mMnRtcInfoCallBack;
            }
        });
    }
    
    @Override
    public void onStopRecordFail(final long streamID, final String errorInfo) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MNRtcInfoCallBack callBack = mMnRtcInfoCallBack;
            }
        });
    }
    
    
    /**
     * Reports the stall, then schedules a reconnect only when the socket and room manager exist
     * and the stalled stream is still the user's current one. An older stream that has already
     * been replaced is ignored.
     */
    @Override
    public void onCheckNoStreamData(final StreamDescription streamDescription) {
        VLog.d(TAG,"onCheckNoStreamData---");
        VLog.e("yichang","onCheckNoStreamData");
        VLog.e(SocketIoClient.TAG,"ice-------onCheckNoStreamData.streamID=" + streamDescription.mId);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RoomMember roomMemberByUserID = getRoomMemberByUserID(streamDescription.getUserID());
                if (mMnRtcInfoCallBack != null && roomMemberByUserID != null) {
                    mMnRtcInfoCallBack.onStateInfo(roomMemberByUserID, "发生onCheckNoStreamData", 10);
                }
                if (mSocketIoClient == null) return;
                if (mRoomManager == null) return;
                StreamDescription streamInfoByUser = (StreamDescription) mRoomManager.getStreamInfoByUser(streamDescription.mUserID);
                if (streamInfoByUser == null) return;
                if (streamInfoByUser.getId() != streamDescription.getId()) return;
                toRePubAndSubAll(streamDescription);
            }
        });
    }
    
    /**
     * Marks the stream as healthy and tells the app. Then, for a local stream, it ends the publish
     * lock and cancels the pending push-fail report; for a remote one it clears the subscribing
     * flag. The app receives a new RoomMember built from the stream, not the one stored in the
     * room manager.
     */
    @Override
    public void onIceConnected(final StreamDescription streamDescription) {
        VLog.d(TAG,"onStreamConnected---:" + streamDescription.mId + ",islcal=" + streamDescription.isLocal);
        VLog.d(SocketIoClient.TAG,"ice-------onStreamConnected.streamID=" + streamDescription.mId);
        if (mPCPool == null) return;
        RoomMember roomMemberByUserID = getRoomMemberByUserID(streamDescription.getUserID());
        if (mMnRtcInfoCallBack != null && roomMemberByUserID != null)
            mMnRtcInfoCallBack.onStateInfo(roomMemberByUserID,"onIceConnected", 1);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (streamDescription != null) {
                    streamDescription.reCreateOfferForIceFail = true;
                    // Reset to 10 on every successful connect; in this class the value only
                    // appears in ReConnectRun's state messages.
                    streamDescription.reConnectTimes = 10;
                    if (mMnRtcInfoCallBack != null)
                        mMnRtcInfoCallBack.onStreamConnected(new RoomMember(streamDescription.getUserID(), streamDescription.getUserData(), streamDescription));
                    
                    if (streamDescription.isLocal) {
                        isDuringPublish = false;
                        if (mHandler != null)
                            mHandler.removeCallbacks(run_localStreamPushFail);
                    } else
                        streamDescription.mIsSubscribing = false;
                }
            }
        });
    }
    
    /**
     * Only reports state 4 for the stream's member; nothing else changes.
     */
    @Override
    public void onIceChecking(StreamDescription streamDescription) {
        VLog.d(TAG,"onIceChecking---:" + streamDescription.mId + ",islcal=" + streamDescription.isLocal);
        RoomMember roomMemberByUserID = getRoomMemberByUserID(streamDescription.getUserID());
        if (mMnRtcInfoCallBack != null && roomMemberByUserID != null)
            mMnRtcInfoCallBack.onStateInfo(roomMemberByUserID,"onIceChecking", 4);
    }
    
    /**
     * Only reports state 2; recovery is left to onIceConnectFail or onCheckNoStreamData.
     */
    @Override
    public void onIceDisconnected(StreamDescription mStreamDescription) {
        VLog.d(TAG,"onIceDisconnected---");
        VLog.e(SocketIoClient.TAG,"ice-------onIceDisconnected.streamID=" + mStreamDescription.mId);
        if (mPCPool == null) return;
        if (mStreamDescription == null) return;
        RoomMember roomMemberByUserID = getRoomMemberByUserID(mStreamDescription.getUserID());
        if (mMnRtcInfoCallBack != null && roomMemberByUserID != null)
            mMnRtcInfoCallBack.onStateInfo(roomMemberByUserID,"发生onIceDisconnected", 2);
    }
    
    /**
     * Reports the failure, plus onRemoteStreamDisconnect for a remote stream while signaling is
     * still connected. It schedules a reconnect if the stream is still the user's current one. For
     * the local stream it also starts the 30 s push-fail timer that onIceConnected cancels.
     */
    @Override
    public void onIceConnectFail(final StreamDescription streamDescription) {
        if (mPCPool == null) return;
        VLog.e("yichang","onIceConnectFail");
        VLog.d(TAG,"onIceConnectFail---");
        VLog.e(SocketIoClient.TAG,"ice-------onIceConnectFail.streamID=" + streamDescription.mId);
        
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RoomMember roomMemberByUserID = getRoomMemberByUserID(streamDescription.getUserID());
                if (mMnRtcInfoCallBack != null && roomMemberByUserID != null) {
                    mMnRtcInfoCallBack.onStateInfo(roomMemberByUserID,"发生onIceConnectFail", 3);
                    if (mSocketIoClient.isConnected() && !streamDescription.isLocal)
                        mMnRtcInfoCallBack.onRemoteStreamDisconnect(roomMemberByUserID);
                }
                
                //发生ICE失败后，也重连订阅并重新发布
                if (mSocketIoClient != null && mRoomManager != null) {
                    StreamDescription streamInfoByUser = (StreamDescription) mRoomManager.getStreamInfoByUser(streamDescription.mUserID);
                    if (streamInfoByUser != null && streamInfoByUser.getId() == streamDescription.getId())
                        toRePubAndSubAll(streamDescription);
                }
                //本地流推送失败，超时后通知断开房间
                if (streamDescription.isLocal && mHandler != null)
                    mHandler.postDelayed(run_localStreamPushFail, LOCAL_STREAM_PUSH_FAIL);
            }
        });
    }
    
    /**
     * Decides for each candidate whether to send it now, wait for the socket or wait for the
     * remote SDP. Before hasGetRemoteSdp is set, the raw candidate goes into
     * queuedLocalCandidates. Afterwards it is serialized and sent if the socket is connected, or
     * otherwise parked in iceDelaySendArrayList for onSocketReConnect.
     */
    @Override
    public void onIceCandidate(final IceCandidate candidate, final StreamDescription streamDescription) {
        VLog.d("candidate: " + candidate.toString());
        VLog.d("myp2p", "onIceCandidate: " + candidate.toString() + ",id=" + streamDescription.getId());
        
        if (mPCPool == null) {
            return;
        }
        if (mSocketIoClient == null) {
            return;
        }
        
        JSONObject jsonObject;
        LinkedList<IceCandidate> linkedList;
        RoomMember roomMemberByUserID;
        if (isP2P) {
            //设置了SDP之后P2P模式下，直接发送到服务器
            if (streamDescription.hasGetRemoteSdp) {
                jsonObject = parseIceCandidate(candidate);
                if (mSocketIoClient.isConnected()) {
                    VLog.i("myp2p","立即发送ice到服务器");
                    mSocketIoClient.sendLocalIceCandidate(jsonObject, streamDescription);
                    roomMemberByUserID = getRoomMemberByUserID(streamDescription.getUserID());
                    if (mMnRtcInfoCallBack != null && roomMemberByUserID != null)
                        mMnRtcInfoCallBack.onStateInfo(roomMemberByUserID,"发送本地ice信息给服务器", 0);
                } else {
                    VLog.i("myp2p","等待sock链接后发送ice到服务器");
                    roomMemberByUserID = getRoomMemberByUserID(streamDescription.getUserID());
                    if (mMnRtcInfoCallBack != null && roomMemberByUserID != null)
                        mMnRtcInfoCallBack.onStateInfo(roomMemberByUserID,"等待socke链接成功后，发送本地ice信息给服务器", 0);
                    // Parked candidates are sent by onSocketReConnect in the order they were
                    // added.
                    iceDelaySendArrayList.add(new IceDelaySend(jsonObject, streamDescription));
                }
            } else {
                VLog.i("myp2p","等待收到SDP，再发送ice到服务器");
                linkedList = streamDescription.queuedLocalCandidates;
                if (linkedList != null)
                    linkedList.add(candidate);
            }
        } else {
            //还没有收到远端SDP或者服务器连接报错，加入列表中
            if (streamDescription.hasGetRemoteSdp) {
                jsonObject = parseIceCandidate(candidate);
                if (mSocketIoClient != null) {
                    if (mSocketIoClient.isConnected()) {
                        mSocketIoClient.sendLocalIceCandidate(jsonObject, streamDescription);
                        roomMemberByUserID = getRoomMemberByUserID(streamDescription.getUserID());
                        if (mMnRtcInfoCallBack != null && roomMemberByUserID != null)
                            mMnRtcInfoCallBack.onStateInfo(roomMemberByUserID,"发送本地ice信息给服务器", 0);
                    } else {
                        iceDelaySendArrayList.add(new IceDelaySend(jsonObject, streamDescription));
                    }
                }
            } else {
                VLog.i("PeerConnectionPool","还没有收到远端SDP，加入列表中");
                linkedList = streamDescription.queuedLocalCandidates;
                if (linkedList != null)
                    linkedList.add(candidate);
            }
        }
    }
    
    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        VLog.d("onIceCandidatesRemoved---");
    }
    
    /**
     * In server mode, a successful subscribe creates the remote render and peer connection and
     * hands the view to the app. In P2P mode it returns at once; remote P2P views are created in
     * processOffer instead.
     */
    @Override
    public void onSubscribe(final IStreamDescription streamDescription) {
        if (mPCPool == null) return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                VLog.i("myp2p", "onSubscribe成功,加入streampool的map池中: " + streamDescription.getId());
                if (isP2P) return;
                initVideoView(streamDescription, false);
                
                MNSurfaceRender surfaceView = streamDescription.getSurfaceView();
                RoomMember roomMemberByUserID = getRoomMemberByUserID(streamDescription.getUserID());
                if (mMnRtcInfoCallBack != null && roomMemberByUserID != null)
                    mMnRtcInfoCallBack.onRemoteViewCreate(roomMemberByUserID, surfaceView);
            }
        });
    }
    
    /**
     * Clears the subscribing flag at once. A "stream is undefined" error for the user's current
     * stream is treated as that user leaving, and runs onUserLeave with reason NORMAL before the
     * failure is reported.
     */
    @Override
    public void onSubscribeError(final String errorcode, final String errorInfo, final IStreamDescription streamDescription) {
        if (mPCPool == null) return;
        if (streamDescription != null)
            streamDescription.mIsSubscribing = false;
        
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if ("stream is undefined".equals(errorcode)) {
                    IStreamDescription streamDescription1 = mRoomManager.getStreamInfoByUser(streamDescription.mUserID);
                    if (streamDescription1 != null) {
                        if (streamDescription1.getId() == streamDescription.getId()) {
                            RoomMember member = getRoomMemberByUserID(streamDescription.getUserID());
                            if (member != null)
                                onUserLeave(member, MNCodeConstants.USER_LEAVE_REASON.NORMAL.ordinal(), "");
                        }
                    }
                }
                
                RoomMember roomMemberByUserID = getRoomMemberByUserID(streamDescription.getUserID());
                if (mMnRtcInfoCallBack != null && roomMemberByUserID != null)
                    mMnRtcInfoCallBack.onSubcribeFail(roomMemberByUserID, errorcode, errorInfo);
            }
        });
    }
    
    /**
     * In P2P mode the stream is first added to the pool. The duplicate check uses the pool's entry
     * for the stream ID and peer socket, so a subscribe already in flight is only reported as
     * state 6 and not sent again. Otherwise the flag is set before sendSubscribe and stays set
     * until ICE connects or the subscribe fails.
     */
    @Override
    public void doSubscribe(final IStreamDescription streamDescription) {
        VLog.i("myp2p", "发起订阅：doSubscribe:" + streamDescription.getId());
        VLog.i(TAG,"发起订阅：doSubscribe:" + streamDescription.getId());
        if (mPCPool == null) return;
        if (isP2P) {
            mPCPool.addStreamDescription((StreamDescription) streamDescription);
        }
        IStreamDescription description = mPCPool.getStreamDescription(streamDescription.mId, streamDescription.peerSocket);
        if (description != null && description.mIsSubscribing) {
            VLog.e(SocketIoClient.TAG, "LicodeStream.doSubscribe不重复订阅：" + streamDescription.getId());
            RoomMember roomMemberByUserID = getRoomMemberByUserID(streamDescription.getUserID());
            if (mMnRtcInfoCallBack != null && roomMemberByUserID != null)
                mMnRtcInfoCallBack.onStateInfo(roomMemberByUserID,"doSubscribe不重复订阅", 6);
        } else {
            streamDescription.mIsSubscribing = true;
            mSocketIoClient.sendSubscribe(streamDescription);
            final RoomMember roomMemberByUserID = getRoomMemberByUserID(streamDescription.getUserID());
            if (mMnRtcInfoCallBack != null && roomMemberByUserID != null)
                mMnRtcInfoCallBack.onStateInfo(roomMemberByUserID,"发起订阅：doSubscribe", 7);
        }
    }
    
    /**
     * Forwards call state changes to the app. The receiver is registered at maximum priority on
     * mContext, so init must have set the context first; unRegistrePhoneState undoes the
     * registration.
     */
    public void registrePhoneState() {
        phoneStateReceiver = new PhoneStateReceiver();
        phoneStateReceiver.setCallListener(new PhoneStateReceiver.CallListener() {
            @Override
            public void onCallOffHook() {//接听
                if (mMnRtcInfoCallBack != null)
                    mMnRtcInfoCallBack.onCallOffHook();
            }
            
            @Override
            public void onCallRinging() {//来电
                VLog.i(TAG,"onCallRinging");
                if (mMnRtcInfoCallBack != null)
                    mMnRtcInfoCallBack.onCallRinging();
            }
            
            @Override
            public void onCallIDLE() {//挂断
                VLog.i(TAG,"onCallIDLE");
                if (mMnRtcInfoCallBack != null)
                    mMnRtcInfoCallBack.onCallIDLE();
            }
        });
        IntentFilter phoneStateIntent = new IntentFilter();
        phoneStateIntent.addAction("android.intent.action.PHONE_STATE");
        phoneStateIntent.setPriority(Integer.MAX_VALUE);
        mContext.registerReceiver(phoneStateReceiver, phoneStateIntent);
    }
    
    /**
     * Needs mContext, so it must run before the context is cleared, as release does.
     */
    public void unRegistrePhoneState() {
        if (phoneStateReceiver != null)
            mContext.unregisterReceiver(phoneStateReceiver);
    }
    
    /**
     * Returns the first URL containing "turn" with "turn:" removed, so "turn:host:3478" gives
     * "host:3478", or an empty string when no such URL exists. A "turns:" URL matches the search
     * but keeps its prefix, because only "turn:" is replaced.
     */
    public String getTurnServerIP() {
        if (iceServers != null) {
            for (PeerConnection.IceServer iceServer : iceServers) {
                List<String> urls = iceServer.urls;
                if (urls != null && urls.size() > 0) {
                    for (String url : iceServer.urls) {
                        if (url.contains("turn"))
                            return url.replace("turn:", "");
                    }
                }
            }
        }
        return "";
    }
    
    /**
     * Applies one flag to z-order on top, media-overlay ordering and the hardware scaler together.
     */
    public void setRenderToTop(MNSurfaceRender render, boolean isZOrderOnTop) {
        if (render != null) {
            render.setZOrderOnTop(isZOrderOnTop);
            render.setZOrderMediaOverlay(isZOrderOnTop);
            render.setEnableHardwareScaler(isZOrderOnTop);
        }
    }
    
    /**
     * Gives each render centered, wrap-content FrameLayout params before the app places it in a
     * container.
     */
    public void setRenderLayoutParams(MNSurfaceRender render) {
        FrameLayout.LayoutParams lpp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lpp.gravity = Gravity.CENTER;
        render.setLayoutParams(lpp);
    }
    
}
