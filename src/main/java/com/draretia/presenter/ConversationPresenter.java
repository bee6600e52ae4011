/*
 * Loads the IM conversation list for a weakly held ConversationView and keeps that view current as
 * SDK notifications arrive. The constructor registers this presenter with four
 * java.util.Observable singletons, and update() turns their message, friendship, group and refresh
 * notifications into view calls and EventBus posts; stop() must undo that registration.
 * getConversation and getStorageConversationList read the local conversation list, filter it, hand
 * it to initView at once, and fetch each kept conversation's latest message asynchronously. Latest
 * messages from the Constant.IMSDKNAME sender are parsed as JSON by isSMSMsg, stored or broadcast,
 * then removed; all other latest messages go to updateMessage.
 */
package com.draretia.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.drarano.noticeking.App;
import com.drarano.noticeking.bean.IMResponse;
import com.drarano.noticeking.bean.SystemMsg;
import com.drarano.noticeking.bean.response.AddFriendResponse;
import com.drarano.noticeking.bean.response.DelFriendResponse;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.event.RefreshNoticeFragmentEvent;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.sns.TIMAddFriendRequest;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;
import com.tencent.qcloud.sdk.Constant;
import com.draretia.event.FriendshipEvent;
import com.draretia.event.GroupEvent;
import com.draretia.event.MessageEvent;
import com.draretia.event.RefreshEvent;
import com.draretia.model.FriendshipInfo;
import com.draretia.model.Message;
import com.draretia.model.MessageFactory;
import com.draretia.model.NomalConversation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

public class ConversationPresenter implements Observer {

    /**
     * Every use checks get() for null, so a view that has been garbage collected turns each view
     * call into a no-op instead of a crash.
     */
    private WeakReference<ConversationView> view;

    /**
     * Used only by isSMSMsg to parse system message payloads.
     */
    private Gson gson;

    /**
     * Number of latest-message fetches that have finished, with success or error, since the last
     * getConversation call. For example, with three conversations kept by the filter it reaches 3
     * once all callbacks have run; getStorageConversationList never changes it.
     */
    private int count = 0;

    /**
     * Callers can compare this with the size of the list given to initView to tell whether every
     * latest-message fetch has completed.
     */
    public int getListMessageCount(){
        return count;
    }

    /**
     * Registration happens here, so each instance stays reachable from the four event singletons
     * until stop() is called.
     */
    public ConversationPresenter(ConversationView view){
        gson = new Gson();
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        FriendshipEvent.getInstance().addObserver(this);
        GroupEvent.getInstance().addObserver(this);
        this.view = new WeakReference<>(view);
    }

