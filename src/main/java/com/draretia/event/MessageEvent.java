/*
 * Receives instant messages from the Tencent IM SDK and routes them either to java.util.Observable
 * observers or to handlers chosen by a JSON msgtype field. One lazily created instance registers
 * itself as the SDK message listener in its constructor; clear() unregisters it and drops the
 * reference, so the next getInstance() builds and registers a fresh one. For single-chat messages
 * from the account named by Constant.IMSDKNAME, the text and custom elements are joined into one
 * JSON string. isSMSMsg parses that string to store system messages through LitePal, post EventBus
 * events, open video calls or show a notification. All other messages, and all revocations, go
 * straight to observers.
 */
package com.draretia.event;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.drarano.noticeking.App;
import com.drarano.noticeking.bean.IMResponse;
import com.drarano.noticeking.bean.SystemMsg;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.bean.noticeSchedule.NoticeScheduleBean;
import com.drarano.noticeking.bean.response.QueryPersonalInfoResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.event.AddFriendSuccessEvent;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.event.RefreshNoticeFragmentEvent;
import com.drarano.noticeking.event.SaveCalendarEvent;
import com.drarano.noticeking.event.SystemNoticeEvent;
import com.drarano.noticeking.event.VideoCallOperation;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.videocall.VideoCallManager;
import com.drarano.noticeking.ui.activity.videocall.bean.RoomInfo;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.NotificationManagerUtil;
import com.drarano.noticeking.util.SoundUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;
import com.tencent.qcloud.sdk.Constant;
import com.draretia.model.Message;
import com.draretia.model.MessageFactory;
import com.drarano.noticeking.util.Foreground;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.greenrobot.eventbus.EventBus;
import org.litepal.R;
import org.litepal.crud.DataSupport;

/**
 * Observers receive three kinds of argument: a TIMMessage for ordinary messages, a
 * TIMMessageLocator for revocations, and a VideoCallOperation for in-call operations, so an
 * observer must check the argument type before casting.
 */
public class MessageEvent extends Observable implements TIMMessageListener, TIMMessageRevokedListener {

    private final String TAG = "MessageEvent";
    /**
     * volatile makes a fully constructed instance visible to other threads in the double-checked
     * getInstance; without it a thread could see a non-null reference before the constructor had
     * registered the listener.
     */
    private static volatile MessageEvent instance;
    /**
     * Private so that only getInstance creates instances, which keeps this object registered with
     * TIMManager at most once per live instance.
     */
    private MessageEvent(){
        TIMManager.getInstance().addMessageListener(this);
    }
    /**
     * Wraps the given config in a TIMUserConfigMsgExt, turns on the options below, and returns the
     * wrapper, so the caller must keep using the returned object rather than the one passed in for
     * these settings to apply.
     */
    public TIMUserConfig init(TIMUserConfig configs){
        //设置
        TIMUserConfigMsgExt ext = new TIMUserConfigMsgExt(configs);
        ext.setMessageRevokedListener(this)     // 设置消息撤回通知
                .enableStorage(true)            // 开启消息缓存（使用消息拉取）
                .enableReadReceipt(true)        // 开启消息已读回执
                .enableRecentContact(true)       // 开启recent_contact消息
                .enableRecentContactNotify(true);//开启最近联系人通知
        return ext;
    }

