/*
 * Wraps one OSS client for a single bucket and uses it for uploads, deletes and helper operations
 * from the sample package. The constructor builds that client with a signer that signs each
 * request locally using the static key pair. Uploads write objects under dir/yyyyMM/... keys built
 * from the current month. They return the object key and a URL made of the bucket name, the OSSWEB
 * host and that key, passed through ConfigIP.at. Every public method reads the oss field set by
 * the constructor, and most start a fresh background thread on each call.
 */
package com.drarano.noticeking.util.aliyunOSS;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.aliyunOSS.sample.GetObjectSamples;
import com.drarano.noticeking.util.aliyunOSS.sample.ListObjectsSamples;
import com.drarano.noticeking.util.aliyunOSS.sample.ManageBucketSamples;
import com.drarano.noticeking.util.aliyunOSS.sample.ManageObjectSamples;
import com.drarano.noticeking.util.aliyunOSS.sample.MultipartUploadSamples;
import com.drarano.noticeking.util.aliyunOSS.sample.PutObjectSamples;
import com.drarano.noticeking.util.aliyunOSS.sample.ResuambleUploadSamples;
import com.drarano.noticeking.util.aliyunOSS.sample.SignURLSamples;

import java.util.HashMap;
import java.util.Map;

public class AliyunOSSUtil {

    private final String DIR_NAME = "oss";
    private final String FILE_NAME = "caifang.m4a";

    public static final String OSSWEB = "oss-cn-shanghai.aliyuncs.com/";

    /**
     * Read once when the class loads; the constructor parses its authority to set the Host header
     * the SDK sends.
     */
    private static String endpoint = ConfigIP.at("http://oss-cn-shanghai.aliyuncs.com");
    // 通常OSS不允许明文存储用户的AccessKey，这里仅作演示使用
    private static String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private static String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    /**
     * testBucket aliases this value, so uploads, deletes and the sample helpers all address the
     * same bucket.
     */
    private static String bucketName = "atz";

    // 您在OSSWeb上创建的bucket
    private static final String testBucket = bucketName;
    // 上传到OSSWeb的Object文件名
    private static final String uploadObject = "ab_win.jpg";
    // 从OSS下载Object到本地文件
    private static final String downloadObject = "sampleObject";

    /**
     * Created in the constructor and shared by every thread this class starts.
     */
    private OSS oss;
    private String TAG = "AliyunOSSUtil";

    /**
     * Builds the yyyyMM path segment: year digits followed by the month zero-padded to two digits.
     */
    private String getFilePathDate() {
        int m = DateUtil.getMonth();
        String month = "";
        // Pads single-digit months, so month 3 yields "03" and month 11 yields "11", keeping the
        // segment six characters for four-digit years.
        if (m < 10)
            month = "0" + String.valueOf(m);
        else
            month = String.valueOf(m);
        return String.valueOf(DateUtil.getYear()) + month;
    }

