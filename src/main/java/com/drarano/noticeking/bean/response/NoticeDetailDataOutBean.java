/*
 * Plain holder of Attender records with the shared status fields; it has no parsing logic of its
 * own.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Attender;
import java.util.List;

/**
 * 导出通知详情数据时，各种详情应答统一成的人员列表
 */
public class NoticeDetailDataOutBean extends BaseResponse {

    private List<Attender> attenders;

    public NoticeDetailDataOutBean() {
    }

    public List<Attender> getAttenders() {
        return attenders;
    }

    public void setAttenders(List<Attender> attenders) {
        this.attenders = attenders;
    }
}
