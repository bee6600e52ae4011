/*
 * Serializable single-field price entry. convertNum is text, so callers parse it before doing
 * arithmetic.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 充值价目的一项：convertNum 为可兑换的数量
 */
public class TzIntPriceList implements Serializable {

    private String convertNum;

    public String getConvertNum() {
        return convertNum;
    }

    public void setConvertNum(String convertNum) {
        this.convertNum = convertNum;
    }
}
