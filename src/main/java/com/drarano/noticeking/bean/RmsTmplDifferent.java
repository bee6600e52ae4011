/*
 * Pairs one receiver phone string with the single template parameter string meant for that
 * receiver. It is Serializable, so instances can be passed between components as a whole.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 用作群发差异
 */
public class RmsTmplDifferent implements Serializable {
    /**
     * Both fields are null until set, and neither setter checks its input.
     */
    private String receiverPhone;
    private String tmplDiffernetParam;//差异模板内容（单个的）

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getTmplDiffernetParam() {
        return tmplDiffernetParam;
    }

    public void setTmplDiffernetParam(String tmplDiffernetParam) {
        this.tmplDiffernetParam = tmplDiffernetParam;
    }
}
