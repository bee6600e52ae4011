package com.facebac.pangu.player.utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the live push SDK's "best IP" lookup (the vendor's scheduling server is not here, and
 * no request is made): getBestIP answers on a worker thread, through the okhttp3 Callback, with a
 * response whose body is the push URL's own host (one line), so the app pushes to the host it was
 * given. A URL without a host gives onFailure.
 */
public class MNNetBusiness {
    private static MNNetBusiness sInstance;
    private final OkHttpClient mClient = new OkHttpClient();

    public static synchronized MNNetBusiness getInstance() {
        if (sInstance == null) {
            sInstance = new MNNetBusiness();
        }
        return sInstance;
    }

    public void getBestIP(final String pushUrl, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String host = hostOf(pushUrl);
                HttpUrl url = host == null ? null : HttpUrl.parse("http://" + host + "/");
                Request request = new Request.Builder()
                        .url(url != null ? url : HttpUrl.parse("http://localhost/"))
                        .build();
                Call call = mClient.newCall(request);
                if (url == null) {
                    callback.onFailure(call, new IOException("no host in push url: " + pushUrl));
                    return;
                }
                Response response = new Response.Builder()
                        .request(request)
                        .protocol(Protocol.HTTP_1_1)
                        .code(200)
                        .message("OK")
                        .body(ResponseBody.create(MediaType.parse("text/plain"), host + "\n"))
                        .build();
                try {
                    callback.onResponse(call, response);
                } catch (IOException e) {
                    callback.onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        }).start();
    }

    private static String hostOf(String url) {
        if (url == null) {
            return null;
        }
        int start = url.indexOf("//");
        if (start < 0) {
            return null;
        }
        start += 2;
        int end = start;
        while (end < url.length() && "/?:#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return end > start ? url.substring(start, end) : null;
    }
}
