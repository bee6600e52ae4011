/*
 * Holds the parameters of a paged video call record query as String fields on top of the
 * MessageBody header values seqid, tm and ufid. The constructor fills only that header, so acc,
 * sign, operation, count and index stay null until their setters run.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 分页查询视频通话记录：operation 区分记录类型
 */
public class GetVideoRecordRequest extends MessageBody {

    // 记录类型，取值同 DeleteVideoRecordRequest
    public static String OPERATION_ALL_RECORD = "1";
    /**
     * Both operation constants are plain Strings, so callers hand them to setOperation as they
     * are.
     */
    public static String OPERATION_FAIL_RECORD = "2";

    private String acc;
    private String sign;
    /**
     * Meant to hold one of the OPERATION_* values, but nothing here checks that it does.
     */
    private String operation;
    private String count;
    private String index;

    public GetVideoRecordRequest(String seqid, String tm, String ufid) {
        super(seqid, tm, ufid);
    }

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

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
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
