/*
 * Turns incoming IM messages into a sound and a system notification. The single instance registers
 * itself as an observer of MessageEvent when first created, and update forwards each TIMMessage it
 * receives to PushNotify. PushNotify keeps only group and one-to-one messages from others that are
 * not marked receive-without-notify and are not typing or invalid custom messages. For these it
 * plays a sound, and when the app is in the background it builds the title, body and ticker and
 * hands them to NotificationManagerUtil.
 */
package com.draretia.utils;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.NotificationManagerUtil;
import com.drarano.noticeking.util.Foreground;
import com.drarano.noticeking.util.SoundUtil;
import com.drarano.noticeking.util.StrUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.sdk.Constant;
import com.draretia.event.MessageEvent;
import com.draretia.model.CustomMessage;
import com.draretia.model.FriendshipInfo;
import com.draretia.model.GroupInfo;
import com.draretia.model.GroupTipMessage;
import com.draretia.model.Message;
import com.draretia.model.MessageFactory;

import java.util.Observable;
import java.util.Observer;

/**
 * Push消息通知相关类
 */
public class PushUtil implements Observer {

    private final String TAG = "PushUtil";
    /**
     * Created on the first getInstance call; constructing it is what subscribes it to
     * MessageEvent, so calling getInstance once is enough to start notifications.
     */
    private static PushUtil instance;

    private PushUtil(){
        MessageEvent.getInstance().addObserver(this);
    }

    public static PushUtil getInstance(){
        if (instance == null){
            instance = new PushUtil();
        }
        return instance;
    }

    /**
     * 推送通知消息
     * @param timMessage 接收到的消息
     */
    public void PushNotify(TIMMessage timMessage){
        if(timMessage == null){
            return;
        }
        // A null result from MessageFactory produces neither sound nor notification.
        Message message = MessageFactory.getMessage(timMessage);
        if(message == null){
            return;
        }
        // All conditions must hold: the conversation is group or C2C, the message was not sent by
        // this user, its receive option is not ReceiveNotNotify, and it is not a custom message of
        // type TYPING or INVALID. A typing indicator, for example, fails the last test and stays
        // silent.
        if((timMessage.getConversation().getType() == TIMConversationType.Group ||
                timMessage.getConversation().getType() == TIMConversationType.C2C) &&
                !timMessage.isSelf() && timMessage.getRecvFlag() != TIMGroupReceiveMessageOpt.ReceiveNotNotify &&
                !(MessageFactory.getMessage(timMessage) instanceof CustomMessage &&
                        (((CustomMessage) MessageFactory.getMessage(timMessage)).getType() == CustomMessage.Type.TYPING ||
                                ((CustomMessage) MessageFactory.getMessage(timMessage)).getType() == CustomMessage.Type.INVALID))){

            //播放通知声音
            SoundUtil.getInstance().play();
            //程序在前台时不推送消息通知
            if (Foreground.get().isForeground()) return;
            // Reached only in the background, although the sound above plays in the foreground
            // too. The sender becomes a display name: the SDK's own name maps to a fixed string
            // resource, and anyone else is looked up through FriendshipInfo.
            String sender = message.getSender();
            String sendMessage = message.getSummary();
            //id显示问题处理
            if (sender != null && sender.equals(Constant.IMSDKNAME)) {
                sender = App.getContext().getString(R.string.tzw);
            } else {
                sender = FriendshipInfo.getInstance(App.getContext()).getName(sender);
            }
            String title= "";
            String ticker;
            // For a group message the title becomes the group name, and sender is replaced by the
            // member name from GroupTipMessage, overriding the name found above.
            if(message.getMessage().getConversation().getType() == TIMConversationType.Group){
                String group_id = message.getMessage().getConversation().getPeer();
                title = GroupInfo.getInstance().getGroupName(group_id);
                GroupTipMessage MessageTip = new GroupTipMessage(message.getMessage());
                sender = MessageTip.getGroupUserName();


            }
            // With a member name, the body becomes name:summary and the ticker
            // name(group):summary. For example, sender Ann in group Team with summary hi gives
            // body Ann:hi and ticker Ann(Team):hi. With no member name, both use the bare summary,
            // and the title is the group name either way.
            if(message.getMessage().getConversation().getType() == TIMConversationType.Group){
                if (StrUtil.isEmpty(sender)){
                    ticker = sendMessage;
                }else{
                    String content = sender + ":" + sendMessage;
                    ticker = sender + "(" + title + "):" + sendMessage;
                    sendMessage = content;
                }
                // 群消息以群名作为通知标题
                sender = title;

            }else{
                // One-to-one messages keep the friend name as the title and use name:summary as
                // the ticker, while the body stays the bare summary.
                ticker = sender + ":" + sendMessage;
            }



            NotificationManagerUtil.getInstance().CustomNotify(sender, sendMessage, ticker);
        }
    }

    /**
     * 重置状态
     */
    public void reset() {
        // Delegates to NotificationManagerUtil; PushUtil itself keeps no notification state.
        NotificationManagerUtil.getInstance().reset();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only MessageEvent notifications carrying a TIMMessage are handled; any other observable
        // or argument type is ignored.
        if(o instanceof MessageEvent){
            if(arg instanceof TIMMessage){
                TIMMessage message = (TIMMessage)arg;
                if(message != null){
                    PushNotify(message);
                }
            }
        }
    }
}
