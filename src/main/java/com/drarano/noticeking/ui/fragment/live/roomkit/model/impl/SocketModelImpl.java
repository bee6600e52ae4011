/*
 * Connects a live room to a socket.io chat server in two stages. First an OkHttp form POST to a
 * dispatcher returns a room ID and a server address. Then a websocket-only socket is opened to
 * that address, and a join payload is emitted once it connects. Incoming "sys" events are routed
 * through a Handler and dispatched by their cmd number to the OnSocketListener. "ping" events are
 * checked for forced-offline flags and answered with a heartbeat. Outgoing chat, gift and command
 * messages all reuse one JSONObject built from the SocketUser stored by initSocketConnect, so that
 * method must run before any send.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.model.impl;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.MsgBean;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.RoomIdResp;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocCustomizeResp;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocHeartBeatResp;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocHeartResp;
import com.drarano.noticeking.ui.fragment.live.roomkit.listener.OkResponseListener;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.SocketModel;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocMsg;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocketUser;
import com.drarano.noticeking.ui.fragment.live.roomkit.presenter.OnSocketListener;
import com.drarano.noticeking.ui.fragment.live.roomkit.utils.GsonUtil;
import com.drarano.noticeking.ui.fragment.live.roomkit.utils.LogUtil;
import com.drarano.noticeking.util.ConfigIP;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketModelImpl implements SocketModel {

    /**
     * Built lazily on the first initSocketConnect and reused for later dispatcher requests.
     */
    private OkHttpClient mOkHttpClient;
    private SocketUser user;
    private OnSocketListener listener;
    private Socket mSocket;
    private Gson gson;
    /**
     * One Message field is reused by both socket listeners; each use obtains a fresh Message
     * before filling it.
     */
    private Message msg;
    private JSONObject mUserObj;
    private JSONObject mCommonMsgObj;
    private JSONObject mMsgDataObj;
    private JSONObject mHeartBeatMsgObj;
    private JSONObject mOriginSocObj;
    private SocHeartBeatResp mHeartBeatResp;
    private SocHeartResp mSocHeartResp;
    private SocCustomizeResp mSocCustomizeResp;
    private SocMsg mSocMsg;

    /**
     * Read once, when the instance is constructed; it is passed to the UI as the 2001
     * connect-success text.
     */
    private String mSysWarmTip = App.getInstance().getString(R.string.green_live_prompt);
    private int cmd = -1;
    /**
     * Kept so destroySocketConnect can cancel a dispatcher request that is still in flight.
     */
    private Call newCall;

    //==========================建立连接,先请求lb服务器===================================
    private void initClient() {
        // Connect, read and write timeouts are each 5000 ms, so a dispatcher that does not respond
        // fails the lookup in about five seconds.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5000,TimeUnit.MILLISECONDS)
                .readTimeout(5000,TimeUnit.MILLISECONDS)
                .writeTimeout(5000,TimeUnit.MILLISECONDS)
                .build();
    }

    @Override
    public void initSocketConnect(String liveId, final SocketUser user, final OnSocketListener listener) {
        // Rejects bad input before any field changes; a null listener also triggers it, even
        // though the message names only liveID and user.
        if (TextUtils.isEmpty(liveId) || user == null || listener == null) {
            throw new IllegalArgumentException("liveID or user can not be null.");
        }
        this.user = user;
        this.listener = listener;

        // Gson is created here and not at construction, and both the heartbeat listener and the
        // Handler parse with it, so they rely on a connect attempt having run first.
        if(gson==null){
            gson = new Gson();
        }
        if(mOkHttpClient == null){
            initClient();
        }

        //获取表单的请求体
        FormBody formbody = new FormBody.Builder()
                .add("cmd","lb")
                .add("liveID", liveId)
                .build();

    /*
      3、创建请求对象
      */
        Request request = new Request.Builder()
                .url(ConfigIP.at("http://dispatcher.example:9161/dispatcher.action"))
                .post(formbody)
                .build();


    /*
      4、创建Call回调对象
      */
        newCall = mOkHttpClient.newCall(request);
        // The response callback is typed with RoomIdResp; a network failure and an unusable
        // response both end in onGetRoomIdFailed.
        newCall.enqueue(new OkResponseListener<RoomIdResp>(RoomIdResp.class){

            @Override
            public void onSuccess(RoomIdResp resp) {
                // Accepts only a positive room ID with a non-empty server address; for example
                // out_roomID 0 or an empty address reports onGetRoomIdFailed and opens no socket.
                if (resp != null && resp.out_roomID > 0 && !TextUtils.isEmpty(resp.out_room_ServerAddress)) {
                    try {
                        //初始化加入房间的JSON
                        mUserObj = new JSONObject();
                        // Join payload with cmd 1001. It is kept in mUserObj so the connect and
                        // reconnect handlers can re-emit it, and leaveRoom reuses it without the
                        // cmd.
                        mUserObj.put("cmd", 1001)
                                .put("roomID", resp.out_roomID)
                                .put("nickName", user.nickName)
                                .put("user_id", user.user_id)
                                .put("imgUrl", user.imgUrl)
                                .put("sender_head", user.sender_head)
                                .put("gender", user.gender);

                        //建立socket连接
                        startConnectSocket(resp.out_room_ServerAddress);
                    }catch (Exception e){
                        // A JSON or socket-creation error is only printed; the listener is not
                        // told, so no failure callback follows.
                        e.printStackTrace();
                    }
                } else {
                    listener.onGetRoomIdFailed();
                }
            }

            @Override
            public void onFailed(Call call, Response response, IOException e) {
                listener.onGetRoomIdFailed();
            }
        });
    }
    //===========================startConnectSocket==========================================

    private void startConnectSocket(String url) throws Exception {
        // Disconnects the previous socket and detaches every handler before replacing it, so an
        // old connection cannot keep delivering events into this instance.
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket.off(Socket.EVENT_CONNECT, onConnectSucc);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectTimeOutError);
            mSocket.off("sys", onSystemMsg);
            mSocket.off("ping", onHeartBeat);
        }
        IO.Options ops = new IO.Options();
        // Reconnection is left to socket.io, and the transport is limited to websocket, with no
        // polling fallback.
        ops.reconnection = true;
        ops.transports = new String[]{"websocket"};
        mSocket = IO.socket(url, ops);
        // Handlers are attached before connect() so the connect event cannot arrive before
        // onConnectSucc is registered.
        mSocket.on(Socket.EVENT_CONNECT, onConnectSucc);
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectTimeOutError);
        mSocket.on("sys", onSystemMsg);
        mSocket.on("ping", onHeartBeat);
        //建立连接
        mSocket.connect();
    }

    //连接成功后加入房间,并通知界面展示提示语
    private Emitter.Listener onConnectSucc = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Without a stored join payload, nothing is emitted and the UI gets no success tip.
            // With one, the tip is posted as what 2001, which the Handler maps to onConnectSucc.
            if (mUserObj != null) {
                mSocket.emit("join", mUserObj);
                if (mHandler != null) {
                    msg = Message.obtain();
                    msg.what = 2001;
                    msg.obj = mSysWarmTip;
                    mHandler.sendMessage(msg);
                }
            }
        }
    };

    /**
     * 重连成功后的回调,再次加入房间
     */
    private Emitter.Listener onReconnectSucc = new Emitter.Listener() {
        // Skips the join once destroySocketConnect has cleared mUserObj.
        @Override
        public void call(Object... args) {
            LogUtil.e("SocketUtils", "onReconnectSucc");
            if (mUserObj != null) {
                mSocket.emit("join", mUserObj);
            }
        }
    };


    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The listener is copied into a local so a destroySocketConnect that sets it to null
            // between the check and the call cannot cause a null dereference.
            OnSocketListener l = listener;
            if (l != null) {
                l.onConnectFailed(App.getInstance().getString(R.string.connect_failed));
            }
        }
    };

    private Emitter.Listener onConnectTimeOutError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Same pattern as onConnectError, but with a text saying the socket is reconnecting
            // after a timeout.
            OnSocketListener l = listener;
            if (l != null) {
                l.onConnectFailed(App.getInstance().getString(R.string.connect_timeout_and_reconnect));
            }
        }
    };

    private Emitter.Listener onHeartBeat = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The first event argument is taken as the JSON payload; a null payload ends the
            // handler without a reply.
            final JSONObject obj = (JSONObject) args[0];
            if (obj == null) return;
            mHeartBeatResp = gson.fromJson(obj.toString(), SocHeartBeatResp.class);
            if (mHeartBeatResp != null) {
                // forced_offline 1 notifies the listener and returns without answering the ping. A
                // value of 2 notifies it and still answers. Any other value only answers.
                if (1 == mHeartBeatResp.forced_offline) {
                    listener.onForcedOffLine(1, mHeartBeatResp.msg );
                    return ;
                } else if (2 == mHeartBeatResp.forced_offline) {
                    listener.onForcedOffLine(2, mHeartBeatResp.msg);
                }
            }

            try {
                // The reply {"cmd":2002,"beat":1} is built on the first ping and reused for every
                // later one, until destroySocketConnect clears it.
                if (mHeartBeatMsgObj == null) {
                    mHeartBeatMsgObj = new JSONObject();
                    mHeartBeatMsgObj.put("cmd", 2002)
                            .put("beat", 1);
                }
                if (mSocket != null ) {
                    mSocket.emit("msg", mHeartBeatMsgObj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private String originMsgStr = "";
    private Emitter.Listener onSystemMsg = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            // Every server "sys" event passes through here; the raw JSON is kept in mOriginSocObj.
            mOriginSocObj = (JSONObject) args[0];

            if (mOriginSocObj == null) {
                return;
            }

            try {
                // A payload without an integer cmd throws and is dropped. Otherwise, for example,
                // {"cmd":1004,...} becomes what 1004 and reaches onTxtReceived in the Handler.
                cmd = mOriginSocObj.getInt("cmd");
                msg = Message.obtain();
                msg.what = cmd;
                msg.obj = mOriginSocObj.toString() ;
                mHandler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Created at construction with no explicit Looper, so it binds to the constructing thread's
     * looper, and every listener callback from socket events runs on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // obj is always a String here: either the warm-tip text for 2001, or the full JSON of
            // a "sys" event.
            originMsgStr = (String) msg.obj;
            switch (msg.what) {
                case 2001:
                    if (listener != null) {
                        listener.onConnectSucc( originMsgStr);
                    }
                    break;
                case 2002:
                    // cmd 2002 from the server is parsed as SocHeartResp, not as the
                    // SocHeartBeatResp used for "ping" events.
                    mSocHeartResp = gson.fromJson(originMsgStr, SocHeartResp.class);
                    if (listener != null) {
                        listener.onHeartReceived( mSocHeartResp);
                    }
                    break;
                // Both 1001 and 1002 are treated as viewer changes and parsed into the same SocMsg
                // type.
                case 1001:
                case 1002:
                    mSocMsg = gson.fromJson(originMsgStr, SocMsg.class);
                    if (listener != null) {
                        listener.onViewerChanged( mSocMsg);
                    }
                    break;
                case 1004:
                    mSocMsg = gson.fromJson(originMsgStr, SocMsg.class);
                    if (listener != null) {
                        listener.onTxtReceived( mSocMsg);
                    }
                    break;
                case 1005:
                    mSocMsg = gson.fromJson(originMsgStr, SocMsg.class);
                    if (listener != null) {
                        listener.onGiftReceived( mSocMsg);
                    }
                    break;
                case 1055:
                    mSocCustomizeResp = gson.fromJson(originMsgStr, SocCustomizeResp.class);
                    if (listener != null) {
                        listener.onCustomizeReceived( mSocCustomizeResp);
                    }
                    break;
                // A cmd with no case is ignored; its message was still posted and parsed for the
                // cmd only.
                default:
                    break;
            }

            // Returning false lets the Handler's own handleMessage run as well, which a plain
            // Handler leaves empty.
            return false;
        }
    });

    @Override
    public void destroySocketConnect() {
        // leaveRoom runs first because it needs both the live socket and mUserObj, and both are
        // gone after the steps below. Nulling listener makes messages already queued on the
        // Handler fall through the null checks.
        if (mSocket != null) {
            leaveRoom();
            mSocket.disconnect();
            mSocket.off(Socket.EVENT_CONNECT, onConnectSucc);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectTimeOutError);
            mSocket.off("sys", onSystemMsg);
            mSocket.off("ping", onHeartBeat);

            mUserObj=null;
            // Clearing the shared objects makes the next connect and send rebuild them from the
            // current SocketUser.
            mUserObj = null;
            mCommonMsgObj = null;
            mMsgDataObj= null;
            mHeartBeatMsgObj = null;
            mOriginSocObj= null;
            listener=null;
        }
        // Runs even when no socket was created, so a pending room lookup is stopped as well.
        if(newCall!=null){
            newCall.cancel();
        }
    }

    @Override
    public void sendTxtMsg(MsgBean userChatMsg, boolean isSendBarrage) {
        try {
            // The shared object is reused, so keys not overwritten here keep their values from the
            // previous send, such as sender_head or data.
            initCommonMsgObj();

            mCommonMsgObj.put("cmd", 1004);
            // The server receives the danmaku flag as 1 or 0, and the msg label follows the same
            // choice.
            mCommonMsgObj.put("barrage", isSendBarrage ? 1 : 0);
            mCommonMsgObj.put("msg", isSendBarrage ? App.getInstance().getString(R.string.danmu_message) : App.getInstance().getString(R.string.txt_message));
            if (userChatMsg != null) {
                // The bean is serialized with Gson and re-parsed into an org.json object, so it
                // nests under "data" as an object and not as a string.
                String jsonObject = GsonUtil.createGsonString(userChatMsg);
                LogUtil.d("SocketUtils", "json:" + jsonObject);
                mMsgDataObj = new JSONObject(jsonObject);
                mCommonMsgObj.put("data", mMsgDataObj);
            }
            LogUtil.d("SocketUtils", " mCommonMsgObj hubj:" + mCommonMsgObj);
            if (mSocket != null) {
                mSocket.emit("msg", mCommonMsgObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendGiftMsg(MsgBean giftMsg) {
        sendMsgByCMD(1005, giftMsg, false);
    }

    /**
     * Removes cmd from the join payload, so the "leave" event carries only the room and user
     * fields; the change is made in place on mUserObj.
     */
    private void leaveRoom() {
        try {
            if (mUserObj != null) {
                mUserObj.remove("cmd");
                mSocket.emit("leave", mUserObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes data, sender_head and barrage left by earlier sends, so only the keys this cmd sets
     * are added to the fixed user fields. For example, sendGiftMsg reaches case 1005, which adds
     * the sender's imgUrl as sender_head.
     */
    public void sendMsgByCMD(int cmd, Object msg,boolean isShareType) {
        try {
            initCommonMsgObj();

            mCommonMsgObj.put("cmd", cmd);
            mCommonMsgObj.remove("data");
            mCommonMsgObj.remove("sender_head");
            mCommonMsgObj.remove("barrage");
            // A null payload sends the message without a data key.
            if (msg != null) {
                String jsonObject = GsonUtil.createGsonString(msg);
                mMsgDataObj = new JSONObject(jsonObject);
                mCommonMsgObj.put("data", mMsgDataObj);
            }

            switch (cmd) {
                case 1055:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.customer_message));
                    break;
                case 3001:
                    mCommonMsgObj.put("msg", App.getInstance().getString( R.string.anchor_status_change));
                    break;
                case 1015:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.get_multi_people_red_package));
                    break;
                case 1006:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.attention_anchor));
                    break;
                case 1007:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.praise));
                    break;
                case 1004:
                    // The same cmd 1004 gets a share label or a text label depending on
                    // isShareType; the flag is read for no other cmd.
                    if (isShareType) {
                        mCommonMsgObj.put("msg", App.getInstance().getString(R.string.share));
                    } else {
                        mCommonMsgObj.put("msg", App.getInstance().getString(R.string.txt_message));
                    }
                    break;
                // Gift and paid-danmaku messages (1005 and 1011) are the only cases that add
                // sender_head, taken from the stored user.
                case 1005:
                    mCommonMsgObj.put("sender_head", user.imgUrl);
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.preent_gift));
                    break;
                case 1003:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.present_bouquet));
                    break;
                //请求红包说明
                case 1019:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.request_red_package_description));
                    break;
                case 1012:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.tags));
                    break;
                case 1011:
                    mCommonMsgObj.put("sender_head", user.imgUrl);
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.pay_danmu));
                    break;
                case 1013:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.send_multi_people_red_package));
                    break;
                case 2011:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.pull_cannot_speak));
                    break;
                case 2012:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.remove_cannot_speak));
                    break;
                case 2013:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.check_user_speak_status));
                    break;
                // An unlisted cmd keeps whatever msg label the previous send left on the shared
                // object.
                default:
                    break;
            }

            if (mSocket != null) {
                mSocket.emit("msg", mCommonMsgObj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shorthand for the three-argument form with the share flag off.
     */
    public void sendMsgByCMD(int cmd, Object msg) {
        sendMsgByCMD(cmd,msg,false);
    }

    /**
     * user_type "100", user_id and gender are written only when the object is first created, and
     * stay until destroySocketConnect clears it. nickName is re-read from the stored user on every
     * call.
     */
    private void initCommonMsgObj() throws JSONException {
        if (mCommonMsgObj == null) {
            mCommonMsgObj = new JSONObject();
            mCommonMsgObj.put("user_type", "100")
                    .put("user_id", user.user_id)
                    .put("gender", user.gender);
        }

        mCommonMsgObj.put("nickName", user.nickName);
    }
}
