/*
 * Reply to uploading a number file for an affair notice. It holds the stored file's address, the
 * counts, a preview and the rows that failed checks. The counts stay strings as received, so they
 * need parsing, and Integer.parseInt throws on null or non-numeric text.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.charge.HttpResponse;
import java.io.Serializable;
import java.util.List;

/**
 * 上传事务通知号码文件的应答：resultCode "-1" 为失败；badList 为有误的行，repeatCount 为重复号码数
 */
public class UploadTransactionFileResponse extends HttpResponse {

    private String fileUrl;
    private String smsSendCount; // 可发送的号码数
    private String previewInfo; // 预览内容
    /**
     * This is the server's figure; it is not recomputed from the size of badList.
     */
    private String badCount;
    private String repeatCount;
    /**
     * Null, not empty, when the JSON has no badList key.
     */
    private List<RowBean> badList;
    private String smsState; // 是否同时发短信（本地设置）

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getSmsSendCount() {
        return smsSendCount;
    }

    public void setSmsSendCount(String smsSendCount) {
        this.smsSendCount = smsSendCount;
    }

    public String getPreviewInfo() {
        return previewInfo;
    }

    public void setPreviewInfo(String previewInfo) {
        this.previewInfo = previewInfo;
    }

    public String getBadCount() {
        return badCount;
    }

    public void setBadCount(String badCount) {
        this.badCount = badCount;
    }

    public String getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(String repeatCount) {
        this.repeatCount = repeatCount;
    }

    public List<RowBean> getBadList() {
        return badList;
    }

    public void setBadList(List<RowBean> badList) {
        this.badList = badList;
    }

    public String getSmsState() {
        return smsState;
    }

    public void setSmsState(String smsState) {
        this.smsState = smsState;
    }

    /**
     * 文件中有误的一行：row 行号，errorMsg 错误说明
     */
    public static class RowBean implements Serializable {
        /**
         * row is a string, so parse it before sorting or comparing; as text, "10" sorts before
         * "9".
         */
        private String row;
        private String errorMsg;
        public String getRow() {
            return row;
        }
        public void setRow(String row) {
            this.row = row;
        }
        public String getErrorMsg() {
            return errorMsg;
        }
        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }
}
