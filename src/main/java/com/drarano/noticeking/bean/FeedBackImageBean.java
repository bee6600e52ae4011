/*
 * Pairs an int type code with a file path. Unlike most beans here, it is not Serializable, so it
 * cannot travel as a Serializable Intent extra.
 */
package com.drarano.noticeking.bean;

/**
 * 意见反馈、认证材料里的一张图片：type 16 为已选图片（filePath 为本地路径），32 为添加图片的加号
 */
public class FeedBackImageBean {

    private int type;
    private String filePath;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