    public AliyunOSSUtil(Context context) {
        // Signing happens on the device with the static key pair, so the client needs no separate
        // token request before each call.
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                // 用本地的AccessKey对内容加签
                return  OSSUtils.sign(accessKeyId, accessKeySecret, content);
            }
        };

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        conf.setIpWithHeader(android.net.Uri.parse(endpoint).getAuthority()); // endpoint 为 IP（替身服务器）时 SDK 以此为 Host 头

        // Turns on SDK logging before the client exists, so its requests are logged from the first
        // call.
        OSSLog.enableLog();
        oss = new OSSClient(context, endpoint, credentialProvider, conf);
    }

    public Map<String, String> syncUpload(String dir, String fileName, String localSourcePath, final OSSProgressCallback<PutObjectRequest> callback) throws Exception {
        PutObjectSamples putObjectSamples = new PutObjectSamples(oss, testBucket, dir + "/" + getFilePathDate() + "/" + fileName, localSourcePath, callback);
        PutObjectResult result = putObjectSamples.putObjectFromLocalFile();
        Map<String, String> resultMap = new HashMap<String, String>(0);

        result.getETag();
        result.getServerCallbackReturnBody();

        String ossKey = dir + "/" + getFilePathDate() + "/" + fileName;
        String url = ConfigIP.at("http://" + bucketName + "." + AliyunOSSUtil.OSSWEB + dir + "/" + getFilePathDate() + "/" + fileName);
        resultMap.put("aliUrl", url);
        resultMap.put("ALI_OBJ_KEY", ossKey);
        return resultMap;
    }

    /**
     * Returns at once; the delete result is only logged from the SDK callback, so callers learn
     * nothing of success or failure.
     */
    public void delObject(String objKey) {
        // 创建DeleteObjectRequest对象
        DeleteObjectRequest delete = new DeleteObjectRequest(bucketName, objKey);

        // 异步删除
        oss.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
                        @Override
                        public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                            MontLog.i(TAG, "success!");
                            //请求成功
                            MontLog.e(TAG, "code : " + result.getStatusCode());
                            MontLog.i(TAG, result.getRequestId());
                        }

                        @Override
                        public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            // The SDK may pass either exception as null, so each is checked on its
                            // own before use.
                            if (clientExcepion != null) {
                                // 本地异常如网络异常等
                                clientExcepion.printStackTrace();
                            }

                            if (serviceException != null) {
                                // 服务异常
                                MontLog.e("ErrorCode", serviceException.getErrorCode());
                                MontLog.e("RequestId", serviceException.getRequestId());
                                MontLog.e("HostId", serviceException.getHostId());
                                MontLog.e("RawMessage", serviceException.getRawMessage());
                            }
                        }
        });
    }

    /**
     * Writes the object to dir/yyyyMM/folder/fileName, but the returned ALI_OBJ_KEY and aliUrl
     * stop at the folder. For dir "img", folder "f1" and fileName "p.jpg", the map holds
     * "img/<yyyyMM>/f1" rather than the full object path.
     */
    public Map<String, String> syncUpload(String dir, String folder, String fileName, String localSourcePath, final OSSProgressCallback<PutObjectRequest> callback) throws Exception {
        PutObjectSamples putObjectSamples = new PutObjectSamples(oss, testBucket, dir + "/" + getFilePathDate() + "/" + folder + "/" + fileName, localSourcePath, callback);
        Map<String, String> resultMap = new HashMap<String, String>(0);
        PutObjectResult result = putObjectSamples.putObjectFromLocalFile();
        result.getETag();
        result.getServerCallbackReturnBody();

        String ossKey = dir + "/" + getFilePathDate() + "/" + folder;
        MontLog.i(TAG, "objKey : " + ossKey);
        String url = ConfigIP.at("http://" + bucketName + "." + AliyunOSSUtil.OSSWEB + dir + "/" + getFilePathDate() + "/" + folder);
        MontLog.i(TAG, "url : " + url);
        resultMap.put("aliUrl", url);
        resultMap.put("ALI_OBJ_KEY", ossKey);
        return resultMap;
    }

    /**
     * The key is computed on the calling thread before the worker starts, so the returned URL and
     * the uploaded object share the same yyyyMM segment.
     */
    public String asyncUpload(String dir, String fileName, final String localSourcePath, final OSSProgressCallback<PutObjectRequest> callback) {
        final String ossKey = dir + "/" + getFilePathDate() + "/" + fileName;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                PutObjectSamples putObjectSamples = new PutObjectSamples(oss, testBucket, ossKey, localSourcePath, callback);
                //异步上传
                putObjectSamples.asyncPutObjectFromLocalFile();
            }
        });
        thread.start();
        // Returned immediately, before the upload has finished or even started, so the object may
        // not exist yet when the URL is used; progress reaches the caller only through callback.
        return ConfigIP.at("http://" + bucketName + "." + OSSWEB + ossKey);
    }

    /**
     * Reads the fixed downloadObject key from the bucket on a new thread; nothing is returned to
     * the caller.
     */
    public void download() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                GetObjectSamples getObjectSamples = new GetObjectSamples(oss, testBucket, downloadObject);
                getObjectSamples.asyncGetObjectSample();
            }
        });
        thread.start();
    }

    /**
     * Runs the prefix listing from ListObjectsSamples on a new thread; results stay inside that
     * helper.
     */
    public void list() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ListObjectsSamples listObjectsSamples = new ListObjectsSamples(oss, testBucket);
                //异步列举Objects
                listObjectsSamples.asyncListObjectsWithPrefix();
            }
        });
        thread.start();
    }

    /**
     * Requests the object metadata for the fixed uploadObject key on a new thread.
     */
    public void manage() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ManageObjectSamples manageObjectSamples = new ManageObjectSamples(oss, testBucket, uploadObject);
                //异步获取文件元信息
                manageObjectSamples.headObject();
            }
        });
        thread.start();
    }

    /**
     * Always targets the fixed uploadObject key whatever the file path. Any exception from
     * building or starting the upload is printed on the worker thread instead of reaching the
     * caller.
     */
    public void multipart(final String uploadFilePath) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MultipartUploadSamples multipartUploadSamples = new MultipartUploadSamples(oss, testBucket, uploadObject, uploadFilePath);
                    //异步分片上传
                    multipartUploadSamples.asyncMultipartUpload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Hands the fixed uploadObject key and the given path to ResuambleUploadSamples and calls
     * resumableUpload on a new thread.
     */
    public void resumable(final String uploadFilePath) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResuambleUploadSamples resuambleUploadSamples = new ResuambleUploadSamples(oss, testBucket, uploadObject, uploadFilePath);
                resuambleUploadSamples.resumableUpload();
            }
        });
        thread.start();
    }

    /**
     * Calls presignConstrainedURL for the fixed uploadObject key on a new thread; the signed URL
     * is not returned here.
     */
    public void sign(final String uploadFilePath) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                SignURLSamples signURLSamples = new SignURLSamples(oss, testBucket, uploadObject, uploadFilePath);
                signURLSamples.presignConstrainedURL();
            }
        });
        thread.start();
    }

    /**
     * Calls deleteNotEmptyBucket on the shared testBucket from a new thread; the same bucket is
     * used by every upload and delete in this class.
     */
    public void bucket(final String uploadFilePath) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ManageBucketSamples manageBucketSamples = new ManageBucketSamples(oss, testBucket, uploadFilePath);
                manageBucketSamples.deleteNotEmptyBucket();
            }
        });
        thread.start();
    }
}
