/*
 * Describes one file. It holds the file's name, download url, type, size, md5 and ctmtp, plus
 * working state: a disYellow map, a temporary path, an upload flag and a progress value. isYellow
 * passes the map to CommonUtil.isYellow, so that check depends entirely on the helper. The
 * seven-argument constructor fills the metadata and the upload flag but not disYellow, tempPath or
 * progress.
 */
package com.drarano.noticeking.bean;

import com.drarano.noticeking.util.CommonUtil;

import java.util.Map;

/**
 * 接口中一些Body 的bean
 */
public class FileBean extends BaseBean {
    //文件的名称
    private String name;
    //文件的下载url
    private String url;
    //文件的类型 如 ：pdf doc docx jpg gif mp3 mp4 等等
    private String type;
    //文件的大小
    private String size;
    //文件的md5
    private String md5;
    //文件的类型
    private String ctmtp;

    private Map<String, String> disYellow;//是否是 含有部分 色情
    private String tempPath;//下载过程需要一个临时路径，方便下载文件属于当前文件还是临时文件
    private String needUpload;//是否需要上传文件

    /**
     * Defaults to 0. setProgress stores any int, including negative values or values above 100,
     * since nothing here bounds it.
     */
    private  int progress;//加载进度

    /**
     * Leaves every field at its default: null for the Strings and the map, and 0 for progress.
     */
    public FileBean() {
    }

    public FileBean(String name, String url, String type, String size, String md5, String ctmtp, String needUpload) {
        this.name = name;
        this.url = url;
        this.type = type;
        this.size = size;
        this.md5 = md5;
        this.ctmtp = ctmtp;
        this.needUpload = needUpload;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getCtmtp() {
        return ctmtp;
    }

    public void setCtmtp(String ctmtp) {
        this.ctmtp = ctmtp;
    }

    public String getNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(String needUpload) {
        this.needUpload = needUpload;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Passes the map as stored, which is still null if setDisYellow was never called.
     */
    public boolean isYellow() {
        return CommonUtil.isYellow(disYellow);
    }

    public Map<String, String> getDisYellow() {
        return disYellow;
    }

    public void setDisYellow(Map<String, String> disYellow) {
        this.disYellow = disYellow;
    }
}
