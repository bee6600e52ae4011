/*
 * Wraps one TIMConversation for the conversation list, with the peer id stored as identify. Name,
 * avatar, unread count, last-message time and summary are read on demand from the SDK and from the
 * FriendshipInfo and GroupInfo caches. A saved draft that is newer than the last message takes its
 * place in both time and summary. lastMessage is pushed in through setLastMessage and is null
 * until then. Equality adds the conversation type to the parent's comparison.
 */
package com.draretia.model;

import android.content.Context;
import android.text.TextUtils;

import com.drarano.noticeking.App;
import com.drarano.noticeking.util.MontLog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.group.TIMGroupAssistant;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.draretia.ui.ChatActivity;

/**
 * 好友或群聊的会话
 */
public class NomalConversation extends Conversation {
    private static final String TAG = "NomalConversation";

    /**
     * Assigned once in the constructor, which reads its peer straight away. getUnreadNum and
     * readAllMessage still guard against null.
     */
    private TIMConversation conversation;

    /**
     * 最后一条消息
     */
    private Message lastMessage;

    public NomalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        // identify is inherited from Conversation. The cache lookups and navToDetail use it as the
        // key.
        this.identify = conversation.getPeer();
    }

    public TIMConversationType getType() {
        return conversation.getType();
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public long getLastMessageTime() {
        TIMConversationExt ext = new TIMConversationExt(conversation);
        if (ext.hasDraft()) {
            TIMMessageDraft draft = ext.getDraft();
            // Example: last message at 100 and draft at 150 gives 150. A draft at 100 or earlier
            // is ignored. With no last message, any draft wins.
            if (lastMessage == null || lastMessage.getMessage().timestamp() < draft.getTimestamp()) {
                return draft.getTimestamp();
            }
        }
        // Gives 0 when there is neither a last message nor a newer draft.
        return lastMessage == null ? 0 : lastMessage.getMessage().timestamp();
    }

    @Override
    public long getUnreadNum() {
        if (conversation == null) return 0;
        return new TIMConversationExt(conversation).getUnreadMessageNum();
    }

    @Override
    public void readAllMessage() {
        if (conversation == null) return;
        // Failures are only logged and nothing is retried.
        new TIMConversationExt(conversation).setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                MontLog.e(TAG, "setReadMessage failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * 好友取头像地址，群取群头像
     */
    @Override
    public String getAvatar(Context context) {
        if (conversation.getType() == TIMConversationType.Group) {
            TIMGroupCacheInfo info = TIMGroupAssistant.getInstance().getGroupInfo(identify);
            // An uncached group gives an empty URL instead of null.
            return info == null ? "" : info.getGroupInfo().getFaceUrl();
        }
        return FriendshipInfo.getInstance(App.getContext()).getUrl(identify);
    }

    @Override
    public void navToDetail(Context context) {
        ChatActivity.navToChat(context, identify, conversation.getType());
    }

    /**
     * 有比最后一条消息更新的草稿时显示草稿
     */
    @Override
    public String getLastMessageSummary() {
        TIMConversationExt ext = new TIMConversationExt(conversation);
        if (ext.hasDraft()) {
            TIMMessageDraft draft = ext.getDraft();
            if (lastMessage == null || lastMessage.getMessage().timestamp() < draft.getTimestamp()) {
                StringBuilder text = new StringBuilder();
                // Only text elements go into the summary. A draft holding only an image shows just
                // the [草稿] prefix.
                for (TIMElem elem : draft.getElems()) {
                    if (elem.getType() == TIMElemType.Text) {
                        text.append(((TIMTextElem) elem).getText());
                    }
                }
                return "[草稿]" + text;
            }
        }
        if (lastMessage == null) return "";
        String summary = lastMessage.getSummary();
        // A null summary becomes "" so the list never receives null.
        return summary == null ? "" : summary;
    }

    /**
     * 好友取备注/姓名，群取群名，都取不到时为 id
     */
    @Override
    public String getName(Context context) {
        String name;
        if (conversation.getType() == TIMConversationType.Group) {
            name = GroupInfo.getInstance().getGroupName(identify);
            // The cached GroupInfo name comes first, then the SDK conversation's group name, then
            // the id.
            if (TextUtils.isEmpty(name)) name = conversation.getGroupName();
        } else {
            name = FriendshipInfo.getInstance(App.getContext()).getName(identify);
        }
        return TextUtils.isEmpty(name) ? identify : name;
    }

    @Override
    public boolean equals(Object o) {
        // Comparing the type keeps a friend chat and a group chat with the same peer id apart.
        return super.equals(o) && getType() == ((NomalConversation) o).getType();
    }

    @Override
    public int hashCode() {
        // Mixes in the type just as equals does, so equal objects get equal hashes.
        return 31 * super.hashCode() + getType().hashCode();
    }
}
