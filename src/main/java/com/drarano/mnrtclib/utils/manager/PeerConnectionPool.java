/*
 * Owns the WebRTC side of a session: a PeerConnectionFactory that can be rebuilt, the camera and
 * microphone tracks made by initPreview, and a two-level map from stream id to peer socket to
 * StreamDescription, each holding its own PeerConnection. createPeerConnection either attaches the
 * local tracks as send-only or adds receive-only transceivers, registers the pool on the
 * description, and starts a main-thread timer. Every second that timer pulls stats from each
 * connection into updateStats, which writes bitrates and loss onto the description and reports to
 * PeerConnectionEvents. initPreview and createPeerConnection return silently until a factory
 * exists; release tears everything down in dependency order.
 */
package com.drarano.mnrtclib.utils.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drarano.mnrtclib.utils.VLog;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpParameters;
import org.webrtc.RtpSender;
import org.webrtc.RtpTransceiver;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 流连接池：持有 PeerConnectionFactory、本地采集的音视频轨道，以及每路流（按流 ID，P2P 时再按对端 socket）
 * 的描述与它的 PeerConnection；每秒统计一次各连接的码率并检查远端是否断流
 */
public class PeerConnectionPool {
    public static final String TAG = "PeerConnectionPool";
    /**
     * Shared media stream id for the local transceivers; the local track ids are built from it
     * with the suffixes v0 and a0.
     */
    public static final String STREAM_ID = "ARDAMS";
    /**
     * updateStats treats each sample difference as a per-second rate and counts silent samples as
     * seconds, so changing this interval changes what bitRate_* and the no-data count mean.
     */
    public static final int STATS_INTERVAL_MS = 1000;

    public final Context mContext;
    public final EglBase rootEglBase;
    public final PeerConnectionEvents.PeerConnectionParameters params;
    public final PeerConnectionEvents events;
    /**
     * Null until createPeerConnectionFactory runs, and null again after release.
     */
    public PeerConnectionFactory factory;
    //重建过的工厂：其上的轨道仍在使用，release 时一起释放
    public final List<PeerConnectionFactory> oldFactories = new ArrayList<>();
    public boolean isP2P = false;

    public SurfaceTextureHelper surfaceTextureHelper;
    public VideoSource videoSource;
    public VideoTrack localVideoTrack;
    public AudioSource audioSource;
    public AudioTrack localAudioTrack;

    /**
     * 流ID -> (peerSocket -> 流)；非 P2P 时每个流ID只有一个连接
     */
    public final ConcurrentHashMap<Long, ConcurrentHashMap<String, StreamDescription>> streamDesMapPeer = new ConcurrentHashMap<>();

    /**
     * Process-wide: PeerConnectionFactory.initialize runs once for all pools, guarded by the class
     * lock in createPeerConnectionFactory.
     */
    private static boolean initialized = false;
    /**
     * statsRun always executes on the main looper, whatever thread started it.
     */
    private final Handler statsHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by startStats and cleared by release; statsRun checks it, so a tick still pending after
     * release neither samples nor reschedules.
     */
    private boolean statsRunning = false;

    public PeerConnectionPool(Context context, EglBase rootEglBase, PeerConnectionEvents.PeerConnectionParameters params, PeerConnectionEvents events) {
        this.mContext = context;
        this.rootEglBase = rootEglBase;
        this.params = params;
        this.events = events;
    }

