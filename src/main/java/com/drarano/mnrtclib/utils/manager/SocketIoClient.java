/*
 * Drives one room session over socket.io. connectToRoom replaces any old socket, wires the
 * server-event handlers and connects; each connect or reconnect sends the room token, and an
 * accepted token sets the state to CONNECTED, reports room settings and members, then asks the
 * listener to publish and to subscribe to existing remote streams. Publish, subscribe and recorder
 * requests use acknowledgements that become success or error events, while SDP, ICE candidates,
 * broadcasts and attribute updates are sent without acknowledgement. roomState, hasConnected and
 * closedByUser together decide which connection changes reach the listener; close and release stop
 * all of it.
 */
package com.drarano.mnrtclib.utils.manager;

import android.text.TextUtils;

import com.drarano.mnrtclib.bean.local.RoomMember;
import com.drarano.mnrtclib.bean.local.User;
import com.drarano.mnrtclib.config.MNCodeConstants;
import com.drarano.mnrtclib.utils.VLog;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SessionDescription;

import java.util.HashMap;

/**
 * Licode 信令客户端（socket.io）：用房间 token 进入房间，发布/订阅流，转发 SDP、ICE 与流属性，
 * 把服务端事件交给 SignalingEvents。
 * <p>
 * 发出：token、publish、subscribe、unsubscribe、unpublish、signaling_message、updateStreamAttributes、
 * sendDataStream、leaveRoom、startRecorder、stopRecorder。
 * 收到：onAddStream、onRemoveStream、onUpdateAttributeStream、onDataStream、onUserLeave、
 * signaling_message_erizo、signaling_message_peer、publish_me、connection_failed。
 */
public class SocketIoClient implements LicodeSignalingService {
    public static final String TAG = "SocketIoClient";

    public enum ConnectionState {
        NEW, CONNECTING, CONNECTED, DISCONNECTED, CLOSED, ERROR
    }

    /**
     * Set to null by release; handlers and acknowledgements check it, so late replies are dropped.
     */
    public SignalingEvents events;
    public String mUserID;
    public Socket mSocket;
    /**
     * Changed only through setState, which also reports each change to events.onSocketInfo.
     */
    public ConnectionState roomState = ConnectionState.NEW;
    public RoomConnectionParameters mConnectionParameters;
    /**
     * Null until a token is accepted; the P2P flags on new descriptions fall back to false until
     * then.
     */
    public LicodeSignalingParams.TokenParams mTokenParams;
    /**
     * Set from the publish acknowledgement; 0 means not yet published, and sendUnPublish sends
     * nothing while it is 0.
     */
    public long localStreamId = 0;
    //连上过房间：之后的 token 成功视为重连
    public boolean hasConnected = false;
    //主动关闭，不回调断开
    public boolean closedByUser = false;

    public SocketIoClient(SignalingEvents events, String userID) {
        this.events = events;
        this.mUserID = userID;
    }

    private void setState(ConnectionState state, JSONArray args) {
        roomState = state;
        if (events != null) events.onSocketInfo(state, args);
    }

    @Override
    public boolean isConnected() {
        // The recorded state and the live socket must both report a connection.
        return roomState == ConnectionState.CONNECTED && mSocket != null && mSocket.connected();
    }

    @Override
    public long getLocalStreamID() {
        return localStreamId;
    }

    @Override
    public ConnectionState getRoomState() {
        return roomState;
    }

