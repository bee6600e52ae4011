/*
 * Runs OkResponseListener<RoomIdResp> against OkHttp clients whose interceptor returns a canned
 * response or throws, so no network is reached. Each fetch enqueues one call and blocks on a latch
 * until the listener reports. A 200 response with a parseable body must reach onSuccess with all
 * three fields read; an error status, a non-JSON body, an empty body and an IOException must each
 * reach onFailed, with response and exception recorded as asserted.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.listener;

import com.drarano.noticeking.ui.fragment.live.roomkit.bean.RoomIdResp;

import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The room-id fetch's callback: a dispatcher answer becomes a RoomIdResp, anything else a failure
 * (which makes SocketPresenterImpl retry).
 */
public class OkResponseListenerTest {

    /**
     * The interceptor answers without calling chain.proceed, so every request on this client gets
     * the given status and body and the URL is never contacted.
     */
    private static OkHttpClient answering(final int code, final String body) {
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) {
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(code).message("m")
                        .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
            }
        }).build();
    }

    /**
     * Records which callback ran and with what, then releases the latch; the class passed to the
     * super constructor is what the body is parsed into.
     */
    private static final class Recorder extends OkResponseListener<RoomIdResp> {
        /**
         * A count of one, so whichever callback runs first lets fetch return.
         */
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<RoomIdResp> success = new AtomicReference<>();
        final AtomicReference<Response> failedResponse = new AtomicReference<>();
        final AtomicReference<IOException> failedError = new AtomicReference<>();
        /**
         * Written on OkHttp's dispatcher thread and read on the test thread after the await.
         */
        volatile boolean failed;

        Recorder() {
            super(RoomIdResp.class);
        }

        @Override
        public void onSuccess(RoomIdResp response) {
            success.set(response);
            done.countDown();
        }

        @Override
        public void onFailed(Call call, Response response, IOException e) {
            failed = true;
            failedResponse.set(response);
            failedError.set(e);
            done.countDown();
        }
    }

    private static Recorder fetch(OkHttpClient client) throws InterruptedException {
        Recorder r = new Recorder();
        // enqueue runs asynchronously, so the callback arrives on another thread.
        client.newCall(new Request.Builder().url("http://dispatcher.test/dispatcher.action").build()).enqueue(r);
        // Ten seconds bounds the wait; if no callback runs, the assertion fails instead of
        // hanging.
        assertTrue(r.done.await(10, TimeUnit.SECONDS));
        return r;
    }

    @Test
    public void dispatcherAnswerIsParsedIntoRoomIdAndServerAddress() throws Exception {
        // JSON keys match the RoomIdResp field names directly, including join_notice.
        Recorder r = fetch(answering(200, "{\"out_roomID\":12,\"out_room_ServerAddress\":\"http://room.test:3000\",\"join_notice\":\"hi\"}"));
        assertNotNull(r.success.get());
        assertEquals(12, r.success.get().out_roomID);
        assertEquals("http://room.test:3000", r.success.get().out_room_ServerAddress);
        assertEquals("hi", r.success.get().join_notice);
    }

    @Test
    public void serverErrorAndUnreadableBodyAndNetworkErrorAreFailures() throws Exception {
        Recorder http500 = fetch(answering(500, "{}"));
        assertTrue(http500.failed);
        assertEquals(500, http500.failedResponse.get().code());
        // A 500 status fails with the response and no exception, which separates an HTTP error
        // from a transport error.
        assertNull(http500.failedError.get());

        Recorder garbage = fetch(answering(200, "<html>"));
        assertTrue(garbage.failed);
        // An unparseable body on 200 fails with an exception set.
        assertNotNull(garbage.failedError.get());

        // An empty body also counts as a failure, not as a success with nothing in it.
        Recorder empty = fetch(answering(200, ""));
        assertTrue(empty.failed);

        OkHttpClient unreachable = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Thrown from the interceptor, this reaches the listener as a transport failure.
                throw new IOException("no route");
            }
        }).build();
        Recorder net = fetch(unreachable);
        assertTrue(net.failed);
        // No response exists for a transport error, so only the exception is passed, message
        // intact.
        assertNull(net.failedResponse.get());
        assertEquals("no route", net.failedError.get().getMessage());
    }
}
