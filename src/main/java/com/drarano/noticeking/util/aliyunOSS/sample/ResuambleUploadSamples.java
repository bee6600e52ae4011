/*
 * Uploads one local file to OSS with the SDK's resumable upload, blocking the calling thread until
 * it finishes, so it must not run on the main thread. Progress is written to the debug log, and
 * failures are caught and logged rather than thrown.
 */
package com.drarano.noticeking.util.aliyunOSS.sample;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.drarano.noticeking.util.MontLog;

/**
 * 断点续传上传一个本地文件（同步，调用方已在子线程里）
 */
public class ResuambleUploadSamples {

    private static final String TAG = "ResuambleUploadSamples";

    private OSS oss;
    private String testBucket;
    private String testObject;
    private String uploadFilePath;

    public ResuambleUploadSamples(OSS client, String testBucket, String testObject, String uploadFilePath) {
        this.oss = client;
        this.testBucket = testBucket;
        this.testObject = testObject;
        this.uploadFilePath = uploadFilePath;
    }

    /**
     * The two catch blocks pass the one exception that occurred and null for the other, matching
     * what the shared logger expects; the caller cannot tell success from failure because nothing
     * is returned or thrown.
     */
    public void resumableUpload() {
        ResumableUploadRequest request = new ResumableUploadRequest(testBucket, testObject, uploadFilePath);
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                MontLog.d(TAG, "续传上传 " + currentSize + "/" + totalSize);
            }
        });
        try {
            ResumableUploadResult result = oss.resumableUpload(request);
            MontLog.i(TAG, "续传上传完成: " + result.getLocation());
        } catch (ClientException e) {
            OSSSampleLog.logFailure(TAG, e, null);
        } catch (ServiceException e) {
            OSSSampleLog.logFailure(TAG, null, e);
        }
    }
}
