/*
 * Response for video call records: besides the BaseResponse fields it carries msgInfo, a list
 * typed as BaseRecordBean that can also hold subclasses such as FailCatchVideoCallBean or
 * MyVideoCallBean.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.videoCall.BaseRecordBean;

import java.util.List;

public class VideoCallResponse extends BaseResponse {

    List<BaseRecordBean> msgInfo;



    public VideoCallResponse(String code, String msg, String e) {
        super(code, msg, e);
    }

    public VideoCallResponse() {
        super();
    }

    public List<BaseRecordBean> getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(List<BaseRecordBean> msgInfo) {
        this.msgInfo = msgInfo;
    }
}
