/*
 * Adds an attend string to BaseResponse and can be built with or without cmd, errorcode and
 * message.
 */
package com.drarano.noticeking.bean.response;

public class ConfirmAttendMeetingResponse extends BaseResponse {

    private String attend;

    public ConfirmAttendMeetingResponse(String cmd, String errorcode, String message) {
        super(cmd, errorcode, message);
    }

    /**
     * Calls BaseResponse's no-argument constructor implicitly and leaves attend null until
     * setAttend runs.
     */
    public ConfirmAttendMeetingResponse() {

    }

    public String getAttend() {
        return attend;
    }

    public void setAttend(String attend) {
        this.attend = attend;
    }
}