    /**
     * Double-checked locking: the outer null test skips the lock on the common path, and the inner
     * test stops two threads that both saw null from each creating and registering an instance.
     */
    public static MessageEvent getInstance(){
        if(instance == null){
            synchronized (MessageEvent.class){
                if(instance == null)
                    instance = new MessageEvent();
            }
        }
        return instance;
    }



    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // Each message is handled on its own, so one batch can mix system messages from the
        // IMSDKNAME sender with ordinary ones that go to observers.
        for (TIMMessage timMessage : list) {
            String other = null;
            // Only single-chat messages are inspected; group and other conversation types skip
            // parsing and reach observers unchanged.
            if(timMessage.getConversation().getType() == TIMConversationType.C2C){
                StringBuilder builder = new StringBuilder();
                // Elements are appended in index order. Text contributes its text and Custom
                // contributes its bytes decoded as UTF-8; all other element types add nothing. For
                // example, a Text element "{\"msgtype\":" followed by a Custom element holding
                // "\"notice\"}" yields {"msgtype":"notice"}.
                for (int i = 0; i < timMessage.getElementCount(); ++i) {
                    TIMElem elem = timMessage.getElement(i);
                    TIMElemType elemType = elem.getType();
                    Log.d(TAG, "elem type: " + elemType.name());
                    if (elemType == TIMElemType.Text) {
                        //文本元素
                        TIMTextElem textElem = (TIMTextElem) elem;
                        builder.append(textElem.getText());
                    }else if(elemType == TIMElemType.Custom) {
                        //自定义元素
                        TIMCustomElem customElem = (TIMCustomElem) elem;
                        byte[] data = customElem.getData();
                        builder.append(new String(data, Charset.forName("UTF-8")));
                    }
                }
                String msg = builder.toString();
                other = timMessage.getSender();
                // A null sender fails this test and falls to the observer branch. Messages from
                // the system account are consumed here and never reach observers.
                if(other != null && other.equals(Constant.IMSDKNAME)) {

                    // The SDK message id is passed as the first argument, and isSMSMsg uses it as
                    // the key for duplicate checks in the SystemMsg table.
                    isSMSMsg(timMessage.getMsgId(), msg);
                    // After its payload has been handled, the system message is removed through
                    // the wrapper MessageFactory builds for it; when the factory returns null,
                    // nothing is removed.
                    Message message = MessageFactory.getMessage(timMessage);
                    if (message != null) {
                        message.remove();
                    }
                }else {
                    // java.util.Observable ignores notifyObservers unless setChanged was called
                    // first, which is why every notification in this class follows a setChanged
                    // call.
                    setChanged();
                    notifyObservers(timMessage);
                }
            }else {
                setChanged();
                notifyObservers(timMessage);
            }
        }
        return false;
    }

    /**
     * Lets other code push a single message through the same observer path that SDK callbacks use.
     */
    public void onNewMessage(TIMMessage timMessage) {
        setChanged();
        notifyObservers(timMessage);
    }

    /**
     * This instance stops listening for TIM messages and the reference is dropped; the next
     * getInstance() builds a new instance, and its constructor registers again.
     */
    public void clear(){
        // Must run before the reference is nulled; otherwise the old instance would stay
        // registered with TIMManager and keep receiving messages beside its replacement.
        TIMManager.getInstance().removeMessageListener(this);
        instance = null;
    }

    /**
     * Revocations are not parsed; observers get the locator and must work out which message it
     * points to.
     */
    @Override
    public void onMessageRevoked(TIMMessageLocator timMessageLocator) {
        setChanged();
        notifyObservers(timMessageLocator);
    }

    /**
     * A single Gson instance is reused for every system message this object parses.
     */
    private Gson gson = new Gson();
    /**
     * Dispatches on msgtype. The cast of msgbody to LinkedTreeMap holds when Gson has built the
     * body as a generic JSON object, and each field cast to String requires that field to be a
     * JSON string, since Gson turns untyped numbers into Double.
     */
    private void isSMSMsg(String imtime, String msg) {
        MontLog.e(TAG,"msg : " + msg);
        // Any exception below (bad JSON, a null msgtype holder, a missing field read with equals
        // or size, a wrong cast, a non-numeric sendtime) ends processing and is only logged.
        // Events already posted before the failure stay posted.
        try {
            IMResponse imResponse = gson.fromJson(msg, IMResponse.class);
            String msgtype = imResponse.getMsgtype();
            // Notice messages are neither stored nor checked for duplicates. They drive three
            // EventBus posts and a notification on every arrival.
            if ("notice".equals(msgtype)) {
                SoundUtil.getInstance().play();
                String noticetype = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("noticetype");
                String noticeid = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("noticeid");
                String title = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("title");
                String sendTime = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("sendtime");
                String content = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("content");
                String subType = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("subtype");
                String imName = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("name");

                RefreshNoticeFragmentEvent refreshNoticeFragmentEvent = new RefreshNoticeFragmentEvent();
                // Subscribers of RefreshNoticeFragmentEvent receive the tag 101 on every incoming
                // notice.
                refreshNoticeFragmentEvent.setRefreshTag(101);
                EventBus.getDefault().post(refreshNoticeFragmentEvent);

                // 通知保存日程
                SaveCalendarEvent saveCalendarEvent = new SaveCalendarEvent();
                // This save event carries no start or end time, unlike the schedule branch, which
                // sets both.
                saveCalendarEvent.setNoticeType(noticetype);
                saveCalendarEvent.setNoticeId(noticeid);
                saveCalendarEvent.setTitle(title);
                saveCalendarEvent.setSendTime(sendTime);
                saveCalendarEvent.setContent(content);
                EventBus.getDefault().post(saveCalendarEvent);

                //通知更新系统消息
                SystemNoticeEvent systemNoticeEvent = new SystemNoticeEvent();
                // Carries the same notice fields as the calendar event, plus subtype and name.
                systemNoticeEvent.setNoticeId(noticeid);
                systemNoticeEvent.setNoticeType(noticetype);
                systemNoticeEvent.setTitle(title);
                systemNoticeEvent.setSubtype(subType);
                systemNoticeEvent.setName(imName);
                systemNoticeEvent.setContent(content);
                systemNoticeEvent.setSendTime(sendTime);
                EventBus.getDefault().post(systemNoticeEvent);
                // app_name is read from the org.litepal R class while the body text comes from the
                // app's own R class.
                String titleString = App.getContext().getString(R.string.app_name);
                String content1 = App.getContext().getString(com.drarano.noticeking.R.string.system_a_notice);
                notifyTip(titleString, content1);
            } else if ("schedule".equals(msgtype)) {
                SoundUtil.getInstance().play();
                String sendTime = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("sendtime");
                String titleString = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("titleString");
                String noticeid = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("noticeid");
                String noticetype = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("noticetype");
                ArrayList schedules = (ArrayList) ((LinkedTreeMap) imResponse.getMsgbody()).get("schedules");
                // Entries whose ntfyDate differs from NoticeScheduleBean.SELECT_YES are built but
                // never posted. For example, a list of three entries where only the second has
                // SELECT_YES produces exactly one post.
                for (int i = 0; i < schedules.size(); i++) {
                    LinkedTreeMap scheduLinkedTreeMap = (LinkedTreeMap) schedules.get(i);
                    String beginTime = (String) scheduLinkedTreeMap.get("beginTime");
                    String endTime = (String) scheduLinkedTreeMap.get("endTime");
                    String scheduleContent = (String) scheduLinkedTreeMap.get("scheduleContent");
                    String scheduleDces = (String) scheduLinkedTreeMap.get("scheduleDces");
                    String remindTime = (String) scheduLinkedTreeMap.get("remindTime");
                    String ntfyapp = (String) scheduLinkedTreeMap.get("ntfyapp");
                    String ntfysms = (String) scheduLinkedTreeMap.get("ntfysms");
                    String ntfyphone = (String) scheduLinkedTreeMap.get("ntfyphone");
                    String ntfyDate = (String) scheduLinkedTreeMap.get("ntfyDate");

                    SaveCalendarEvent saveCalendarEvent = new SaveCalendarEvent();
                    saveCalendarEvent.setNoticeType("schedule");
                    saveCalendarEvent.setNoticeId(noticeid);
                    saveCalendarEvent.setTitle(scheduleContent);
                    saveCalendarEvent.setStarttm(beginTime);
                    saveCalendarEvent.setEndtm(endTime);
                    saveCalendarEvent.setContent(scheduleDces);
                    // remindTime is forwarded unchanged as the alert value; no conversion happens
                    // here.
                    saveCalendarEvent.setAlertMinute(remindTime);
                    if(NoticeScheduleBean.SELECT_YES.equals(ntfyDate)) {
                        EventBus.getDefault().post(saveCalendarEvent);
                    }
                }
            } else if ("warn".equals(msgtype) ||
                    "normal".equals(msgtype) ||
                    "cancelmt".equals(msgtype) ||
                    "renotice".equals(msgtype)) {
                // The sound plays before the duplicate lookup, so a repeated message id still
                // plays it even though nothing else happens.
                SoundUtil.getInstance().play();

                // 消息是否存在
                List<SystemMsg> systemMsgs = DataSupport.where("msgid = ?", imtime)
                        .find(SystemMsg.class);
                // Deduplication is by SDK message id: if any SystemMsg row already has this msgid,
                // the message is skipped before anything is saved or posted.
                if (systemMsgs != null && systemMsgs.size() > 0) {
                    return;
                }
                String titleString = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("title");
                String sendTime = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("sendtime");
                String content = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("content");
                String noticeid = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("noticeid");
                String groupid = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("groupid");

                SystemMsg systemMsg = new SystemMsg();
                systemMsg.setMsgtype(msgtype);
                // noticeid and groupid are stored as empty strings when absent, while other text
                // fields may be stored as null.
                systemMsg.setNoticeid(noticeid == null ? "" : noticeid);
                systemMsg.setGroupid(groupid == null ? "" : groupid);
                systemMsg.setMsgid(imtime);
                systemMsg.setTitle(titleString);
                systemMsg.setContent(content);
                systemMsg.setSendtime(sendTime);
                // New system messages are saved with read set to "1".
                systemMsg.setRead("1");
                // If the first LitePal save returns false, one more save is tried and its result
                // is ignored, so a row may still be missing after both attempts.
                boolean save = systemMsg.save();
                if (!save) {
                    systemMsg.save();
                }
                // For these types the refresh event carries the real msgtype and content; the
                // cert, sign and friend branches below send empty strings instead.
                Event.RefreshSystemMsgEvent refreshSystemMsgEvent =
                        new Event.RefreshSystemMsgEvent(msgtype, content);
                EventBus.getDefault().post(refreshSystemMsgEvent);
                String titleSring = App.getContext().getString(R.string.app_name);
                String content2 = App.getContext().getString(com.drarano.noticeking.R.string.system_default_title);
                notifyTip(titleSring, content2);
            } else if ("cert".equals(msgtype) ||
                    "recert".equals(msgtype) ||
                    "dmtcert".equals(msgtype)) {
                // Covers certification results. The title comes from a string resource rather than
                // from the message, and the content is stored in both comment and content.
                SoundUtil.getInstance().play();
                List<SystemMsg> systemMsgs = DataSupport.where("msgid = ?", imtime).find(SystemMsg.class);
                if (systemMsgs != null && systemMsgs.size() > 0) {
                    return;
                }
                String titleString = App.getContext().getString(com.drarano.noticeking.R.string.system_auth);
                String sendTime = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("sendtime");
                String result = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("result");
                String content = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("content");
                String certtype = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("certtype");
                SystemMsg systemMsg = new SystemMsg();
                systemMsg.setMsgtype(msgtype);
                systemMsg.setResult(result);
                systemMsg.setMsgid(imtime);
                systemMsg.setTitle(titleString);
                systemMsg.setComment(content);
                systemMsg.setContent(content);
                systemMsg.setSendtime(sendTime);
                systemMsg.setRead("1");
                systemMsg.setCerttype(certtype);
                boolean save = systemMsg.save();
                if (!save) {
                    systemMsg.save();
                }
                // Only plain "cert" changes the cached personal info; "recert" and "dmtcert" are
                // stored and notified but change nothing else.
                if ("cert".equals(msgtype)) {
                    // The cached info comes from the App instance, and the code below writes to it
                    // directly, so the change is visible wherever that object is shared.
                    QueryPersonalInfoResponse uInfo = ((App) App.getContext()).getInfoResponse();
                    // certtype "1" updates the personal certification field; any other non-empty
                    // value updates the other certification field. Result "1" sets the field to
                    // "4", and any other result sets it to "2" and also sets
                    // BaseActivity.Validstate to "2". Example: certtype "2", result "0" gives
                    // Cocert "2" and Validstate "2".
                    if (!TextUtils.isEmpty(certtype)) {
                        if (certtype.equals("1")) {
                            // result must be present here; a null result throws and is caught by
                            // the outer handler, which skips the posts below.
                            if (result.equals("1")) {
                                uInfo.setPacert("4");
                            } else {
                                uInfo.setPacert("2");
                                BaseActivity.Validstate = "2";
                            }
                        } else {
                            if (result.equals("1")) {
                                uInfo.setCocert("4");
                            } else {
                                uInfo.setCocert("2");
                                BaseActivity.Validstate = "2";
                            }
                        }
                    }
                    // The cached info object itself is posted, even when certtype was empty and
                    // nothing changed, followed by a UI refresh event.
                    EventBus.getDefault().post(uInfo);
                    EventBus.getDefault().post(new Event.RefreshCertUIEvent());
                } else if ("recert".equals(msgtype)) {

                } else if ("dmtcert".equals(msgtype)) {

                }
                Event.RefreshSystemMsgEvent refreshSystemMsgEvent =
                        new Event.RefreshSystemMsgEvent("", "");
                EventBus.getDefault().post(refreshSystemMsgEvent);

                String content2 = App.getContext().getString(com.drarano.noticeking.R.string.system_default_title);
                String ss = App.getContext().getString(com.drarano.noticeking.R.string.system_auth);
                // The notification text wraps the certification label in 【】 brackets, the same
                // format used by the sign and friend branches.
                notifyTip(content2, "【" + ss + "】");
            } else if ("sign".equals(msgtype)) {
                SoundUtil.getInstance().play();
                List<SystemMsg> systemMsgs = DataSupport.where("msgid = ?", imtime)
                        .find(SystemMsg.class);
                if (systemMsgs != null && systemMsgs.size() > 0) {
                    return;
                }
                String ss = App.getContext().getString(com.drarano.noticeking.R.string.system_sign);
                String sendTime = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("sendtime");
                String result2 = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("result");
                String content4 = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("content");
                String certtype = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("certtype");
                SystemMsg systemMsg = new SystemMsg();
                systemMsg.setMsgtype(msgtype);
                systemMsg.setResult(result2);
                systemMsg.setMsgid(imtime);
                systemMsg.setTitle(ss);
                systemMsg.setComment(content4);
                systemMsg.setContent(content4);
                systemMsg.setSendtime(sendTime);
                systemMsg.setRead("1");
                systemMsg.setCerttype(certtype);
                boolean save = systemMsg.save();
                if (!save) {
                    systemMsg.save();
                }
                // 签到信息重新请求更新
                if (result2.equals("2")) {
                    // Result "2" triggers a fresh request for the sign list through MineApi; other
                    // results only store and notify.
                    MineApi mineApi = new MineApi(App.getContext());
                    mineApi.getSignList();
                }
                Event.RefreshSystemMsgEvent refreshSystemMsgEvent =
                        new Event.RefreshSystemMsgEvent("", "");
                EventBus.getDefault().post(refreshSystemMsgEvent);

                String ss2 = App.getContext().getString(com.drarano.noticeking.R.string.system_default_title);
                String ss3 = App.getContext().getString(com.drarano.noticeking.R.string.system_sign);
                notifyTip(ss2, "【" + ss3 + "】");
            } else if ("friend".equals(msgtype) || "dep".equals(msgtype)) {
                SoundUtil.getInstance().play();
                //增加好友申请与回执信息
                List<SystemMsg> systemMsgs = DataSupport.where("msgid = ?", imtime)
                        .find(SystemMsg.class);
                if (systemMsgs != null && systemMsgs.size() > 0) {
                    return;
                }
                // Unlike the other stored types, this branch also records the sender's IM id, name
                // and incode.
                String titleString = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("title");
                String sendTime = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("sendtime");
                String result2 = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("result");
                String content3 = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("content");
                String incode = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("incode");
                String imid = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("imid");
                String imName = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("name");
                SystemMsg systemMsg = new SystemMsg();
                systemMsg.setMsgtype(msgtype);
                systemMsg.setMsgid(imtime);
                systemMsg.setTitle(titleString);
                systemMsg.setContent(content3);
                systemMsg.setSendtime(sendTime);
                systemMsg.setResult(result2);
                systemMsg.setRead("1");
                systemMsg.setImid(imid);
                systemMsg.setName(imName);
                systemMsg.setIncode(incode);

                boolean save = systemMsg.save();
                if (!save) {
                    systemMsg.save();
                }
                Event.RefreshSystemMsgEvent refreshSystemMsgEvent =
                        new Event.RefreshSystemMsgEvent("", "");
                EventBus.getDefault().post(refreshSystemMsgEvent);

                // Result "2" additionally posts AddFriendSuccessEvent. A null or empty result
                // skips it, with no exception because the equals call is made on the literal.
                if (result2 != null && !"".equals(result2)) {
                    if ("2".equals(result2)) {
                        EventBus.getDefault().post(new AddFriendSuccessEvent());
                    }
                }

                String ss = App.getContext().getString(com.drarano.noticeking.R.string.system_default_title);
                String s = "";
                // s stays empty for any msgtype other than these two, though only these two reach
                // this branch.
                if ("friend".equals(msgtype)) {
                    s = App.getContext().getString(com.drarano.noticeking.R.string.system_friend);
                } else if ("dep".equals(msgtype)) {
                    s = App.getContext().getString(com.drarano.noticeking.R.string.system_dep);
                }
                notifyTip(ss, "【" + s + "】");
            } else if ("smsuplink".equals(msgtype)) {
                SoundUtil.getInstance().play();
                String content4 = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("content");
                Event.RefreshSystemMsgEvent refreshSystemMsgEvent =
                        new Event.RefreshSystemMsgEvent(msgtype, content4);
                EventBus.getDefault().post(refreshSystemMsgEvent);
                notifyTip(App.getContext().getString(R.string.app_name), App.getContext().getString(com.drarano.noticeking.R.string.system_default_title));
            } else if ("videoInvite".equals(msgtype)) {
                //视频邀请
                String titleString = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("title");
                // The video invite plays no sound and shows no notification; it either opens a
                // call screen or returns silently.
                String sendTime = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("sendtime");
                String welcomeMsgId = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("msgId");
                String welcomeContent = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("content");
                String welcomeUfid = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("createUfid");
                String welcomePhone = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("createPhone");
                String createName = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("createName");
                String createIcon = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("icon");
                String roomId = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("roomId");
                String roomPassword = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("pwd");
                String isP2P = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("p2p");
                String roomUrl = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("shareUrl");
                //邀请超过一定时间，不进行提示
                final long WELCOME_VALIDITY_TIME = 150;
                // The invite is dropped when sendtime plus 150 falls below the current stamp from
                // DateUtil, in whatever unit that stamp uses. For example, sendtime 1000 with a
                // current stamp of 1151 gives 1150 < 1151, so it is dropped; a current stamp of
                // 1150 keeps it. A missing or non-numeric sendtime throws and is caught.
                if ((Long.parseLong(sendTime) + WELCOME_VALIDITY_TIME) < DateUtil.getTimeStmpLong()) {
                    MontLog.e(TAG, "超过了两分半钟才收到推送");
                    return;
                }else {
                    MontLog.e(TAG, "两分半内的推送");
                }
                // The inviter becomes a visitor-flagged UserParams and is later shown first in a
                // multi-party call.
                UserParams welcomePerson = new UserParams();
                welcomePerson.setUfid(welcomeUfid);
                welcomePerson.setPhone(welcomePhone);
                welcomePerson.setIcon(createIcon);
                welcomePerson.setName(createName);
                welcomePerson.setVisitor("1");
                RoomInfo roomInfo = new RoomInfo();
                roomInfo.setRoomId(roomId);
                roomInfo.setRoomPassword(roomPassword);
                roomInfo.setRoomUrl(roomUrl);
                // p2p "2" opens a one-to-one call with the inviter; any other value, including a
                // missing one, is treated as a multi-party call and needs the roomUsers array.
                if ("2".equals(isP2P)) {
                    //p2pInvite
                    VideoCallManager.receiveP2PVideo(App.getContext(), roomInfo, welcomePerson, true);
                } else {
                    //多人视频
                    ArrayList list = (ArrayList) ((LinkedTreeMap) imResponse.getMsgbody()).get("roomUsers");
                    ArrayList<UserParams> roomUsers = new ArrayList<UserParams>();
                    // Each room user is kept only when it matches neither the logged-in user nor
                    // the inviter, by ufid or by phone. An empty ufid or phone never counts as a
                    // match. Example: an entry whose ufid differs from the logged-in user but
                    // whose phone equals the inviter's phone is dropped.
                    for (int i = 0; i < list.size(); i++) {
                        LinkedTreeMap roomUsersMap = (LinkedTreeMap) list.get(i);
                        String ufid = (String) roomUsersMap.get("ufid");
                        String phone = (String) roomUsersMap.get("phone");
                        String name = (String) roomUsersMap.get("name");
                        String icon = (String) roomUsersMap.get("icon");
                        String visitor = (String) roomUsersMap.get("visitor");
                        UserParams userParams = new UserParams();
                        userParams.setUfid(ufid);
                        userParams.setPhone(phone);
                        userParams.setIcon(icon);
                        userParams.setName(name);
                        userParams.setVisitor(visitor);
                        // The login response is read again for every entry; if it is null, the
                        // exception ends processing through the outer catch.
                        if (TextUtils.isEmpty(userParams.getUfid()) ||
                                !userParams.getUfid().equals(
                                        LoginResponseUtil.getLoginResonse().getUfid())) {
                            if(TextUtils.isEmpty(userParams.getPhone()) ||
                                    !userParams.getPhone().equals(
                                            LoginResponseUtil.getLoginResonse().getPhone())) {
                                if (TextUtils.isEmpty(userParams.getUfid()) ||
                                        !userParams.getUfid().equals(welcomeUfid)) {
                                    if (TextUtils.isEmpty(userParams.getPhone()) ||
                                            !userParams.getPhone().equals(welcomePhone)) {
                                        roomUsers.add(userParams);
                                    }
                                }
                            }
                        }
                    }
                    // Inserting the inviter at index 0 after filtering makes it appear exactly
                    // once and at the front, whatever order the server sent.
                    roomUsers.add(0, welcomePerson);
                    VideoCallManager.receiveMultiVideo(App.getContext(), roomInfo, roomUsers, true);
                }
            } else if ("operation".equals(msgtype)) {
                /************************************视频操作**************************************/
                String titleString = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("title");
                String sendTime = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("sendtime");
                String welcomeMsgId = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("msgId");
                String welcomeContent = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("content");
                String fromUfid = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("fromUfid");
                String fromPhone = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("fromPhone");
                String operation = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("operation");
                String roomId = (String) ((LinkedTreeMap) imResponse.getMsgbody()).get("roomId");

                ArrayList list = (ArrayList) ((LinkedTreeMap) imResponse.getMsgbody()).get("roomUsers");
                ArrayList<UserParams> roomUsers = new ArrayList<UserParams>();
                // Same field mapping as the invite branch but with no exclusion, so the logged-in
                // user and the sender can appear in the list.
                for (int i = 0; i < list.size(); i++) {
                    LinkedTreeMap roomUsersMap = (LinkedTreeMap) list.get(i);
                    String ufid = (String) roomUsersMap.get("ufid");
                    String phone = (String) roomUsersMap.get("phone");
                    String name = (String) roomUsersMap.get("name");
                    String icon = (String) roomUsersMap.get("icon");
                    String visitor = (String) roomUsersMap.get("visitor");
                    UserParams userParams = new UserParams();
                    userParams.setUfid(ufid);
                    userParams.setPhone(phone);
                    userParams.setIcon(icon);
                    userParams.setName(name);
                    userParams.setVisitor(visitor);
                    roomUsers.add(userParams);
                }
                VideoCallOperation videoCallOperation = new VideoCallOperation();
                videoCallOperation.setRoomId(roomId);
                videoCallOperation.setFromUfid(fromUfid);
                videoCallOperation.setFromPhone(fromPhone);
                videoCallOperation.setOperation(operation);
                videoCallOperation.setRoomUsers(roomUsers);
                // This is the only path through which isSMSMsg reaches observers, and it happens
                // on the SDK callback path that called onNewMessages.
                setChanged();
                notifyObservers(videoCallOperation);
            }
        } catch (Exception e) {
            // Only a fixed text is logged; the exception and the raw message are not, so the cause
            // of a failed parse cannot be seen in this log line.
            MontLog.e(TAG, "解析错误");
        }
    }
    /**
     * Shows a system notification only while the app is in the background; in the foreground the
     * sound and the events are the only signals. The third argument joins both parts, so title "A"
     * and content "B" give "A:B".
     */
    private void notifyTip(String title, String content) {
        if(Foreground.get().isForeground()) return;
        NotificationManagerUtil.getInstance().CustomNotify(title, content, title+":"+content);
    }
}
