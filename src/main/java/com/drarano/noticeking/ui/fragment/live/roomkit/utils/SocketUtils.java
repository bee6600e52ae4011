/*
 * Manages one socket.io connection for a live room. initConnectSocket stores the logged-in user's
 * profile and connection options, then fetchRoomId posts a form over OkHttp to get a room id and
 * socket server address. On success it builds the enter-room JSON and connects over websocket
 * only. Incoming "sys" events are parsed by their cmd field into Gson beans and posted to the
 * caller's Handler, while "ping" events are answered with a heartbeat and can report forced
 * offline through the OnSocketListener. Calls are expected in the order initConnectSocket, then
 * the send methods, then destroySocketConnect, which leaves the room and drops the Handler and
 * listener.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.RoomIdResp;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocBigGiftResp;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocCustomizeResp;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocDataBean;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocHeartBeatResp;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocHeartResp;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocRoomMultiMsgResp;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocRoomViewerResp;
import com.drarano.noticeking.ui.fragment.live.roomkit.listener.OkResponseListener;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocMsg;
import com.drarano.noticeking.ui.fragment.live.roomkit.presenter.OnSocketListener;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.LoginResponseUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketUtils {
    /**
     * 系统消息
     */

    public static final int LIVE_END = 800;// 直播结束
    public static final int BACK_RUN = 801;// 退回后台
    /**
     * 其他类型消息
     */
    public static final int ON_FETCH_ROOM_ID_ERROR = 102;
    /**
     * Used as the Handler what code when the room id request fails or returns unusable data;
     * fetchRoomId sends it delayed after a network failure and at once after a bad response.
     */
    public static final int ON_SOCKET_CONNECT_ERROR = 103;
    public static final int ON_SOCKET_FORCED_OFF = 101;
    /**
     * 系统强制下线原因
     */
    public static final int ON_SYS_FORCE_OFF = 1;// 系统强制下线
    /**
     * Compared with forced_offline in the heartbeat payload: 1 notifies the listener and ends
     * handling without a heartbeat reply, while 2 notifies the listener and still replies.
     */
    public static final int ON_SYS_WARN = 2;// 警告退出
    /**
     * 服务器推送的消息字段
     */
    /**
     * 进入直播间
     */
    public static final int CMD_ENTER_ROOM = 1001;
    /**
     * 退出直播间
     */
    public static final int CMD_EXIT_ROOM = 1002;
    public static final int CMD_SEND_FLOWER = 1003;

    /**
     * 发送聊天文本消息用这个
     */
    public static final int CMD_SEND_TXT_MSG = 1004;
    /**
     * Codes from 1001 up are sent as the cmd field by sendMsgByCMD and read back from "sys" events
     * in onSystemMsg, where the same number becomes Message.what for the Handler.
     */
    public static final int CMD_SEND_GIFT = 1005;
    public static final int CMD_ADD_FOCUS = 1006;
    public static final int CMD_ADD_LIKE = 1007;
    public static final int CMD_ROOM_VIEWER = 1008;
    public static final int CMD_ROOM_MULTI_MSG = 1009;

    /**
     * 给主播增亮
     */
    public static final int CMD_LIGHTEN_ANCHOR = 1010;
    /**
     * 弹幕
     */
    public static final int CMD_BARRAGE = 1011;
    /**
     * 贴纸
     */
    public static final int CMD_STICKER = 1012;
    /**
     * 发送多人红包
     */
    public static final int CMD_SEND_RED_PAC = 1013;

    /**
     * 收到多人红包
     */
    public static final int CMD_RECEIVE_MULTI_RED_PAC = 1014;
    /**
     * 抢多人红包
     */
    public static final int CMD_ROB_MULTI_RED_PAC = 1015;

    /**
     * 抢多人红包成功
     */
    public static final int CMD_GOT_SUCC_MULTI_RED_PAC = 1016;


    /**
     * 抢多人红包失败
     */
    public static final int CMD_GOT_FAILED_MULTI_RED_PAC = 1017;

    /**
     * 查红包详情
     */
    public static final int CMD_ASK_RED_PAC_DETAILS = 1019;

    /**
     * 红包详情
     */
    public static final int CMD_GOT_RED_PAC_DETAILS = 1020;


    /**
     * 个性化信息推送，点击跳转
     */
    public static final int CMD_CUSTOMIZE_MSG = 1055;

    /**
     * 系统消息
     */
    public static final int CMD_SYS_MSG = 2001;
    /**
     * 心跳信息
     */
    public static final int CMD_HEART_BEAT = 2002;
    /**
     * 余额不足
     */
    public static final int CMD_BALANCE_SHORT = 2003;
    /**
     * 大礼物
     */
    public static final int CMD_BIG_GIFT = 2004;
    /**
     * 加禁言
     */
    public static final int CMD_ADD_SILENT = 2011;
    /**
     * 移除禁言
     */
    public static final int CMD_REMOVE_SILENT = 2012;
    /**
     * 查询用户禁言状态
     */
    public static final int CMD_QUERY_USER_SILENT_STATUS = 2013;

    /**
     * 获取禁言列表
     */
    public static final int CMD_GET_SILENT_LIST = 2010;

    /**
     * 删除聊天信息
     */
    public static final int CMD_GET_CHAT_RECORD = 2020;
    /**
     * 删除所有
     */
    public static final int CMD_CLEAN_ALL_CHAT_RECORD = 2021;
    /**
     * 删除单条
     */
    public static final int CMD_REMOVE_SINGLE_MSG = 2022;
    /**
     * 清屏并禁言
     */
    public static final int CMD_CLEAN_AND_SILENT_ALL = 2023;

    /**
     * 获取黑名单
     */
    public static final int CMD_GET_BLACKLIST = 2030;
    /**
     * 加入黑名单
     */
    public static final int CMD_ADD_BLACK = 2031;
    /**
     * 移除黑名单
     */
    public static final int CMD_REMOVE_BLACK = 2032;
    /**
     * 主播通过app退到后台，起一条消息提示说主播离开了
     */
    public static final int CMD_BACK_RUN = 3001;

    /**
     * 错误响应
     */
    public static final int CMD_ERROR_RESP = 4001;

    /**
     * Event name emitted with mUserObj once the socket connects, so the server places this user in
     * the room.
     */
    private static final String JOIN_ROOM = "join";

    /**
     * Replaced by a new socket on every startConnectSocket call; destroySocketConnect disconnects
     * it but leaves the reference set.
     */
    private Socket mSocket;
    private OnSocketListener mSocketMsgListener;// 根据不同消息回调

    /**
     * Built anew on each successful room id fetch and reused as the payload for both join and
     * leave; leaveRoom strips its cmd field in place.
     */
    private JSONObject mUserObj;// 用户信息
    private JSONObject mSysData;// 系统消息
    private JSONObject mHeartBeatMsgObj;
    /**
     * A single object reused by every outgoing send; initCommonMsgObj sets its user fields once
     * and clears the per-message fields before each use.
     */
    private JSONObject mCommonMsgObj;

    private JSONObject mMsgDataObj;

    private Gson gson = new Gson();

    /**
     * Default notice shown as a local system message on connect; replaced by the server's
     * join_notice when that is non-empty.
     */
    private String sysTip = App.getInstance().getString(R.string.green_live_prompt);
    // 系列json对象转换成对应实体类对象
    private SocMsg mSocMsg;
    private SocHeartResp mSocHeartResp;
    private SocRoomMultiMsgResp mSocRoomMultiMsgResp;
    private SocRoomViewerResp mSocRoomViewerResp;
    private SocCustomizeResp mSocCustomizeResp;
    private SocBigGiftResp mSocBigGiftResp;

    /**
     * Holds the cmd of the last "sys" event, read before the switch in onSystemMsg.
     */
    private int cmd = -1;

    private Handler mHandler;
    private Message msg;
    /**
     * Delay of 10,000 ms before ON_FETCH_ROOM_ID_ERROR is delivered after a network failure, which
     * gives a later success time to cancel it.
     */
    public static final long FETCH_ROOM_ID_TIME_OUT = 10 * 1000;
    private Activity mActivity;
    private boolean isAnchor;
    private String mLiveID;
    private IO.Options mOpts;
    private String mUserID = "";
    private String mUserHeadImg = "";
    private int mGender = 0;
    /**
     * Viewer identity by default; initConnectSocket sets it to "100" for the anchor and "101"
     * otherwise.
     */
    private String mUserType = "101";
    private String mNickName = "";
    private OkHttpClient mOkHttpClient;
    private static SocketUtils mInstance;

    /**
     * Lazily creates the shared instance under the class lock, so every caller works with the same
     * socket, Handler and message objects.
     */
    public static SocketUtils getInstance() {
        if (mInstance == null) {
            synchronized (SocketUtils.class) {
                if (mInstance == null) {
                    mInstance = new SocketUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Gender is always reset to 0 here, and the Handler and listener passed in replace any earlier
     * ones before the room id is requested.
     */
    public void initConnectSocket(Activity activity, String liveID, boolean isAnchor, Handler handler, OnSocketListener msgListener) {
        mHandler = handler;
        mUserID = LoginResponseUtil.getLoginResonse().getUfid();
        mNickName = LoginResponseUtil.getLoginResonse().getName();
        mUserHeadImg = LoginResponseUtil.getLoginResonse().getIcon();
        mGender = 0;
        mActivity = activity;
        this.isAnchor = isAnchor;
        mLiveID = liveID;
        mSocketMsgListener = msgListener;//注册消息监听
        mUserType = isAnchor ? "100" : "101";//udk身份认证
        mOpts = new IO.Options();
        mOpts.reconnection = true;
        // Restricting transports to websocket means the client does not fall back to HTTP polling.
        mOpts.transports = new String[]{"websocket"};
        fetchRoomId(liveID);
    }

    /**
     * Starts the async room id request; the anonymous listener either schedules an error on the
     * Handler or builds mUserObj and connects.
     */
    public void fetchRoomId(final String liveID) {
        Log.d("SocketUtils", "liveID---------------->" + liveID);
        getRoomID(liveID, new OkResponseListener<RoomIdResp>(RoomIdResp.class) {

            @Override
            public void onFailed(Call call, Response response, IOException e) {
                // The error is posted 10 s late rather than at once, so a success that arrives
                // within that window can still remove it.
                if (mHandler != null)
                    mHandler.sendEmptyMessageDelayed(ON_FETCH_ROOM_ID_ERROR, FETCH_ROOM_ID_TIME_OUT);
            }

            @Override
            public void onSuccess(RoomIdResp response) {
                // Cancels a pending delayed error left by an earlier failure, so the UI does not
                // see an error after connecting.
                if (mHandler != null && mHandler.hasMessages(ON_FETCH_ROOM_ID_ERROR))
                    mHandler.removeMessages(ON_FETCH_ROOM_ID_ERROR);
                // A response counts as usable only with a room id above 0 and a non-empty server
                // address; for example, a room id of 0 skips connecting and posts
                // ON_FETCH_ROOM_ID_ERROR immediately.
                if (response != null && response.out_roomID > 0 && !TextUtils.isEmpty(response.out_room_ServerAddress)) {
                    LogUtil.d("SocketUtils", "response.out_roomID:" + response.out_roomID);
                    if (!TextUtils.isEmpty(response.join_notice)) {
                        sysTip = response.join_notice;
                    }
                    try {
                        // For the anchor the nickname is the anchor resource string rather than
                        // the user's own name; every other field comes from the stored profile.
                        mUserObj = new JSONObject();
                        mUserObj.put("cmd", CMD_ENTER_ROOM)
                                .put("roomID", response.out_roomID)
                                .put("nickName", isAnchor ? App.getInstance().getString(R.string.anchor) : mNickName)
                                .put("user_id", mUserID)
                                .put("imgUrl", mUserHeadImg)
                                .put("sender_head", mUserHeadImg)
                                .put("gender", mGender);

                        // Reached only if all the puts succeeded; a JSONException is printed and
                        // nothing is connected or posted.
                        startConnectSocket(response);// 建立socket链接
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (mHandler != null) {
                    mHandler.sendEmptyMessage(ON_FETCH_ROOM_ID_ERROR);
                }
            }
        });
    }

    /**
     * 取消注册回调
     */
    public void unregisterSocketMsgListener() {
        // Clears only the listener and activity; the socket and Handler stay in place, so "sys"
        // messages can still reach the Handler.
        mSocketMsgListener = null;
        mActivity = null;
    }

    /**
     * 开始链接
     */
    private void startConnectSocket(RoomIdResp response) {
        try {
            LogUtil.d("SocketUtils", "mUserHeadImg:" + mUserHeadImg);
            // On the first connect a socket is created and its five listeners are attached.
            if (mSocket == null) {
                mSocket = IO.socket(response.out_room_ServerAddress, mOpts);
                mSocket.on(Socket.EVENT_CONNECT, onConnectSucc);// 成功连接
                mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);//错误连接
                mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectTimeOutError);//超时连接
                mSocket.on("sys", onSystemMsg);// 监听系统消息
                mSocket.on("ping", onHeartBeat);//监听心跳连接
                LogUtil.d("SocketUtils", "mSocket == null");
            } else {
                LogUtil.d("SocketUtils", "mSocket != null");
                // 重新登录的时候取消原来的监听器
                mSocket.off(Socket.EVENT_CONNECT, onConnectSucc);
                mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);//错误连接
                mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectTimeOutError);//超时连接
                mSocket.off("sys", onSystemMsg);// 监听系统消息
                mSocket.off("ping", onHeartBeat);//监听心跳连接
                mSocket.disconnect();
                mSocket = IO.socket(response.out_room_ServerAddress, mOpts);
                mSocket.on(Socket.EVENT_CONNECT, onConnectSucc);// 成功连接
                mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);//错误连接
                mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectTimeOutError);//超时连接
                mSocket.on("sys", onSystemMsg);// 监听系统消息
                mSocket.on("ping", onHeartBeat);//监听心跳连接
            }
            // Forces a fresh connect even if the socket reports it is already connected.
            if(mSocket.connected()){
                mSocket.disconnect();
            }
            mSocket.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 断开链接
     */
    public void destroySocketConnect() {
        // The order matters: leave is emitted while the socket is still connected, then it
        // disconnects and detaches the listeners. Because mSocket is not nulled, a later
        // startConnectSocket takes the replace branch.
        if (mSocket != null) {
            LogUtil.i("SocketUtils", "destroySocketConnect--------------------");
            leaveRoom();
            mSocket.disconnect();// 断开链接
            mSocket.off(Socket.EVENT_CONNECT, onConnectSucc);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);//错误连接
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectTimeOutError);//超时连接
            mSocket.off("sys", onSystemMsg);// 监听系统消息
            mSocket.off("ping", onHeartBeat);//监听心跳连接
            mSocketMsgListener = null;
            mUserObj = null;
            if (mHandler != null) {
                // Passing null removes every pending message and callback, including a delayed
                // room id error and red packet results still waiting out their 700 ms.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            unregisterSocketMsgListener();
            mUserObj = null;
            mHeartBeatMsgObj = null;
            mCommonMsgObj = null;
            mMsgDataObj = null;
        }
    }

    public void sendTxtMsg(int cmd, boolean isVibrate, Object objDataBean) {

    }

    // 离开房间,主动断开发送
    private void leaveRoom() {
        // The cmd field is removed so the leave payload carries the room id and user fields
        // without the enter-room code 1001. The catch only prints errors, so a failed leave does
        // not stop destroySocketConnect.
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
     * 发送消息给对方，包含 user_type, user_id, nickName, gender, cmd, data, msg 等字段
     *
     * @param isNeedVibrator 文本消息时为 true 表示分享消息
     */
    public void sendMsgByCMD(int CMD, Object obj, boolean isNeedVibrator) {
        // The steps are to reset the shared object, set cmd, attach obj as data, add a per-cmd msg
        // label, then emit on "msg". obj is serialized with GsonUtil and re-parsed as a
        // JSONObject, so it must serialize to a JSON object; otherwise the JSONException is
        // printed and nothing is sent.
        try {
            initCommonMsgObj();
            mCommonMsgObj.put("cmd", CMD);
            // With a null obj no data field is sent; the field was already cleared by
            // initCommonMsgObj, so data from an earlier message is not resent.
            if (obj != null) {
                String json = GsonUtil.createGsonString(obj);
                LogUtil.d("SocketUtils", "json:" + json);
                mMsgDataObj = new JSONObject(json);
                mCommonMsgObj.put("data", mMsgDataObj);
            }
            // Only some codes add a label, and gift and barrage also add sender_head; codes with
            // an empty case or no case, for example CMD_HEART_BEAT, are sent with only the user
            // fields, cmd and data.
            switch (CMD) {
                case CMD_HEART_BEAT:
                    break;

                case CMD_STICKER:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.tags));
                    break;

                case CMD_SEND_FLOWER:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.present_bouquet));

                    break;

                case CMD_BALANCE_SHORT:
                    break;

                case CMD_BIG_GIFT:
                    break;

                case CMD_ADD_FOCUS:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.attention_anchor));
                    break;

                case CMD_ADD_LIKE:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.praise));
                    break;

                case CMD_BARRAGE:
                    mCommonMsgObj.put("sender_head", mUserHeadImg);
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.pay_danmu));

                    break;

                case CMD_SEND_GIFT:
                    mCommonMsgObj.put("sender_head", mUserHeadImg);
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.preent_gift));
                    break;

                case CMD_LIGHTEN_ANCHOR:
                    break;

                case CMD_RECEIVE_MULTI_RED_PAC:
                    break;

                case CMD_ROB_MULTI_RED_PAC:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.get_multi_people_red_package));
                    break;

                case CMD_GOT_SUCC_MULTI_RED_PAC:
                    break;

                case CMD_GOT_FAILED_MULTI_RED_PAC:
                    break;

                case CMD_ASK_RED_PAC_DETAILS:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.request_red_package_description));
                    break;

                case CMD_GOT_RED_PAC_DETAILS:
                    break;
                case CMD_SEND_TXT_MSG:
                    // The same text code carries a share label when the flag is true and the plain
                    // text label otherwise; sendTxtMsg uses the flag differently, to mark a
                    // barrage.
                    if (isNeedVibrator) {
                        mCommonMsgObj.put("msg", App.getInstance().getString(R.string.share));
                    } else {
                        mCommonMsgObj.put("msg", App.getInstance().getString(R.string.txt_message));
                    }

                    break;
                case CMD_SEND_RED_PAC:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.send_multi_people_red_package));
                    break;
                case CMD_CUSTOMIZE_MSG:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.customer_message));
                    break;
                case CMD_BACK_RUN:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.anchor_status_change));
                    break;
                case CMD_ADD_SILENT:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.pull_cannot_speak));
                    break;
                case CMD_REMOVE_SILENT:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.remove_cannot_speak));
                    break;
                case CMD_QUERY_USER_SILENT_STATUS:
                    mCommonMsgObj.put("msg", App.getInstance().getString(R.string.check_user_speak_status));
                    break;

            }
            // Without a socket, for example before the room id fetch succeeds, the built message
            // is dropped without notice.
            if (mSocket != null) {
                mSocket.emit("msg", mCommonMsgObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always sends cmd 1004 with a barrage flag of 1 or 0 and the matching label; for example,
     * true gives barrage 1 with the danmu label. Unlike sendMsgByCMD, the flag here never selects
     * the share label.
     */
    public void sendTxtMsg(Object obj, boolean isNeedVibrator) {
        try {
            initCommonMsgObj();
            mCommonMsgObj.put("cmd", CMD_SEND_TXT_MSG);
            mCommonMsgObj.put("barrage", isNeedVibrator ? 1 : 0);//弹幕标志位，0-普通信息，1-弹幕
            mCommonMsgObj.put("msg", isNeedVibrator ? App.getInstance().getString(R.string.danmu_message) : App.getInstance().getString(R.string.txt_message));
            if (obj != null) {
                String json = GsonUtil.createGsonString(obj);
                LogUtil.d("SocketUtils", "json:" + json);
                mMsgDataObj = new JSONObject(json);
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

    /**
     * Shorthand that sends with the flag false, so a CMD_SEND_TXT_MSG sent this way gets the plain
     * text label.
     */
    public void sendMsgByCMD(int CMD, Object obj) {
        sendMsgByCMD(CMD, obj, false);
    }

    /**
     * 初始化公共字段：user_type, user_id, gender, nickName
     *
     * @throws JSONException
     */
    private void initCommonMsgObj() throws JSONException {
        // user_type, user_id and gender are set only when the object is created;
        // destroySocketConnect nulls it, so the first send after it rebuilds these from the
        // current fields.
        if (mCommonMsgObj == null) {
            mCommonMsgObj = new JSONObject();
            mCommonMsgObj.put("user_type", mUserType)
                    .put("user_id", mUserID)
                    .put("gender", mGender);
        }
        // Removing the per-message keys keeps a field from one send, such as barrage from
        // sendTxtMsg, out of the next sendMsgByCMD; nickName is re-put each time in case it
        // changed.
        mCommonMsgObj.remove("data");
        mCommonMsgObj.remove("barrage");
        mCommonMsgObj.remove("sender_head");
        mCommonMsgObj.remove("msg");
        mCommonMsgObj.put("nickName", mNickName);
    }

    /**
     * 心跳监听
     */
    private Emitter.Listener onHeartBeat = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The payload is read as a JSONObject and turned into SocHeartBeatResp, whose
            // forced_offline and msg fields decide whether the listener is notified.
            JSONObject data = (JSONObject) args[0];//{forced_offline:1,msg:系统强制下线}
            if (data != null) {
                LogUtil.w("SocketUtils", "onHeartBeat:" + data.toString());
                // A new Gson is assigned to the shared field on each beat, and onSystemMsg later
                // uses that same instance.
                gson = new Gson();
                SocHeartBeatResp socHeartBeatResp = gson.fromJson(data.toString(), SocHeartBeatResp.class);
                if (socHeartBeatResp != null && mSocketMsgListener != null) {
                    // These checks run only when a listener is registered; without one, a
                    // forced-offline flag is ignored and the heartbeat reply is still sent.
                    if (ON_SYS_FORCE_OFF == socHeartBeatResp.forced_offline) {// 被强制下线
                        mSocketMsgListener.onForcedOffLine(ON_SYS_FORCE_OFF, socHeartBeatResp.msg);
                        return;
                    } else if (ON_SYS_WARN == socHeartBeatResp.forced_offline)// 被警告下线
                        mSocketMsgListener.onForcedOffLine(ON_SYS_WARN, socHeartBeatResp.msg);//提示被警告下线
                }
                try {
                    // The reply object, with cmd 2002 and beat 1, is built once and reused for
                    // every heartbeat until destroySocketConnect nulls it.
                    if (mHeartBeatMsgObj == null) {
                        mHeartBeatMsgObj = new JSONObject();
                        mHeartBeatMsgObj.put("cmd", CMD_HEART_BEAT)
                                .put("beat", 1);

                    }
                    if (mSocket != null) {
                        mSocket.emit("msg", mHeartBeatMsgObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    };
    /**
     * socket 成功建立连接,通知界面，可以开始连接了
     */
    private Emitter.Listener onConnectSucc = new Emitter.Listener() {
        // On connect the client joins the room with mUserObj, then posts a local CMD_SYS_MSG
        // carrying sysTip so the UI shows the join notice. Both steps are skipped if mUserObj was
        // never built.
        @Override
        public void call(Object... args) {
            LogUtil.w("SocketUtils", "onConnectSucc");
            if (mUserObj != null) {
                mSocket.emit(JOIN_ROOM, mUserObj);// 进入userObj这个房间
                if (mHandler != null) {
                    msg = Message.obtain();
                    msg.what = CMD_SYS_MSG;
                    msg.obj = new SocMsg(true, CMD_SYS_MSG, new SocDataBean(sysTip));
                    mHandler.sendMessage(msg);
                }
            }
        }
    };
    /**
     * socket 重连成功后重新进入房间
     */
    private Emitter.Listener onReconnectSucc = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.e("SocketUtils", "onReconnectSucc");
            if (mUserObj != null) {
                mSocket.emit(JOIN_ROOM, mUserObj);// 进入userObj这个房间
            }
        }
    };

    /**
     * 连接出错时回调
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mActivity != null)
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
        }
    };
    /**
     * 连接超时时回调
     */
    private Emitter.Listener onConnectTimeOutError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mActivity == null)
                return;
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });
        }
    };
    /**
     * 系统消息，按 cmd 解析后交给 Handler
     */
    private Emitter.Listener onSystemMsg = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The first argument is taken as the event's JSON body, and it is also kept in
            // mSysData.
            mSysData = (JSONObject) args[0];
            // Nothing is parsed without a Handler, because the only result of this listener is a
            // posted Message.
            if (mSysData != null && mHandler != null) {
                LogUtil.w("SocketUtils", "onSystemMsg:" + mSysData.toString());
                try {
                    // A payload with no integer cmd throws a JSONException, which is printed, and
                    // no message is posted.
                    cmd = mSysData.getInt("cmd");
                    msg = Message.obtain();
                    msg.what = cmd;

                    // The cmd picks the bean class Gson builds: for example, cmd 1008 becomes
                    // SocRoomViewerResp, and most chat and room codes become SocMsg. Codes with an
                    // empty case, and unknown codes, are still posted with a null obj and what set
                    // to the cmd.
                    switch (cmd) {
                        case CMD_CLEAN_AND_SILENT_ALL:
                            break;
                        case CMD_QUERY_USER_SILENT_STATUS:
                        case CMD_REMOVE_SILENT:
                        case CMD_ADD_SILENT:
                        case CMD_EXIT_ROOM:
                        case CMD_ENTER_ROOM:
                            mSocMsg = gson.fromJson(mSysData.toString(), SocMsg.class);
                            msg.obj = mSocMsg;
                            break;
                        case CMD_SEND_FLOWER:
                            break;
                        case CMD_SYS_MSG://系统消息
                            mSocMsg = gson.fromJson(mSysData.toString(), SocMsg.class);
                            msg.obj = mSocMsg;
                            break;

                        case CMD_BACK_RUN:
                            mSocMsg = gson.fromJson(mSysData.toString(), SocMsg.class);
                            msg.obj = mSocMsg;
                            break;

                        case CMD_SEND_RED_PAC:
                            break;

                        //多人红包在接收到数据700ms后展示红包
                        case CMD_GOT_SUCC_MULTI_RED_PAC:
                        case CMD_GOT_FAILED_MULTI_RED_PAC:
                            mSocMsg = gson.fromJson(mSysData.toString(), SocMsg.class);
                            msg.obj = mSocMsg;
                            break;

                        case CMD_SEND_GIFT://流程暂时走这里，包括送礼物，发送信息
                        case CMD_SEND_TXT_MSG://流程暂时走这里，包括送礼物，发送信息
                        case CMD_BALANCE_SHORT:
                        case CMD_BARRAGE:
                        case CMD_ADD_FOCUS:
                        case CMD_ADD_LIKE:
                        case CMD_STICKER:
                        case CMD_LIGHTEN_ANCHOR:
                        case CMD_RECEIVE_MULTI_RED_PAC:
                        case CMD_GOT_RED_PAC_DETAILS:
                        case CMD_REMOVE_SINGLE_MSG:
                        case CMD_ERROR_RESP:
                            mSocMsg = gson.fromJson(mSysData.toString(), SocMsg.class);
                            msg.obj = mSocMsg;
                            break;

                        case CMD_ROOM_VIEWER:
                            mSocRoomViewerResp = gson.fromJson(mSysData.toString(), SocRoomViewerResp.class);
                            msg.obj = mSocRoomViewerResp;
                            break;

                        case CMD_BIG_GIFT:
                            mSocBigGiftResp = gson.fromJson(mSysData.toString(), SocBigGiftResp.class);
                            msg.obj = mSocBigGiftResp;
                            break;

                        case CMD_CUSTOMIZE_MSG:
                            mSocCustomizeResp = gson.fromJson(mSysData.toString(), SocCustomizeResp.class);
                            msg.obj = mSocCustomizeResp;
                            break;

                        case CMD_HEART_BEAT:
                            mSocHeartResp = gson.fromJson(mSysData.toString(), SocHeartResp.class);
                            msg.obj = mSocHeartResp;
                            break;
                        case CMD_ROOM_MULTI_MSG://房间多消息
                            mSocRoomMultiMsgResp = gson.fromJson(mSysData.toString(), SocRoomMultiMsgResp.class);
                            msg.obj = mSocRoomMultiMsgResp;
                            break;
                        default:
                            break;
                    }
                    // Red packet results, 1016 and 1017, are delivered 700 ms after arrival; every
                    // other cmd is posted at once.
                    if (cmd == CMD_GOT_SUCC_MULTI_RED_PAC || cmd == CMD_GOT_FAILED_MULTI_RED_PAC) {
                        mHandler.sendMessageDelayed(msg, 700);
                    } else {
                        if (mHandler != null) {
                            mHandler.sendMessage(msg);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    };

    /**
     * 初始化 OkHttp 客户端
     */
    private void initClient() {
        // Connect, read and write timeouts are each 30,000 ms for the room id request.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * 请求房间号及socket服务地址
     */
    public void getRoomID(String liveID, OkResponseListener<RoomIdResp> onResponseListener) {
        // The client is created on first use and reused by later room id requests.
        if (mOkHttpClient == null)
            initClient();
        // The request is form-encoded, with a fixed cmd value and the live id as given; a null
        // liveID is not checked here.
        FormBody formBody = new FormBody.Builder()
                .add("cmd", "lb")
                .add("liveID", liveID)
                .build();
        // The endpoint string passes through ConfigIP.at before the POST is built.
        Request request = new Request.Builder()
                .url(ConfigIP.at("http://lb.example:9161/dispatcher.action"))
                .post(formBody)
                .build();
        // enqueue returns at once; the listener built in fetchRoomId later gets either onFailed or
        // onSuccess for this call.
        mOkHttpClient.newCall(request).enqueue(onResponseListener);
    }


    
}
