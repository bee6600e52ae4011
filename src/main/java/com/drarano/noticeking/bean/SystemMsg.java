/*
 * Message record that extends BaseBean and implements DeleteAllItemHelper's item interface. The
 * same object can therefore be stored locally and shown in a list whose entries are selected and
 * deleted together. Most fields are plain Strings copied from the incoming message. The selection
 * flag is left out of serialization, so it only lives while the object is in memory.
 */
package com.drarano.noticeking.bean;

import com.drarano.noticeking.util.DeleteAllItemHelper;

/**
 * 系统/上行消息，收到推送或 IM 时存入本地库，msgid 唯一
 */
public class SystemMsg extends BaseBean implements DeleteAllItemHelper.DeleteItemInterFace {

    /**
     * Since msgid is unique per message, code that stores a newly received message should match on
     * msgid first to avoid writing a second row.
     */
    private String msgid;
    private String msgtype;
    private String title;
    private String content;
    private String comment;
    private String sendtime;
    /**
     * This is text, not a boolean, so test it with "0".equals(read). A null value matches neither
     * "0" nor "1".
     */
    private String read; // "0" 未读，"1" 已读
    private String result;
    private String name;
    private String phone;
    private String imid;
    private String groupid;
    private String noticeid;
    private String incode; // 邀请码
    private String certtype; // 认证类型
    private String addFriendState;
    /**
     * transient keeps select out of Java serialization, and Gson skips transient fields by
     * default. A rebuilt object therefore always starts unselected.
     */
    private transient boolean select; // 列表里的勾选状态，不存库

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getIncode() {
        return incode;
    }

    public void setIncode(String incode) {
        this.incode = incode;
    }

    public String getCerttype() {
        return certtype;
    }

    public void setCerttype(String certtype) {
        this.certtype = certtype;
    }

    public String getAddFriendState() {
        return addFriendState;
    }

    public void setAddFriendState(String addFriendState) {
        this.addFriendState = addFriendState;
    }

    /**
     * These two methods let the shared delete helper read and change the checkbox state without
     * knowing that the item is a SystemMsg.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
