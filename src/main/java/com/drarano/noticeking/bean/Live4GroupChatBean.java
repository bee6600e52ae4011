/*
 * Carries the details of one started live broadcast as seven String fields with plain accessors
 * and no validation. It is not Serializable, so it can only be handed over as a live object within
 * the same process, not as a Serializable Intent extra.
 */
package com.drarano.noticeking.bean;

/**
 * 在群聊中发起的直播，开播后通过EventBus通知聊天界面发送直播消息
 */
public class Live4GroupChatBean {

    private String coverUrl;
    private String h5url;
    private String liveDesc;
    private String liveTitle;
    /**
     * pushUrl and rtmUrl are both plain Strings and nothing ties them together, so callers must
     * set each one from its matching source value.
     */
    private String pushUrl;
    private String rtmUrl;
    private String liveId;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getLiveDesc() {
        return liveDesc;
    }

    public void setLiveDesc(String liveDesc) {
        this.liveDesc = liveDesc;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getRtmUrl() {
        return rtmUrl;
    }

    public void setRtmUrl(String rtmUrl) {
        this.rtmUrl = rtmUrl;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
