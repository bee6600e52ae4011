/*
 * Reply carrying one content string on top of BaseResponse; the single constructor forwards
 * isSucceed, msg and e and leaves content null until setContent runs.
 */
package com.drarano.noticeking.bean.response.live;

import com.drarano.noticeking.bean.response.BaseResponse;

public class LivePreContentResponse extends BaseResponse {
    private String content;

    public LivePreContentResponse(String isSucceed, String msg, String e) {
        super(isSucceed, msg, e);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
