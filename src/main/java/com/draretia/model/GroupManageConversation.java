/*
 * Conversation row for group join requests, built from one pending item that supplies the row's id
 * (its group id), time and summary. The unread count starts at 0, is set by the caller and is
 * cleared when the row is opened.
 */
package com.draretia.model;

import android.content.Context;

import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

/**
 * 群管理（入群申请、邀请）会话，显示最近一条未处理的申请
 */
public class GroupManageConversation extends Conversation {

    private final TIMGroupPendencyItem lastMessage;
    private long unreadCount;

    public GroupManageConversation(TIMGroupPendencyItem message) {
        this.lastMessage = message;
        // With the group id as identify, two rows for the same group compare equal.
        this.identify = message.getGroupId();
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public long getLastMessageTime() {
        return lastMessage.getAddTime();
    }

    @Override
    public long getUnreadNum() {
        return unreadCount;
    }

    @Override
    public void readAllMessage() {
        unreadCount = 0;
    }

    /**
     * 使用系统图标
     */
    @Override
    public String getAvatar(Context context) {
        return "";
    }

    /**
     * 没有群管理界面，打开即视为已读
     */
    @Override
    public void navToDetail(Context context) {
        readAllMessage();
    }

    @Override
    public String getLastMessageSummary() {
        String group = GroupInfo.getInstance().getGroupName(lastMessage.getGroupId());
        String from = FriendshipInfo.getInstance(com.drarano.noticeking.App.getContext()).getName(lastMessage.getFromUser());
        if (from == null || from.isEmpty()) from = lastMessage.getFromUser();
        // Both names fall back to raw ids; e.g. user "u9" with no known name applying to group
        // "g1" with no stored name gives "u9申请加入g1".
        return from + "申请加入" + (group == null || group.isEmpty() ? lastMessage.getGroupId() : group);
    }

    @Override
    public String getName(Context context) {
        return "群管理通知";
    }
}
