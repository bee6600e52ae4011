/*
 * Holds acc, sign, meetid, minutes and a list of ActFile entries in a MessageBody subclass that is
 * filled only through setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.ActFile;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

/**
 * No constructor is declared, so the implicit one calls MessageBody's no-argument constructor, and
 * cmd, code and desc start as that constructor leaves them.
 */
public class UploadMeetingSummaryRequest extends MessageBody {

    private String acc;
    private String sign;
    private String meetid;
    private String minutes;
    private List<ActFile> files;

    public List<ActFile> getFiles() {
        return files;
    }

    /**
     * Stores the caller's list reference as given, so later edits to that list show here, and a
     * null list stays null.
     */
    public void setFiles(List<ActFile> files) {
        this.files = files;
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

    public String getMeetid() {
        return meetid;
    }

    public void setMeetid(String meetid) {
        this.meetid = meetid;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }
}
