/*
 * Drives the speech controller singleton through queued playback and an explicit stop, advancing
 * the main Looper so queued speech can finish. The listener counts completions in a one-element
 * array, because the anonymous class can only capture effectively final locals.
 */
package com.drarano.noticeking.util;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DraranoTTSControllerTest {

    /** 播报中再来的文字排队播出，全部播完才回调一次播放完成（试听图标复原） */
    @Test
    public void queuedTextsPlayThenCompleteOnce() {
        DraranoTTSController controller = DraranoTTSController.getInstance(RuntimeEnvironment.getApplication());
        final int[] completed = {0};
        controller.setOnPlayListener(new DraranoTTSController.OnPlayListener() {
            @Override
            public void onPlayCompleted() {
                completed[0]++;
            }
        });
        controller.init();
        controller.onGetNavigationText("前方路口左转");
        controller.onGetNavigationText("到达目的地");
        assertTrue(controller.isPlaying());
        // Five seconds of main-looper time lets both queued sentences play out. A count of 1 shows
        // that completion fires once for the whole queue, not once per sentence.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertFalse(controller.isPlaying());
        assertEquals(1, completed[0]);

        // 停止后不再回调
        controller.onGetNavigationText("第三句");
        // Stopping right after queuing must end playback without firing onPlayCompleted again, so
        // the count stays at 1.
        controller.stopSpeaking();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertFalse(controller.isPlaying());
        assertEquals(1, completed[0]);
        controller.destroy();
    }
}
