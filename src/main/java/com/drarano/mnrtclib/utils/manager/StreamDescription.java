/*
 * Holds one media stream's signalling description together with the WebRTC peer connection,
 * rendering and SDP/ICE negotiation for it. A stream comes from the constructor or fromJson, and
 * toJson writes it back for publishing. The class never creates peerConnection itself; it works
 * with whatever is placed in the public field, and every negotiation method returns early while it
 * is null. createOffer and createAnswer go through LocalSdpObserver, which sets the local
 * description and reports through the pool's events. Setting the remote description flushes the
 * ICE candidates queued in both directions, and those queues and remoteSdpSet are guarded by this
 * instance's monitor. Remote tracks from onAddTrack are wired to the proxy renderer, and close()
 * tears everything down to the un-negotiated state.
 */
package com.drarano.mnrtclib.utils.manager;

import android.text.TextUtils;

import com.drarano.mnrtclib.bean.local.RoomMember;
import com.drarano.mnrtclib.callback.MNRtcInfoCallBack;
import com.drarano.mnrtclib.config.MNCodeConstants;
import com.drarano.mnrtclib.ui.MNSurfaceRender;
import com.drarano.mnrtclib.utils.VLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RendererCommon;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.DataChannel;
import org.webrtc.MediaStreamTrack;
import org.webrtc.VideoTrack;
import org.webrtc.AudioTrack;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 一路 Licode 流：信令里的流描述（id、音视频、属性、用户），以及这路流的 PeerConnection、
 * 画面与 SDP/ICE 协商
 */
public class StreamDescription extends IStreamDescription {
    public static final String TAG = "StreamDescription";

    /**
     * Supplies the shared render context and the event sink; while null, setTargetRender skips
     * render init and no events are reported.
     */
    public PeerConnectionPool mPCPool;
    /**
     * Null before it is assigned from outside and again after close().
     */
    public PeerConnection peerConnection;
    public MNSurfaceRender mRender;
    /**
     * Forwards this stream's frames to a render; bindView and onAddTrack attach it to the remote
     * video track, setTargetRender retargets it, and close() detaches it.
     */
    public LicodeStream.ProxyRenderer mProxy;
    //远端流的轨道（本地流的轨道由 PeerConnectionPool 持有）
    public VideoTrack remoteVideoTrack;
    public AudioTrack remoteAudioTrack;
    //远端 SDP 设置之前生成的本地 ICE，等 SDP 设置后再发送
    public LinkedList<IceCandidate> queuedLocalCandidates = new LinkedList<>();
    //PeerConnection 或远端 SDP 就绪之前收到的远端 ICE
    public LinkedList<IceCandidate> queuedRemoteCandidates = new LinkedList<>();
    /**
     * True only after the remote description is set successfully; addRemoteIceCandidate keeps
     * queuing until then.
     */
    public boolean remoteSdpSet = false;
    //统计：上一次的收发字节数不变的秒数
    public int noDataSecs = 0;
    /**
     * Remembered so that a remote track arriving later in onAddTrack starts in the same enabled
     * state.
     */
    public boolean videoEnabled = true;
    public boolean audioEnabled = true;

    /**
     * Sets only id and locality; the other description fields keep their defaults until fromJson
     * or the setters fill them.
     */
    public StreamDescription(long id, boolean isLocal) {
        this.mId = id;
        this.isLocal = isLocal;
    }

