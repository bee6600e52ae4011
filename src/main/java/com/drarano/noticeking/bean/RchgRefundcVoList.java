/*
 * Holds one refund record as three snake_case Strings with plain accessors. back_num is text, so
 * adding two values as Strings joins them, for example "1" + "2" gives "12"; parse them before
 * summing.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 一条退款记录
 */
public class RchgRefundcVoList implements Serializable {

    private String back_num;
    private String back_time;
    private String back_type;

    public String getBack_num() {
        return back_num;
    }

    public void setBack_num(String back_num) {
        this.back_num = back_num;
    }

    public String getBack_time() {
        return back_time;
    }

    public void setBack_time(String back_time) {
        this.back_time = back_time;
    }

    public String getBack_type() {
        return back_type;
    }

    public void setBack_type(String back_type) {
        this.back_type = back_type;
    }
}
