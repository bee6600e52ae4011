/*
 * Wraps a list of MyVideoCallBean on top of BaseResponse and can only be built through the
 * three-string constructor.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.videoCall.MyVideoCallBean;

import java.util.List;

/**
 * 类描述：服务端返回的视频通话信息
 */

public class MyVideoCallResponse extends BaseResponse {
    public MyVideoCallResponse(String retCode, String message, String data) {
        super(retCode, message, data);
    }

    /**
     * Package-private, so classes in this package can read or replace it without going through the
     * accessors.
     */
    List<MyVideoCallBean> list;

    public List<MyVideoCallBean> getList() {
        return list;
    }

    public void setList(List<MyVideoCallBean> list) {
        this.list = list;
    }
}
