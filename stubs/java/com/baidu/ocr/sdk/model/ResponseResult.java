package com.baidu.ocr.sdk.model;

/**
 * Stand-in for the Baidu OCR SDK's base result: the raw JSON and its log id.
 */
public class ResponseResult {
    private long logId;
    private String jsonRes;

    public long getLogId() {
        return logId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public String getJsonRes() {
        return jsonRes;
    }

    public void setJsonRes(String jsonRes) {
        this.jsonRes = jsonRes;
    }
}
