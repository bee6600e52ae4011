/*
 * Declares the callbacks a peer connection layer reports for SDP, ICE, statistics, bitrate, error
 * and teardown events. Most of them carry the StreamDescription they refer to, so one
 * implementation can tell several streams apart. The implementer also hands out its
 * PeerConnectionPool through getPeerPool. Two nested holders carry settings:
 * PeerConnectionParameters is a mutable set of public fields that starts from defaults, and
 * DataChannelParameters is an immutable group of data channel options that
 * PeerConnectionParameters can reference.
 */
package com.drarano.mnrtclib.utils.manager;

import org.appspot.apprtc.AppRTCAudioManager;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.RTCStatsReport;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

/**
 * Peer connection events.
 */
public interface PeerConnectionEvents {
  /**
   * Callback fired once local SDP is created and set.
   */
  void onSetSdpSuc(boolean isOffer, SessionDescription sdp, StreamDescription streamDescription);

  /**
   * Callback fired once local Ice candidate is generated.
   */
  void onIceCandidate(IceCandidate candidate,StreamDescription streamDescription);//候选者生成回调

  /**
   * Callback fired once local ICE candidates are removed.
   */
  void onIceCandidatesRemoved(IceCandidate[] candidates);//候选者移除回调

  /**
   * Callback fired once Ice connected.
   */
  void onIceConnected(StreamDescription stream);//ice连接回调

  /**
   * Callback fired once Ice disconnected.
   */
  void onIceDisconnected(StreamDescription stream);//ice断连回调
  /**
   * Like onIceConnected and onIceDisconnected, these state callbacks name the stream concerned,
   * unlike onIceCandidatesRemoved, which carries only the candidates.
   */
  void onIceChecking(StreamDescription stream);//ice检测中回调
  void onIceConnectFail(StreamDescription stream);//ice连接失败回调
  /**
   * Callback fired once connection statistics is ready.
   */
  void onPeerConnectionStatsReady(final StatsReport[] reports);

  /**
   * Callback fired once peer connection error happened.
   */
  void onPeerConnectionError(long id, final String description, String roomID);

  /**
   * Pairs one stream with an RTCStatsReport, whereas onPeerConnectionStatsReady delivers a
   * StatsReport array without naming any stream.
   */
  void onStreamInfo(StreamDescription user, RTCStatsReport statsReport);


  /**
   * Neither bitrate result names a stream, so the callback alone does not say which connection the
   * outcome belongs to.
   */
  void onSetMaxBitrateSuc();

  void onSetMaxBitrateFail();

  /**
   * These failure callbacks receive the affected stream, while onPeerConnectionError identifies
   * the failure by a numeric id and a room ID string instead.
   */
  void onSetSDPFail(StreamDescription user);

  void onCreateOfferFail(StreamDescription stream);

  void onCheckNoStreamData(StreamDescription user);

  void onPeerConnectionPoolDestroy();


  /**
   * The only member here that returns a value; each of the other callbacks is void.
   */
  PeerConnectionPool getPeerPool();


  /**
   * Struct describing the peer connection parameters.
   */
  class PeerConnectionParameters {

    /**
     * Public and non-final, so any holder of the object may change these after construction; the
     * constructors only set starting values.
     */
    public boolean videoCallEnabled;
    public boolean loopback;
    public boolean tracing;
    public Logging.Severity severity;
    public boolean videoCodecHwAcceleration;
    public boolean videoFlexfecEnabled;
    public boolean noAudioProcessing;
    public boolean aecDump ;
    /**
     * The full constructor fills these upper-case audio flags; the no-argument constructor never
     * assigns them, so they start false by Java default.
     */
    public boolean disableBuiltInAEC;
    public boolean disableBuiltInAGC;
    public boolean disableBuiltInNS;
    public boolean enableLevelControl;
    public boolean disableWebRtcAGCAndHPF;
    public int videoWidth;
    public int videoHeight;
    public int videoFps;
    public int videoMaxBitrateKbps;
    public int videoMinBitrateKbps;
    public int videoStartBitrateKbps;
    public String videoCodec;
    public int audioStartBitrate;
    public String audioCodec;
    /**
     * The no-argument constructor gives these lower-case audio variants explicit false defaults,
     * and the full constructor leaves them untouched.
     */
    public boolean noAudioProcessingEnable;
    public boolean aecdumpEnable;
    public boolean useOpenSLES;
    public boolean saveInputAudioToFile;
    public boolean disableBuiltInAec;
    public boolean disableBuiltInAgc;
    public boolean disableBuiltInNs;
    public boolean levelCtrlEnable;
    public boolean disableWebrtcAgcAndHpf;
    public String speakerphone;
    /**
     * Flat data channel settings with their own defaults; neither constructor links them to
     * dataChannelParameters, which is a separate object.
     */
    public boolean dataChannelEnable;
    public boolean msgOrderEnable;
    public int maxRetransmitTimeMs;
    public int maxRetransmitAttempts;
    public String subProtocol;
    public int dataId;
    public boolean negotiatedEnable;
    /**
     * Stays null after the no-argument constructor; only the full constructor assigns it.
     */
    public   DataChannelParameters dataChannelParameters;
    public AppRTCAudioManager.AudioDevice audioDevice;

