/*
 * Checks ordering on the main looper. releaseLicode is called while a stream is set, then getToken
 * is called before the looper has run, and only then is the looper drained. The stream field must
 * end up null, meaning the token request left the earlier release in the queue. releaseAll runs
 * last because the engine is a singleton whose state outlives this test.
 */
package com.drarano.mnrtclib;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.drarano.mnrtclib.utils.manager.LicodeStream;
import com.drarano.noticeking.server.ServerFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The engine's own queue on the main thread: a token request leaves the work queued before it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MNRTCEngineTest {

    static {
        // ApiManager 的 BASE_URL 在类加载时读 noticeking.server：先让替身服务器与该设置就位
        ServerFixture.store();
    }

    /** 挂断时流的释放已排队，随即网络重连又取 token：流照样释放 */
    @Test
    public void aTokenRequestKeepsTheQueuedReleaseOfTheStream() {
        Application app = RuntimeEnvironment.getApplication();
        MNRTCEngine.mContext = app;
        MNRTCEngine.getInstance().mLicodeStream = new LicodeStream();
        MNRTCEngine.releaseLicode();
        // The callback is null because only the effect on the main-thread queue is checked here.
        MNRTCEngine.getToken(app, "app", "secret", null);
        // Runs everything queued so far, including the release posted before the token request.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MNRTCEngine.getInstance().mLicodeStream);
        MNRTCEngine.releaseAll();
    }
}
