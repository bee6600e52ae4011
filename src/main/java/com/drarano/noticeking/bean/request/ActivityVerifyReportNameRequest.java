/*
 * Carries a request to review activity sign-ups: the reviewer's acc and sign, the activeid, a list
 * of Attender entries, and the two text values ischeckall and allstatus. It can be created empty
 * and filled through setters, or created in one call with the nine-argument constructor. That
 * constructor hands seqid, tm and ext to MessageBody and stores the remaining six values as given.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.Attender;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

/**
 * @Title: 审核活动报名请求
 * @Packate com.drarano.noticeking.bean.request
 */

public class ActivityVerifyReportNameRequest extends MessageBody {

    /**
     * "acc":"xxx",// 当前用户acc
     * "sign":"xxx",
     * "activeid":"edfasdfdsds",
     * "ischeckall":"0",
     * "allstatus":"0",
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
    private String ischeckall;
    private String allstatus;
    /**
     * Keeps the same list object the caller passes; nothing here copies it or rejects null.
     */
    private List<Attender> attenders;

    public ActivityVerifyReportNameRequest() {
    }
    /**
     * Attenders comes before ischeckall and allstatus in the argument list, unlike the field
     * order, so positional calls must follow this signature rather than the declarations.
     */
    public ActivityVerifyReportNameRequest(String seqid, String tm, String ext, String acc, String sign, String activeid, List<Attender> attenders, String ischeckall, String allstatus) {
        super(seqid, tm, ext);
        this.acc = acc;
        this.sign = sign;
        this.activeid = activeid;
        this.attenders = attenders;
        this.ischeckall = ischeckall;
        this.allstatus = allstatus;
    }

    public String getIscheckall() {
        return ischeckall;
    }

    public void setIscheckall(String ischeckall) {
        this.ischeckall = ischeckall;
    }

    public String getAllstatus() {
        return allstatus;
    }

    public void setAllstatus(String allstatus) {
        this.allstatus = allstatus;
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
        // Prints only acc, sign, activeid and attenders; ischeckall, allstatus and the inherited
        // seqid, tm and ext are left out.
        return "ActivityReportNameRequest{" +
                "acc='" + acc + '\'' +
                ", sign='" + sign + '\'' +
                ", activeid='" + activeid + '\'' +
                ", attenders=" + attenders +
                '}';
    }
}
