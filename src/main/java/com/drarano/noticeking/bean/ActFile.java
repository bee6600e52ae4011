/*
 * Serializable record of one file: its server URL, name, type, size, checksum, upload time and
 * local path. It also carries a content-check flag and an upload flag that are set separately.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 通知附件/图片/会议纪要文件：上传后的 url 及文件信息
 */
public class ActFile implements Serializable {

    private String type; // 文件类型，"2" 图片
    private String fname;
    private String url;
    private String size; // 字节数
    private String md5;
    private String uploadtm; // 上传时间
    private String localPath; // 本地路径
    private boolean disYellow; // 鉴黄结果，true 为违规
    /**
     * Neither constructor sets this, so it stays false until setUploadSuccess is called.
     */
    private boolean uploadSuccess;

    public ActFile() {
    }

    /**
     * Leaves uploadtm null and both flags false; those are filled in through their setters.
     */
    public ActFile(String type, String fname, String url, String size, String md5, String localPath) {
        this.type = type;
        this.fname = fname;
        this.url = url;
        this.size = size;
        this.md5 = md5;
        this.localPath = localPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUploadtm() {
        return uploadtm;
    }

    public void setUploadtm(String uploadtm) {
        this.uploadtm = uploadtm;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isDisYellow() {
        return disYellow;
    }

    public void setDisYellow(boolean disYellow) {
        this.disYellow = disYellow;
    }

    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }

    /**
     * Returns the same field as isDisYellow; the two names read one value.
     */
    public boolean isYellow() {
        return disYellow;
    }
}
