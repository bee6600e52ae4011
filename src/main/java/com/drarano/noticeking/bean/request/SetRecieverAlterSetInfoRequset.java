/*
 * Holds a request that pairs a list of Notice.AlterBean entries with the notice named by noticeId,
 * along with acc and sign, over the MessageBody fields.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

public class SetRecieverAlterSetInfoRequset extends MessageBody {
    /**
     * The fields are package-private, so classes in this package can read them directly; no
     * constructor is declared, so Java's implicit one calls MessageBody's no-argument constructor
     * and leaves all four fields null until setters run.
     */
    String acc;
    String sign;
    String noticeId;
    List<Notice.AlterBean> receiverAlms;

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

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public List<Notice.AlterBean> getReceiverAlms() {
        return receiverAlms;
    }

    public void setReceiverAlms(List<Notice.AlterBean> receiverAlms) {
        this.receiverAlms = receiverAlms;
    }
}