    @Override
    public void connectToRoom(RoomConnectionParameters connectionParameters) {
        // Drops any previous socket and its listeners first; close sets closedByUser, so the flag
        // is cleared again right after.
        close();
        closedByUser = false;
        hasConnected = false;
        mConnectionParameters = connectionParameters;
        try {
            IO.Options options = new IO.Options();
            // A fresh manager each time, so an earlier connection is never reused; socket.io's own
            // reconnection stays on.
            options.forceNew = true;
            options.reconnection = true;
            options.secure = connectionParameters.secure;
            mSocket = IO.socket(connectionParameters.host, options);
        } catch (Exception e) {
            VLog.e(TAG, "connectToRoom: " + e);
            setState(ConnectionState.ERROR, null);
            if (events != null) events.onRoomKeyError("unknow_error", "" + e.getMessage());
            return;
        }
        // The token is sent on every connect, including automatic reconnects.
        mSocket.on(Socket.EVENT_CONNECT, args -> sendToken());
        mSocket.on(Socket.EVENT_DISCONNECT, args -> {
            VLog.e(TAG, "socket disconnect");
            // Captured before setState overwrites it: only a drop from CONNECTED that the user did
            // not start is reported as onSocketDisConnect.
            boolean wasConnected = roomState == ConnectionState.CONNECTED;
            setState(ConnectionState.DISCONNECTED, toArray(args));
            if (!closedByUser && wasConnected && events != null) events.onSocketDisConnect();
        });
        mSocket.on(Socket.EVENT_CONNECT_ERROR, args -> {
            VLog.e(TAG, "socket connect error");
            // After a first successful join, connect errors during reconnection leave the state as
            // DISCONNECTED.
            if (!hasConnected) setState(ConnectionState.ERROR, toArray(args));
        });
        mSocket.on("onAddStream", args -> onAddStream(first(args)));
        mSocket.on("onRemoveStream", args -> {
            JSONObject data = first(args);
            // A missing id arrives as 0.
            if (data != null && events != null) events.onRemoveStream(data.optLong("id"));
        });
        mSocket.on("onUpdateAttributeStream", args -> {
            JSONObject data = first(args);
            if (data == null || events == null) return;
            JSONObject attrs = data.optJSONObject("attrs");
            // A missing attrs object yields empty strings for camera, mic and deviceException.
            if (attrs == null) attrs = new JSONObject();
            events.onUpdateAttributeStream(attrs.optString("camera"), attrs.optString("mic"), attrs.optString("deviceException"), "" + data.optLong("id"));
        });
        mSocket.on("onDataStream", args -> {
            JSONObject data = first(args);
            if (data == null || events == null) return;
            String msg = data.optString("msg");
            boolean camera = MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_CAMERA_EABLE.equals(msg) || MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_CAMERA_DISABLE.equals(msg);
            boolean mic = MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_MIC_EABLE.equals(msg) || MNCodeConstants.BROAD_DEVICE_STATUS.BROAD_MIC_DISABLE.equals(msg);
            // Only the four device-status strings are forwarded, as attribute updates: a camera
            // message fills the camera slot and leaves mic empty, and the reverse for mic; other
            // messages are dropped.
            if (camera || mic)
                events.onUpdateAttributeStream(camera ? msg : "", mic ? msg : "", "", "" + data.optLong("id"));
        });
        mSocket.on("onUserLeave", args -> {
            JSONObject data = first(args);
            if (data == null || events == null) return;
            // Leaving users are built without a stream; an absent userData gives null.
            RoomMember member = new RoomMember(data.optString("userID"), data.optString("userData", null), null);
            // A missing reason defaults to NORMAL's ordinal, 0.
            events.onUserLeave(member, data.optInt("reason", MNCodeConstants.USER_LEAVE_REASON.NORMAL.ordinal()), data.optString("msg"));
        });
        mSocket.on("signaling_message_erizo", args -> {
            JSONObject data = first(args);
            if (data == null || events == null) return;
            // The stream is named by streamId or, failing that, by peerId.
            long streamId = data.has("streamId") ? data.optLong("streamId") : data.optLong("peerId");
            JSONObject mess = data.optJSONObject("mess");
            if (mess == null) return;
            String type = mess.optString("type");
            // Only the answer and failed types are acted on; an answer is passed on with an empty
            // peerSocket.
            if ("answer".equals(type)) {
                events.onRemoteDescription(streamId, "", mess.optString("sdp"));
            } else if ("failed".equals(type)) {
                events.onConnectionFail(type, streamId, "");
            }
        });
        mSocket.on("signaling_message_peer", args -> {
            // Peer-to-peer messages are handed over unparsed, as a JSONArray of all the arguments.
            if (events != null) events.onSignalingMsgPeer(toArray(args));
        });
        mSocket.on("publish_me", args -> {
            JSONObject data = first(args);
            if (data == null || events == null) return;
            // A P2P peer asks for the local stream: a fresh local description bound to that peer's
            // socket goes to the listener.
            StreamDescription local = newLocalStream(data.optLong("streamId"));
            local.peerSocket = data.optString("peerSocket");
            local.isP2P = true;
            events.onPublishMe(local);
        });
        mSocket.on("connection_failed", args -> {
            JSONObject data = first(args);
            if (data != null && events != null) events.onConnectionFail(data.optString("type"), data.optLong("streamId"), "");
        });
        setState(ConnectionState.CONNECTING, null);
        mSocket.connect();
    }

