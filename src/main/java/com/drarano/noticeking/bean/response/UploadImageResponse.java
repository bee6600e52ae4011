/*
 * Image upload reply that adds only imgurl to the HttpResponse fields; imgurl is null when the
 * JSON does not contain it.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.charge.HttpResponse;

/**
 * 上传图片的应答：resultCode "0" 成功，imgurl 为服务器上的图片地址
 */
public class UploadImageResponse extends HttpResponse {

    private String imgurl;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
