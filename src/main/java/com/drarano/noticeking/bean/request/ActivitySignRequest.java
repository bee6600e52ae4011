/*
 * Carries an activity check-in request: the activeid, the caller's acc and sign, a list of Chkmem
 * entries, an ischeckall value, checkinlonlat and a devicecode. It can be created empty and filled
 * through setters, or built with the eight-argument constructor. That constructor passes seqid, tm
 * and ext to MessageBody and sets activeid, acc, sign, chkmems and ischeckall. checkinlonlat and
 * devicecode are set only through their setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.meeting.Chkmem;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

/**
 * @Title: 活动签到
 * @Packate com.drarano.noticeking.bean.request
 */

public class ActivitySignRequest extends MessageBody {

    /**
     * "activeid":"edfasdfdsds",
     * "acc":"xxx",
     * "sign":"xxx",
     * "ischeckall":"0",
     * "chkmems":[
     * {
     * "acc":"xxx",
     * "sign":"xxx",
     * "image":"1234.png"
     * }
     * ]
     */

    private String activeid;
    private String acc;
    private String sign;
    private List<Chkmem> chkmems;
    /**
     * Kept as one String; nothing here splits or checks it, so whatever coordinate text the caller
     * supplies is stored unchanged.
     */
    private String checkinlonlat;
    /**
     * Held as text, like the quoted "0" in the sample above; the class never parses it.
     */
    private String ischeckall;
    /**
     * 设备码
     */
    private String devicecode;
    /**
     * Starts as "2" for every instance, whichever constructor runs; setDevice is the only way to
     * change it.
     */
    private String device = "2";

    /**
     * Leaves every field except device null, for callers that set values one at a time.
     */
    public ActivitySignRequest() {
    }

    public ActivitySignRequest(String seqid, String tm, String ext, String activeid, String acc, String sign, List<Chkmem> chkmems, String ischeckall) {
        super(seqid, tm, ext);
        this.activeid = activeid;
        this.acc = acc;
        this.sign = sign;
        this.chkmems = chkmems;
        this.ischeckall = ischeckall;
    }

    public String getIscheckall() {
        return ischeckall;
    }

    public void setIscheckall(String ischeckall) {
        this.ischeckall = ischeckall;
    }

    public String getActiveid() {
        return activeid;
    }

    public void setActiveid(String activeid) {
        this.activeid = activeid;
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

    public List<Chkmem> getChkmems() {
        return chkmems;
    }

    public void setChkmems(List<Chkmem> chkmems) {
        this.chkmems = chkmems;
    }


    public String getCheckinlonlat() {
        return checkinlonlat;
    }

    public void setCheckinlonlat(String checkinlonlat) {
        this.checkinlonlat = checkinlonlat;
    }

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

}
