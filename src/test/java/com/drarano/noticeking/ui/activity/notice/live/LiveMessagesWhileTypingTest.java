/*
 * Checks the live watch and push screens at 480x800 dp with native graphics: after the message
 * prompt is tapped, the input row shows and the bottom of the message list meets its top exactly.
 * The watch screen opens from WatchLiveActivity.newIntent. The push screen is reached through the
 * group start screen, after the host gets live minutes and the camera and audio permissions. Both
 * cases then use the same helper for the check.
 */
package com.drarano.noticeking.ui.activity.notice.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.server.SignedInUser;
import com.drarano.noticeking.ui.fragment.live.launchLive.LaunchLiveActivity;
import com.drarano.noticeking.ui.fragment.live.watchLive.WatchLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The live watch and push screens at 480x800: while the viewer or host types, the messages stay right above the input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class LiveMessagesWhileTypingTest {

    /** Taps 说点什么 and checks that the message list sits on top of the shown input row. */
    private static void typingKeepsMessagesAboveTheInput(Activity live) {
        // Robolectric runs posted work on the main looper only when it is idled, so the idle lets
        // the input row show and the layout settle before positions are read.
        live.findViewById(R.id.tv_input_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View input = live.findViewById(R.id.input_view);
        assertTrue(input.isShown());
        // Exact pixel equality: the list ends where the input begins, with no overlap and no gap.
        assertEquals(input.getTop(), live.findViewById(R.id.rv_msgs).getBottom());
    }

    @Test
    public void watchScreenKeepsMessagesAboveTheInput() throws Exception {
        SignedInUser.signIn("观众");
        // The intent goes through Parcelled.copy before the activity is built from it.
        Intent intent = Parcelled.copy(WatchLiveActivity.newIntent(RuntimeEnvironment.getApplication(), "L1", "rtmp://127.0.0.1/live/L1"));
        typingKeepsMessagesAboveTheInput(Robolectric.buildActivity(WatchLiveActivity.class, intent).setup().visible().get());
    }

    @Test
    public void pushScreenKeepsMessagesAboveTheInput() throws Exception {
        LoginResponse me = SignedInUser.signIn("主播");
        // Sets 30 live minutes on the host's account before the push screen is reached.
        SignedInUser.setLiveMinutes(me.getAcc(), 30);
        // Granted in advance so the start and push screens find camera and microphone already
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        StartLive4groupChatActivity group = Robolectric.buildActivity(StartLive4groupChatActivity.class).setup().visible().get();
        ((EditText) group.findViewById(R.id.ed_live_title)).setText("周会直播");
        // With a title set, the start click makes the group screen start the push screen;
        // LoginFlow.nextScreen returns that intent to build it from.
        group.findViewById(R.id.btn_start_live).performClick();
        LaunchLiveActivity live = Robolectric.buildActivity(LaunchLiveActivity.class, LoginFlow.nextScreen(group)).setup().visible().get();
        typingKeepsMessagesAboveTheInput(live);
    }
}
