/*
 * Reply that carries a list of notices for the sent, received or search lists. The three-argument
 * constructor builds a reply with only the status fields and a null list.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Notice;
import java.util.List;

/**
 * 通知列表（发出/收到/搜索）
 */
public class SendNoticeResponse extends BaseResponse {

    private List<Notice> notices;

    public SendNoticeResponse() {
    }

    public SendNoticeResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    public List<Notice> getNotices() {
        return notices;
    }

    public void setNotices(List<Notice> notices) {
        this.notices = notices;
    }
}
