package com.drarano.mnrtclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.drarano.mnrtclib.bean.net.NAccessTokenInfo;
import com.drarano.mnrtclib.bean.net.NLogin;
import com.drarano.mnrtclib.bean.net.NRecordInfo;
import com.drarano.mnrtclib.bean.net.NRoomCreate;
import com.drarano.mnrtclib.bean.net.NRoomDelete;
import com.drarano.mnrtclib.callback.BaseCallBack;
import com.drarano.mnrtclib.callback.MNGetTokenCallBack;
import com.drarano.mnrtclib.callback.MNLoginCodeCallBack;
import com.drarano.mnrtclib.callback.MNRecordInfoCallBack;
import com.drarano.mnrtclib.callback.MNRoomCreateCallBack;
import com.drarano.mnrtclib.callback.MNRoomDeleteCallBack;
import com.drarano.mnrtclib.utils.net.ApiManager;
import com.drarano.noticeking.server.ServerFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The video engine's API (ApiManager.BASE_URL) at the stand-in: each call answers in its bean's shape. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EngineApiStandInTest {

    static {
        // ApiManager 的 BASE_URL 在类加载时读 noticeking.server：先让替身服务器与该设置就位
        ServerFixture.store();
    }

    /** What a callback got: the bean, or the failure code. */
    static class Got<T> implements BaseCallBack<T> {
        volatile T suc;
        volatile Integer code;

        @Override
        public void onSuc(T result) {
            suc = result;
            code = 200;
        }

        @Override
        public void onFail(int code, String msg) {
            this.code = code;
        }

        Got<T> await() throws InterruptedException {
            for (int i = 0; i < 400 && code == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    static class Token extends Got<NAccessTokenInfo> implements MNGetTokenCallBack { }
    static class Created extends Got<NRoomCreate> implements MNRoomCreateCallBack { }
    static class Deleted extends Got<NRoomDelete> implements MNRoomDeleteCallBack { }
    static class LoggedIn extends Got<NLogin> implements MNLoginCodeCallBack { }
    static class Records extends Got<NRecordInfo> implements MNRecordInfoCallBack { }

    @Before
    public void token() throws Exception {
        MNRTCEngine.mContext = RuntimeEnvironment.getApplication();
        Token token = new Token();
        MNRTCEngine.refreshToken("app", "secret", token);
        assertEquals(Integer.valueOf(200), token.await().code);
    }

    private String createRoom(String name, String user) throws Exception {
        Created created = new Created();
        ApiManager.getInstance().createRoom(name, user, "4", false, created);
        return created.await().suc.data.room_id;
    }

    @Test
    public void deletingARoomSucceedsAndItIsGone() throws Exception {
        String room = createRoom("周会", "u1");
        Deleted deleted = new Deleted();
        MNRTCEngine.roomDeleteRoom(room, "u1", deleted);
        assertEquals(Integer.valueOf(200), deleted.await().code);
        assertTrue(!deleted.suc.data.isEmpty());

        Deleted again = new Deleted();
        MNRTCEngine.roomDeleteRoom(room, "u1", again);
        assertEquals(Integer.valueOf(404), again.await().code);
    }

    @Test
    public void theVerificationCodeSentLogsInAndAWrongOneIsRefused() throws Exception {
        Got<?> sent = new Got<>();
        ApiManager.getInstance().getVerificationCode("13812345678", sent);
        assertEquals(Integer.valueOf(200), sent.await().code);
        String code = ServerFixture.str(ServerFixture.store().find("enginecodes", "phone", "13812345678"), "code");

        LoggedIn wrong = new LoggedIn();
        ApiManager.getInstance().login("13812345678", "000000".equals(code) ? "111111" : "000000", wrong);
        assertTrue(wrong.await().code != 200);
        LoggedIn right = new LoggedIn();
        ApiManager.getInstance().login("13812345678", code, right);
        assertEquals(Integer.valueOf(200), right.await().code);
        assertEquals("13812345678", right.suc.data.user_id);
        assertTrue(!right.suc.data.loginToken.isEmpty());
    }

    @Test
    public void recordsListTheRoomsTheUserOpened() throws Exception {
        String room = createRoom("项目评审", "u-records");
        Records records = new Records();
        ApiManager.getInstance().getRecordDatas("u-records", records);
        assertEquals(Integer.valueOf(200), records.await().code);
        assertEquals(1, records.suc.data.size());
        assertEquals(room, records.suc.data.get(0).room_id);
        assertEquals("项目评审", records.suc.data.get(0).CallName);
    }
}
