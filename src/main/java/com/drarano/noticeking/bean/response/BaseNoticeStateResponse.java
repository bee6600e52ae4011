/*
 * Extends BaseResponse with a list of NoticeStateBean entries that can be reached through the
 * accessors or directly.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.notice.NoticeStateBean;

import java.util.List;

public class BaseNoticeStateResponse extends BaseResponse {

    /**
     * Public as well as wrapped by a getter and setter, so code may change it without going
     * through setNoticeSendList.
     */
    public List<NoticeStateBean> noticeSendList;

    public BaseNoticeStateResponse(String cmd, String errorcode, String message) {
        super(cmd, errorcode, message);
    }

    public List<NoticeStateBean> getNoticeSendList() {
        return noticeSendList;
    }

    public void setNoticeSendList(List<NoticeStateBean> noticeSendList) {
        this.noticeSendList = noticeSendList;
    }
}
