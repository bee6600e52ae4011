/*
 * Bundles acc, sign, roomId, an operation string and a list of UserParams targets in a MessageBody
 * subclass, filled through setters after the implicit no-argument construction.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

public class VideoCallOperationRequest extends MessageBody {

    private String acc;
    private String sign;
    private String roomId;
    /**
     * Kept as free text; nothing here limits it to a set of values, so any check lies with whoever
     * reads it.
     */
    private String operation;
    private List<UserParams> targetObj;

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public List<UserParams> getTargetObj() {
        return targetObj;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so a null argument stays null.
     */
    public void setTargetObj(List<UserParams> targetObj) {
        this.targetObj = targetObj;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
