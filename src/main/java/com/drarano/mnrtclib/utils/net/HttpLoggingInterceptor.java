/*
 * OkHttp interceptor that writes each call to Logcat under the given tag, at a level chosen
 * through setLevel. intercept logs the request line and, above BASIC, the request headers, then
 * passes the request on. It then logs the status line with the elapsed milliseconds, the response
 * headers and, at BODY, a peeked copy of the body. Nothing is logged when the constructor's flag
 * is false or the level is NONE.
 */
package com.drarano.mnrtclib.utils.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求日志拦截器：按级别打印请求行、头与（BODY 级别时）响应体
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE,//不打印
        BASIC,//请求行与响应码
        HEADERS,//另加请求与响应头
        BODY//另加响应体
    }

    private final String tag;
    private final boolean isLogEnable;
    /**
     * volatile, so a level set from another thread is seen by later intercept calls. It starts at
     * NONE, so nothing is logged until setLevel picks another level.
     */
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor(String tag, boolean isLogEnable) {
        this.tag = tag;
        this.isLogEnable = isLogEnable;
    }

    public void setLevel(Level level) {
        // A null level is stored as NONE, so the == checks in intercept never see null.
        this.level = level == null ? Level.NONE : level;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!isLogEnable || level == Level.NONE) {
            return chain.proceed(request);
        }
        log("--> " + request.method() + " " + request.url());
        if (level != Level.BASIC) logHeaders(request.headers());
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            // Rethrown after logging, so the caller still receives the failure.
            throw e;
        }
        // Nanoseconds are cut down to whole milliseconds: 2,700,000 ns gives 2 ms.
        long tookMs = (System.nanoTime() - start) / 1000000;
        log("<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (level != Level.BASIC) logHeaders(response.headers());
        // peekBody reads at most 1024 * 1024 bytes, so a longer body is cut short in the log. The
        // response returned to the caller still has its full body.
        if (level == Level.BODY && response.body() != null) {
            // peekBody 不消费原响应体
            ResponseBody peek = response.peekBody(1024 * 1024);
            log(peek.string());
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            log(headers.name(i) + ": " + headers.value(i));
        }
    }

    private void log(String message) {
        Log.i(tag, message);
    }
}
