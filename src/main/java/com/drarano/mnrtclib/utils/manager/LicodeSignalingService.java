/*
 * Declares the signaling contract for a Licode room. A caller connects with
 * RoomConnectionParameters, then publishes, subscribes, exchanges SDP and ICE candidates, starts
 * or stops recording and leaves, and results arrive through SignalingEvents. SignalingEvents also
 * lets the signaling side pull state back through getStreamInfo and trigger doPublish and
 * doSubscribe on the listener. getRoomState and isConnected expose the socket connection status to
 * callers.
 */
package com.drarano.mnrtclib.utils.manager;

import com.drarano.mnrtclib.bean.local.RoomMember;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.SessionDescription;

/**
 * Interface for Licode Signaling, with:
 * 1. SignalingEvents to listen to callbacks from the signaling class
 * 2. RoomConnectionParameters to provide room connection information
 */
public interface LicodeSignalingService {
    /**
     * Callback interface for messages delivered on signaling channel.
     */
    interface SignalingEvents {

        void doPublish();

        void doSubscribe(IStreamDescription streamDescription);

        /**
         * Looks up a stream by its numeric id on the listener side.
         */
        IStreamDescription getStreamInfo(long id);

        void onUpdateAttributeStream(String id, String label, String status, String peerId);

        void onRoomKeyError(final String msg, final String errorCode);

        void onStopRecordFail(final long peerId, String errorCode);

        void onStopRecordSuc(final long peerId);

        void onStartRecordFail(final String errorCode, String mStreamId);

        void onStartRecordSuc(String serverUrl, long peerId);

        void onUserLeave(final RoomMember roomMember, final int clientType, final String reason);

        /**
         * Remote SDP arrives here as plain text, keyed by the peer's numeric id and paired with a
         * reason string.
         */
        void onRemoteDescription(long peerId, String sdp, String reason);

        /**
         * Callback fired once the room's signaling parameters
         * SignalingParameters are extracted.
         */
        void onConnectedToRoom(final LicodeSignalingParams.TokenParams roomParams);

        void onConnectionFail(final String type, long peerId, String sdp);

        void onPublish(final IStreamDescription streamDescription);

        void onPublishError(final String msg, final String streamId);

        void onPublishMe(final IStreamDescription streamDescription);//本地publish 成功后走的回调

        /**
         * Passes the socket connection state together with the raw JSON arguments of the event.
         */
        void onSocketInfo(final SocketIoClient.ConnectionState state, JSONArray args);

        void onUserEnter(final RoomMember member);

        /**
         * Members are keyed by String.
         */
        void onGetRoomMembers(HashMap<String, RoomMember> members);

        void onRemoveStream(final long streamId);

        void onSubscribe(IStreamDescription streamDescription);

        void onSubscribeError(final String msg, final String streamId, IStreamDescription stream);

        void onSignalingMsgPeer(JSONArray msg);


        void onSocketDisConnect();

        void onSocketReConnect();

    }

    /**
     * Struct holding the connection parameters of an Room.
     */
    class RoomConnectionParameters {
        /**
         * All fields are final, so a parameters object cannot change after construction.
         */
        public final String token;
        public final boolean secure;
        public final String host;
        public final String tokenId;
        public final String signature;

        public RoomConnectionParameters(
                String token,
                String host,
                String tokenId,
                boolean secure,
                String signature) {
            this.token = token;
            this.host = host;
            this.tokenId = tokenId;
            this.secure = secure;
            this.signature = signature;
        }

        /**
         * Token-only form: host, tokenId and signature are null, and secure is false.
         */
        public RoomConnectionParameters(String token) {
            this(token, null, null, false, null);
        }
    }

    boolean isConnected();

    long getLocalStreamID();

    void connectToRoom(RoomConnectionParameters connectionParameters);

    /**
     * The offer SDP is sent as a SessionDescription tied to a local stream, whereas sendAnswerSdp
     * takes plain text.
     */
    void sendOfferSdp(final SessionDescription sdp, final IStreamDescription localStream,int dev);

    void sendAnswerSdp(final String sdp);

    /**
     * 给最普通的订阅使用
     */
    void sendSubscribe(IStreamDescription localStreamDescription);

    /**
     * Each local candidate is passed as JSON together with the stream it belongs to.
     */
    void sendLocalIceCandidate(final JSONObject json, IStreamDescription streamDescription);

    void sendPublish(int dev);

    void sendUnSubscribe(long streamId);

    void sendUnPublish();

    void sendBroadCast(String msg, String status);

    void sendUpdateAttributeStream(String peerId, String active, String name);

    void sendLeaveRoom(String socketId);

    void close();

    /**
     * SignalingEvents declares onStartRecordSuc, onStartRecordFail, onStopRecordSuc and
     * onStopRecordFail for recording outcomes.
     */
    void startRecord(String plugin, long peerId);

    void stopRecord(long peerId);

    void release();

    SocketIoClient.ConnectionState getRoomState();;
}
