/*
 * Reply to a sensitive-word check; all of its fields come from HttpResponse.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.charge.HttpResponse;

/**
 * 敏感词过滤的应答：resultCode "0" 为通过，否则 errInfo 为原因
 */
public class SensitiveFilterResponse extends HttpResponse {

    public SensitiveFilterResponse() {
    }
}
