/*
 * Downloads one object asynchronously and, on success, reads its content stream to the end only to
 * count the bytes, then logs the total. The bucket and key are fixed by the constructor. Request
 * failures go to OSSSampleLog.logFailure, and read errors are logged here.
 */
package com.drarano.noticeking.util.aliyunOSS.sample;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.drarano.noticeking.util.MontLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * 异步下载一个 Object，读完它的内容并记下长度
 */
public class GetObjectSamples {

    private static final String TAG = "GetObjectSamples";

    private OSS oss;
    private String testBucket;
    private String testObject;

    public GetObjectSamples(OSS client, String testBucket, String testObject) {
        this.oss = client;
        this.testBucket = testBucket;
        this.testObject = testObject;
    }

    public void asyncGetObjectSample() {
        GetObjectRequest get = new GetObjectRequest(testBucket, testObject);
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // The stream must be closed, so the finally block closes it even after a read
                // error.
                InputStream inputStream = result.getObjectContent();
                byte[] buffer = new byte[2048];
                long total = 0;
                int len;
                try {
                    // read returns -1 at the end of the stream. Each pass adds the count actually
                    // read, which can be less than 2048; a 5000-byte object might be summed as
                    // 2048 + 2048 + 904.
                    while ((len = inputStream.read(buffer)) != -1) {
                        total += len;
                    }
                    MontLog.i(TAG, "下载完成，共 " + total + " 字节");
                } catch (IOException e) {
                    MontLog.e(TAG, "读取下载内容失败" + e);
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        MontLog.e(TAG, "关闭流失败" + e);
                    }
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Either exception may be null: one is a client-side error such as no network, the
                // other an error returned by the service.
                OSSSampleLog.logFailure(TAG, clientExcepion, serviceException);
            }
        });
    }
}
