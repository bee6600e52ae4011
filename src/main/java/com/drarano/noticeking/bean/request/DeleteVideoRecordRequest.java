/*
 * A MessageBody subclass that carries acc, sign, a list of VideoRecordIdBean entries and an
 * operation string. The constructor fills only cmd, seq and ver, so the other four fields are set
 * afterwards through their setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;
import com.drarano.noticeking.bean.videoCall.VideoRecordIdBean;

import java.util.List;

public class DeleteVideoRecordRequest extends MessageBody {

    /**
     * Candidate operation values are "1" and "2"; setOperation takes any string and does not check
     * it against them.
     */
    public static String OPERATION_ALL_RECORD = "1";
    public static String OPERATION_FAIL_RECORD = "2";

    String acc;
    String sign;
    List<VideoRecordIdBean> msgIds;
    String operation;

    public DeleteVideoRecordRequest(String cmd, String seq, String ver) {
        super(cmd, seq, ver);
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

    public List<VideoRecordIdBean> getMsgIds() {
        return msgIds;
    }

    public void setMsgIds(List<VideoRecordIdBean> msgIds) {
        this.msgIds = msgIds;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
