/*
 * Holds two lists of Notice.AlterBean entries, alms and receiverAlms, each read and written
 * through plain accessors on top of BaseResponse.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Notice;

import java.util.List;

public class GetRecieveNoticeAlterSetInfoResponse extends BaseResponse {

    /**
     * String status codes "1" and "2"; they are static but not final, and this class never reads
     * them.
     */
    public static String NO_USE="1";//不能使用

    public static String ON_USE="2";//可以使用
    List<Notice.AlterBean> alms;
    List<Notice.AlterBean> receiverAlms;

    public List<Notice.AlterBean> getAlms() {
        return alms;
    }

    public void setAlms(List<Notice.AlterBean> alms) {
        this.alms = alms;
    }

    public List<Notice.AlterBean> getReceiverAlms() {
        return receiverAlms;
    }

    public void setReceiverAlms(List<Notice.AlterBean> receiverAlms) {
        this.receiverAlms = receiverAlms;
    }
}
