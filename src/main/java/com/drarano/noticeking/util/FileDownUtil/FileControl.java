/*
 * Holds the pause, cancel and retry state that a caller shares with its download task. The task
 * polls the volatile flags from its worker thread, and nothing here sets them back to false.
 */
package com.drarano.noticeking.util.FileDownUtil;

/**
 * Description:文件下载控制
 */

public class FileControl {
    private volatile boolean isPause;//是否暂停
    private volatile boolean isCancel;//是否取消
    private int retryMaxCount;//最大重试次数
    private int retryCount;//已重试次数

    public boolean isPause(){
        return isPause;
    }

    public void pause(){
        this.isPause=true;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void cancel() {
        this.isCancel = true;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getRetryMaxCount() {
        return retryMaxCount;
    }

    public void setRetryMaxCount(int retryMaxCount) {
        this.retryMaxCount= retryMaxCount;
    }

    void resetRetryCount(){
        this.retryCount=0;
    }

    //当最大重试次数<=0时表示不限制次数
    boolean retry(){
        if(retryMaxCount<=0){
            return true;
        }

        // The count is compared before it is incremented: with a limit of 2, successive calls
        // return true, true, then false.
        return retryCount++<retryMaxCount;
    }
}
