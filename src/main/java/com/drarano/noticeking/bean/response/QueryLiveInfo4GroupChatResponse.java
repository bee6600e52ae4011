/*
 * Carries four strings, liveid, pushurl, h5url and rtmpurl, on top of BaseResponse, each set and
 * read through its own accessor.
 */
package com.drarano.noticeking.bean.response;

public class QueryLiveInfo4GroupChatResponse extends BaseResponse {
    private String liveid;
    private String pushurl;
    private String h5url;
    private String rtmpurl;

    /**
     * Has no explicit super call, so Java inserts super(), which requires BaseResponse to have an
     * accessible no-argument constructor; all four fields stay null.
     */
    public QueryLiveInfo4GroupChatResponse() {
    }

    public QueryLiveInfo4GroupChatResponse(String success, String msg, String data) {
        super(success, msg, data);
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getPushurl() {
        return pushurl;
    }

    public void setPushurl(String pushurl) {
        this.pushurl = pushurl;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getRtmpurl() {
        return rtmpurl;
    }

    public void setRtmpurl(String rtmpurl) {
        this.rtmpurl = rtmpurl;
    }
}
