/*
 * Serializable key/value pair for one system parameter. Both strings are null until set and there
 * is no lookup logic, so callers search a list of these by paramKey themselves.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 系统参数（键值对）
 */
public class SystemListBean implements Serializable {

    private String paramKey;
    private String paramValue;

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
