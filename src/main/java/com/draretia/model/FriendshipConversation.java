/*
 * Conversation row summarizing pending friend requests. It keeps its own copy of the requester
 * ids, counts each one as unread until the row is opened, and describes the last one.
 */
package com.draretia.model;

import android.content.Context;

import com.drarano.noticeking.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请会话，显示最近的加好友请求
 */
public class FriendshipConversation extends Conversation {

    private final List<String> requestUsers;
    private final long time;
    private long unreadCount;

    /**
     * @param requestUsers 请求加好友的用户 id
     * @param time         请求时间（秒）
     */
    public FriendshipConversation(List<String> requestUsers, long time) {
        // Copied so later changes to the caller's list cannot change the summary. identify is
        // never set and stays null, so any two FriendshipConversation objects are equal and hash
        // to 0.
        this.requestUsers = new ArrayList<>(requestUsers);
        this.time = time;
        // One unread per request, e.g. three ids give 3.
        this.unreadCount = requestUsers.size();
    }

    @Override
    public long getLastMessageTime() {
        return time;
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
     * 没有好友申请界面，打开即视为已读
     */
    @Override
    public void navToDetail(Context context) {
        readAllMessage();
    }

    @Override
    public String getLastMessageSummary() {
        if (requestUsers.isEmpty()) return "";
        // The last id is shown; with ["a", "b"] the summary names b, or shows "b" itself when
        // FriendshipInfo has no name for it.
        String user = requestUsers.get(requestUsers.size() - 1);
        String name = FriendshipInfo.getInstance(App.getContext()).getName(user);
        return (name == null || name.isEmpty() ? user : name) + "请求添加你为好友";
    }

    @Override
    public String getName(Context context) {
        return "新朋友";
    }
}
