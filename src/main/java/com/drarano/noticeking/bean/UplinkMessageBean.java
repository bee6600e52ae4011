/*
 * List item for one reply message, built to plug into two helpers. MultiItemEntity lets a
 * multi-type adapter ask for its view type, and DeleteItemInterFace lets the shared delete helper
 * read and set the checkbox flag. It is Serializable so it can travel through an Intent, and
 * select is transient, so it resets to false after serialization.
 */
package com.drarano.noticeking.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.util.DeleteAllItemHelper;

import java.io.Serializable;

/**
 * 上行消息（接收人回复的短信），UplinkMessageResponse 的 smsmolist 中的一条
 */
public class UplinkMessageBean implements MultiItemEntity, DeleteAllItemHelper.DeleteItemInterFace, Serializable {

    /** 未读 */
    public static final String STATE_NOT_READ = "1";
    /** 已读 */
    public static final String STATE_HAS_READED = "2";

    private String msgid;
    private String name;        // 回复人姓名
    private String phone;       // 回复人手机号
    private String mocontent;   // 回复内容
    private String createtime;  // 创建时间（秒）
    private String motime;      // 回复时间（秒）
    /**
     * Compare against STATE_NOT_READ or STATE_HAS_READED with equals. The value is text, so a null
     * matches neither constant.
     */
    private String readState;   // 1 未读 2 已读
    private transient boolean select; // 列表里的勾选状态

    /**
     * Always returns 0, so every reply uses one view type, and an adapter holding these items
     * needs a layout registered for type 0.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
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

    public String getMocontent() {
        return mocontent;
    }

    public void setMocontent(String mocontent) {
        this.mocontent = mocontent;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getMotime() {
        return motime;
    }

    public void setMotime(String motime) {
        this.motime = motime;
    }

    public String getReadState() {
        return readState;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }

    @Override
    public boolean isSelect() {
        return select;
    }

    @Override
    public void setSelect(boolean select) {
        this.select = select;
    }
}