    /**
     * 发送房间 token；成功时回复 ("success", 房间信息)，失败时回复 (错误码, 说明)
     */
    private void sendToken() {
        // Runs on each connect; does nothing after close.
        if (mSocket == null || mConnectionParameters == null) return;
        Object token;
        try {
            // Sent as a JSON object when the token parses as one, otherwise as the raw string.
            token = new JSONObject(mConnectionParameters.token);
        } catch (JSONException e) {
            token = mConnectionParameters.token;
        }
        mSocket.emit("token", new Object[]{token}, new Ack() {
            @Override
            public void call(Object... args) {
                String result = args.length > 0 ? String.valueOf(args[0]) : "";
                Object message = args.length > 1 ? args[1] : null;
                // Acceptance needs both the literal "success" and a JSON room object; anything
                // else, including no arguments, is a rejection with the first argument as the
                // code.
                if ("success".equals(result) && message instanceof JSONObject) {
                    onTokenAccepted((JSONObject) message);
                } else {
                    setState(ConnectionState.ERROR, toArray(args));
                    if (events != null) events.onRoomKeyError(result, message == null ? "" : String.valueOf(message));
                }
            }
        });
    }

    /**
     * 房间接受 token：回调房间参数与已有成员，然后发布本地流、订阅已有的远端流
     */
    void onTokenAccepted(JSONObject room) {
        // Read before being set, so the first acceptance is a join and every later one is a
        // reconnect.
        boolean reconnect = hasConnected;
        hasConnected = true;
        mTokenParams = LicodeSignalingParams.TokenParams.fromJson(room);
        // The state is CONNECTED before any callback, so isConnected can already be true inside
        // them.
        setState(ConnectionState.CONNECTED, null);
        if (events == null) return;
        events.onConnectedToRoom(mTokenParams);
        HashMap<String, RoomMember> members = new HashMap<>();
        HashMap<String, StreamDescription> remoteStreams = new HashMap<>();
        JSONArray users = room.optJSONArray("users");
        if (users != null) {
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.optJSONObject(i);
                if (user == null || TextUtils.isEmpty(user.optString("userID"))) continue;
                // Users with an empty userID are skipped; a user also listed under streams is
                // replaced below by an entry carrying that stream.
                members.put(user.optString("userID"), new RoomMember(user.optString("userID"), user.optString("userData", null), null));
            }
        }
        JSONArray streams = room.optJSONArray("streams");
        if (streams != null) {
            for (int i = 0; i < streams.length(); i++) {
                JSONObject json = streams.optJSONObject(i);
                if (json == null) continue;
                StreamDescription stream = StreamDescription.fromJson(json, false);
                stream.isP2P = mTokenParams.isP2P;
                // Streams without a user, or belonging to this user, are not subscribed.
                if (TextUtils.isEmpty(stream.getUserID()) || stream.getUserID().equals(mUserID)) continue;
                members.put(stream.getUserID(), new RoomMember(stream.getUserID(), stream.getUserData(), stream));
                // Keyed by userID, so if one user has several streams only the last one listed is
                // subscribed.
                remoteStreams.put(stream.getUserID(), stream);
            }
        }
        events.onGetRoomMembers(members);
        // On reconnect the listener hears onSocketReConnect after the member list and before the
        // new publish.
        if (reconnect) events.onSocketReConnect();
        // The publish is requested before the subscriptions.
        events.doPublish();
        for (StreamDescription stream : remoteStreams.values()) {
            events.doSubscribe(stream);
        }
    }

    /**
     * 有人发布了流：作为成员进入，并订阅它
     */
    void onAddStream(JSONObject data) {
        if (data == null || events == null) return;
        StreamDescription stream = StreamDescription.fromJson(data, false);
        stream.isP2P = mTokenParams != null && mTokenParams.isP2P;
        // Own streams are ignored whether recognised by the published id or by userID.
        if (stream.getId() == localStreamId || TextUtils.isEmpty(stream.getUserID()) || stream.getUserID().equals(mUserID)) return;
        events.onUserEnter(new RoomMember(stream.getUserID(), stream.getUserData(), stream));
        events.doSubscribe(stream);
    }

    private StreamDescription newLocalStream(long id) {
        // Local descriptions always take this client's user id and the userData of the shared
        // User.
        StreamDescription local = new StreamDescription(id, true);
        local.setUserIDandData(mUserID, User.getInstance().userData);
        local.isP2P = mTokenParams != null && mTokenParams.isP2P;
        return local;
    }

    @Override
    public void sendPublish(int dev) {
        if (mSocket == null) return;
        // Built with the placeholder id 0; the acknowledgement supplies the real id.
        StreamDescription description = newLocalStream(0);
        JSONObject options = description.toJson();
        try {
            // The id is left out for the server to assign; state is p2p or erizo depending on the
            // room type, and dev goes out as maxVideoBW.
            options.remove("id");
            options.put("state", description.isP2P ? "p2p" : "erizo");
            options.put("maxVideoBW", dev);
        } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
        }
        mSocket.emit("publish", new Object[]{options}, new Ack() {
            @Override
            public void call(Object... args) {
                Object id = args.length > 0 ? args[0] : null;
                long streamId = 0;
                // The id may arrive as a number or a numeric string: 123 and "123" both give 123;
                // anything unparsable, or 0, is treated as a failure.
                if (id instanceof Number) streamId = ((Number) id).longValue();
                else if (id != null) {
                    try {
                        streamId = Long.parseLong(String.valueOf(id));
                    } catch (NumberFormatException ignored) {
                    }
                }
                if (streamId != 0) {
                    localStreamId = streamId;
                    description.setId(streamId);
                    if (events != null) events.onPublish(description);
                } else if (events != null) {
                    // The error text is the second argument if present, otherwise the first.
                    String error = args.length > 1 ? String.valueOf(args[1]) : String.valueOf(id);
                    events.onPublishError(error, error);
                }
            }
        });
    }

    @Override
    public void sendSubscribe(final IStreamDescription stream) {
        if (mSocket == null) return;
        JSONObject options = new JSONObject();
        try {
            options.put("streamId", stream.getId());
            options.put("audio", stream.isAudio());
            options.put("video", stream.isVideo());
            options.put("data", stream.isData());
            options.put("browser", "chrome-stable");
        } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
        }
        mSocket.emit("subscribe", new Object[]{options}, new Ack() {
            @Override
            public void call(Object... args) {
                if (events == null) return;
                // Only a literal true first argument counts as success.
                if (args.length > 0 && Boolean.TRUE.equals(args[0])) {
                    events.onSubscribe(stream);
                } else {
                    String error = args.length > 1 ? String.valueOf(args[1]) : "stream is undefined";
                    events.onSubscribeError(error, error, stream);
                }
            }
        });
    }

    /**
     * 本地 SDP（offer，或 P2P 应答方的 answer）
     */
    @Override
    public void sendOfferSdp(SessionDescription sdp, IStreamDescription stream, int dev) {
        JSONObject msg = new JSONObject();
        try {
            // canonicalForm gives "offer", "answer" or "pranswer".
            msg.put("type", sdp.type.canonicalForm());
            msg.put("sdp", sdp.description);
            JSONObject config = new JSONObject();
            // dev goes along as the maximum video bandwidth in the message config.
            config.put("maxVideoBW", dev);
            msg.put("config", config);
        } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
        }
        sendSignalingMessage(stream, msg);
    }

    @Override
    public void sendAnswerSdp(String sdp) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("type", "answer");
            msg.put("sdp", sdp);
        } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
        }
        // The answer is addressed by the local stream id, through a freshly built local
        // description.
        StreamDescription local = newLocalStream(localStreamId);
        sendSignalingMessage(local, msg);
    }

    @Override
    public void sendLocalIceCandidate(JSONObject json, IStreamDescription stream) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("type", "candidate");
            msg.put("candidate", json);
        } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
        }
        sendSignalingMessage(stream, msg);
    }

    private void sendSignalingMessage(IStreamDescription stream, JSONObject msg) {
        if (mSocket == null || stream == null) return;
        JSONObject data = new JSONObject();
        try {
            data.put("streamId", stream.getId());
            // peerSocket is added only for P2P streams whose socket differs from
            // DEFAULT_PEERSOCKET; all other messages go by streamId alone.
            if (stream.isP2P() && !IStreamDescription.DEFAULT_PEERSOCKET.equals(stream.getPeerSocket()))
                data.put("peerSocket", stream.getPeerSocket());
            data.put("msg", msg);
        } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
        }
        mSocket.emit("signaling_message", data);
    }

    @Override
    public void sendUnSubscribe(long streamId) {
        // Sent as a bare number, without acknowledgement.
        if (mSocket != null) mSocket.emit("unsubscribe", streamId);
    }

    @Override
    public void sendUnPublish() {
        // Skipped until a publish has been acknowledged.
        if (mSocket != null && localStreamId != 0) mSocket.emit("unpublish", localStreamId);
    }

    @Override
    public void sendBroadCast(String msg, String streamId) {
        if (mSocket == null) return;
        JSONObject data = new JSONObject();
        try {
            // Non-numeric stream ids become 0 through parseId.
            data.put("id", parseId(streamId));
            data.put("msg", msg);
        } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
        }
        mSocket.emit("sendDataStream", data);
    }

    @Override
    public void sendUpdateAttributeStream(String camera, String mic, String streamId) {
        if (mSocket == null) return;
        JSONObject data = new JSONObject();
        try {
            JSONObject attrs = new JSONObject();
            attrs.put("camera", camera);
            attrs.put("mic", mic);
            data.put("id", parseId(streamId));
            data.put("attrs", attrs);
        } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
        }
        mSocket.emit("updateStreamAttributes", data);
    }

    @Override
    public void sendLeaveRoom(String userID) {
        if (mSocket == null) return;
        JSONObject data = new JSONObject();
        try {
            data.put("userID", userID);
        } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
        }
        mSocket.emit("leaveRoom", data);
    }

    @Override
    public void startRecord(String plugin, final long peerId) {
        if (mSocket == null) return;
        JSONObject data = new JSONObject();
        try {
            data.put("to", peerId);
            data.put("plugin", plugin);
        } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
        }
        mSocket.emit("startRecorder", new Object[]{data}, new Ack() {
            @Override
            public void call(Object... args) {
                if (events == null) return;
                // Success needs a non-null first argument and no non-null second; the first
                // argument is then passed on as text.
                if (args.length > 0 && args[0] != null && !(args.length > 1 && args[1] != null)) {
                    events.onStartRecordSuc(String.valueOf(args[0]), peerId);
                } else {
                    events.onStartRecordFail(args.length > 1 ? String.valueOf(args[1]) : "record fail", "" + peerId);
                }
            }
        });
    }

    @Override
    public void stopRecord(final long peerId) {
        if (mSocket == null) return;
        JSONObject data = new JSONObject();
        try {
            data.put("id", peerId);
        } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
        }
        mSocket.emit("stopRecorder", new Object[]{data}, new Ack() {
            @Override
            public void call(Object... args) {
                if (events == null) return;
                // Only a literal true first argument counts as success.
                if (args.length > 0 && Boolean.TRUE.equals(args[0])) events.onStopRecordSuc(peerId);
                else events.onStopRecordFail(peerId, args.length > 1 ? String.valueOf(args[1]) : "stop record fail");
            }
        });
    }

    @Override
    public void close() {
        closedByUser = true;
        if (mSocket != null) {
            // Listeners are removed before disconnecting, so the resulting disconnect event never
            // reaches the handler and no onSocketDisConnect fires.
            mSocket.off();
            mSocket.disconnect();
            mSocket = null;
            // CLOSED is reported only when there was a socket to close.
            setState(ConnectionState.CLOSED, null);
        }
    }

    @Override
    public void release() {
        close();
        // Acknowledgements that arrive later find events null and do nothing.
        events = null;
    }

    /**
     * "42" gives 42; "abc" or null gives 0.
     */
    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject first(Object[] args) {
        // Only a JSONObject first argument is accepted; anything else gives null, and the handlers
        // then ignore the event.
        return args != null && args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0] : null;
    }

    private static JSONArray toArray(Object[] args) {
        // Wraps every argument in order; null args give an empty array.
        JSONArray array = new JSONArray();
        if (args != null) for (Object arg : args) array.put(arg);
        return array;
    }
}
