/*
 * Base Gson-mapped reply shared by the charge and upload endpoints. Subclasses add their own
 * fields, which Gson fills from the same JSON object. data stays a raw string that callers decode
 * again for their own type, as with WxPayResponse.
 */
package com.drarano.noticeking.bean.charge;

/**
 * 充值、上传等 .hts 接口的公共应答：resultCode "0" 为成功，"-1" 为失败（errInfo 为原因），
 * errCode 为服务器的错误码，data 为各接口自己的数据（支付信息、号码列表等，字符串形式）。
 * Gson 按字段名解析，所以字段名就是应答里的 JSON 键。
 */
public class HttpResponse {

    /**
     * Check success with "0".equals(resultCode), not by whether data is present. A null resultCode
     * matches no status.
     */
    private String resultCode;
    private String errCode;
    private String errInfo;
    private String data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Includes data in full, so logging this object prints the entire payload.
        return "HttpResponse{" +
                "resultCode='" + resultCode + '\'' +
                ", errCode='" + errCode + '\'' +
                ", errInfo='" + errInfo + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
