/*
 * Drives one chat screen for a single conversation, found by type and peer id. start registers on
 * the MessageEvent, RefreshEvent and GroupEvent observables and loads the newest page and any
 * draft. stop must follow, because java.util.Observable keeps a reference to each observer. Sends,
 * revokes, paging and draft saves go to the IM SDK and report back through ChatView. update
 * narrows events to this conversation. New messages from others are shown and marked read, revokes
 * are passed on and a refresh reloads. Group changes update or close a group chat.
 */
package com.draretia.presenter;

import com.drarano.noticeking.util.MontLog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.draretia.event.GroupEvent;
import com.draretia.event.MessageEvent;
import com.draretia.event.RefreshEvent;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天界面逻辑：收发消息、历史消息分页、草稿、已读、撤回，以及本群的变化
 */
public class ChatPresenter implements Observer {
    private static final String TAG = "ChatPresenter";

    /**
     * 每次拉取的历史消息条数
     */
    private static final int LAST_MESSAGE_NUM = 20;

    private final ChatView view;
    private final TIMConversation conversation;
    /**
     * Set while a page request is in flight and reset in both callbacks.
     */
    private boolean isGetingMessage = false;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    /**
     * 开始监听新消息，加载最近的消息和草稿
     */
    public void start() {
        // Each addObserver here must be matched by stop, or the event singletons keep this
        // presenter and its view alive.
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        GroupEvent.getInstance().addObserver(this);
        // null asks for the newest page, and its success also marks the conversation read.
        getMessage(null);
        TIMConversationExt ext = new TIMConversationExt(conversation);
        if (ext.hasDraft()) {
            view.showDraft(ext.getDraft());
        }
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        GroupEvent.getInstance().deleteObserver(this);
    }

    /**
     * 发送消息：成功后由界面显示；失败的消息也显示出来（可重发）并告知原因
     */
    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                MontLog.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                // The failed message is shown first so its row exists before onSendMessageFail
                // reports the reason.
                view.showMessage(message);
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                view.onSendMessageSuccess(msg);
            }
        });
    }

    /**
     * 发送在线消息（如"正在输入"），不保存
     */
    public void sendOnlineMessage(TIMMessage message) {
        // Errors are only logged, and nothing is shown to the user.
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                MontLog.e(TAG, "send online message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
            }
        });
    }

    public void revokeMessage(final TIMMessage message) {
        new TIMConversationExt(conversation).revokeMessage(message, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                view.showToast(desc);
            }

            @Override
            public void onSuccess() {
                // On success the view receives the message's locator so it can find the row. On
                // failure the SDK's error text is shown as a toast.
                view.showRevokeMessage(new TIMMessageExt(message).getMessageLocator());
            }
        });
    }

    /**
     * 拉取比 message 更早的历史消息，null 为最新的；上一次拉取未返回时不重复拉取
     */
    public void getMessage(final TIMMessage message) {
        // A call made while another is pending is dropped, not queued, so the caller has to
        // request again later.
        if (isGetingMessage) return;
        isGetingMessage = true;
        // Fetches 20 messages at a time. Passing the oldest shown message fetches the 20 before
        // it.
        new TIMConversationExt(conversation).getMessage(LAST_MESSAGE_NUM, message, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                isGetingMessage = false;
                MontLog.e(TAG, "get message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                isGetingMessage = false;
                view.showMessage(messages);
                // Only the newest page marks the conversation read. Older pages do not.
                if (message == null) {
                    readMessages();
                }
            }
        });
    }

    /**
     * 设置会话为已读
     */
    public void readMessages() {
        new TIMConversationExt(conversation).setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                MontLog.e(TAG, "setReadMessage failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * 保存草稿，null 清除草稿
     */
    public void saveDraft(TIMMessage message) {
        TIMConversationExt ext = new TIMConversationExt(conversation);
        // The draft is cleared first, so a null or empty message leaves no draft behind.
        ext.setDraft(null);
        if (message != null && message.getElementCount() > 0) {
            TIMMessageDraft draft = new TIMMessageDraft();
            for (int i = 0; i < message.getElementCount(); ++i) {
                // Every element is copied, not only text, although NomalConversation's summary
                // later shows only the text ones.
                draft.addElem(message.getElement(i));
            }
            ext.setDraft(draft);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MessageEvent) {
            if (data instanceof TIMMessage) {
                TIMMessage msg = (TIMMessage) data;
                // 自己发出的消息在发送成功时已由界面显示
                if (isThisConversation(msg.getConversation()) && !msg.isSelf()) {
                    view.showMessage(msg);
                    // Each incoming message re-marks the whole conversation read while this screen
                    // is observing.
                    readMessages();
                }
            } else if (data instanceof TIMMessageLocator) {
                TIMMessageLocator locator = (TIMMessageLocator) data;
                // A revoke applies only when both type and peer match, the same test
                // isThisConversation uses.
                if (locator.getConversationType() == conversation.getType()
                        && conversation.getPeer().equals(locator.getConversationId())) {
                    view.showRevokeMessage(locator);
                }
            }
        } else if (observable instanceof RefreshEvent) {
            view.clearAllMessage();
            getMessage(null);
        } else if (observable instanceof GroupEvent && data instanceof GroupEvent.NotifyCmd
                && conversation.getType() == TIMConversationType.Group) {
            GroupEvent.NotifyCmd cmd = (GroupEvent.NotifyCmd) data;
            switch (cmd.type) {
                case UPDATE:
                case ADD:
                    // For UPDATE and ADD the data is a TIMGroupCacheInfo. For DEL it is compared
                    // with the peer as a group id.
                    TIMGroupCacheInfo info = (TIMGroupCacheInfo) cmd.data;
                    if (conversation.getPeer().equals(info.getGroupInfo().getGroupId())) {
                        view.updateGroupInfo(info);
                        view.refreshGroupName(info.getGroupInfo().getGroupName());
                    }
                    break;
                case DEL:
                    // equals on the peer string, so DEL data of any other type never matches.
                    if (conversation.getPeer().equals(cmd.data)) {
                        view.finishGroupChat();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private boolean isThisConversation(TIMConversation other) {
        // A message with no conversation never counts as belonging here.
        return other != null && other.getType() == conversation.getType()
                && conversation.getPeer().equals(other.getPeer());
    }
}