    /**
     * 由信令中的流描述生成，如
     * {"id":123,"audio":true,"video":true,"data":false,"label":"l","peerSocket":"s1",
     *  "attributes":{"userID":"u1","userData":"{..}","camera":"camera_enable","mic":"mic_enable",
     *  "clientInfo":{"os":"ios","platform":"web","browser":"safari","browser_version":"12.0"}}}
     * userID/userData 也可在流的顶层
     */
    public static StreamDescription fromJson(JSONObject json, boolean isLocal) {
        // A missing id gives 0; audio and video default to true and data to false.
        StreamDescription stream = new StreamDescription(json.optLong("id"), isLocal);
        stream.mAudio = json.optBoolean("audio", true);
        stream.mVideo = json.optBoolean("video", true);
        stream.mData = json.optBoolean("data", false);
        stream.mLabel = json.optString("label");
        stream.mScreen = json.optString("screen");
        // Only overwritten when the key exists, so an absent peerSocket keeps the default.
        if (json.has("peerSocket")) stream.peerSocket = json.optString("peerSocket");
        JSONObject attributes = json.optJSONObject("attributes");
        stream.mAttributes = attributes;
        // Attributes are the source only when they contain userID, otherwise the top level is
        // used; e.g. {"userID":"u2","attributes":{"camera":"..."}} yields u2. userData comes from
        // the same source, so a userData that exists only at the other level is read as null.
        JSONObject source = attributes != null && attributes.has("userID") ? attributes : json;
        stream.setUserIDandData(source.optString("userID", null), source.optString("userData", null));
        if (attributes != null) {
            // Missing keys come back as empty strings, which setStatusByType treats as no change.
            stream.setStatusByType(attributes.optString("camera"), attributes.optString("mic"), attributes.optString("deviceException"));
            JSONObject clientInfo = attributes.optJSONObject("clientInfo");
            if (clientInfo != null) {
                // os and platform keep their current values when absent, while both browser fields
                // are overwritten with an empty string when absent.
                stream.clientInfo_OS = clientInfo.optString("os", stream.clientInfo_OS);
                stream.clientInfo_platform = clientInfo.optString("platform", stream.clientInfo_platform);
                stream.clientInfo_brower = clientInfo.optString("browser");
                stream.clientInfo_brower_version = clientInfo.optString("browser_version");
            }
        }
        return stream;
    }

    /**
     * 发布时发给服务端的流描述（字段与 fromJson 读取的一致）
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", mId);
            json.put("audio", mAudio);
            json.put("video", mVideo);
            json.put("data", mData);
            // Label is written only when non-empty; peerSocket, screen and deviceException are not
            // written here.
            if (!TextUtils.isEmpty(mLabel)) json.put("label", mLabel);
            JSONObject attributes = new JSONObject();
            // With a null mUserID or mUserData, org.json's put removes the key instead of storing
            // null.
            attributes.put("userID", mUserID);
            attributes.put("userData", mUserData);
            // The camera and mic booleans are turned back into the same status strings that
            // setStatusByType accepts.
            attributes.put("camera", cameraEnable ? MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_CAMERA_EABLE : MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_CAMERA_DISABLE);
            attributes.put("mic", micEnable ? MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_MIC_EABLE : MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_MIC_DISABLE);
            JSONObject clientInfo = new JSONObject();
            clientInfo.put("os", clientInfo_OS);
            clientInfo.put("platform", clientInfo_platform);
            clientInfo.put("browser", clientInfo_brower);
            clientInfo.put("browser_version", clientInfo_brower_version);
            attributes.put("clientInfo", clientInfo);
            json.put("attributes", attributes);
        } catch (JSONException e) {
            // On failure the object built so far is still returned.
            VLog.e(TAG, e.getMessage());
        }
        return json;
    }

    /**
     * 按广播的设备状态更新：空值不改变原状态；deviceException 为 "true"/"1" 时标记设备异常
     */
    public void setStatusByType(String cameraStatus, String micStatus, String deviceException) {
        // Any value other than the two constants, including null or an empty string, leaves the
        // flag unchanged.
        if (MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_CAMERA_EABLE.equals(cameraStatus)) cameraEnable = true;
        else if (MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_CAMERA_DISABLE.equals(cameraStatus)) cameraEnable = false;
        if (MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_MIC_EABLE.equals(micStatus)) micEnable = true;
        else if (MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_MIC_DISABLE.equals(micStatus)) micEnable = false;
        // Any other non-empty value, such as "false" or "yes", sets the flag to false.
        if (!TextUtils.isEmpty(deviceException)) {
            this.deviceException = "true".equals(deviceException) || "1".equals(deviceException);
        }
    }

