/*
 * Pairs a String type with a URL String, neither of them validated. Because it is Serializable, a
 * list of these can be passed whole between components.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 认证/签名申请里上传的一个文件：type 区分文件种类
 */
public class FileUrl implements Serializable {

    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
