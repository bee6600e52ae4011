/*
 * Request for picture templates that carries a postertype, a count and an index, all as strings,
 * plus acc and sign for the caller. It has no explicit constructor, so it is built with the
 * default one and filled through setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 图片模板请求
 */
public class PhotoModelRequest  extends MessageBody {
    private String postertype;
    private String count;
    private String index;
    private String acc;
    private String sign;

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

    public String getPostertype() {
        return postertype;
    }

    public void setPostertype(String postertype) {
        this.postertype = postertype;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
