/*
 * Holds one reply to a message as plain String fields. The seven-argument constructor fills it,
 * and getters and setters read or change it. It adds no logic beyond what it inherits from
 * BaseBean.
 */
package com.drarano.noticeking.bean;

public class Comment extends BaseBean {
    private String commid;// :消息的主键id
    private String ufid;// :回复者Id
    private String name;// :回复者名称
    private String nick;// :回复者昵称
    private String content;// :回复的内容
    private String ctmtp;// :内容(回复)类型
    private String utmtp;// :用户回复方式
    /**
     * icon is not a constructor parameter, so it stays null until setIcon is called.
     */
    private String icon;// :头像

    /**
     * Stores every field except icon exactly as given. There is no null or empty check, so a null
     * argument stays null in the bean.
     */
    public Comment(String commid, String ufid, String name, String nick,
                   String content, String ctmtp, String utmtp) {
        this.commid = commid;
        this.ufid = ufid;
        this.name = name;
        this.nick = nick;
        this.content = content;
        this.ctmtp = ctmtp;
        this.utmtp = utmtp;
    }

    public String getCommid() {
        return commid;
    }

    public void setCommid(String commid) {
        this.commid = commid;
    }

    public String getUfid() {
        return ufid;
    }

    public void setUfid(String ufid) {
        this.ufid = ufid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtmtp() {
        return ctmtp;
    }

    public void setCtmtp(String ctmtp) {
        this.ctmtp = ctmtp;
    }

    public String getUtmtp() {
        return utmtp;
    }

    public void setUtmtp(String utmtp) {
        this.utmtp = utmtp;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
