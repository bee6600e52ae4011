/*
 * Reply that lists the notices whose times clash, as Notice objects after the shared status
 * fields.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Notice;
import java.util.List;

/**
 * 时间冲突的通知
 */
public class ConflictNoticeResponse extends BaseResponse {

    private List<Notice> notices;

    public ConflictNoticeResponse() {
    }

    public List<Notice> getNotices() {
        return notices;
    }

    public void setNotices(List<Notice> notices) {
        this.notices = notices;
    }
}
