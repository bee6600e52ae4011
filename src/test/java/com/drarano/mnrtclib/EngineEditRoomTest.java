/*
 * Drives the engine from an access token to a renamed room against the local back end set up in
 * the static block. It fetches a token, creates a room, edits that room with a password and a new
 * name, then reads the room back. Each callback fills its own AtomicReference, and await blocks on
 * that reference before the next step starts. So the calls run strictly in order, and the edit and
 * the read both use the room id the create step produced.
 */
package com.drarano.mnrtclib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarano.mnrtclib.bean.net.BaseBean;
import com.drarano.mnrtclib.bean.net.NAccessTokenInfo;
import com.drarano.mnrtclib.bean.net.NRoomCreate;
import com.drarano.mnrtclib.bean.net.NRoomInfo;
import com.drarano.mnrtclib.callback.MNGetTokenCallBack;
import com.drarano.mnrtclib.callback.MNRoomCreateCallBack;
import com.drarano.mnrtclib.callback.MNRoomEditCallBack;
import com.drarano.mnrtclib.callback.MNRoomInfoCallBack;
import com.drarano.noticeking.server.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The engine's room edit (no screen of the app calls it): the room takes the new name, not its password. */
@RunWith(RobolectricTestRunner.class)
public class EngineEditRoomTest {

    static {
        // ApiManager 在类加载时读 noticeking.server：先让替身服务器与该设置就位
        SignedInUser.store();
    }

    /**
     * Polls at most 500 times with a 20 ms sleep, about 10 s in all, and idles the Robolectric
     * main looper each round so callbacks posted to the main thread get to run. On timeout it just
     * returns and leaves the reference null, so the assertions below fail instead of hanging.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void editingARoomRenamesIt() throws Exception {
        MNRTCEngine.mContext = RuntimeEnvironment.getApplication();
        AtomicReference<String> token = new AtomicReference<>();
        MNRTCEngine.refreshToken("app", "key", new MNGetTokenCallBack() {
            public void onSuc(NAccessTokenInfo result) { token.set(result.data.AccessToken); }
            // Failure stores an empty string rather than null so await stops at once instead of
            // waiting out its full time.
            public void onFail(int code, String msg) { token.set(""); }
        });
        await(() -> token.get() != null);
        AtomicReference<String> room = new AtomicReference<>();
        MNRTCEngine.roomCreateRoom("周会室", "u1", "5", true, new MNRoomCreateCallBack() {
            public void onSuc(NRoomCreate result) { room.set(result.data.room_id); }
            public void onFail(int code, String msg) { room.set(""); }
        });
        await(() -> room.get() != null);

        // Success is recorded as 200 and failure as its own code, so the first assertion reports
        // which code came back.
        AtomicReference<Integer> edited = new AtomicReference<>();
        MNRTCEngine.roomEditRoom(room.get(), "1234", "项目例会室", new MNRoomEditCallBack() {
            public void onSuc(BaseBean result) { edited.set(200); }
            public void onFail(int code, String msg) { edited.set(code); }
        });
        await(() -> edited.get() != null);
        AtomicReference<String> name = new AtomicReference<>();
        MNRTCEngine.roomGetRoomInfo(room.get(), new MNRoomInfoCallBack() {
            public void onSuc(NRoomInfo result) { name.set(result.data.roomName); }
            // A failure is written as "fail " plus the code, so the name assertion shows that code
            // instead of a bare null.
            public void onFail(int code, String msg) { name.set("fail " + code); }
        });
        await(() -> name.get() != null);
        assertEquals(Integer.valueOf(200), edited.get());
        assertEquals("项目例会室", name.get());
    }
}
