/*
 * Describes one audio or video call operation: who sent it, which of five operation codes it is,
 * the room id and the users in a multi-person room. The sender is stored as either a ufid or a
 * phone number, and getId picks between them. Every field starts null and is filled only through
 * its setter.
 */
package com.drarano.noticeking.event;

import com.drarano.noticeking.bean.UserParams;

import java.util.List;

/**
 * 音视频相关操作
 *      1, 接受
 *      2, 拒绝
 *      3, 取消
 *      4, 超时
 *      5, 挂断
 */
public class VideoCallOperation {

    /**
     * Preferred sender identity in getId; empty counts the same as null.
     */
    private String fromUfid;

    /**
     * Fallback sender identity, used by getId only when fromUfid is null or empty.
     */
    private String fromPhone;

    /**
     * 操作
     */
    private String operation;

    /**
     * 多人视频用户列表
     */
    private List<UserParams> roomUsers;

    private String roomId;


    /**
     * The codes are Strings, so compare them with equals. setOperation accepts any string, not
     * just these five.
     */
    public static final String OPERATION_ACCEPT = "1";
    public static final String OPERATION_REJECT = "2";
    public static final String OPERATION_CANCEL = "3";
    public static final String OPERATION_TIMEOUT = "4";
    public static final String OPERATION_CLOSE = "5";

    /**
     * 优先返回 fromUfid，为空时返回 fromPhone
     */
    public String getId(){
        // Example: with fromUfid "" and fromPhone set, this returns the phone. With both null, it
        // returns null.
        if(fromUfid!=null&&!fromUfid.isEmpty()){
            return getFromUfid();
        }
        return getFromPhone();
    }

    public String getFromUfid() {
        return fromUfid;
    }

    public void setFromUfid(String fromUfid) {
        this.fromUfid = fromUfid;
    }

    public String getFromPhone() {
        return fromPhone;
    }

    public void setFromPhone(String fromPhone) {
        this.fromPhone = fromPhone;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    /**
     * Returns the stored list reference itself, so a caller's changes to it show up here as well.
     */
    public List<UserParams> getRoomUsers() {
        return roomUsers;
    }

    public void setRoomUsers(List<UserParams> roomUsers) {
        this.roomUsers = roomUsers;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