    /**
     * 创建工厂：硬编开启时用默认（含硬件）编解码器，否则用软件编解码器；recreate 时旧工厂保留到 release
     */
    public void createPeerConnectionFactory(PeerConnectionFactory.Options options, boolean recreate) {
        // A second call with recreate=false returns here; only recreate=true replaces an existing
        // factory.
        if (factory != null && !recreate) return;
        synchronized (PeerConnectionPool.class) {
            if (!initialized) {
                PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(mContext)
                        .createInitializationOptions());
                initialized = true;
            }
        }
        PeerConnectionFactory.Builder builder = PeerConnectionFactory.builder().setOptions(options);
        if (params.videoCodecHwAcceleration) {
            // The hardware path needs the shared EGL context for texture frames; the third
            // argument turns on H264 high profile only when the configured codec is exactly
            // "H264".
            builder.setVideoEncoderFactory(new DefaultVideoEncoderFactory(getRenderContext(), true, "H264".equals(params.videoCodec)));
            builder.setVideoDecoderFactory(new DefaultVideoDecoderFactory(getRenderContext()));
        } else {
            builder.setVideoEncoderFactory(new SoftwareVideoEncoderFactory());
            builder.setVideoDecoderFactory(new SoftwareVideoDecoderFactory());
        }
        if (factory != null) oldFactories.add(factory);
        factory = builder.createPeerConnectionFactory();
        VLog.i(TAG, "createPeerConnectionFactory, recreate=" + recreate);
    }

    public EglBase.Context getRenderContext() {
        return rootEglBase.getEglBaseContext();
    }

    /**
     * 本地预览：开启相机采集，画面送给 localSink；同时建好本地音频轨道
     */
    public void initPreview(CameraVideoCapturer capturer, VideoSink localSink) {
        // Does nothing before a factory exists.
        if (factory == null) return;
        // Video is set up only once; later calls skip the capture start, even with a different
        // capturer.
        if (capturer != null && localVideoTrack == null) {
            // Captured frames are delivered on a dedicated thread using the shared EGL context.
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", getRenderContext());
            videoSource = factory.createVideoSource(capturer.isScreencast());
            // The capturer is bound to the source's observer before startCapture, so the first
            // frames already reach videoSource.
            capturer.initialize(surfaceTextureHelper, mContext, videoSource.getCapturerObserver());
            capturer.startCapture(params.videoWidth, params.videoHeight, params.videoFps);
            localVideoTrack = factory.createVideoTrack(STREAM_ID + "v0", videoSource);
            // The video track starts enabled or disabled per params.videoCallEnabled, while the
            // audio track below always starts enabled.
            localVideoTrack.setEnabled(params.videoCallEnabled);
        }
        // The sink is attached on every call, including when the track already existed.
        if (localVideoTrack != null && localSink != null) localVideoTrack.addSink(localSink);
        if (localAudioTrack == null) {
            audioSource = factory.createAudioSource(new MediaConstraints());
            localAudioTrack = factory.createAudioTrack(STREAM_ID + "a0", audioSource);
            localAudioTrack.setEnabled(true);
        }
    }

    public void setP2P(boolean p2P) {
        isP2P = p2P;
    }

    public ConcurrentHashMap<Long, ConcurrentHashMap<String, StreamDescription>> getStreamDesMapPeer() {
        return streamDesMapPeer;
    }

    public void addStreamDescription(StreamDescription streamDescription) {
        if (streamDescription == null) return;
        ConcurrentHashMap<String, StreamDescription> peers = streamDesMapPeer.get(streamDescription.getId());
        if (peers == null) {
            peers = new ConcurrentHashMap<>();
            streamDesMapPeer.put(streamDescription.getId(), peers);
        }
        // Grouped by stream id, then peer socket; a description with the same id and socket
        // replaces the previous entry without closing it.
        peers.put(streamDescription.getPeerSocket(), streamDescription);
    }

    /**
     * 按流ID与对端 socket 查找；peerSocket 为空或找不到时返回该流ID下的任一连接
     */
    public StreamDescription getStreamDescription(long id, String peerSocket) {
        ConcurrentHashMap<String, StreamDescription> peers = streamDesMapPeer.get(id);
        if (peers == null || peers.isEmpty()) return null;
        if (!TextUtils.isEmpty(peerSocket) && peers.get(peerSocket) != null) return peers.get(peerSocket);
        // Falls back to whichever entry the map iterates first; with several P2P peers on one id
        // that choice is arbitrary, so callers needing a specific peer must pass its socket.
        for (StreamDescription description : peers.values()) return description;
        return null;
    }

    /**
     * 为这路流从工厂创建 PeerConnection：本地流只发送本地轨道，远端流只接收（P2P 应答方由远端 offer 决定）；
     * 创建后回调 state.onStreamDesInit
     */
    public void createPeerConnection(CameraVideoCapturer capturer, List<PeerConnection.IceServer> iceServers, StreamDescription description, IStreamDescription.StreamDesState state) {
        if (factory == null || description == null) return;
        // A reused description has its previous connection closed first, so each description holds
        // at most one PeerConnection.
        if (description.peerConnection != null) description.close();
        // The ICE server list is copied, so later changes to the caller's list do not affect this
        // connection; null means no servers.
        PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(iceServers == null ? new ArrayList<>() : new ArrayList<>(iceServers));
        // Unified Plan is required for the addTransceiver calls below.
        config.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        // Candidate gathering continues after the initial set, so network changes can still
        // produce new candidates.
        config.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        PeerConnection pc = factory.createPeerConnection(config, description.observer);
        // On failure both error callbacks fire, and the description is left without a pool or a
        // connection.
        if (pc == null) {
            events.onPeerConnectionError(description.getId(), "createPeerConnection fail", "");
            events.onCreateOfferFail(description);
            return;
        }
        description.setPCPool(this);
        description.peerConnection = pc;
        List<String> streamIds = Collections.singletonList(STREAM_ID);
        // Local: up to two send-only transceivers, audio then video, each only if initPreview
        // created that track; with no tracks the connection carries no media.
        if (description.isLocal) {
            RtpTransceiver.RtpTransceiverInit init = new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.SEND_ONLY, streamIds);
            if (localAudioTrack != null) pc.addTransceiver(localAudioTrack, init);
            if (localVideoTrack != null) pc.addTransceiver(localVideoTrack, init);
        } else if (!description.isAnswer) {
            RtpTransceiver.RtpTransceiverInit init = new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY);
            pc.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO, init);
            pc.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO, init);
        }
        // The timer starts with the first connection and keeps running until release; later calls
        // are no-ops.
        startStats();
        if (state != null) state.onStreamDesInit();
    }

    public void setRemoteDescription(long id, String peerSocket, String sdp) {
        // Goes through getStreamDescription, so an empty or unknown peerSocket applies the SDP to
        // any connection under that id; an unknown id is ignored.
        StreamDescription description = getStreamDescription(id, peerSocket);
        if (description != null) description.setRemoteDescription(sdp);
    }

    /**
     * 关闭一路流的连接并移出连接池
     */
    public void closeConnect(StreamDescription description) {
        if (description == null) return;
        description.close();
        ConcurrentHashMap<String, StreamDescription> peers = streamDesMapPeer.get(description.getId());
        if (peers != null) {
            // Removed only if the stored entry is this same instance, so a newer description under
            // the same key stays; the id bucket is dropped once it is empty.
            if (peers.get(description.getPeerSocket()) == description) peers.remove(description.getPeerSocket());
            if (peers.isEmpty()) streamDesMapPeer.remove(description.getId());
        }
    }

    /**
     * 关闭全部连接，流描述保留
     */
    public void closeAllStreamConnect() {
        for (ConcurrentHashMap<String, StreamDescription> peers : streamDesMapPeer.values()) {
            // Descriptions stay in the map and can still be looked up afterwards.
            for (StreamDescription description : peers.values()) description.close();
        }
    }

    /**
     * 关闭全部连接并清空连接池
     */
    public void clearStreams() {
        // Connections are closed before the map is cleared, so none is dropped from the map while
        // still open.
        closeAllStreamConnect();
        streamDesMapPeer.clear();
    }

    //本地音视频一起开关
    public void setStreamEnabled(boolean enable) {
        setVideoEnabled(enable);
        setAudioEnabled(enable);
    }

    public void setVideoEnabled(boolean enable) {
        if (localVideoTrack != null) localVideoTrack.setEnabled(enable);
    }

    public void setAudioEnabled(boolean enable) {
        if (localAudioTrack != null) localAudioTrack.setEnabled(enable);
    }

    public void resetMaxAndStartBW(int max, int start) {
        // Non-positive values leave the current setting; e.g. (0, 500) changes only the start
        // bitrate. A new maximum reaches the senders only on the next setVideoMaxBitrate call.
        if (max > 0) params.videoMaxBitrateKbps = max;
        if (start > 0) params.videoStartBitrateKbps = start;
    }

    /**
     * 给本地流的视频发送端设上限码率 videoMaxBitrateKbps
     */
    public void setVideoMaxBitrate() {
        boolean ok = false;
        for (ConcurrentHashMap<String, StreamDescription> peers : streamDesMapPeer.values()) {
            for (StreamDescription description : peers.values()) {
                // Only local descriptions with a live connection have senders to limit.
                if (!description.isLocal || description.peerConnection == null) continue;
                for (RtpSender sender : description.peerConnection.getSenders()) {
                    MediaStreamTrack track = sender.track();
                    // Audio senders and senders without a track are skipped.
                    if (track == null || !MediaStreamTrack.VIDEO_TRACK_KIND.equals(track.kind())) continue;
                    RtpParameters parameters = sender.getParameters();
                    for (RtpParameters.Encoding encoding : parameters.encodings) {
                        // Kbps to bps, applied to every encoding of the sender: e.g. 600 becomes
                        // 600000.
                        encoding.maxBitrateBps = params.videoMaxBitrateKbps * 1000;
                    }
                    // The call comes before ||, so every sender is updated even after one has
                    // succeeded; ok is true if any sender accepted.
                    ok = sender.setParameters(parameters) || ok;
                }
            }
        }
        // With no local video sender at all, ok stays false and the failure callback fires.
        if (ok) events.onSetMaxBitrateSuc();
        else events.onSetMaxBitrateFail();
    }

    private final Runnable statsRun = new Runnable() {
        @Override
        public void run() {
            if (!statsRunning) return;
            for (ConcurrentHashMap<String, StreamDescription> peers : streamDesMapPeer.values()) {
                for (final StreamDescription description : peers.values()) {
                    PeerConnection pc = description.peerConnection;
                    if (pc == null) continue;
                    // Stats arrive asynchronously; each report goes to updateStats together with
                    // the description captured for it.
                    pc.getStats(report -> updateStats(description, report));
                }
            }
            // Reschedules itself, giving one sample per connection per interval.
            statsHandler.postDelayed(this, STATS_INTERVAL_MS);
        }
    };

    private void startStats() {
        if (statsRunning) return;
        statsRunning = true;
        statsHandler.postDelayed(statsRun, STATS_INTERVAL_MS);
    }

    /**
     * 由一次统计算出每秒码率（bit/s）、丢包与 NACK；远端流连续 noStreamToReconnect 秒没有收到数据时回调 onCheckNoStreamData
     */
    void updateStats(StreamDescription description, RTCStatsReport report) {
        // Byte totals are cumulative counters summed over all RTP entries of the report; rates
        // come from the difference with the previous sample.
        long videoBytes = 0, audioBytes = 0, nack = 0;
        int lost = 0;
        // Local streams read send-side counters, remote streams receive-side counters.
        String rtpType = description.isLocal ? "outbound-rtp" : "inbound-rtp";
        String bytesKey = description.isLocal ? "bytesSent" : "bytesReceived";
        for (RTCStats stats : report.getStatsMap().values()) {
            Map<String, Object> members = stats.getMembers();
            if (rtpType.equals(stats.getType())) {
                // Missing or non-numeric members count as 0; any kind other than video is added to
                // the audio total.
                long bytes = toLong(members.get(bytesKey));
                if ("video".equals(members.get("kind"))) videoBytes += bytes;
                else audioBytes += bytes;
                nack += toLong(members.get("nackCount"));
                lost += (int) toLong(members.get("packetsLost"));
            } else if ("candidate-pair".equals(stats.getType()) && Boolean.TRUE.equals(members.get("nominated"))) {
                RTCStats local = report.getStatsMap().get(String.valueOf(members.get("localCandidateId")));
                RTCStats remote = report.getStatsMap().get(String.valueOf(members.get("remoteCandidateId")));
                if (local != null) {
                    description.localIP = String.valueOf(local.getMembers().get("address"));
                    description.localPort = String.valueOf(local.getMembers().get("port"));
                }
                if (remote != null) {
                    description.remoteIP = String.valueOf(remote.getMembers().get("address"));
                    description.remotePort = String.valueOf(remote.getMembers().get("port"));
                }
            }
        }
        // Cumulative bits are kept as BigInteger: e.g. 1,000,000 bits before and 162,500 bytes now
        // gives 1,300,000 bits and a bitRate_video of 300,000 bit/s for the one-second interval.
        description.preBitAllSendOrRec_video = description.bitAllSendOrRec_video;
        description.preBitAllSendOrRec_audio = description.bitAllSendOrRec_audio;
        description.bitAllSendOrRec_video = BigInteger.valueOf(videoBytes * 8);
        description.bitAllSendOrRec_audio = BigInteger.valueOf(audioBytes * 8);
        // Clamped at zero, so a counter that starts again from a lower value gives 0 instead of a
        // negative rate.
        description.bitRate_video = description.bitAllSendOrRec_video.subtract(description.preBitAllSendOrRec_video).max(BigInteger.ZERO).longValue();
        description.bitRate_audio = description.bitAllSendOrRec_audio.subtract(description.preBitAllSendOrRec_audio).max(BigInteger.ZERO).longValue();
        description.packetsLost_preSec = description.packetsLost_nowSec;
        description.packetsLost_nowSec = lost;
        // Per-interval loss is the difference of cumulative counts, clamped at zero: e.g. 40 then
        // 46 lost packets gives a packetsLost_per of 6; NACKs below work the same way.
        description.packetsLost_per = Math.max(0, lost - description.packetsLost_preSec);
        description.nackCount_preSec = description.nackCount_nowSec;
        description.nackCount_nowSec = nack;
        description.nackCount_per = Math.max(0, nack - description.nackCount_preSec);
        // Every sample is reported, local ones included, before the no-data check.
        events.onStreamInfo(description, report);
        // Only remote streams whose remote SDP has arrived are watched, so a connection still
        // negotiating is not counted as silent.
        if (!description.isLocal && description.hasGetRemoteSdp) {
            if (description.bitRate_video == 0 && description.bitRate_audio == 0) {
                // Counts consecutive silent samples; e.g. with noStreamToReconnect at 5 the
                // callback fires on the fifth silent second and, if the silence continues, again
                // five seconds later.
                description.noDataSecs++;
                if (description.noDataSecs >= description.noStreamToReconnect) {
                    description.noDataSecs = 0;
                    events.onCheckNoStreamData(description);
                }
            } else {
                // Any received bytes, audio or video, restart the count.
                description.noDataSecs = 0;
            }
        }
    }

    private static long toLong(Object value) {
        // Any Number type is accepted; anything else, including null, reads as 0.
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    /**
     * 释放全部连接、本地轨道、采集辅助、工厂与 EGL
     */
    public void release() {
        // The timer is stopped first, so no tick queries the connections being closed below.
        statsRunning = false;
        statsHandler.removeCallbacks(statsRun);
        clearStreams();
        // Tracks are disposed before their sources, and all of them before the factories that
        // created them.
        if (localVideoTrack != null) {
            localVideoTrack.dispose();
            localVideoTrack = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (localAudioTrack != null) {
            localAudioTrack.dispose();
            localAudioTrack = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        for (PeerConnectionFactory old : oldFactories) old.dispose();
        oldFactories.clear();
        // The EGL base passed to the constructor is released here as well, so nothing outliving
        // the pool should keep using it.
        rootEglBase.release();
        // Reported last, after every resource is gone.
        events.onPeerConnectionPoolDestroy();
    }
}
