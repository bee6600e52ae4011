/*
 * Pairs a numeric connection status with a text form of that status, both given to the constructor
 * and both replaceable through setters. Four status codes from 0 to 3 are defined as constants.
 */
package com.drarano.noticeking.event;

public class IMLoginStatusEvent {

    /**
     * 状态
     */
    public static final int IM_CONNECTING = 0;
    public static final int IM_CONNECT_SUCCESS = 1;
    public static final int IM_CONNECT_FAIL = 2;
    public static final int IM_NOT_INTERNET = 3;
    /**
     * Nothing checks this against the constants above, so any int is accepted.
     */
    private int status;

    /**
     * Set separately from status, and nothing keeps the two in agreement.
     */
    private String str_status;
    public IMLoginStatusEvent(int status,String str_status) {
        this.status = status;
        this.str_status=str_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStr_status() {
        return str_status;
    }

    public void setStr_status(String str_status) {
        this.str_status = str_status;
    }
}
