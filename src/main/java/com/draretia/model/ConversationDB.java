/*
 * LitePal-mapped row for the conversation list cache. Each private field is stored as a column
 * through DataSupport, and the accessors simply read and write the fields.
 */
package com.draretia.model;

import org.litepal.crud.DataSupport;

/**
 * 会话列表的本地缓存行：IM 会话加载前先显示；type 1 好友、2 群、0 其他，time 为秒
 */
public class ConversationDB extends DataSupport implements Comparable<ConversationDB> {

    private String identify;
    private String icon;
    private String name;
    private String text;
    private long time;
    private int type;
    private long unread;

    /**
     * LitePal needs a no-argument constructor to build rows read from the database.
     */
    public ConversationDB() {
    }

    public ConversationDB(String identify, String icon, String name, String text, long time, int type, long unread) {
        this.identify = identify;
        this.icon = icon;
        this.name = name;
        this.text = text;
        this.time = time;
        this.type = type;
        this.unread = unread;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUnread() {
        return unread;
    }

    public void setUnread(long unread) {
        this.unread = unread;
    }

    /**
     * 与会话列表相同，新的在前
     */
    @Override
    public int compareTo(ConversationDB another) {
        // Only the sign is returned, since a long difference cannot be returned as an int. E.g.
        // this.time 50 and another.time 80 give diff 30 and return 1, so the newer row comes
        // first.
        long diff = another.time - time;
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }
}
