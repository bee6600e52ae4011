/*
 * Adds payState to the common reply. Check resultCode first, then compare payState as text.
 */
package com.drarano.noticeking.bean.charge;

/**
 * 查询支付状态的应答：payState "0" 已取消，"1" 支付成功，"2" 支付失败
 */
public class PayStateResponse extends HttpResponse {

    private String payState;

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }
}
