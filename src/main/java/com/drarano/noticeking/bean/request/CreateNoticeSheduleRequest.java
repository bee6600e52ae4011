/*
 * Request body for creating schedules for a notice. The constructor fills only the MessageBody
 * header, so acc, sign, noticeid and schedules must be set afterwards.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.ScheduleBean;
import com.drarano.noticeking.bean.net.MessageBody;
import java.util.List;

/**
 * 给通知创建日程
 */
public class CreateNoticeSheduleRequest extends MessageBody {

    private String acc;
    private String sign;
    private String noticeid;
    /**
     * Stored by reference, so the caller's later changes to the list show up in the request.
     */
    private List<ScheduleBean> schedules;

    public CreateNoticeSheduleRequest(String seqid, String tm, String ufid) {
        super(seqid, tm, ufid);
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public List<ScheduleBean> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<ScheduleBean> schedules) {
        this.schedules = schedules;
    }
}
