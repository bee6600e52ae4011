/*
 * Sends one image URL to the server's scan endpoint with the single scene porn and blocks until it
 * replies. It then flattens every task's results into a scene-to-suggestion map. Any HTTP error,
 * missing array or exception leaves the map empty or partly filled rather than throwing.
 */
package com.common.util.disyellow;

import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.MontLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片内容审核（鉴黄）：把已上传图片的地址交给服务器的图片审核接口，同步等待结果。
 * 结果为 场景 -> 建议（pass / review / block），CommonUtil.isYellow 据此判断；
 * 请求失败时返回空 map，按未命中处理。须在后台线程调用。
 */
public class DisYellowRequest {

    private static final String TAG = "DisYellowRequest";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 图片审核接口
     */
    private static final String SCAN_PATH = "green/v1/image/scan";

    private final OkHttpClient client;

    public DisYellowRequest() {
        // Connection setup may take up to 10 seconds and reading the reply up to 20, so one call
        // can block the thread that long.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 同步审核一张图片
     *
     * @param imageUrl 图片地址
     * @return 场景 -> 建议，如 {"porn":"block"}
     */
    public Map<String, String> disYellowSync(String imageUrl) {
        // This same map is returned on every path, so a failure part way through the parse returns
        // the scenes already added.
        Map<String, String> result = new HashMap<>();
        JsonObject task = new JsonObject();
        task.addProperty("url", imageUrl);
        JsonArray tasks = new JsonArray();
        tasks.add(task);
        JsonArray scenes = new JsonArray();
        scenes.add("porn");
        JsonObject body = new JsonObject();
        body.add("scenes", scenes);
        body.add("tasks", tasks);
        // The body is {"scenes":["porn"],"tasks":[{"url":...}]}, and SCAN_PATH is appended to
        // ConfigIP.URL with no separator added.
        Request request = new Request.Builder()
                .url(ConfigIP.URL + SCAN_PATH)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        // try-with-resources closes the response on every exit, including the early returns.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                MontLog.e(TAG, "disYellowSync http " + response.code());
                // This return skips the info log below, so only the error line is written.
                return result;
            }
            // A body that is not a JSON object throws here and lands in the catch.
            JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
            JsonArray data = json.getAsJsonArray("data");
            if (data == null) {
                return result;
            }
            for (JsonElement taskResult : data) {
                JsonArray results = taskResult.getAsJsonObject().getAsJsonArray("results");
                if (results == null) {
                    continue;
                }
                for (JsonElement sceneResult : results) {
                    JsonObject scene = sceneResult.getAsJsonObject();
                    // A result without a scene or suggestion field throws and ends the loop; a
                    // repeated scene keeps its last suggestion.
                    result.put(scene.get("scene").getAsString(), scene.get("suggestion").getAsString());
                }
            }
        } catch (Exception e) {
            // Any exception, from the network or from parsing, ends up here.
            MontLog.e(TAG, "disYellowSync: " + e);
        }
        MontLog.i(TAG, "disYellowSync " + imageUrl + " : " + result);
        return result;
    }
}