    public PeerConnectionParameters(){
      videoCallEnabled = false;
      videoWidth = 640;
      videoHeight = 480;
      videoFps = 15;
      // The start bitrate of 500 kbps lies between the minimum of 300 and the maximum of 600.
      videoMaxBitrateKbps= 600;
      videoMinBitrateKbps= 300;
      videoStartBitrateKbps= 500;
      videoCodec= "H264";
      audioStartBitrate=32;
      audioCodec= "OPUS";
      noAudioProcessingEnable= false;
      aecDump= false;
      useOpenSLES= false;
      saveInputAudioToFile= false;
      disableBuiltInAec= false;
      disableBuiltInAgc= false;
      disableBuiltInNs= false;
      levelCtrlEnable= false;
      disableWebrtcAgcAndHpf= false;
      loopback= false;
      tracing = false;
      severity = Logging.Severity.LS_INFO;
      videoCodecHwAcceleration = false;
      videoFlexfecEnabled= false;
      noAudioProcessing =false;
      aecDump= false;
      speakerphone ="auto";
      dataChannelEnable = false;// 是否开启DataChannel
      msgOrderEnable = true;// DataChannel消息传递是否按照发送顺序
      maxRetransmitTimeMs = -1;
      maxRetransmitAttempts = -1;
      subProtocol ="";
      dataId = -1;
      negotiatedEnable = false;
      audioDevice = AppRTCAudioManager.AudioDevice.SPEAKER_PHONE;
    }
    /**
     * The three video bitrates arrive in the order max, min, start and are stored in the matching
     * Kbps fields, so swapping arguments changes the limits without any error.
     */
    public PeerConnectionParameters(boolean videoCallEnabled,
                                    boolean tracing,Logging.Severity severity,
                                    int videoWidth, int videoHeight, int videoFps, int videoMaxBitrate,
                                    int videoMinBitrate, int videoStartBitrate, String videoCodec,
                                    boolean videoCodecHwAcceleration, boolean videoFlexfecEnabled,
                                    int audioStartBitrate, String audioCodec, boolean noAudioProcessing,
                                    boolean useOpenSLES,

                                    boolean disableBuiltInAEC,
                                    boolean disableBuiltInAGC,
                                    boolean disableBuiltInNS,
                                    boolean enableLevelControl,
                                    boolean disableWebRtcAGCAndHPF,

                                    DataChannelParameters dataChannelParameters,AppRTCAudioManager.AudioDevice audioDevice) {
      // start from the defaults, then apply the given values
      this();
      // Fields that are not parameters, such as loopback, speakerphone and the flat data channel
      // fields, keep the values the no-argument constructor gave them.
      this.videoCallEnabled = videoCallEnabled;
      this.tracing = tracing;
      this.severity = severity;
      this.videoWidth = videoWidth;
      this.videoHeight = videoHeight;
      this.videoFps = videoFps;
      this.videoMaxBitrateKbps = videoMaxBitrate;
      this.videoMinBitrateKbps = videoMinBitrate;
      this.videoStartBitrateKbps = videoStartBitrate;
      this.videoCodec = videoCodec;
      this.videoFlexfecEnabled = videoFlexfecEnabled;
      this.videoCodecHwAcceleration = videoCodecHwAcceleration;
      this.audioStartBitrate = audioStartBitrate;
      this.audioCodec = audioCodec;
      this.noAudioProcessing = noAudioProcessing;
      this.useOpenSLES = useOpenSLES;


      this.disableBuiltInAEC= disableBuiltInAEC;
      this.disableBuiltInAGC= disableBuiltInAGC;
      this.disableBuiltInNS= disableBuiltInNS;
      this.enableLevelControl= enableLevelControl;
      this.disableWebRtcAGCAndHPF= disableWebRtcAGCAndHPF;

      this.dataChannelParameters = dataChannelParameters;
      this.audioDevice = audioDevice;
    }
  }

  /**
   * Struct describing the SCTP DataChannel parameters.
   */
  class DataChannelParameters {

    /**
     * Every field is final and set once in the constructor, so changing an option means building a
     * new instance.
     */
    public final boolean ordered;
    public final int maxRetransmitTimeMs;
    public final int maxRetransmits;
    public final String protocol;
    public final boolean negotiated;
    public final int id;

    public DataChannelParameters(boolean ordered, int maxRetransmitTimeMs, int maxRetransmits,
                                 String protocol, boolean negotiated, int id) {
      this.ordered = ordered;
      this.maxRetransmitTimeMs = maxRetransmitTimeMs;
      this.maxRetransmits = maxRetransmits;
      this.protocol = protocol;
      this.negotiated = negotiated;
      this.id = id;
    }

  }



}
