/*
 * Reply that carries a notice's schedule entries as ScheduleBean objects after the shared status
 * fields.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.ScheduleBean;
import java.util.List;

/**
 * 通知的日程列表
 */
public class GetNoticeScheduleResponse extends BaseResponse {

    private List<ScheduleBean> schedules;

    public GetNoticeScheduleResponse() {
    }

    /**
     * Builds a reply with only the status fields set; schedules stays null.
     */
    public GetNoticeScheduleResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    public List<ScheduleBean> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<ScheduleBean> schedules) {
        this.schedules = schedules;
    }
}
