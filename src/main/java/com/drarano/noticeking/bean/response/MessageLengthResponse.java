/*
 * Extends HttpResponse rather than BaseResponse and carries two lists, tzBalanceVoList and
 * tzIntPriceList, each with a plain getter and setter.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.BalanceVoList;
import com.drarano.noticeking.bean.TzIntPriceList;
import com.drarano.noticeking.bean.charge.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class MessageLengthResponse extends HttpResponse {

    private List<BalanceVoList> tzBalanceVoList;
    /**
     * Starts as an empty ArrayList, so getTzIntPriceList returns a non-null list unless
     * setTzIntPriceList is given null; tzBalanceVoList has no initializer and reads null until
     * set.
     */
    private List<TzIntPriceList> tzIntPriceList = new ArrayList<>();

    public List<BalanceVoList> getTzBalanceVoList() {
        return tzBalanceVoList;
    }

    public void setTzBalanceVoList(List<BalanceVoList> tzBalanceVoList) {
        this.tzBalanceVoList = tzBalanceVoList;
    }

    public List<TzIntPriceList> getTzIntPriceList() {
        return tzIntPriceList;
    }

    public void setTzIntPriceList(List<TzIntPriceList> tzIntPriceList) {
        this.tzIntPriceList = tzIntPriceList;
    }
}
