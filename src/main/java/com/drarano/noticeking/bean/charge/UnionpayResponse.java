/*
 * Response bean that adds one order id string to HttpResponse. Its MwOrderId getter and setter
 * read and write the enMwOrderId field, and toString prints that field.
 */
package com.drarano.noticeking.bean.charge;

public class UnionpayResponse extends HttpResponse{
    private String enMwOrderId;

    public String getMwOrderId() {
        return enMwOrderId;
    }

    public void setMwOrderId(String enMwOrderId) {
        this.enMwOrderId = enMwOrderId;
    }

    @Override
    public String toString() {
        return "UnionpayResponse{" +
                "enMwOrderId='" + enMwOrderId + '\'' +
                '}';
    }
}
