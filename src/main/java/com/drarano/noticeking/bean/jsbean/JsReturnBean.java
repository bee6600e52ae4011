/*
 * Holder for one call from a page to the app. method names the action and params carries its
 * arguments; params stays null until set.
 */
package com.drarano.noticeking.bean.jsbean;

/**
 * H5 页面经 android4JsMethod 传来的 JSON：{"method": "...", "params": {...}}
 */
public class JsReturnBean {

    private String method; // Open_Map、Participate_in、Start_Live
    private Params params;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }
}
