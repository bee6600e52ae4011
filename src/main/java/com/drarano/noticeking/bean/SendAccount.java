/*
 * Single-field Serializable holder. Test accountPlatform with both TextUtils.isEmpty and
 * "0".equals, since either one means the platform account.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 短信发送账号：accountPlatform 为 "0" 或空时用平台账号
 */
public class SendAccount implements Serializable {

    private String accountPlatform;

    public String getAccountPlatform() {
        return accountPlatform;
    }

    public void setAccountPlatform(String accountPlatform) {
        this.accountPlatform = accountPlatform;
    }
}
