/*
 * Uploads one local file to a bucket as a multipart upload in the background. It logs progress as
 * parts are sent, and the object's location once all parts are combined. The constructor fixes the
 * bucket, key and file path for the instance.
 */
package com.drarano.noticeking.util.aliyunOSS.sample;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.drarano.noticeking.util.MontLog;

/**
 * 异步分片上传一个本地文件
 */
public class MultipartUploadSamples {

    private static final String TAG = "MultipartUploadSamples";

    private OSS oss;
    private String testBucket;
    private String testObject;
    private String uploadFilePath;

    public MultipartUploadSamples(OSS client, String testBucket, String testObject, String uploadFilePath) {
        this.oss = client;
        this.testBucket = testBucket;
        this.testObject = testObject;
        this.uploadFilePath = uploadFilePath;
    }

    public void asyncMultipartUpload() {
        MultipartUploadRequest request = new MultipartUploadRequest(testBucket, testObject, uploadFilePath);
        // The callback is attached before the request is submitted, so progress from the first
        // part is reported.
        request.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
            @Override
            public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                // currentSize and totalSize are byte counts; 5242880/10485760 would mean half the
                // file has been sent.
                MontLog.d(TAG, "分片上传 " + currentSize + "/" + totalSize);
            }
        });
        oss.asyncMultipartUpload(request, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
            @Override
            public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                // Runs once the service has combined all parts into one object; getLocation gives
                // that object's address.
                MontLog.i(TAG, "分片上传完成: " + result.getLocation());
            }

            @Override
            public void onFailure(MultipartUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Either exception may be null, depending on whether the client or the service
                // failed.
                OSSSampleLog.logFailure(TAG, clientExcepion, serviceException);
            }
        });
    }
}
