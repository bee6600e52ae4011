/*
 * Base for one row of the conversation list. Subclasses supply the time, unread count, avatar,
 * name and summary, and this class fixes identity and ordering.
 */
package com.draretia.model;

import android.content.Context;

/**
 * 会话列表中的一项，按最后一条消息的时间排序，新的在前
 */
public abstract class Conversation implements Comparable<Conversation> {

    /**
     * 会话对象 id（C2C 为对方 IM 标识，群为群 id，短信为号码）
     */
    protected String identify;

    /**
     * 群会话最后一条消息的发送者名字
     */
    protected String groupMemberName;

    public abstract long getLastMessageTime();

    public abstract long getUnreadNum();

    /**
     * 把会话内的消息都设为已读
     */
    public abstract void readAllMessage();

    public abstract String getAvatar(Context context);

    /**
     * 打开会话详情
     */
    public abstract void navToDetail(Context context);

    public abstract String getLastMessageSummary();

    public abstract String getName(Context context);

    public String getIdentify() {
        return identify;
    }

    public String getGroupMemberName() {
        return groupMemberName;
    }

    public void setGroupMemberName(String groupMemberName) {
        this.groupMemberName = groupMemberName;
    }

    /**
     * 同一种会话、同一个 id 即为同一会话
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so two different subclasses with the same id are not
        // equal.
        if (o == null || getClass() != o.getClass()) return false;
        Conversation that = (Conversation) o;
        return identify == null ? that.identify == null : identify.equals(that.identify);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal conversations share identify and so its hash, and a null
        // id hashes to 0.
        return identify == null ? 0 : identify.hashCode();
    }

    @Override
    public int compareTo(Conversation another) {
        // Newest first: with this at time 100 and another at 200, time is 100 and the result is 1,
        // so this sorts after. Only the sign is returned because a long difference cannot be
        // returned as an int.
        long time = another.getLastMessageTime() - getLastMessageTime();
        return time > 0 ? 1 : (time < 0 ? -1 : 0);
    }
}
