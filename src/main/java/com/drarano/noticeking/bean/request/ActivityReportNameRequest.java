/*
 * Carries an activity sign-up request: the current user's acc and sign, the target activeid and a
 * list of Attender entries. The only constructor forwards seqid, tm and ext to MessageBody and
 * stores the other four values. No no-argument constructor is declared, so instances are always
 * built in one step.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.Attender;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

/**
 * @Title: 活动报名请求
 * @Packate com.drarano.noticeking.bean.request
 */

public class ActivityReportNameRequest extends MessageBody {

    /**
     * "acc":"xxx",// 当前用户acc
     * "sign":"xxx",
     * "activeid":"edfasdfdsds",
     * "attenders":[
     * {
     * "acc":"xxx",
     * "status":0
     * },
     * {
     * "acc":"xxx",
     * "status":1
     * }
     * ]
     */

    private String acc;
    private String sign;
    private String activeid;
    /**
     * Stored by reference exactly as given; the list is neither copied nor checked for null or
     * emptiness, so later edits by the caller show up here.
     */
    private List<Attender> attenders;

    public ActivityReportNameRequest(String seqid, String tm, String ext, String acc, String sign, String activeid, List<Attender> attenders) {
        super(seqid, tm, ext);
        this.acc = acc;
        this.sign = sign;
        this.activeid = activeid;
        this.attenders = attenders;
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

    public String getActiveid() {
        return activeid;
    }

    public void setActiveid(String activeid) {
        this.activeid = activeid;
    }

    public List<Attender> getAttenders() {
        return attenders;
    }

    public void setAttenders(List<Attender> attenders) {
        this.attenders = attenders;
    }

    @Override
    public String toString() {
        // Prints the four request fields but not the inherited seqid, tm and ext; attenders is
        // rendered through the list's own toString, which in turn calls each Attender's toString.
        return "ActivityReportNameRequest{" +
                "acc='" + acc + '\'' +
                ", sign='" + sign + '\'' +
                ", activeid='" + activeid + '\'' +
                ", attenders=" + attenders +
                '}';
    }
}
