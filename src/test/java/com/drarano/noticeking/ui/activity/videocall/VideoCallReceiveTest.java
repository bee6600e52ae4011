/*
 * Robolectric tests for the callee's side of a one-to-one video call. called() creates a real
 * invite on the test server from a paid caller, then switches the signed-in account to the callee.
 * The tests feed videoInvite pushes built by invitation() through VideoCallStartTest.push and
 * inspect the activity the application starts. Acceptance is shown by the talk fragment appearing
 * and by the server's call record gaining "answered". Rejection is shown by the ring screen
 * finishing and by the record's ops entry for the callee becoming "2".
 */
package com.drarano.noticeking.ui.activity.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.VideoCallInviteResponse;
import com.drarano.noticeking.business.video.VideoCallApi;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.server.SignedInUser;
import com.drarano.noticeking.ui.activity.videocall.activity.P2PReceiveVideoCallActivity;
import com.drarano.noticeking.ui.activity.videocall.fragment.P2PVideoCallFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class VideoCallReceiveTest {

    /**
     * The three fields below are set by called(): the callee account the app ends up signed in as,
     * the paying caller, and the room id the server gave the invite.
     */
    private LoginResponse me;
    private LoginResponse caller;
    private String roomId;

    /** The caller (video minutes bought) invites me to a one-to-one call; the app then signed in as me. */
    private void called() throws Exception {
        // The order matters: the invite must be sent while the caller is signed in, and only
        // afterwards does the app switch to the callee.
        me = SignedInUser.other("被叫");
        caller = SignedInUser.signIn("主叫");
        SignedInUser.setVideoMinutes(caller.getAcc(), 30);
        roomId = invite(me);
        SignedInUser.use(me);
    }

    @After
    public void tearDown() {
        VideoCallManager.setIsVideoChatting(false);
    }

    /** 来电推送打开响铃页，显示主叫；接听后上报服务器并在引擎房间里打开通话页 */
    @Test
    public void incomingInviteRingsAndAcceptOpensTheCallPage() throws Exception {
        called();

        // The send time is the current time in seconds, so this push counts as fresh.
        VideoCallStartTest.push(invitation(caller, roomId, System.currentTimeMillis() / 1000));
        // The push only starts the ring activity, so the started intent is read back from the
        // application shadow and checked to name the receive screen.
        Intent ring = Parcelled.copy(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(P2PReceiveVideoCallActivity.class.getName(), ring.getComponent().getClassName());

        P2PReceiveVideoCallActivity screen = Robolectric.buildActivity(P2PReceiveVideoCallActivity.class, ring).setup().get();
        TextView name = screen.findViewById(R.id.tv_name);
        assertEquals("主叫", name.getText().toString());
        screen.findViewById(R.id.tv_accept).performClick();
        // Accepting both reports to the server and swaps in the talk fragment; waitFor idles the
        // main looper until both have happened, for up to ten seconds.
        VideoCallStartTest.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_content) != null
                && SignedInUser.store().find("videocalls", "roomId", roomId).has("answered"));

        // The caller's name view is still held from the ring layout and must no longer be shown
        // once the talk fragment has taken over.
        assertFalse(name.isShown());
        Fragment talk = screen.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(String.valueOf(talk), talk instanceof P2PVideoCallFragment);
        assertTrue(SignedInUser.store().find("videocalls", "roomId", roomId).has("answered"));
    }

    /** 拒接关闭响铃页并上报“拒绝”；通话中的来电与超过两分半的旧推送不再响铃 */
    @Test
    public void rejectIsReportedAndBusyOrStaleInvitesDoNotRing() throws Exception {
        called();
        long now = System.currentTimeMillis() / 1000;

        // now - 151 is one second past the two and a half minute (150 s) limit, so this push must
        // start no screen.
        VideoCallStartTest.push(invitation(caller, roomId, now - 151));
        assertNull(Parcelled.copy(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));

        VideoCallStartTest.push(invitation(caller, roomId, now));
        Intent ring = Parcelled.copy(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        P2PReceiveVideoCallActivity screen = Robolectric.buildActivity(P2PReceiveVideoCallActivity.class, ring).setup().get();
        // The same fresh invite arrives again while the first ring screen is open; the app is now
        // busy, so nothing new may start.
        VideoCallStartTest.push(invitation(caller, roomId, now));
        assertNull("busy: no second ring screen", Parcelled.copy(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));

        screen.findViewById(R.id.tv_reject).performClick();
        assertTrue(screen.isFinishing());
        VideoCallStartTest.waitFor(() -> SignedInUser.store().find("videocalls", "roomId", roomId).has("ops"));
        // The ops object is keyed by ufid; the callee's entry must read "2" after the rejection.
        assertEquals("2", SignedInUser.store().find("videocalls", "roomId", roomId).getAsJsonObject("ops").get(me.getUfid()).getAsString());
    }

    /** The push that the server sends the callee of a one-to-one call (msgtype videoInvite). */
    private static JsonObject invitation(LoginResponse caller, String roomId, long sendTime) {
        JsonObject body = new JsonObject();
        // sendtime is a string of whole seconds, as the staleness check in the tests above needs;
        // p2p "2" is the same value invite() passes to videoCallInvite.
        body.addProperty("sendtime", String.valueOf(sendTime));
        body.addProperty("createUfid", caller.getUfid());
        body.addProperty("createPhone", caller.getPhone());
        body.addProperty("createName", caller.getName());
        body.addProperty("icon", "");
        body.addProperty("roomId", roomId);
        body.addProperty("pwd", "");
        body.addProperty("p2p", "2");
        body.addProperty("shareUrl", "");
        JsonObject msg = new JsonObject();
        msg.addProperty("msgtype", "videoInvite");
        msg.add("msgbody", body);
        return msg;
    }

    /** The caller's invite through the app's VideoCallApi, as P2PVideoCallActivity sends it; answers the room id. */
    private static String invite(LoginResponse callee) throws Exception {
        UserParams to = new UserParams();
        to.setPhone(callee.getPhone());
        to.setUfid(callee.getUfid());
        // A one-element array lets the anonymous callback hand its result back to this method.
        final String[] room = new String[1];
        new VideoCallApi().videoCallInvite(null, Collections.singletonList(to), "2", true, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                room[0] = new Gson().fromJson(response, VideoCallInviteResponse.class).getRoomId();
            }

            @Override
            public void onFailure(Call call, Object errResponse) {
                // The empty string on failure also ends the wait, so the assertion below fails at
                // once instead of after the ten-second limit.
                room[0] = "";
            }
        });
        VideoCallStartTest.waitFor(() -> room[0] != null);
        assertFalse(room[0] == null || room[0].isEmpty());
        return room[0];
    }
}
