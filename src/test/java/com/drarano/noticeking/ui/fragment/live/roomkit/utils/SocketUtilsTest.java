/*
 * A Robolectric test connects the SocketUtils singleton to a freshly named room as a signed-in
 * user. Through a main-looper Handler, it checks that the enter-room message delivered carries
 * that user's ufid and nickname.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.utils;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.MineSession;
import com.drarano.noticeking.server.SignedInUser;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SocketUtilsTest {

    /** 进直播间：房间里看到的进入者是登录的本人（id 与名字） */
    @Test
    public void joinsTheRoomAsTheSignedInUser() throws Exception {
        LoginResponse me = SignedInUser.signIn("观众丙");
        AtomicReference<SocMsg> entered = new AtomicReference<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            // Only CMD_ENTER_ROOM messages are captured. Returning true marks every message as
            // handled.
            if (msg.what == SocketUtils.CMD_ENTER_ROOM) entered.set((SocMsg) msg.obj);
            return true;
        });
        // Suffixing the room name with System.nanoTime gives each run a room of its own.
        SocketUtils.getInstance().initConnectSocket(null, "S" + System.nanoTime(), false, handler, null);
        try {
            MineSession.await(() -> entered.get() != null);
            assertEquals(me.getUfid(), entered.get().user_id);
            assertEquals("观众丙", entered.get().nickName);
        } finally {
            // The singleton's connection is torn down even when an assertion fails, so later tests
            // do not inherit it.
            SocketUtils.getInstance().destroySocketConnect();
        }
    }
}
