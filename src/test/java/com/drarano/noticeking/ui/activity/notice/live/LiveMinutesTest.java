/*
 * Starts a meeting notice's live from StartLiveActivity and checks that the push screen stays open
 * with no not-enough-minutes toast. The account is first set to the phone number and the minutes
 * are stored under that phone, so the balance check must find the notice owner's minutes. The
 * flow: make the notice, wait for an rtmp address, click start, build LaunchLiveActivity from the
 * next intent, give the balance reply time, idle the looper, then check.
 */
package com.drarano.noticeking.ui.activity.notice.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.SignedInUser;
import com.drarano.noticeking.ui.fragment.live.launchLive.LaunchLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A meeting's live on the push screen: the balance check finds the minutes of the notice's owner. */
@RunWith(RobolectricTestRunner.class)
public class LiveMinutesTest {

    @Test
    public void thePushScreenStaysOpenWithTheOwnersMinutes() throws Exception {
        LoginResponse me = SignedInUser.signIn("主持人");
        // The account becomes the phone number before the notice is made, so the notice's owner
        // and the key the minutes are stored under are the same value.
        me.setAcc(me.getPhone());
        SignedInUser.setLiveMinutes(me.getPhone(), 30);           // 测试代码充值
        Notice notice = new Notice();
        notice.setNoticeid(AppClient.meetingNotice(me, "直播周会", LoginFlow.newPhone()));
        notice.setTitle("直播周会");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        StartLiveActivity start = Robolectric.buildActivity(StartLiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartLiveActivity.class).putExtra("KEY_NOTICE_DRARANO", notice)).setup().get();
        TextView rtmp = start.findViewById(R.id.tv_rtmp);
        assertTrue(LoginFlow.await(() -> rtmp.getText().toString().startsWith("rtmp://")));
        start.findViewById(R.id.btn_start_live).performClick();
        Intent live = LoginFlow.nextScreen(start);
        // The start click must lead to the push screen, checked by the class name in the next
        // intent.
        assertEquals(LaunchLiveActivity.class.getName(), live.getComponent().getClassName());

        LaunchLiveActivity push = Robolectric.buildActivity(LaunchLiveActivity.class, live).setup().get();
        // 余额查询（livestatus.hts）答复之后：推流页仍开着，没有时长不足的提示
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // The shortage toast would be these two strings joined with no separator, so the check
        // compares against exactly that.
        String notEnough = push.getString(R.string.live_not_enough_money) + push.getString(R.string.live_recharge);
        assertTrue(!notEnough.equals(ShadowToast.getTextOfLatestToast()));
        // The push screen must not be finishing, that is, it stays open.
        assertTrue(!push.isFinishing());
    }
}