    public void setPCPool(PeerConnectionPool pool) {
        mPCPool = pool;
    }

    public void setRender(MNSurfaceRender render) {
        mRender = render;
    }

    /**
     * 绑定画面：proxy 把这路流的视频帧转给 render
     */
    public void bindView(MNSurfaceRender render, LicodeStream.ProxyRenderer proxy) {
        mRender = render;
        mProxy = proxy;
        // The proxy is stored even when render is null.
        if (render != null) render.setVideoSink(proxy);
        // Covers a track that arrived before binding; otherwise onAddTrack attaches the proxy when
        // the track arrives.
        if (remoteVideoTrack != null && proxy != null) remoteVideoTrack.addSink(proxy);
    }

    /**
     * 把这路流的画面换到另一个 render 上；未初始化的 render 先用共享的 EGL 上下文初始化
     */
    public void setTargetRender(final MNSurfaceRender render, final MNRtcInfoCallBack callBack, boolean isFrontCamera) {
        if (render == null) return;
        // hasInit is set before init so later calls never initialise the same render twice;
        // without a pool the render stays uninitialised with hasInit false.
        if (!render.hasInit && mPCPool != null) {
            render.hasInit = true;
            render.init(mPCPool.getRenderContext(), new RendererCommon.RendererEvents() {
                @Override
                public void onFirstFrameRendered() {
                    if (callBack != null) callBack.onFirstFrameRendered(new RoomMember(mUserID, mUserData, StreamDescription.this), render);
                }

                @Override
                public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                    // Dimensions are swapped for 90 or 270 degrees: a 640x480 frame at rotation 90
                    // gives width 480 and height 640, while at 0 or 180 they stay 640x480.
                    int width = rotation % 180 == 0 ? videoWidth : videoHeight;
                    int height = rotation % 180 == 0 ? videoHeight : videoWidth;
                    streamWidth = width;
                    streamHeight = height;
                    if (callBack != null) callBack.onFrameResolutionChanged(new RoomMember(mUserID, mUserData, StreamDescription.this), render, width, height);
                }
            });
        }
        // Only a local stream from the front camera is mirrored.
        render.setMirror(isLocal && isFrontCamera);
        mRender = render;
        // Without a proxy only mRender changes and no frames are routed to the new render.
        if (mProxy != null) {
            mProxy.setTarget(render);
            render.setVideoSink(mProxy);
        }
    }

    /**
     * 远端流：开关收到的视频；本地流由 PeerConnectionPool 开关
     */
    public void setVideoEnabled(boolean enable) {
        videoEnabled = enable;
        // A local stream has no remote tracks, so only the flag changes here.
        if (remoteVideoTrack != null) remoteVideoTrack.setEnabled(enable);
    }

    public void setAudioEnabled(boolean enable) {
        audioEnabled = enable;
        if (remoteAudioTrack != null) remoteAudioTrack.setEnabled(enable);
    }

    @Override
    public LicodeStream.ProxyRenderer getProxy() {
        return mProxy;
    }

    @Override
    public MNSurfaceRender getSurfaceView() {
        return mRender;
    }

    private PeerConnectionEvents events() {
        // With no pool, every event report in this class becomes a no-op.
        return mPCPool != null ? mPCPool.events : null;
    }

    /**
     * Licode（非 P2P）服务端给出的 answer
     */
    @Override
    public void setRemoteDescription(String sdp) {
        // The server's SDP is always treated as an answer.
        setRemoteDescriptionP2P(new SessionDescription(SessionDescription.Type.ANSWER, sdp));
    }

    /**
     * 设置远端 SDP；成功后加入缓存的远端 ICE，发送缓存的本地 ICE
     */
    @Override
    public void setRemoteDescriptionP2P(final SessionDescription sdp) {
        if (peerConnection == null) return;
        // Marked before the outcome is known, so it stays true even if setting then fails.
        hasGetRemoteSdp = true;
        peerConnection.setRemoteDescription(new SdpAdapter() {
            @Override
            public void onSetSuccess() {
                synchronized (StreamDescription.this) {
                    // Set before draining, so candidates that arrive meanwhile go straight to the
                    // connection instead of into a queue that has already been emptied.
                    remoteSdpSet = true;
                }
                drainRemoteCandidates();
                List<IceCandidate> local;
                synchronized (StreamDescription.this) {
                    // Copied and cleared under the lock, then sent outside it so event handlers
                    // never run while holding the monitor.
                    local = new ArrayList<>(queuedLocalCandidates);
                    queuedLocalCandidates.clear();
                }
                PeerConnectionEvents events = events();
                if (events != null) {
                    for (IceCandidate candidate : local) events.onIceCandidate(candidate, StreamDescription.this);
                    // Queued local candidates are sent before the success report; false marks the
                    // remote side.
                    events.onSetSdpSuc(false, sdp, StreamDescription.this);
                }
            }

            @Override
            public void onSetFailure(String error) {
                VLog.e(TAG, "setRemoteDescription fail: " + error);
                PeerConnectionEvents events = events();
                if (events != null) events.onSetSDPFail(StreamDescription.this);
            }
        }, sdp);
    }

    @Override
    public void createOffer() {
        if (peerConnection == null) return;
        // Offers and answers share the same constraints, which depend only on whether the stream
        // is local.
        peerConnection.createOffer(new LocalSdpObserver(true), sdpConstraints());
    }

    @Override
    public void createAnswer() {
        if (peerConnection == null) return;
        peerConnection.createAnswer(new LocalSdpObserver(false), sdpConstraints());
    }

    @Override
    public void addRemoteIceCandidate(IceCandidate candidate) {
        // Strips a leading "a=" so "a=candidate:1 1 udp ..." becomes "candidate:1 1 udp ..."; a
        // null sdp passes through unchanged.
        String sdp = candidate.sdp != null && candidate.sdp.startsWith("a=") ? candidate.sdp.substring(2) : candidate.sdp;
        IceCandidate ice = new IceCandidate(candidate.sdpMid, candidate.sdpMLineIndex, sdp);
        PeerConnection pc;
        synchronized (this) {
            pc = peerConnection;
            // Held until the remote SDP is set, then replayed by drainRemoteCandidates; if no
            // connection ever arrives, close() discards them.
            if (pc == null || !remoteSdpSet) {
                queuedRemoteCandidates.add(ice);
                return;
            }
        }
        // Added outside the lock, using the connection captured inside it.
        pc.addIceCandidate(ice);
    }

    private void drainRemoteCandidates() {
        List<IceCandidate> remote;
        synchronized (this) {
            remote = new ArrayList<>(queuedRemoteCandidates);
            queuedRemoteCandidates.clear();
        }
        for (IceCandidate candidate : remote) {
            if (peerConnection != null) peerConnection.addIceCandidate(candidate);
        }
    }

    private MediaConstraints sdpConstraints() {
        MediaConstraints constraints = new MediaConstraints();
        // A local stream only sends, so it asks to receive nothing; a remote stream asks to
        // receive both audio and video.
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", isLocal ? "false" : "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", isLocal ? "false" : "true"));
        return constraints;
    }

    /**
     * 关闭这路流的连接，状态回到未协商
     */
    public void close() {
        PeerConnection pc = peerConnection;
        // Cleared before dispose so that negotiation calls made meanwhile see null and return.
        peerConnection = null;
        hasGetRemoteSdp = false;
        remoteSdpSet = false;
        noDataSecs = 0;
        if (remoteVideoTrack != null && mProxy != null) {
            try {
                remoteVideoTrack.removeSink(mProxy);
            } catch (IllegalStateException ignored) {
                // 轨道已随连接释放
            }
        }
        remoteVideoTrack = null;
        remoteAudioTrack = null;
        // Both queues are emptied so a renegotiation never replays stale candidates.
        synchronized (this) {
            queuedLocalCandidates.clear();
            queuedRemoteCandidates.clear();
        }
        if (pc != null) {
            // Disposed last, after sinks and track references are released.
            pc.dispose();
        }
    }

    /**
     * 本地 SDP：创建后设为本地描述，设置成功回调 onSetSdpSuc(true, ...)
     */
    private class LocalSdpObserver extends SdpAdapter {
        /**
         * Used only in the log text; a failed create reports onCreateOfferFail for answers too.
         */
        private final boolean isOffer;
        /**
         * Kept because onSetSuccess carries no description; the same observer object serves both
         * the create and set steps.
         */
        private SessionDescription localSdp;

        LocalSdpObserver(boolean isOffer) {
            this.isOffer = isOffer;
        }

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            localSdp = sdp;
            // Passing this as the observer routes the local set result to onSetSuccess and
            // onSetFailure below.
            if (peerConnection != null) peerConnection.setLocalDescription(this, sdp);
        }

        @Override
        public void onSetSuccess() {
            PeerConnectionEvents events = events();
            if (events != null && localSdp != null) events.onSetSdpSuc(true, localSdp, StreamDescription.this);
        }

        @Override
        public void onCreateFailure(String error) {
            VLog.e(TAG, (isOffer ? "createOffer" : "createAnswer") + " fail: " + error);
            PeerConnectionEvents events = events();
            if (events != null) events.onCreateOfferFail(StreamDescription.this);
        }

        @Override
        public void onSetFailure(String error) {
            VLog.e(TAG, "setLocalDescription fail: " + error);
            PeerConnectionEvents events = events();
            if (events != null) events.onSetSDPFail(StreamDescription.this);
        }
    }

    /**
     * No-op defaults, so each subclass overrides only the callbacks it needs.
     */
    private static class SdpAdapter implements SdpObserver {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
        }

        @Override
        public void onSetFailure(String error) {
        }
    }

    /**
     * 这路流 PeerConnection 的事件：ICE 与远端轨道
     */
    public final PeerConnection.Observer observer = new PeerConnection.Observer() {
        @Override
        public void onSignalingChange(PeerConnection.SignalingState state) {
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            PeerConnectionEvents events = events();
            if (events == null) return;
            // Only these four states are reported; every other state is ignored.
            switch (state) {
                case CHECKING:
                    events.onIceChecking(StreamDescription.this);
                    break;
                case CONNECTED:
                    events.onIceConnected(StreamDescription.this);
                    break;
                case DISCONNECTED:
                    events.onIceDisconnected(StreamDescription.this);
                    break;
                case FAILED:
                    events.onIceConnectFail(StreamDescription.this);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState state) {
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            PeerConnectionEvents events = events();
            // Local candidates are forwarded as soon as they are gathered, without queuing.
            if (events != null) events.onIceCandidate(candidate, StreamDescription.this);
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            PeerConnectionEvents events = events();
            // Removed candidates are reported without this stream attached.
            if (events != null) events.onIceCandidatesRemoved(candidates);
        }

        @Override
        public void onAddStream(MediaStream stream) {
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
        }

        @Override
        public void onRenegotiationNeeded() {
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] streams) {
            // Local streams ignore incoming tracks.
            if (isLocal) return;
            MediaStreamTrack track = receiver.track();
            if (track instanceof VideoTrack) {
                remoteVideoTrack = (VideoTrack) track;
                // Applies the enable state chosen through setVideoEnabled before the track
                // existed.
                remoteVideoTrack.setEnabled(videoEnabled);
                // With no proxy yet, bindView attaches it later.
                if (mProxy != null) remoteVideoTrack.addSink(mProxy);
            } else if (track instanceof AudioTrack) {
                remoteAudioTrack = (AudioTrack) track;
                // Applies the enable state chosen through setAudioEnabled before the track
                // existed.
                remoteAudioTrack.setEnabled(audioEnabled);
            }
        }
    };
}
