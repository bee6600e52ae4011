/*
 * Requests the metadata of one object without downloading its body, and logs the size, content
 * type, ETag and last-modified time. The call is asynchronous, so headObject returns before the
 * result arrives.
 */
package com.drarano.noticeking.util.aliyunOSS.sample;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.drarano.noticeking.util.MontLog;

/**
 * 异步取一个 Object 的元信息（长度、类型、ETag、修改时间）
 */
public class ManageObjectSamples {

    private static final String TAG = "ManageObjectSamples";

    private OSS oss;
    private String testBucket;
    private String testObject;

    public ManageObjectSamples(OSS client, String testBucket, String testObject) {
        this.oss = client;
        this.testBucket = testBucket;
        this.testObject = testObject;
    }

    public void headObject() {
        // A HEAD request returns only headers, so a large object costs no more to inspect than a
        // small one.
        HeadObjectRequest head = new HeadObjectRequest(testBucket, testObject);
        oss.asyncHeadObject(head, new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
            @Override
            public void onSuccess(HeadObjectRequest request, HeadObjectResult result) {
                // The size is the Content-Length header in bytes, taken from the metadata in the
                // response.
                MontLog.i(TAG, "object Size: " + result.getMetadata().getContentLength()
                        + " object Content Type: " + result.getMetadata().getContentType()
                        + " ETag: " + result.getMetadata().getETag()
                        + " LastModified: " + result.getMetadata().getLastModified());
            }

            @Override
            public void onFailure(HeadObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A missing object comes back as a service error; client-side problems such as no
                // connection come back as a client error.
                OSSSampleLog.logFailure(TAG, clientExcepion, serviceException);
            }
        });
    }
}
