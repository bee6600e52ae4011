/*
 * Request body for user feedback. The constructor fills only the MessageBody header, and the rest
 * is set through setters. Unlike most requests here, it has no acc field.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 意见反馈：picurl 为逗号分隔的图片地址
 */
public class FeedbackRequest extends MessageBody {

    private String sign;
    private String content;
    /**
     * To send several images, join their addresses with commas, as in String.join(",", urls); two
     * addresses a and b become "a,b".
     */
    private String picurl;
    /**
     * appver and device stay null unless set.
     */
    private String appver;
    private String device;

    public FeedbackRequest(String seqid, String tm, String ufid) {
        super(seqid, tm, ufid);
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
