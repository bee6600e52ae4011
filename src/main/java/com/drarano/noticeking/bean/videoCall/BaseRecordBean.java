/*
 * One video-call record, used by a multi-type list adapter and by bulk deletion. msgType chooses
 * the row layout, and a selection flag tracks the record during deletion. msgType and callType are
 * separate fields that both use "1" and "2" with different meanings, so use the constants from the
 * matching group.
 */
package com.drarano.noticeking.bean.videoCall;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.util.DeleteAllItemHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 一条视频通话记录：发起人、内容、开始时间（秒）、时长（秒）、参与人；
 * msgType 为未接/挂断记录时按 101 显示，其余按 201 显示
 */
public class BaseRecordBean extends VideoRecordIdBean implements MultiItemEntity, DeleteAllItemHelper.DeleteItemInterFace, Serializable {

    //全部通话记录
    public static final String MSG_TYPE_ALL_CALL = "1";
    //未接/挂断的通话记录
    public static final String MSG_TYPE_FAIL_CALL = "2";
    //我发起的通话
    public static final String CALL_TYPE_SEND = "1";
    //我收到的通话
    public static final String CALL_TYPE_RECEIVE = "2";

    private String msgType;
    private String callType;
    private String createUfid;
    private String createName;
    private String createPhone;
    private String content;
    /**
     * beginTime and duration are strings of seconds, so convert them before doing arithmetic; for
     * example, "90" is 1 minute 30.
     */
    private String beginTime;
    private String duration;
    private List<UserParams> members;
    /**
     * transient, so Java serialization skips it, and so does Gson with default settings; a record
     * that is serialized and read back comes out unselected.
     */
    private transient boolean select;

    @Override
    public int getItemType() {
        // Only msgType "2" selects the failed-call layout; "1", null or any other value falls to
        // the normal-call layout.
        return MSG_TYPE_FAIL_CALL.equals(msgType) ? FailCatchVideoCallBean.ITEM_TYPE_DEFAULT : MyVideoCallBean.ITEM_TYPE_DEFAULT;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getCreateUfid() {
        return createUfid;
    }

    public void setCreateUfid(String createUfid) {
        this.createUfid = createUfid;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCreatePhone() {
        return createPhone;
    }

    public void setCreatePhone(String createPhone) {
        this.createPhone = createPhone;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public List<UserParams> getMembers() {
        return members;
    }

    public void setMembers(List<UserParams> members) {
        this.members = members;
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
