/*
 * Drives the group-chat start-live screen under Robolectric in two cases. With no live minutes,
 * the start button yields only a toast and no next screen. With minutes, the start button opens
 * the push screen; that screen warns on a low balance and finishes once the minutes are set back
 * to zero. Both tests build the screen through open and use waitFor to pump the main looper until
 * asynchronous replies have arrived.
 */
package com.drarano.noticeking.ui.activity.notice.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.server.SignedInUser;
import com.drarano.noticeking.ui.fragment.live.launchLive.LaunchLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartLive4groupChatActivityTest {

    /** 没有直播时长：服务器不给推流地址，开播页提示取不到推流地址，不进入直播 */
    @Test
    public void unpaidLiveGetsNoPushAddress() throws Exception {
        SignedInUser.signIn("主播");
        StartLive4groupChatActivity screen = open();

        screen.findViewById(R.id.btn_start_live).performClick();
        waitFor(screen, () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(screen.getString(R.string.unget_rtmp), ShadowToast.getTextOfLatestToast());
        // Null here means that no activity was started after the toast, so the screen never
        // reached the push page.
        assertNull(Parcelled.copy(shadowOf(screen).getNextStartedActivity()));
    }

    /**
     * 有少量直播时长（测试代码充值）：开播进入推流页，推流页查余额，按人均不足 8 分钟弹出充值提示而继续直播；
     * 余额用完后（替身不再有时长）的下一次查询结束直播
     */
    @Test
    public void paidLiveOpensThePushScreenThatWarnsOnLowBalanceAndEndsWhenItRunsOut() throws Exception {
        LoginResponse me = SignedInUser.signIn("主播");
        // Five minutes is enough for the server to hand out a push address, yet small enough to
        // trigger the balance warning instead of an immediate end.
        SignedInUser.setLiveMinutes(me.getAcc(), 5);
        StartLive4groupChatActivity screen = open();
        ((EditText) screen.findViewById(R.id.ed_live_title)).setText("周会直播");

        screen.findViewById(R.id.btn_start_live).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, because
        // getNextStartedActivity removes the intent it returns and a second call would not see it
        // again.
        waitFor(screen, () -> (next[0] = Parcelled.copy(shadowOf(screen).getNextStartedActivity())) != null);
        assertEquals(LaunchLiveActivity.class.getName(), next[0].getComponent().getClassName());

        LaunchLiveActivity live = Robolectric.buildActivity(LaunchLiveActivity.class, next[0]).setup().get();
        waitFor(live, () -> ShadowToast.shownToastCount() > 0);
        // Only a toast built with a custom view has a non-null getView, which is how the recharge
        // prompt is told apart from a plain text toast.
        assertNotNull(ShadowToast.getLatestToast().getView());
        assertFalse(live.isFinishing());

        // The minutes must be zeroed before onInfo(1) starts the balance poll, or the poll would
        // still find time left and the screen would not finish.
        SignedInUser.setLiveMinutes(me.getAcc(), 0);
        live.onInfo(1);                                        // 推流开始：轮询余额
        waitFor(live, live::isFinishing);
        assertTrue(live.isFinishing());
        assertEquals(live.getString(R.string.live_not_enough_money) + live.getString(R.string.live_recharge), ShadowToast.getTextOfLatestToast());
    }

    private static StartLive4groupChatActivity open() {
        // Permissions are granted before setup so that the screen's creation already sees camera
        // and audio as allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return Robolectric.buildActivity(StartLive4groupChatActivity.class).setup().get();
    }

    interface Cond {
        boolean met();
    }

    private static void waitFor(android.app.Activity on, Cond cond) throws InterruptedException {
        // Polls cond for up to 10 s of wall time. Each round advances the paused main looper by 50
        // ms and sleeps 20 ms so background threads can post their results. A timeout returns
        // silently and leaves the failure to the caller's asserts. The final idle runs anything
        // posted during the last round.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
