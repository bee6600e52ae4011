/*
 * Adapts OkHttp's Callback into typed onSuccess and onFailed handlers, with Gson decoding the
 * response body into the class given to the constructor.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.listener;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp回调：成功的响应体按JSON解析成 T 后交给 onSuccess；网络错误、非2xx响应或解析失败交给 onFailed。
 * 两个回调都在OkHttp的线程上执行。
 */
public abstract class OkResponseListener<T> implements Callback {

    /**
     * Generic T is erased at runtime, so Gson must be handed the target class explicitly.
     */
    private final Class<T> mClazz;
    private final Gson mGson = new Gson();

    public OkResponseListener(Class<T> clazz) {
        this.mClazz = clazz;
    }

    public abstract void onSuccess(T response);

    /**
     * @param response 网络错误时为 null
     * @param e        服务器返回错误码时为 null
     */
    public abstract void onFailed(Call call, Response response, IOException e);

    @Override
    public void onFailure(Call call, IOException e) {
        onFailed(call, null, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Non-2xx responses go to onFailed with the response and no exception, and their body is
        // never read here.
        if (!response.isSuccessful()) {
            onFailed(call, response, null);
            return;
        }
        ResponseBody body = response.body();
        // A missing body becomes an empty string; Gson returns null for empty input, which the
        // null check below reports as an empty response.
        String json = body == null ? "" : body.string();
        T result;
        try {
            result = mGson.fromJson(json, mClazz);
        } catch (JsonSyntaxException e) {
            // The raw text is kept in the exception message so the unparsable payload can be seen
            // in logs.
            onFailed(call, response, new IOException("unparsable response: " + json, e));
            return;
        }
        if (result == null) {
            onFailed(call, response, new IOException("empty response"));
            return;
        }
        onSuccess(result);
    }
}