    /**
     * Removes the same four registrations made in the constructor; without this call the
     * singletons keep the presenter and keep delivering updates to it.
     */
    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        FriendshipEvent.getInstance().deleteObserver(this);
        GroupEvent.getInstance().deleteObserver(this);
    }
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MessageEvent){
            // A new TIMMessage updates the view and then refreshes it; a TIMMessageLocator marks a
            // revoked message instead.
            if (arg instanceof TIMMessage){
                TIMMessage timMessage = (TIMMessage) arg;
                if (view.get() != null){
                    view.get().updateMessage(timMessage);
                    view.get().refresh();
                }
            }else if (arg instanceof TIMMessageLocator){
                TIMMessageLocator timMessageLocator = (TIMMessageLocator) arg;
                if (view.get() != null){
                    view.get().showRevokeMessage(timMessageLocator);
                }
            }
        }else if (o instanceof FriendshipEvent){
            // The cast assumes FriendshipEvent always passes a NotifyCmd as its argument.
            FriendshipEvent.NotifyCmd notifyCmd = (FriendshipEvent.NotifyCmd) arg;
            switch (notifyCmd.type){
                // Add request, read and add all share one branch: the view reloads friendship
                // messages, and an AddFriendResponse built from "", "0", "" is posted so EventBus
                // subscribers can react.
                case ADD_REQ:
                case READ_MSG:
                case ADD://添加好友
                    if (view.get() != null){
                        view.get().updateFriendshipMessage();
                    }
                    AddFriendResponse addFriendResponse = new AddFriendResponse("","0","");
                    EventBus.getDefault().post(addFriendResponse);
                    break;
                case DEL://删除好友
                    // The data is expected to be a list holding at least one account id; only the
                    // first id's C2C conversation and its local messages are deleted, then the
                    // list is reloaded and a DelFriendResponse is posted.
                    ArrayList<String> list = (ArrayList<String>) notifyCmd.data;
                    //删除跟删除好友的会话列表
                    String id = list.get(0);
                    delConversation(TIMConversationType.C2C,id);
                    getConversation();
                    DelFriendResponse delFriendResponse = new DelFriendResponse("","0","");
                    EventBus.getDefault().post(delFriendResponse);
                default:
                    break;
            }
        }else if (o instanceof GroupEvent){
            // ADD and UPDATE carry a TIMGroupCacheInfo for the view; DEL carries the group id
            // string of the conversation to remove.
            GroupEvent.NotifyCmd notifyCmd = (GroupEvent.NotifyCmd) arg;
            switch (notifyCmd.type){
                case ADD:
                case UPDATE:
                    if (view.get() != null){
                        view.get().updateGroupInfo((TIMGroupCacheInfo)notifyCmd.data);
                    }
                    break;
                case DEL:
                    if (view.get() != null){
                        view.get().removeConversation((String)notifyCmd.data);
                    }break;
                default:break;
            }
        }if (o instanceof RefreshEvent){
            if (view.get() != null){
                view.get().refresh();
            }
        }
    }

    /**
     * 获取会话列表
     */
    public void getConversation() {
        // Reset before any fetch starts, so getListMessageCount counts only this load.
        count = 0;
        MontLog.e(TAG,"getConversation ");
        List<TIMConversation> list = TIMManagerExt.getInstance().getConversationList();
        //将this返回的值添加到item中show在listview中
        List<TIMConversation> result = new ArrayList<>();
        for (TIMConversation conversation : list){
            // System-type conversations are never shown or fetched.
            if (conversation.getType() == TIMConversationType.System){
                continue;
            }
            NomalConversation fxconversation = new NomalConversation(conversation);
            String identify = fxconversation.getIdentify();
            fxconversation.getName(App.getContext());
            // Only conversations with a non-empty identify other than the IMSDKNAME account are
            // kept and fetched. For example, five conversations with one System and one IMSDKNAME
            // conversation give three results and three fetches.
            if (!StrUtil.isEmpty(identify) && !identify.equals(Constant.IMSDKNAME)) {
                result.add(conversation);
                TIMConversationExt conversationExt = new TIMConversationExt(conversation);
                // Requests the single newest message; the result arrives through this callback,
                // separately from the initView call below.
                conversationExt.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                        // Errors still count, so count tracks completed fetches rather than
                        // successful ones.
                        count++;
                        MontLog.e(TAG,"get message error" + desc);
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> msgs) {
                        count++;
                        MontLog.e(TAG,"getMessage.onSuccess");
                        if (msgs.size() > 0) {
                            for (int i = 0; i < msgs.size(); i++) {
                                TIMMessage msg = msgs.get(i);
                                StringBuilder text = new StringBuilder();
                                // Joins the text of Text elements only; a message with no text
                                // element yields "".
                                for (int j = 0; j < msg.getElementCount(); j++) {
                                    TIMElem elem = msg.getElement(j);

                                    //获取当前元素的类型
                                    TIMElemType elemType = elem.getType();
                                    switch (elemType) {
                                        case Text:
                                            TIMTextElem textElem = (TIMTextElem) elem;
                                            text.append(textElem.getText());
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                String result = text.toString();
                                String identify = msg.getSender();
                                // Messages sent by the IMSDKNAME account carry JSON payloads: they
                                // are handled by isSMSMsg and then deleted from local storage when
                                // MessageFactory can wrap them.
                                if (identify != null && identify.equals(Constant.IMSDKNAME)) {
                                    isSMSMsg(msg.getMsgId(),result);
                                    Message message = MessageFactory.getMessage(msg);
                                    if (message != null) {
                                        message.remove();
                                    }
                                } else {
                                    // Messages from any other sender go to the view as the
                                    // conversation's latest message.
                                    if (view.get() != null){
                                        view.get().updateMessage(msgs.get(i));
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }

        // The filtered list is passed immediately, before the latest-message callbacks report.
        if (view.get() != null){
            view.get().initView(result);
        }
    }

    /**
     * 删除会话
     * @param type
     * @param identify
     * @return
     */
    public boolean  delConversation(TIMConversationType type, String identify){
        // Returns the SDK's boolean result; local messages of the conversation are deleted along
        // with it.
        return TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(type, identify);
    }
    /**
     * 判断消息是不是短信消息
     * @param msgid
     * @param text
     */
    private void isSMSMsg(String msgid,String text) {
        // Any failure is caught and logged, so one bad payload does not stop the caller's loop.
        // This covers malformed JSON, a null result from empty text, and a msgbody that is not a
        // JSON object.
        try {
            IMResponse imResponse = gson.fromJson(text, IMResponse.class);
            String msgtype=imResponse.getMsgtype();
            // A "notice" message only posts a RefreshNoticeFragmentEvent tagged 101; nothing is
            // stored.
            if("notice".equals(msgtype)){
                RefreshNoticeFragmentEvent refreshEvent = new RefreshNoticeFragmentEvent();
                refreshEvent.setRefreshTag(101);
                EventBus.getDefault().post(refreshEvent);
            }else if("warn".equals(msgtype)||"normal".equals(msgtype)|| "cancelmt".equals(msgtype)|| "renotice".equals(msgtype)){
                /**
                 * 保存消息用于系统消息界面显示
                 */
                //LinkedTreeMap类型
                List<SystemMsg> smsList =  DataSupport.where("msgid = ?",msgid).find(SystemMsg.class);
                // For warn, normal, cancelmt and renotice messages, a row already saved under this
                // msgid ends the method early. Reloading the list therefore neither duplicates
                // rows nor posts a second refresh.
                if(smsList!=null&&smsList.size()>0){
                    return;
                }
                // Gson maps msgbody to a LinkedTreeMap when it is a JSON object, so fields are
                // read by key and cast to String; a missing key gives null. For example,
                // {"msgtype":"warn","msgbody":{"title":"T","content":"C"}} stores a null send time
                // and an empty addFriendState.
                String title =  (String) ((LinkedTreeMap)imResponse.getMsgbody()).get("title");
                String sendTime =  (String) ((LinkedTreeMap)imResponse.getMsgbody()).get("sendtime");
                String content =  (String) ((LinkedTreeMap)imResponse.getMsgbody()).get("content");
                String addFriendState =  (String) ((LinkedTreeMap)imResponse.getMsgbody()).get("addFriendState");
                SystemMsg systemMsg = new SystemMsg();
                systemMsg.setMsgtype(msgtype);
                systemMsg.setAddFriendState(addFriendState==null?"":addFriendState);
                systemMsg.setMsgid(msgid);
                systemMsg.setTitle(title);
                systemMsg.setContent(content);
                systemMsg.setSendtime(sendTime);
                // Stored as already read.
                systemMsg.setRead("1");
                // If the first save reports failure, a second save is attempted once, and its
                // result is not checked.
                if(!systemMsg.save()){
                    systemMsg.save();
                }
                // Posted only after a new row has been built, so the system message screen can
                // reload.
                Event.RefreshSystemMsgEvent refresh = new Event.RefreshSystemMsgEvent("","");
                EventBus.getDefault().post(refresh);
            }
        } catch (Exception e) {
            MontLog.e(TAG,"解析错误");
        }
    }

    /**
     *  添加好友
     *  账号，备注，好友分组，请求消息
     */
    public void addFriend(final String account,String remark,String friendGroup,String reqMsg){
        // The SDK takes a batch of requests; this call always sends a list holding exactly one
        // request.
        List<TIMAddFriendRequest> requests = new ArrayList<>();
        TIMAddFriendRequest req = new TIMAddFriendRequest(account);
        req.setAddWording(reqMsg);
        req.setRemark(remark);
        req.setFriendGroup(friendGroup);
        requests.add(req);
        TIMFriendshipManagerExt.getInstance().addFriend(requests, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String msg) {
                // Failures are only logged; the view is not told.
                Log.e(TAG,"onError code" + code + " msg " + msg);

            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                // The view refreshes when a returned result's identifier equals the requested
                // account.
                for (TIMFriendResult result: timFriendResults){
                    if(result.getIdentifer().equals(account) && view.get() != null){
                        view.get().refresh();
                    }
                }
            }
        });
    }
    public void initStorge() {
        // Opens local storage for the IM user id taken from the saved login response; the outcome
        // is only logged, so callers get no success or failure signal.
        TIMManagerExt.getInstance().initStorage(LoginResponseUtil.getLoginResonse().getImuserid(), new TIMCallBack() {
            @Override
            public void onError(int code, String descr) {
                MontLog.e(TAG,"initStorage failed, code: " + code + "|descr: " + descr);
            }

            @Override
            public void onSuccess() {
                MontLog.e(TAG,"initStorage succ");
            }
        });
    }
    /**
     * 获取会话列表
     */
    public void getStorageConversationList() {
        // Uses the same flow as getConversation, but leaves count untouched, sends friend
        // requests, and applies a stricter filter based on the display name.
        List<TIMConversation> list = TIMManagerExt.getInstance().getConversationList();
        //将this返回的值添加到item中show在listview中
        List<TIMConversation> result = new ArrayList<>();
        for (TIMConversation conversation: list){
            if (conversation.getType() == TIMConversationType.System){
                continue;
            }
            NomalConversation fxconversation = new NomalConversation(conversation);
            String identify = fxconversation.getIdentify();
            // Any C2C peer that is neither the IMSDKNAME account nor a friend according to
            // FriendshipInfo gets a friend request with empty remark, group and wording. This
            // repeats on every call for as long as the peer is still not a friend.
            if(!identify.equals(Constant.IMSDKNAME) && !FriendshipInfo.getInstance(App.getContext()).isFriend(identify)){
                if(conversation.getType() == TIMConversationType.C2C){
                    addFriend(identify,"","","");
                }
            }
            // An empty name falls back to identify, and that then fails the name check below, so
            // conversations without a resolved name are left out. For example, identify "u1" with
            // name "" becomes name "u1" and is excluded.
            String name = fxconversation.getName(App.getContext());
            if(StrUtil.isEmpty(name)) {
                name = identify;
            }
            if(!StrUtil.isEmpty(identify) && !name.equals(identify) && !identify.equals(Constant.IMSDKNAME)){
                result.add(conversation);
                TIMConversationExt conversationExt = new TIMConversationExt(conversation);
                // Errors are ignored here, and count is not incremented.
                conversationExt.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> msgs) {
                        // Each latest message is handled exactly as in getConversation: IMSDKNAME
                        // payloads are parsed and removed, and all others are sent to the view.
                        if (msgs.size() > 0) {
                            for (int i = 0; i < msgs.size(); i++) {
                                TIMMessage msg = msgs.get(i);
                                StringBuilder text = new StringBuilder();
                                for (int j = 0; j < msg.getElementCount(); j++) {
                                    TIMElem elem = msg.getElement(j);

                                    //获取当前元素的类型
                                    TIMElemType elemType = elem.getType();
                                    switch (elemType) {
                                        case Text:
                                            TIMTextElem textElem = (TIMTextElem) elem;
                                            text.append(textElem.getText());
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                String result = text.toString();
                                String identify = msg.getSender();
                                if (identify != null && identify.equals(Constant.IMSDKNAME)) {
                                    isSMSMsg(msg.getMsgId(),result);
                                    Message message = MessageFactory.getMessage(msg);
                                    if (message != null) {
                                        message.remove();
                                    }
                                } else {
                                    if (view.get() != null){
                                        view.get().updateMessage(msgs.get(i));
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
        // The view gets the name-filtered list without waiting for the callbacks above.
        if (view.get() != null){
            view.get().initView(result);
        }
    }
    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "ConversationPresenter";

}
