/*
 * Produces a signed URL for one OSS object that stays valid for a fixed time, logging it alongside
 * the local file path held by the instance.
 */
package com.drarano.noticeking.util.aliyunOSS.sample;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.drarano.noticeking.util.MontLog;

/**
 * 为一个私有 Object 生成有时效的签名访问地址
 */
public class SignURLSamples {

    private static final String TAG = "SignURLSamples";
    /**
     * 签名地址的有效期（秒）
     */
    private static final long EXPIRED_SECONDS = 30 * 60;

    private OSS oss;
    private String testBucket;
    private String testObject;
    private String uploadFilePath;

    public SignURLSamples(OSS client, String testBucket, String testObject, String uploadFilePath) {
        this.oss = client;
        this.testBucket = testBucket;
        this.testObject = testObject;
        this.uploadFilePath = uploadFilePath;
    }

    /**
     * @return 签名地址，失败时为 null
     */
    public String presignConstrainedURL() {
        // Only ClientException is declared by the signing call, so there is no server error
        // branch; on failure the error is logged and null is returned.
        try {
            String url = oss.presignConstrainedObjectURL(testBucket, testObject, EXPIRED_SECONDS);
            MontLog.i(TAG, "签名地址: " + url + " 本地文件: " + uploadFilePath);
            return url;
        } catch (ClientException e) {
            OSSSampleLog.logFailure(TAG, e, null);
            return null;
        }
    }
}
