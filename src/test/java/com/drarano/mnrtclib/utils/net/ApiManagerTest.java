/*
 * Exercises ApiManager.getRoomInfo over real HTTP against a JDK HttpServer on a free loopback
 * port. setUp swaps the singleton's mApiService for a Retrofit service aimed at that server while
 * keeping ApiManager's own OkHttp client. tearDown puts the previous service back so the swap does
 * not leak into other tests that share the singleton. The handler records the request path and
 * body and answers with the status and reply each test sets, so the tests can check how a business
 * error, an HTTP error and an unreadable body reach the callback.
 */
package com.drarano.mnrtclib.utils.net;

import android.app.Application;
import android.os.Looper;

import com.drarano.mnrtclib.MNRTCEngine;
import com.drarano.mnrtclib.bean.net.NRoomInfo;
import com.drarano.mnrtclib.callback.MNRoomInfoCallBack;
import com.drarano.mnrtclib.callback.retrofit.ApiService;
import com.drarano.noticeking.server.SignedInUser;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ApiManagerTest {

    static {
        // ApiManager 是单例、BASE_URL 在类加载时读 noticeking.server：先让替身服务器与该设置就位，供之后的测试使用
        SignedInUser.store();
    }

    private HttpServer server;
    private ApiService original;
    /**
     * Written by the server thread and read by the test thread after the callback has arrived.
     */
    private final AtomicReference<String> requestBody = new AtomicReference<>();
    /**
     * status and reply are volatile because the test thread sets them and the server thread reads
     * them; by default the server returns HTTP 200 with an empty body.
     */
    private volatile int status = 200;
    private volatile String reply = "";

    @Before
    public void setUp() throws Exception {
        MNRTCEngine.mContext = RuntimeEnvironment.getApplication();
        // A fixed token so the first test can find it in the request body.
        MNRTCEngine.mToken = "token-1";
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // Reads until read returns -1 (or 0), collecting the whole request body.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                // Stored as path, one space, then body; the first test splits it with a limit of
                // 2, so spaces inside the body survive.
                requestBody.set(exchange.getRequestURI().getPath() + " " + out.toString("UTF-8"));
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, so an empty reply sends only
            // the status; otherwise the exact byte count is announced.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
            exchange.close();
        });
        server.start();
        ApiManager api = ApiManager.getInstance();
        // Kept so tearDown can restore it, since ApiManager is a singleton whose base URL was
        // fixed at class load.
        original = api.mApiService;
        api.mApiService = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .client(api.mOkHttpClient).build().create(ApiService.class);
    }

    @After
    public void tearDown() {
        ApiManager.getInstance().mApiService = original;
        server.stop(0);
    }

    /**
     * Records the callback's outcome: code doubles as the done flag, set to 200 on success and to
     * the failure code otherwise. The fields are volatile because the callback may run on another
     * thread.
     */
    private static class Result implements MNRoomInfoCallBack {
        volatile NRoomInfo suc;
        volatile Integer code;
        volatile String msg;

        @Override
        public void onSuc(NRoomInfo result) {
            suc = result;
            // code is written after suc, so a reader that sees code set also sees suc; onFail
            // keeps the same order with msg.
            code = 200;
        }

        @Override
        public void onFail(int code, String msg) {
            this.msg = msg;
            this.code = code;
        }
    }

    /**
     * Waits at most 200 rounds of 20 ms, about 4 s. It idles the main looper each round because in
     * PAUSED mode posted callbacks run only when the looper is idled.
     */
    private Result getRoomInfo() throws InterruptedException {
        Result result = new Result();
        ApiManager.getInstance().getRoomInfo("r1", result);
        for (int i = 0; i < 200 && result.code == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    /** 服务端业务失败：回调服务端的错误码，说明取自 data */
    @Test
    public void serverCodeFailsWithItsCodeAndData() throws Exception {
        // HTTP 200 carrying code 404: the callback's code comes from code and its message from
        // data, not from msg.
        reply = "{\"code\":\"404\",\"msg\":\"fail\",\"data\":\"房间不存在\"}";

        Result result = getRoomInfo();

        assertEquals(Integer.valueOf(404), result.code);
        assertEquals("房间不存在", result.msg);
        assertNull(result.suc);
        // Splits at the first space into the request path and the JSON body.
        String[] sent = requestBody.get().split(" ", 2);
        assertEquals("/api/room/getInfo", sent[0]);
        JSONObject body = new JSONObject(sent[1]);
        assertEquals("r1", body.getString("room_id"));
        assertEquals("token-1", body.getString("AccessToken"));
    }

    /** 非 200 的 HTTP 状态按状态码失败 */
    @Test
    public void httpErrorFailsWithStatus() throws Exception {
        status = 500;

        Result result = getRoomInfo();

        assertEquals(Integer.valueOf(500), result.code);
        // With an empty reply the message is a fixed generic text, not anything the server sent.
        assertEquals("未知错误，请稍后重试", result.msg);
    }

    /** 回复不是 JSON：按 4098 失败 */
    @Test
    public void unreadableReplyFailsWith4098() throws Exception {
        // The status stays 200; only the body fails to parse as JSON.
        reply = "not json";

        Result result = getRoomInfo();

        assertEquals(Integer.valueOf(4098), result.code);
    }
}
