/*
 * A Robolectric test plays a recorded video in WatchVideoActivity from a URL under the server base
 * named by the "noticeking.server" system property. ShadowMediaPlayer is given a 65-second entry
 * for that URL, and the main looper is advanced in steps. The test checks the total-time label and
 * the loading spinner, then the replay panel after the end, then a replay from zero, and finally
 * that the back button finishes the screen.
 */
package com.drarano.noticeking.ui.fragment.live.watchVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.server.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WatchVideoActivityTest {

    /**
     * 直播回放：播放器替身报告媒体信息（53）后显示总时长，开始播放（54）后收起加载圈，
     * 播完（55）后显示重播面板；点重播从头再放
     */
    @Test
    public void recordedVideoShowsItsLengthPlaysToTheEndAndReplays() {
        SignedInUser.store();                                  // 替身服务器与 noticeking.server 设置
        String url = System.getProperty("noticeking.server") + "files/live/replay.mp4";
        // The duration is 65,000 ms with a 100 ms preparation delay, so idling 500 ms is enough to
        // finish preparing and idling 70 s passes the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65000, 100));

        WatchVideoActivity screen = Robolectric.buildActivity(WatchVideoActivity.class,
                WatchVideoActivity.newIntent(RuntimeEnvironment.getApplication(), url)).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pb_watch_video).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // WatchVideoTimeUtil.formatTime(65000) gives "01:05", as that method's own test asserts.
        assertEquals(WatchVideoTimeUtil.formatTime(65000), ((TextView) screen.findViewById(R.id.tv_play_total_time)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.pb_watch_video).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_re_play).getVisibility());

        // Seventy seconds exceeds the 65-second length, so playback has completed by the next
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_re_play).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_watch_video_operate_container).getVisibility());

        screen.findViewById(R.id.ll_replay).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.rl_re_play).getVisibility());
        // Replay resets the current-time label to zero at once, before any further idling.
        assertEquals(WatchVideoTimeUtil.formatTime(0), ((TextView) screen.findViewById(R.id.tv_play_current_time)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, screen.findViewById(R.id.pb_watch_video).getVisibility());

        screen.findViewById(R.id.iv_watch_video_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
