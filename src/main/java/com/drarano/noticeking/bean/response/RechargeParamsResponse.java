/*
 * Extends HttpResponse with three lists, of BalanceVoList, RchgCfgVoList and TzIntPriceList
 * entries, each returned and replaced by reference through plain getters and setters.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.BalanceVoList;
import com.drarano.noticeking.bean.RchgCfgVoList;
import com.drarano.noticeking.bean.TzIntPriceList;
import com.drarano.noticeking.bean.charge.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class RechargeParamsResponse extends HttpResponse {

    /**
     * Each list starts as an empty ArrayList, so a reader gets an empty list rather than null
     * until a setter runs; passing null to a setter removes that guarantee, and the matching
     * getter then returns null.
     */
    private List<BalanceVoList> tzBalanceVoList = new ArrayList<>();
    private List<RchgCfgVoList> tzRchgCfgVoList = new ArrayList<>();
    private List<TzIntPriceList> tzIntPriceList = new ArrayList<>();

    public List<BalanceVoList> getTzBalanceVoList() {
        return tzBalanceVoList;
    }

    public void setTzBalanceVoList(List<BalanceVoList> tzBalanceVoList) {
        this.tzBalanceVoList = tzBalanceVoList;
    }

    public List<RchgCfgVoList> getTzRchgCfgVoList() {
        return tzRchgCfgVoList;
    }

    public void setTzRchgCfgVoList(List<RchgCfgVoList> tzRchgCfgVoList) {
        this.tzRchgCfgVoList = tzRchgCfgVoList;
    }

    public List<TzIntPriceList> getTzIntPriceList() {
        return tzIntPriceList;
    }

    public void setTzIntPriceList(List<TzIntPriceList> tzIntPriceList) {
        this.tzIntPriceList = tzIntPriceList;
    }
}
