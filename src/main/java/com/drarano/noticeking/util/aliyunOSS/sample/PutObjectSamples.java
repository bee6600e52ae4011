/*
 * Uploads one local file to a fixed bucket and object key on OSS, either blocking or through the
 * SDK's asynchronous call. Both paths build their request from the same fields captured in the
 * constructor, and attach the caller's progress callback when one was given. The blocking path
 * returns the result and lets failures propagate; the asynchronous path only logs the outcome
 * through the shared failure logger.
 */
package com.drarano.noticeking.util.aliyunOSS.sample;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.drarano.noticeking.util.MontLog;

/**
 * 把本地文件上传为 OSS 上的一个 Object（同步或异步），进度交给调用方的回调
 */
public class PutObjectSamples {

    private static final String TAG = "PutObjectSamples";

    private OSS oss;
    private String testBucket;
    private String testObject;
    private String uploadFilePath;
    private OSSProgressCallback<PutObjectRequest> progressCallback;

    public PutObjectSamples(OSS client, String testBucket, String testObject, String uploadFilePath,
                            OSSProgressCallback<PutObjectRequest> progressCallback) {
        this.oss = client;
        this.testBucket = testBucket;
        this.testObject = testObject;
        this.uploadFilePath = uploadFilePath;
        this.progressCallback = progressCallback;
    }

    /**
     * A fresh request is built for every upload, so two uploads from one instance never share
     * request state; a null progress callback simply leaves progress unreported.
     */
    private PutObjectRequest buildRequest() {
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
        if (progressCallback != null) {
            put.setProgressCallback(progressCallback);
        }
        return put;
    }

    /**
     * 同步上传，失败时抛出本地异常或服务异常
     */
    public PutObjectResult putObjectFromLocalFile() throws ClientException, ServiceException {
        // Throws instead of logging, so callers must handle ClientException and ServiceException;
        // the success line is logged only when the call returns.
        PutObjectResult result = oss.putObject(buildRequest());
        MontLog.i(TAG, "上传成功 ETag: " + result.getETag() + " RequestId: " + result.getRequestId());
        return result;
    }

    /**
     * 异步上传，结果写日志
     */
    public void asyncPutObjectFromLocalFile() {
        // Returns immediately; success or failure is reported only to the log through this
        // callback, and the caller gets no result.
        oss.asyncPutObject(buildRequest(), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                MontLog.i(TAG, "上传成功 ETag: " + result.getETag() + " RequestId: " + result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                OSSSampleLog.logFailure(TAG, clientExcepion, serviceException);
            }
        });
    }
}
