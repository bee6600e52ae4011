/*
 * Reuses QuerySendNoticeRequest's fields unchanged and passes all eight constructor arguments
 * straight through; only the class type differs.
 */
package com.drarano.noticeking.bean.request;

public class QueryReceiveNoticeRequest extends QuerySendNoticeRequest {

    public QueryReceiveNoticeRequest(String type, String tm, String seqid, String acc, String sign, String count, String index, String newtm) {
        super(type, tm, seqid, acc, sign, count, index, newtm);
    }

    public QueryReceiveNoticeRequest() {
    }
}
