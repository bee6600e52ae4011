/*
 * Robolectric tests for a group call host kicking out a member. The first test drives the real
 * call screen. It grants the call permissions and starts the call from a plain Activity. It then
 * steps the main looper one task at a time until the engine's User singleton holds a room id,
 * marks the member connected, taps the member's kick-out button and polls the test server's
 * kickouts records for that room. The second test binds VideoCallAdapter on its own, first with
 * the member waiting and then rebound as connected, and checks that the kick-out button ends up
 * visible.
 */
package com.drarano.noticeking.ui.activity.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarano.mnrtclib.bean.local.User;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.SignedInUser;
import com.drarano.noticeking.ui.activity.videocall.activity.MultiVideoCallActivity;
import com.drarano.noticeking.ui.activity.videocall.adapter.VideoCallAdapter;
import com.drarano.noticeking.ui.activity.videocall.fragment.BaseVideoCallFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** The host of a group call kicks a member out: the engine is asked to remove that member from the room. */
@RunWith(RobolectricTestRunner.class)
public class GroupCallKickOutTest {

    @After
    public void tearDown() {
        // Clears VideoCallManager's static chatting flag so each test starts with no call marked
        // in progress.
        VideoCallManager.setIsVideoChatting(false);
    }

    @Test
    public void theHostsKickOutReachesTheEngineForThatMember() throws Exception {
        LoginResponse me = SignedInUser.signIn("主持人");
        SignedInUser.setVideoMinutes(me.getAcc(), 30);
        LoginResponse other = SignedInUser.other("成员");
        // The member is built by hand; its getId() is what the server's kickout record must name
        // at the end.
        UserParams member = new UserParams();
        member.setUfid(other.getUfid());
        member.setPhone(other.getPhone());
        member.setName("成员");
        ArrayList<UserParams> members = new ArrayList<>();
        members.add(member);

        // A plain Activity starts the call, as the contacts screen would; the permissions are
        // granted on its application, which the call screen shares.
        Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();
        // 主持人已允许通话所需的权限：通话页拿到房间信息后即取房间密钥
        shadowOf(contacts.getApplication()).grantPermissions(BaseVideoCallFragment.needPermissions);
        VideoCallManager.startMultiVideo(contacts, members, 1);
        // 逐个生命周期步骤建起通话页而不用 setup()：其 visible() 会空转主线程，房间的应答那时已到就会一路跑到本地预览
        ActivityController<MultiVideoCallActivity> screen = Robolectric.buildActivity(MultiVideoCallActivity.class, LoginFlow.nextScreen(contacts)).create().start().postCreate(null).resume();
        MultiVideoCallActivity call = screen.get();
        // 一次只跑一个到期的任务：房间密钥到手即停，其后排队的本地预览（WebRTC 的本地库在 Robolectric 下不能加载）不跑。
        // 密钥的应答在 OkHttp 线程上先记房间号、再排预览，所以先看队列再看房间号：房间号还空时，队首的任务排在预览之前
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Ten-second limit on the loop; when the queue is empty, the key reply has not been posted
        // yet, so the loop sleeps 10 ms instead of spinning.
        long end = System.currentTimeMillis() + 10000;
        for (boolean idle = main.isIdle(); (User.getInstance().getCurRoomId() == null || User.getInstance().getCurRoomId().isEmpty()) && System.currentTimeMillis() < end; idle = main.isIdle()) {
            if (idle) Thread.sleep(10);
            else main.runOneTask();
        }
        // If the limit passed with no room id, the test fails here rather than later at the
        // kick-out.
        String roomId = User.getInstance().getCurRoomId();
        assertNotNull(roomId);

        // 引擎报告成员已进入房间
        RecyclerView grid = call.findViewById(R.id.rv_list_view);
        VideoCallAdapter adapter = (VideoCallAdapter) grid.getAdapter();
        // Setting the member's status in the adapter data and rebinding makes its tile draw in the
        // connected state, which is the state this test taps the kick-out button in.
        adapter.getData().get(1).status = VideoCallAdapter.STATUS_CONNECTED;
        adapter.notifyDataSetChanged();
        // The grid has to be measured and laid out before findViewHolderForAdapterPosition can
        // return the member's holder at position 1.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_kick_out).performClick();

        // Polls the server store every 20 ms, up to 500 times (about ten seconds), until a kickout
        // record for the room appears.
        for (int i = 0; i < 500 && SignedInUser.store().find("kickouts", "room_id", roomId) == null; i++) Thread.sleep(20);
        JsonObject kick = SignedInUser.store().find("kickouts", "room_id", roomId);
        assertNotNull(kick);
        // The record's out_user_id must equal the member's id, so the click has named that member
        // and not the host.
        assertEquals(member.getId(), kick.get("out_user_id").getAsString());

        // 挂断：通话页释放引擎，排队未跑的本地预览和 token 轮询随之撤下
        screen.pause().stop().destroy();
    }

    /** 主持人宫格里成员的格子先按等待绑定、再按已接通重绑：踢出按钮要露出来 */
    @Test
    public void theKickOutShowsOnAMemberWhoWaitedAndThenConnected() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoCallAdapter.UserView waiting = new VideoCallAdapter.UserView();
        waiting.user = new UserParams();
        waiting.user.setName("成员");
        // The list is a fresh ArrayList so the adapter is given a mutable list; the tile is first
        // bound with the UserView's default status.
        VideoCallAdapter adapter = new VideoCallAdapter(new ArrayList<>(Arrays.asList(waiting)), null, true);
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new LinearLayoutManager(host));
        grid.setAdapter(adapter);
        host.setContentView(grid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // The status is changed on the same UserView and notifyItemChanged rebinds the existing
        // holder, so whatever the waiting binding did to the kick-out button carries into the
        // connected binding unless that binding sets it again.
        waiting.status = VideoCallAdapter.STATUS_CONNECTED;
        adapter.notifyItemChanged(0);
        // A second measure and layout pass applies the pending rebind before the holder is read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_kick_out).getVisibility());
    }
}
