/*
 * Carries one custom sign-up item as four String fields with plain accessors. Nothing here checks
 * paramType against its allowed values, so paramValue can be set whatever the type says.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 活动通知的自定义报名项：参数名、描述（报名项标题）、类型（报名标志）和报名人填的值；
 * 随 Intent 传递，也以 JSON 发给服务器和 H5 页面（defineSign）
 */
public class CustomSignUpBean implements Serializable {

    private String paramName; // 参数名，服务器分配
    private String paramDesc; // 报名项标题
    /**
     * Kept as a String, so compare the flag as text, for example "3", not the int 3.
     */
    private String paramType; // 报名标志：1 不选，2 选填，3 必填
    private String paramValue; // 报名人填写的值

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamDesc() {
        return paramDesc;
    }

    public void setParamDesc(String paramDesc) {
        this.paramDesc = paramDesc;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
