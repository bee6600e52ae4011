/*
 * Holds the state kept for one media stream, whether local or remote: identity and user data,
 * which tracks it carries, negotiation and reconnect bookkeeping, traffic counters, network
 * endpoints, P2P data and the requested resolution. Fields are public and mutable, so the getters
 * and setters are plain accessors over state that other code may also change directly. Subclasses
 * supply the WebRTC side: taking a remote SDP as a string or, for P2P, as a SessionDescription;
 * creating an offer or answer; adding remote ICE candidates; and exposing the renderer and surface
 * view.
 */
package com.drarano.mnrtclib.utils.manager;

import com.drarano.mnrtclib.ui.MNSurfaceRender;

import java.math.BigInteger;

import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * 本地流信息
 * <p/>
 * 本地流与远端流的共性部分
 */
public abstract class IStreamDescription {

    public String mUserID;//用户ID
    public String mUserData;//用户携带的数据
    public long mId;//流ID
    public String mLabel;
    /**
     * getAttributes returns this same object rather than a copy, so changes made through it alter
     * the stream's attributes.
     */
    public JSONObject mAttributes;//流上的用户属性
    public String mCube;
    public String mScreen;

    /**
     * All three track flags default to true until setData, setVideo or setAudio clears them.
     */
    public boolean mData = true;//是否支持数据通道
    public boolean mVideo = true;//是否有视频轨
    public boolean mAudio = true;//是否有音频轨

    public boolean mIsSubscribing = false;

    public boolean hasGetRemoteSdp = false;//是否规范化并设置了远端的sdp
    public boolean isError = false;//该流发生错误的时候，标记该流是错误流，下次需要重建
    public boolean reCreateOfferForIceFail = false;
    public int reConnectTimes = 0;//重连次数

    public static final String DEFAULT_PEERSOCKET = "-1";
    public boolean isAnswer = false;
    /**
     * Running send or receive totals for video and audio are kept as BigInteger, which has no
     * fixed upper bound, unlike long. The previous and current values each start at zero.
     */
    public BigInteger preBitAllSendOrRec_video = new BigInteger("0");
    public BigInteger preBitAllSendOrRec_audio = new BigInteger("0");
    public BigInteger bitAllSendOrRec_video = new BigInteger("0");
    public BigInteger bitAllSendOrRec_audio = new BigInteger("0");

    //音视频,码率
    public long bitRate_video = 0;
    public long bitRate_audio = 0;
    public int packetsLost_preSec = 0;
    public int packetsLost_nowSec = 0;
    public int packetsLost_per = 0;
    public long nackCount_preSec = 0;
    public long nackCount_nowSec = 0;
    public long nackCount_per = 0;
    public String localIP = "";
    public String localPort = "";
    public String remoteIP = "";
    public String remotePort = "";
    public boolean cameraEnable = true;
    public boolean micEnable = true;
    public boolean deviceException;//true异常，false恢复
    public int deviceExceptionToFalse = 3;
    public int netweakSecs = 5;
    public int noStreamToReconnect = 25;
    /**
     * isLocal() reports true unless setLocal(false) is called, so a remote stream must be marked
     * explicitly.
     */
    public boolean isLocal = true;//标记是否是本地流


    /**
     * P2P相关参数
     */
    public boolean isP2P = false;
    public String remoteSDP_P2P = "";

    /**
     * 订阅分辨率
     */
    public int streamWidth = 0;
    public int streamHeight = 0;

    /**
     * Shared limits written as multiples of 1000: 10000 for the connect timeout, 10 for the
     * reconnect count and 3000 for the reconnect delay.
     */
    public static final int CONNECT_TIME_OUT = 1000 * 10;
    public static final int RECONNECT_TIMES = 10;
    public static final int RECONNECT_DELAY = 1000 * 3;

    /**
     * 客户端信息
     */
    public String clientInfo_OS = "android";
    public String clientInfo_platform = "android";
    public String clientInfo_brower = "";
    public String clientInfo_brower_version = "";

    public boolean retryForSubTimeOut = true;
    public static final int LAST_WEAK_TIME = 5;
    /**
     * Starts as DEFAULT_PEERSOCKET ("-1") until setPeerSocket assigns another value.
     */
    public String peerSocket = DEFAULT_PEERSOCKET;

    public JSONObject getAttributes() {
        return mAttributes;
    }

    public String getCube() {
        return mCube;
    }

    public long getId() {
        return mId;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getPeerSocket() {
        return peerSocket;
    }

    public String getScreen() {
        return mScreen;
    }

    public String getUserData() {
        return mUserData;
    }

    public String getUserID() {
        return mUserID;
    }

    public boolean isAudio() {
        return mAudio;
    }

    public boolean isData() {
        return mData;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isP2P() {
        return isP2P;
    }

    public boolean isVideo() {
        return mVideo;
    }

    public void setAttributes(JSONObject attrs) {
        mAttributes = attrs;
    }

    public void setAudio(boolean audio) {
        mAudio = audio;
    }

    public void setCube(String cube) {
        mCube = cube;
    }

    public void setData(boolean data) {
        mData = data;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setP2P(boolean p2 ) {
        isP2P = p2;
    }

    public void setPeerSocket(String peerSocket) {
        this.peerSocket = peerSocket;
    }

    public void setScreen(String screen) {
        mScreen = screen;
    }

    /**
     * Sets both user fields together; neither field has a separate setter.
     */
    public void setUserIDandData(String id, String data) {
        mUserID = id;
        mUserData = data;
    }

    public void setVideo(boolean video) {
        mVideo = video;
    }

    /**
     * Members implemented per stream kind: the proxy renderer and the surface view for display,
     * and the SDP and ICE steps of negotiation.
     */
    public abstract LicodeStream.ProxyRenderer getProxy();

    public abstract MNSurfaceRender getSurfaceView();

    /**
     * Takes the remote SDP as text, whereas setRemoteDescriptionP2P takes a SessionDescription
     * object.
     */
    public abstract void setRemoteDescription(String sdp);

    public abstract void setRemoteDescriptionP2P(SessionDescription sdp);

    public abstract void createAnswer();

    public abstract void createOffer();

    public abstract void addRemoteIceCandidate(IceCandidate candidate);

    /**
     * Callback with the single method onStreamDesInit, for reporting that a stream description has
     * been initialised.
     */
    public interface StreamDesState {
        void onStreamDesInit();
    }
}
