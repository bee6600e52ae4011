/*
 * Gson-mapped holder for the WeChat Pay launch parameters. Field names such as mch_id and
 * nonce_str are the JSON keys, so renaming one stops it from being filled. Every field is a String
 * and stays null until set.
 */
package com.drarano.noticeking.bean.charge;

/**
 * 微信支付下单后服务器给出的调起参数（下单应答 data 里的 JSON）
 */
public class WxPayResponse {

    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    private String timestamp;
    /**
     * Named packagetemp because package is a Java keyword and cannot be a field name. Gson
     * therefore reads the JSON key packagetemp.
     */
    private String packagetemp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackagetemp() {
        return packagetemp;
    }

    public void setPackagetemp(String packagetemp) {
        this.packagetemp = packagetemp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
