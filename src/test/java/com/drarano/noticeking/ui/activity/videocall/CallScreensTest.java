/*
 * Robolectric tests that open each video call screen the way the app's own call paths open it,
 * save a picture of it under target/screens, and assert that its controls are shown. The first
 * test chains four screens in one signed-in session. The outgoing call is dialled through
 * VideoCallStartTest.dial and moved to the in-call state by a pushed operation. The one-to-one and
 * group ring screens are then started through VideoCallManager and rebuilt from the intents they
 * started. The second test lays out a host's group grid at a fixed size and checks that a waiting
 * member's loading mark does not overlap its buttons.
 */
package com.drarano.noticeking.ui.activity.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.AppStart;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.server.SignedInUser;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.videocall.activity.MultiReceiveVideoCallActivity;
import com.drarano.noticeking.ui.activity.videocall.activity.MultiVideoCallActivity;
import com.drarano.noticeking.ui.activity.videocall.activity.P2PReceiveVideoCallActivity;
import com.drarano.noticeking.ui.activity.videocall.activity.P2PVideoCallActivity;
import com.drarano.noticeking.ui.activity.videocall.bean.RoomInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

/**
 * The call screens (start, in call, receive, group call ring) opened as their callers open them show their
 * controls with a label or an icon; pictures in target/screens/. The group call itself runs the WebRTC engine,
 * whose native library Robolectric can't load.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallScreensTest {

    /**
     * Resets the static state these tests change: VideoCallManager's chatting flag, and
     * BaseActivity.unCertEdit, which dial sets to "0" before it opens the contact sheet.
     */
    @After
    public void tearDown() {
        VideoCallManager.setIsVideoChatting(false);
        BaseActivity.unCertEdit = "1";
    }

    /**
     * mkdirs is called on every shot; it returns false without error once the folder exists, and
     * AppStart.shoot then writes the PNG named after the screen.
     */
    static void shoot(Activity screen, String name) throws Exception {
        new File("target/screens").mkdirs();
        AppStart.shoot(screen, new File("target/screens/" + name + ".png"));
    }

    /**
     * Copies the ufid, phone and name of a test account into the UserParams form that
     * VideoCallManager takes for call members; every other field keeps its default.
     */
    private static UserParams user(LoginResponse login) {
        UserParams user = new UserParams();
        user.setUfid(login.getUfid());
        user.setPhone(login.getPhone());
        user.setName(login.getName());
        return user;
    }

    @Test
    public void callScreensShowTheirControls() throws Exception {
        // The caller needs bought video minutes, or the server refuses the call and the screen
        // closes, as the unpaid test in VideoCallStartTest shows.
        LoginResponse me = SignedInUser.signIn("主叫");
        SignedInUser.setVideoMinutes(me.getAcc(), 30);
        LoginResponse callee = SignedInUser.other("被叫");
        LoginResponse third = SignedInUser.other("第三人");

        // Waits until the waiting text starts with the waiting string; the null check covers the
        // polls made before that view exists.
        P2PVideoCallActivity call = VideoCallStartTest.dial(callee, c -> c.findViewById(R.id.tv_content_waiting) != null
                && ((TextView) c.findViewById(R.id.tv_content_waiting)).getText().toString().startsWith(c.getString(R.string.video_call_waiting)));
        shoot(call, "call-start");
        assertEquals("取消", ((TextView) call.findViewById(R.id.tv_cancel)).getText().toString());
        assertTrue(call.findViewById(R.id.iv_share).isShown() && call.findViewById(R.id.iv_invite).isShown());
        // The invite's server record, looked up by the caller's ufid, gives the room id that the
        // callee's acceptance push must name.
        JsonObject record = SignedInUser.store().find("videocalls", "createUfid", me.getUfid());
        // Operation "1" from the callee is the acceptance that switches the screen to its in-call
        // layout; idling the main looper runs what the receiver posted.
        VideoCallStartTest.push(VideoCallStartTest.operation(record.get("roomId").getAsString(), callee, "1"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shoot(call, "call-in-call");
        TextView quit = call.findViewById(R.id.tv_quit);
        assertTrue(quit.isShown());
        assertEquals(call.getString(R.string.hang_up), quit.getText().toString());
        // A positive width shows the mic button went through layout, not only that it is in the
        // view tree.
        assertTrue(call.findViewById(R.id.rb_mic).getWidth() > 0);
        call.finish();
        // Finishing the screen does not clear the manager's static chatting flag here, so it is
        // cleared by hand before the next ring is started.
        VideoCallManager.setIsVideoChatting(false);

        // The same empty RoomInfo serves both ring screens.
        RoomInfo room = new RoomInfo();
        VideoCallManager.receiveP2PVideo(RuntimeEnvironment.getApplication(), room, user(callee), true);
        // The ring screen is not created by receiveP2PVideo itself; it only starts an activity, so
        // the started intent is read back from the application shadow and the screen is built from
        // it.
        Intent ring = Parcelled.copy(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        P2PReceiveVideoCallActivity receive = Robolectric.buildActivity(P2PReceiveVideoCallActivity.class, ring).setup().visible().get();
        shoot(receive, "call-receive");
        assertTrue(receive.findViewById(R.id.tv_accept).isShown() && receive.findViewById(R.id.tv_reject).isShown());
        receive.finish();
        VideoCallManager.setIsVideoChatting(false);

        // Two members, so the group ring is drawn with more than one caller in it.
        ArrayList<UserParams> group = new ArrayList<>();
        group.add(user(callee));
        group.add(user(third));
        VideoCallManager.receiveMultiVideo(RuntimeEnvironment.getApplication(), room, group, true);
        Intent multiRing = Parcelled.copy(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        MultiReceiveVideoCallActivity multiReceive = Robolectric.buildActivity(MultiReceiveVideoCallActivity.class, multiRing).setup().visible().get();
        shoot(multiReceive, "call-group-receive");
        assertTrue(multiReceive.findViewById(R.id.tv_accept).isShown());
    }

    /**
     * Fills and returns the part of the view that is visible, in window coordinates, so rects
     * taken from different views in the tile can be compared directly.
     */
    private static Rect seen(View view) {
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        return r;
    }

    /** The host's tile of a member still waiting in a group call: its loading mark lies clear of 分享 and 邀请. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void waitingMembersTileShowsShareAndInviteClearOfItsLoadingMark() throws Exception {
        // One member gives a grid of two tiles; the member's tile is read at adapter position 1.
        LoginResponse me = SignedInUser.signIn("主持人");
        SignedInUser.setVideoMinutes(me.getAcc(), 30);
        ArrayList<UserParams> members = new ArrayList<>();
        members.add(user(SignedInUser.other("成员")));
        // 摄像头权限未给：通话页先申请权限，不去取房间密钥与本地预览（WebRTC 的本地库在 Robolectric 下不能加载）
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        // A plain Activity starts the group call, as the contacts screen would, and the call
        // screen is built from the intent it started.
        Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();
        VideoCallManager.startMultiVideo(contacts, members, 1);
        MultiVideoCallActivity call = Robolectric.buildActivity(MultiVideoCallActivity.class,
                Parcelled.copy(shadowOf(contacts).getNextStartedActivity())).setup().visible().get();

        RecyclerView grid = call.findViewById(R.id.rv_list_view);
        View root = call.getWindow().getDecorView();
        // The qualifiers give a 480 by 800 screen; measuring and laying out the decor view at
        // exactly that size gives the grid real bounds, so its view holders exist and their
        // visible rects mean something.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        View tile = grid.findViewHolderForAdapterPosition(1).itemView;
        View share = tile.findViewById(R.id.iv_share), invite = tile.findViewById(R.id.iv_invite);
        assertTrue(share.isShown() && invite.isShown());
        // Rect.intersects is strict, so rects that only share an edge count as clear; for example,
        // a loading rect ending at x = 200 and a share rect starting at x = 200 pass.
        Rect loading = seen(tile.findViewById(R.id.iv_wait));
        assertTrue("loading mark clear of 分享", !Rect.intersects(loading, seen(share)));
        assertTrue("loading mark clear of 邀请", !Rect.intersects(loading, seen(invite)));
    }
}
