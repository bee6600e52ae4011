/*
 * Opens each live screen the way its caller does: start from a meeting notice, group start, push
 * from the group start's next intent, watch from newIntent, and replay with a registered media
 * file. It saves a PNG of each under target/screens and checks the words its controls show. One
 * signed-in host, with 30 minutes and camera and audio permissions, serves every screen. It also
 * checks that the text in two 36dp buttons fits inside their padding.
 */
package com.drarano.noticeking.ui.activity.notice.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.AppStart;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.SignedInUser;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.fragment.live.launchLive.LaunchLiveActivity;
import com.drarano.noticeking.ui.fragment.live.watchLive.WatchLiveActivity;
import com.drarano.noticeking.ui.fragment.live.watchVideo.WatchVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The live screens (start, push, watch, replay) opened as their callers open them show their controls; pictures in target/screens/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveScreensTest {

    /**
     * Package-visible helper: it creates the output folder when needed and writes the picture as
     * name.png.
     */
    static void shoot(Activity screen, String name) throws Exception {
        new File("target/screens").mkdirs();
        AppStart.shoot(screen, new File("target/screens/" + name + ".png"));
    }

    @Test
    public void liveScreensShowTheirControls() throws Exception {
        LoginResponse me = SignedInUser.signIn("主播");
        SignedInUser.setLiveMinutes(me.getAcc(), 30);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        // From here on acc holds the phone number; the meeting notice below is created with it.
        me.setAcc(me.getPhone());
        Notice notice = new Notice();
        notice.setNoticeid(AppClient.meetingNotice(me, "季度会议", LoginFlow.newPhone()));
        notice.setTitle("季度会议");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartLiveActivity.class).putExtra("KEY_NOTICE_DRARANO", notice);
        StartLiveActivity start = Robolectric.buildActivity(StartLiveActivity.class, intent).setup().visible().get();
        // The condition never holds, so the wait cannot end early; it only gives the start screen
        // time to settle before its picture.
        LoginFlow.await(() -> false);
        shoot(start, "live-start");
        assertEquals(start.getString(R.string.live_start_button), ((TextView) start.findViewById(R.id.btn_start_live)).getText().toString());
        List<String> words = new ArrayList<>();
        // Collects, in order, the shown words of the back, share and add views; the expected back
        // word is the single character ‹.
        for (int id : new int[]{R.id.linear_back, R.id.layout_share, R.id.layout_add}) words.addAll(Views.shown(start.findViewById(id)));
        assertEquals(Arrays.asList("‹", start.getString(R.string.share), start.getString(R.string.live_cover_add)), words);

        StartLive4groupChatActivity group = Robolectric.buildActivity(StartLive4groupChatActivity.class).setup().visible().get();
        shoot(group, "live-start-group");
        ((EditText) group.findViewById(R.id.ed_live_title)).setText("周会直播");
        group.findViewById(R.id.btn_start_live).performClick();
        Intent push = LoginFlow.nextScreen(group);
        LaunchLiveActivity live = Robolectric.buildActivity(LaunchLiveActivity.class, push).setup().visible().get();
        // Another wait that cannot end early, this time before the push screen's picture.
        LoginFlow.await(() -> false);
        shoot(live, "live-push");
        words.clear();
        // The order of the collected words must be close, share, switch camera.
        for (int id : new int[]{R.id.btn_switch_close, R.id.btn_live_share, R.id.btn_switch_camera}) words.addAll(Views.shown(live.findViewById(id)));
        assertEquals(Arrays.asList(live.getString(R.string.close), live.getString(R.string.share), live.getString(R.string.switch_camera)), words);
        // 计时钟（时:分:秒）前的标签
        assertEquals("直播时长", ((TextView) live.findViewById(R.id.tv_live_time_total)).getText().toString());
        // Opening the SMS panel and idling lets it lay out, so the send button has a text layout
        // and a height to compare.
        live.findViewById(R.id.iv_sms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView send = live.findViewById(R.id.btn_sms_send);
        // 短信面板里 36dp 高的“发送”按钮：字整行放得下，不被按钮的上下边距截掉
        assertTrue(send.isShown() && send.getLayout().getHeight() <= send.getHeight() - send.getTotalPaddingTop() - send.getTotalPaddingBottom());

        WatchLiveActivity watch = Robolectric.buildActivity(WatchLiveActivity.class,
                WatchLiveActivity.newIntent(RuntimeEnvironment.getApplication(), "L1", "rtmp://127.0.0.1/live/L1")).setup().visible().get();
        shoot(watch, "live-watch");
        assertTrue(watch.findViewById(R.id.tv_input_msg).isShown());
        TextView gift = watch.findViewById(R.id.btn_send_gift);
        // 36dp 高的“爱心”按钮：字整行放得下，不被按钮的上下边距截掉
        assertTrue(gift.getLayout().getHeight() <= gift.getHeight() - gift.getTotalPaddingTop() - gift.getTotalPaddingBottom());

        // The replay file lies under the server base read from a system property.
        String url = System.getProperty("noticeking.server") + "files/live/replay.mp4";
        // ShadowMediaPlayer must have media info registered for a data source before a player can
        // use it; here the clip lasts 65000 ms and preparing it takes 100 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65000, 100));
        WatchVideoActivity replay = Robolectric.buildActivity(WatchVideoActivity.class,
                WatchVideoActivity.newIntent(RuntimeEnvironment.getApplication(), url)).setup().visible().get();
        shoot(replay, "live-replay");
        // The play and pause control and the back control must both be shown.
        assertTrue(replay.findViewById(R.id.iv_play_pause).isShown() && replay.findViewById(R.id.iv_watch_video_back).isShown());

    }
}
