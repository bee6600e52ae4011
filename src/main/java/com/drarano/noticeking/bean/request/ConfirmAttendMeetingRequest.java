/*
 * Request body for answering a meeting invitation. There is no constructor of its own, so every
 * field is filled through its setter before sending.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 参加/不参加会议：status "1" 参加，"2" 不参加；reason 不参加的理由
 */
public class ConfirmAttendMeetingRequest extends MessageBody {

    private String acc;
    private String sign;
    private String meetid;
    /**
     * The status codes "1" and "2" are Strings, so compare and set them as text.
     */
    private String status;
    /**
     * Can stay null when the user attends; only a refusal needs a reason.
     */
    private String reason;
    /**
     * h5code and h5type stay null unless set.
     */
    private String h5code;
    private String h5type;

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

    public String getMeetid() {
        return meetid;
    }

    public void setMeetid(String meetid) {
        this.meetid = meetid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getH5code() {
        return h5code;
    }

    public void setH5code(String h5code) {
        this.h5code = h5code;
    }

    public String getH5type() {
        return h5type;
    }

    public void setH5type(String h5type) {
        this.h5type = h5type;
    }
}
