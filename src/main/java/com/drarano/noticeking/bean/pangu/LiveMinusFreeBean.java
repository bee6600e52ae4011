/*
 * Response to a live-status report. It has no setters or constructor, so its fields can only be
 * filled reflectively, such as by a JSON parser.
 */
package com.drarano.noticeking.bean.pangu;

/**
 * 直播状态上报（开始/直播中/结束）的应答：剩余直播时长 balance
 */
public class LiveMinusFreeBean {

    private String errCode;
    private String balance;

    public String getErrCode() {
        return errCode;
    }

    public String getBalance() {
        return balance;
    }
}
