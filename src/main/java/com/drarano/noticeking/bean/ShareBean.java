/*
 * Serializable description of one share action. shareType decides which of the other fields
 * matter, so only the fields for the chosen type need to be set.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 分享内容：shareType 1 网页（url、title、content），2 图片（imageurl），3 文件（filePath）；shareCount 为 true 时分享后计数
 */
public class ShareBean implements Serializable {

    /**
     * Defaults to 1, so a bean built without setShareType counts as a web-page share and needs
     * url, title and content.
     */
    private int shareType = 1;
    private String url;
    private String title;
    private String content;
    private String imageurl;
    private String filePath;
    /**
     * Starts false, so counting happens only when a caller sets it to true explicitly.
     */
    private boolean shareCount;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isShareCount() {
        return shareCount;
    }

    public void setShareCount(boolean shareCount) {
        this.shareCount = shareCount;
    }
}
