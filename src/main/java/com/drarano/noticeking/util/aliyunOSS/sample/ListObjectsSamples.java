/*
 * Lists the objects under the "user/" prefix in one bucket asynchronously, and logs each entry's
 * key, ETag and last-modified time.
 */
package com.drarano.noticeking.util.aliyunOSS.sample;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.drarano.noticeking.util.MontLog;

/**
 * 异步列举 bucket 里以某前缀开头的 Object
 */
public class ListObjectsSamples {

    private static final String TAG = "ListObjectsSamples";
    /**
     * 列举的前缀（上传时的目录）
     */
    private static final String PREFIX = "user/";

    private OSS oss;
    private String testBucket;

    public ListObjectsSamples(OSS client, String testBucket) {
        this.oss = client;
        this.testBucket = testBucket;
    }

    public void asyncListObjectsWithPrefix() {
        ListObjectsRequest listObjects = new ListObjectsRequest(testBucket);
        // Prefix matching compares the start of each key as plain text, so "user/" picks
        // "user/a.jpg" but not "users/a.jpg".
        listObjects.setPrefix(PREFIX);
        oss.asyncListObjects(listObjects, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                // Only the entries of this single response are logged; a large listing comes back
                // truncated and no further page is requested. ManageBucketSamples shows the marker
                // loop for that.
                for (OSSObjectSummary summary : result.getObjectSummaries()) {
                    MontLog.i(TAG, "object: " + summary.getKey() + " " + summary.getETag() + " " + summary.getLastModified());
                }
            }

            @Override
            public void onFailure(ListObjectsRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Either exception may be null; both are passed on as received.
                OSSSampleLog.logFailure(TAG, clientExcepion, serviceException);
            }
        });
    }
}
