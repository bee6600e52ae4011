/*
 * Serializable pair of remaining balances, both kept as strings. Callers must parse them before
 * doing arithmetic, and either is null until set.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 账户余额：noticePackNum 剩余通知条数，noticePackDut 剩余视频/直播分钟数
 */
public class BalanceVoList implements Serializable {

    private String noticePackNum;
    private String noticePackDut;

    public String getNoticePackNum() {
        return noticePackNum;
    }

    public void setNoticePackNum(String noticePackNum) {
        this.noticePackNum = noticePackNum;
    }

    public String getNoticePackDut() {
        return noticePackDut;
    }

    public void setNoticePackDut(String noticePackDut) {
        this.noticePackDut = noticePackDut;
    }
}
