/*
 * Carries app and device details (appver, btype, osver, device) with the MessageBody fields, plus
 * an acc value that is set separately.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class UpdateAppRequest extends MessageBody {
    private String appver;
    private String btype;
    private String osver;
    private String device;
    private String acc;

    /**
     * Does not take acc; it remains null until setAcc is called, so a request built only with this
     * constructor carries no acc.
     */
    public UpdateAppRequest(String seqid, String tm, String token,String appver, String btype, String osver, String device) {
        super(seqid, tm, token);
        this.appver = appver;
        this.btype = btype;
        this.osver = osver;
        this.device = device;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getBtype() {
        return btype;
    }

    public void setBtype(String btype) {
        this.btype = btype;
    }

    public String getOsver() {
        return osver;
    }

    public void setOsver(String osver) {
        this.osver = osver;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    /**
     * Reads seqid and tm straight from MessageBody, so those inherited fields must stay visible to
     * subclasses; token is not printed.
     */
    @Override
    public String toString() {
        return "LoginRequest{" +
                "seqid='" + seqid + '\'' +
                ", tm='" + tm + '\'' +
                ", acc='" + appver + '\'' +
                ", btype='" + btype + '\'' +
                ", osver='" + osver + '\'' +
                ", device='" + device + '\'' +
                '}';
    }
}
