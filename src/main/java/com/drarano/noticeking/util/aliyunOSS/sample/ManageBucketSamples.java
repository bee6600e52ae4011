/*
 * Deletes a bucket together with all its objects using blocking SDK calls, so it must not run on
 * the main thread. It pages through the listing with a marker and deletes each key. It deletes the
 * bucket only after the listing reports no more pages, since the service refuses to remove a
 * bucket that still holds objects.
 */
package com.drarano.noticeking.util.aliyunOSS.sample;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.DeleteBucketRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.drarano.noticeking.util.MontLog;

/**
 * 管理 bucket：删除一个非空的 bucket（先逐页列出并删掉其中所有 Object，再删 bucket）。同步执行，调用方已在子线程里
 */
public class ManageBucketSamples {

    private static final String TAG = "ManageBucketSamples";

    private OSS oss;
    private String bucketName;
    private String uploadFilePath;

    public ManageBucketSamples(OSS client, String bucketName, String uploadFilePath) {
        this.oss = client;
        this.bucketName = bucketName;
        this.uploadFilePath = uploadFilePath;
    }

    public void deleteNotEmptyBucket() {
        try {
            String marker = null;
            boolean truncated = true;
            while (truncated) {
                ListObjectsRequest listObjects = new ListObjectsRequest(bucketName);
                // The first request has no marker; each later one resumes after the last key of
                // the previous page.
                if (marker != null) {
                    listObjects.setMarker(marker);
                }
                ListObjectsResult result = oss.listObjects(listObjects);
                for (OSSObjectSummary summary : result.getObjectSummaries()) {
                    oss.deleteObject(new DeleteObjectRequest(bucketName, summary.getKey()));
                }
                // isTruncated is false on the last page, which ends the loop.
                truncated = result.isTruncated();
                marker = result.getNextMarker();
            }
            oss.deleteBucket(new DeleteBucketRequest(bucketName));
            MontLog.i(TAG, "已删除 bucket: " + bucketName + " （" + uploadFilePath + "）");
        } catch (ClientException e) {
            OSSSampleLog.logFailure(TAG, e, null);
        } catch (ServiceException e) {
            OSSSampleLog.logFailure(TAG, null, e);
        }
    }
}
