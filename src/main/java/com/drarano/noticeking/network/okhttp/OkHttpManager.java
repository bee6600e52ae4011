/*
 * Sends the app's HTTP requests through one shared OkHttpClient: GET with query parameters, form
 * and JSON POSTs, multipart uploads, file downloads and a plain text fetch. It also has helpers
 * that build encrypted Message payloads. Most request methods first check connectivity through
 * ToolNetwork, then build an OkHttp Request and enqueue it. Results arrive on OkHttp worker
 * threads rather than the caller's thread, and pass through the private onFailure and onResponse
 * handlers. onResponse reads a ret code from each body and, for two codes, opens ReloginActivity
 * instead of calling back. downloadFile and getTextFile handle their own responses and skip that
 * ret check.
 */
package com.drarano.noticeking.network.okhttp;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.net.Message;
import com.drarano.noticeking.bean.net.MessageBody;
import com.drarano.noticeking.bean.response.InitResponse;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.network.IHttpClient;
import com.drarano.noticeking.ui.activity.login.ReloginActivity;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CloseableUtil;
import com.drarano.noticeking.util.ETool;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.JiaJie;
import com.drarano.noticeking.util.MA;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolNetwork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpManager implements IHttpClient {
    private static final String TAG = "OkHttpManager";
    /**
     * One client is built in the constructor and reused by every request, so all calls share its
     * connection pool and the timeouts set there.
     */
    private OkHttpClient client;
    /**
     * Connect timeout in seconds; reads and writes use the longer TIME_OUT_RW.
     */
    private static final int TIME_OUT = 30;
    private static final int TIME_OUT_RW = 60;  //read write timeout
    /**
     * Used to read the ret field from responses and to serialize MessageBody in constructMessage.
     */
    private Gson gson;
    /**
     * Used for connectivity checks, error strings and launching ReloginActivity; relogin starts
     * from its application context.
     */
    private Context mContext;

    /**
     * Media type for the bodies sent by both postJson methods.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * A connection attempt fails after 30 s and each read or write after 60 s; redirects are
     * followed automatically.
     */
    public OkHttpManager(Context context) {
        MontLog.e(TAG, "OkHttpManager-OkHttpManager初始化");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS).readTimeout(TIME_OUT_RW, TimeUnit.SECONDS).
                writeTimeout(TIME_OUT_RW, TimeUnit.SECONDS).followRedirects(true);

        client = builder.build();
        gson = new Gson();
        mContext = context;

    }

    @Override
    public void get(String url) {
        get(url, null, null);
    }

    @Override
    public void get(String url, HashMap<String, Object> params) {
        get(url, params, null);
    }

    @Override
    public void get(String url, ICommonCallBack callback) {
        get(url, null, callback);
    }

    /**
     * With no network the callback runs at once on the caller's thread. A real request reports
     * later from an OkHttp thread, so callers must expect either thread.
     */
    @Override
    public void get(String url, HashMap<String, Object> params, final ICommonCallBack callback) {
        if (!ToolNetwork.isNetworkConnected(mContext)) {
            if (callback != null) {
                callback.onFailure(null, mContext.getString(R.string.not_network));
            }
            return;
        }
        // The final URL comes from StrUtil.getUrl with the given params; the shorter overloads
        // pass null for them.
        String urlParams = StrUtil.getUrl(url, params);
        Request.Builder builder = new Request.Builder().url(urlParams).get();
        callEnqueue(callback, builder);
    }

    /**
     * Shared tail of get, post and the upload methods. It builds the request, enqueues it and
     * routes both outcomes to the private handlers, so all of these get the same ret check and
     * relogin handling.
     */
    private void callEnqueue(final ICommonCallBack callback, Request.Builder builder) {
        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkHttpManager.this.onFailure(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OkHttpManager.this.onResponse(call, response, callback);
            }
        });
    }

    @Override
    public void post(String url) {
        post(url, null, null);
    }

    @Override
    public void post(String url, HashMap<String, Object> params) {
        post(url, params, null);
    }

    @Override
    public void post(String url, ICommonCallBack callback) {
        post(url, null, callback);
    }

    @Override
    public void post(String url, HashMap<String, Object> params, ICommonCallBack callback) {
        // An empty header map means no extra headers are added.
        post(url, params, new HashMap<String, Object>(), callback);
    }

    @Override
    public void post(String url, HashMap<String, Object> params, HashMap<String, Object> headers, final ICommonCallBack callback) {
        if (!ToolNetwork.isNetworkConnected(mContext)) {
            if (callback != null) {
                callback.onFailure(null, mContext.getString(R.string.not_network));
            }
            return;
        }
        // getFormBody always returns a body, so this is always sent as POST; with null params the
        // form is simply empty.
        FormBody formBody = getFormBody(params);
        Request.Builder builder = new Request.Builder().url(url);
        if (formBody != null) {
            builder.post(formBody);
        }
        // Entries with a null key or value are skipped; every other value is sent through
        // toString.
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                if (entry.getValue() != null && entry.getKey() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        callEnqueue(callback, builder);
    }

    /**
     * authorization must hold at least four strings in the order App-Key, Nonce, Timestamp,
     * Signature; with fewer, the get calls throw before any request is made. No connectivity check
     * is done here, so a connection failure is reported through the enqueued onFailure.
     */
    public void post(String url, HashMap<String, Object> params, List<String> authorization, final ICommonCallBack callback) {
        FormBody formBody = getFormBody(params);
        Request request = new Request.Builder().url(url)
                .addHeader("App-Key", authorization.get(0)).addHeader("Nonce", authorization.get(1)).addHeader("Timestamp", authorization.get(2)).addHeader("Signature", authorization.get(3))
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkHttpManager.this.onFailure(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OkHttpManager.this.onResponse(call, response, callback);
            }
        });
    }

    /**
     * callback must not be null, because the no-network branch calls it without a check. The JSON
     * string is sent unchanged with the UTF-8 JSON media type, and Connection: close asks the
     * server not to keep the connection open.
     */
    public void postJson(String url, String json, final ICommonCallBack callback) {
        if (!ToolNetwork.isNetworkConnected(mContext)) {
            callback.onFailure(null, mContext.getString(R.string.not_network));
            return;
        }
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(url).post(requestBody).addHeader("Connection", "close").build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkHttpManager.this.onFailure(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OkHttpManager.this.onResponse(call, response, callback);
            }
        });
    }

    /**
     * Same as the other postJson but with caller headers; entries with a null key or value are
     * skipped, and callback must not be null for the offline branch.
     */
    public void postJson(String url, String json, HashMap<String, Object> headers, final ICommonCallBack callback) {
        if (!ToolNetwork.isNetworkConnected(mContext)) {
            callback.onFailure(null, mContext.getString(R.string.not_network));
            return;
        }
        Request.Builder builder = new Request.Builder().url(url);
        RequestBody requestBody = RequestBody.create(JSON, json);
        if (requestBody != null) {
            builder.post(requestBody);
        }

        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                if (entry.getValue() != null && entry.getKey() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue().toString());
                }
            }
        }

        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkHttpManager.this.onFailure(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OkHttpManager.this.onResponse(call, response, callback);
            }
        });
    }

    @Override
    public void uploadFile(String url, HashMap<String, Object> params) {
        uploadFile(url, params, null);
    }

    @Override
    public void uploadFile(String url, HashMap<String, Object> params, final ICommonCallBack callback) {
        if (!ToolNetwork.isNetworkConnected(mContext)) {
            if (callback != null) {
                callback.onFailure(null, mContext.getString(R.string.not_network));
            }
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A null params map or a null value throws here on the caller's thread, before anything is
        // enqueued.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof File) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), (File) entry.getValue());
                String filename = checkIfNameIsChinise(((File) entry.getValue()).getName());
                builder.addFormDataPart(entry.getKey(), filename, requestBody);
            } else {
                builder.addFormDataPart(entry.getKey(), entry.getValue().toString());
            }
        }
        callEnqueue(callback, new Request.Builder().url(url).post(builder.build()));
    }

    // Escapes characters outside printable ASCII as \\uXXXX so the file name is header-safe
    private String checkIfNameIsChinise(String filename) {
        StringBuffer sb = new StringBuffer();
        int length = filename.length();
        for (int i = 0; i < length; i++) {
            char c = filename.charAt(i);
            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) (c)));
            }
        }
        return sb.toString();

    }

    /**
     * Every File in params is sent under the fixed field name mofexcel whatever its key, so
     * several files give several parts with that same name. callback must not be null.
     */
    public void uploadExcelFile(String url, HashMap<String, Object> params, final ICommonCallBack callback) {
        if (!ToolNetwork.isNetworkConnected(mContext)) {
            callback.onFailure(null, mContext.getString(R.string.not_network));
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof File) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), (File) entry.getValue());
                builder.addFormDataPart("mofexcel", checkIfNameIsChinise(((File) entry.getValue()).getName()), requestBody);
            } else {
                builder.addFormDataPart(entry.getKey(), entry.getValue().toString());
            }
        }
        callEnqueue(callback, new Request.Builder().url(url).post(builder.build()));
    }

    public void uploadFileImage(String url, HashMap<String, Object> params, final ICommonCallBack callback) {
        if (!ToolNetwork.isNetworkConnected(mContext)) {
            callback.onFailure(null, mContext.getString(R.string.not_network));
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                String filename = file.getName();
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                String real = checkIfNameIsChinise(filename);
                builder.addFormDataPart(entry.getKey(), real, requestBody);
            } else {
                builder.addFormDataPart(entry.getKey(), entry.getValue().toString());
            }
        }
        callEnqueue(callback, new Request.Builder().url(url).post(builder.build()));
    }

    @Override
    public void downloadFile(String url, final HashMap<String, Object> params, final ICommonCallBack callback) {
        if (!ToolNetwork.isNetworkConnected(mContext)) {
            callback.onFailure(null, mContext.getString(R.string.not_network));
            return;
        }
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkHttpManager.this.onFailure(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // response.close in the finally block releases the body on every path, including
                // the early returns below.
                InputStream is = response.body().byteStream();
                FileOutputStream fos = null;
                try {
                    Object filenameObj = params.get("DOWNLOAD_FILE_NAME");
                    if (filenameObj == null) {
                        callback.onFailure(call, "file name error. should be full name , include path and name.");
                        MontLog.e(TAG, "文件名和路径为null");
                        return;
                    }
                    String filename = filenameObj.toString();
                    File file = new File(filename);

                    File prepareFile = file.getParentFile();
                    // Missing parent directories are created; if mkdirs fails, the download stops
                    // before the file is opened.
                    if (!prepareFile.exists()) {
                        if (!prepareFile.mkdirs()) {
                            MontLog.e(TAG, "文件夹不存在");
                            callback.onFailure(call, "dir create error.");
                            return;
                        }
                    }
                    fos = new FileOutputStream(file);
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    callback.onSuccess(call, "success");
                } catch (IOException e) {
                    MontLog.e(TAG, e.getMessage());
                    e.printStackTrace();
                    // The stream is closed before the delete so the partial file is no longer held
                    // open. The partial file is then removed and the IOException handed to the
                    // callback.
                    CloseableUtil.close(fos);
                    Object failedName = params.get("DOWNLOAD_FILE_NAME");
                    if (failedName != null) {
                        new File(failedName.toString()).delete();
                    }
                    callback.onFailure(call, e);
                } finally {
                    CloseableUtil.close(fos);
                    response.close();
                }
                // Logged after success or an IOException, but not after the early returns inside
                // the try block.
                MontLog.i(TAG, "download file finish.");
            }
        });
    }

    /**
     * Transport failures such as timeouts or unreachable hosts arrive here, and the IOException is
     * passed on unchanged.
     */
    private void onFailure(Call call, IOException e, ICommonCallBack callback) {
        e.printStackTrace();
        if (callback != null) {
            callback.onFailure(call, e);
        }
    }

    /**
     * Each body is read fully as a string and parsed as InitResponse only to get ret; the HTTP
     * status code is not consulted. A body that is not JSON, or an empty one for which Gson
     * returns null, throws and becomes Response parse error. An exception thrown by the callback's
     * onSuccess is caught by the same block and reported the same way.
     */
    private void onResponse(Call call, Response response, ICommonCallBack callback) throws IOException {
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            if (callback != null) {
                callback.onFailure(call, "Response is null");
            }
            return;
        }
        try {
            String body = responseBody.string();
            String ret = gson.fromJson(body, InitResponse.class).ret;
            // For these two ret codes the callback gets neither success nor failure, so a caller
            // waiting on it sees no result.
            if ("MNW9010".equals(ret) || "MNW9011".equals(ret)) {
                FileUtil.writerOutLoginLog("请求服务器返回 ret = " + ret + ", body = " + body);
                // If a login screen is already on top, nothing more happens, so a relogin screen
                // is not opened over one already shown.
                if (ActivityUtil.isTopActivity("LoginActivity") || ActivityUtil.isTopActivity("ReloginActivity")) {
                    return;
                }
                Context context = mContext.getApplicationContext();
                Intent reloginIntent = new Intent(context, ReloginActivity.class);
                reloginIntent.putExtra("fromWhere", 0x00000100);
                // NEW_TASK is required when starting an activity from a non-activity context such
                // as the application context.
                reloginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(reloginIntent);
            } else {
                if (callback != null) {
                    callback.onSuccess(call, body);
                } else {
                    MontLog.e(TAG, "callBack is null");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(call, "Response parse error");
            }
        }
    }

    /**
     * addEncoded sends keys and values as given, without percent-encoding, so callers must pass
     * text that is already encoded. Null keys or values are dropped, yet every entry, including
     * dropped ones, is logged. Null params give an empty form.
     */
    private FormBody getFormBody(HashMap<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (key == null || value == null) {
                    //避免空指针异常 跳过
                } else {
                    builder.addEncoded(entry.getKey(), entry.getValue().toString());
                }
                MontLog.i(TAG, "request.post params key:" + entry.getKey() + "  value:" + entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Serializes mbody with Gson and URL-encodes it as UTF-8. It then encrypts it with
     * JiaJie.encrypt, using key bytes from MA.getMD5, and converts the result with
     * ETool.getHexString. The key input joins account, #, deviceId and 007, so account a1 and
     * deviceId d9 give a1#d9007. If the hex conversion throws, the content sent stays empty. The
     * UTF-8 catch cannot fire, since every Java platform supports UTF-8.
     */
    public Message constructMessage(String account, String deviceId, MessageBody mbody) {
        String innerContentMD5EncrptHEX = "";
        String innerContent = gson.toJson(mbody);
        try {
            innerContent = URLEncoder.encode(innerContent, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        //生成MD5值
        String tempKey = account + "#" + deviceId + "007";
        byte[] key = MA.getMD5(tempKey);//获得母钥D

        //加密InnerContent
        byte[] encryptRet = JiaJie.encrypt(innerContent, key);
        try {
            innerContentMD5EncrptHEX = ETool.getHexString(encryptRet);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return new Message("3.3", account, deviceId, innerContentMD5EncrptHEX);
    }

    /**
     * Same steps as constructMessage, but the caller supplies the text to encode and encrypt
     * instead of a MessageBody.
     */
    public Message constructMessage2(String account, String deviceId, String mContent) {
        String innerContentMD5EncrptHEX = "";
        String innerContent = mContent;
        try {
            innerContent = URLEncoder.encode(innerContent, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        //生成MD5值
        String tempKey = account + "#" + deviceId + "007";
        byte[] key = MA.getMD5(tempKey);//获得母钥D

        //加密InnerContent
        byte[] encryptRet = JiaJie.encrypt(innerContent, key);
        try {
            innerContentMD5EncrptHEX = ETool.getHexString(encryptRet);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return new Message("3.3", account, deviceId, innerContentMD5EncrptHEX);
    }

    /**
     * Hands back the raw body text without the ret check, so no relogin handling applies; callback
     * must not be null. An exception thrown inside onSuccess is caught and reported as Read
     * response error.
     */
    public void getTextFile(String url, final ICommonCallBack callback) {
        if (!ToolNetwork.isNetworkConnected(mContext)) {
            callback.onFailure(null, mContext.getString(R.string.not_network));
            return;
        }
        String urlParams = StrUtil.getUrl(url, null);
        Request request = new Request.Builder().url(urlParams).get().build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkHttpManager.this.onFailure(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    try {
                        String body = responseBody.string();
                        callback.onSuccess(call, body);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFailure(call, "Read response error");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(call, "Response is null");
                    }
                }
            }
        });
    }

}
