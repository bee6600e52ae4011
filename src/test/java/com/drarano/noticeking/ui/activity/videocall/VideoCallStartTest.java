/*
 * Robolectric tests for starting a one-to-one video call, plus helpers that the other call tests
 * reuse. dial() follows the app's own path. It opens the contact action sheet with the callee's
 * phone and taps its video button, then builds P2PVideoCallActivity from the intent that tap
 * started and waits for a caller-supplied condition. push() and operation() hand server pushes to
 * PushMessageReceiver as the push service would. waitFor() idles the main looper while network
 * replies arrive on other threads. BaseActivity.unCertEdit, which dial sets, and
 * VideoCallManager's chatting flag are static state shared across tests, so tearDown resets both.
 */
package com.drarano.noticeking.ui.activity.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.receiver.PushMessageReceiver;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.videocall.fragment.P2PVideoCallFragment;
import com.drarano.noticeking.ui.activity.videocall.helper.VideoCallHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.jpush.android.api.CustomMessage;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.SignedInUser;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.SelectNoticeTypeActivity;
import com.drarano.noticeking.ui.activity.videocall.activity.P2PVideoCallActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VideoCallStartTest {

    @After
    public void tearDown() {
        // Undoes the chatting flag and dial's unCertEdit change, so the next test's sheet and call
        // screen start from the same state.
        VideoCallManager.setIsVideoChatting(false);
        BaseActivity.unCertEdit = "1";
    }

    /** 联系人页点“视频通话”开始一对一呼叫：账号没有视频时长，服务器拒绝，呼叫页提示余额不足后关闭 */
    @Test
    public void unpaidOneToOneCallIsRefusedAndTheCallScreenCloses() throws Exception {
        // No setVideoMinutes call here: the account has no video minutes, which is the refusal
        // under test.
        SignedInUser.signIn("主叫");
        LoginResponse callee = SignedInUser.other("被叫");

        // The one-argument dial returns once a toast appears or the screen starts finishing.
        P2PVideoCallActivity call = dial(callee);

        assertEquals(call.getString(R.string.video_call_error_account_insufficient), ShadowToast.getTextOfLatestToast());
        // Advancing the main looper clock by three seconds runs the delayed close that follows the
        // toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(call.isFinishing());
    }

    /**
     * 有视频时长（测试代码充值）：邀请在视频引擎上开房间，呼叫页等待接听；对方接听（推送 operation 1）后
     * 切到通话页，挂断结束通话。PeerConnectionFactory 在 Robolectric 下无法加载 WebRTC 的本地库，
     * 所以通话页只走到申请房间密钥之前的部分（预览之后才激活的静音、摄像头按钮不在此测）。
     */
    @Test
    public void paidCallWaitsInTheEngineRoomAndHangsUpAfterTheCalleeAccepts() throws Exception {
        LoginResponse me = SignedInUser.signIn("主叫");
        SignedInUser.setVideoMinutes(me.getAcc(), 30);
        LoginResponse callee = SignedInUser.other("被叫");

        // The condition is polled while the invite is under way; the null check covers polls made
        // before the waiting view exists.
        P2PVideoCallActivity call = dial(callee, c -> c.findViewById(R.id.tv_content_waiting) != null
                && ((TextView) c.findViewById(R.id.tv_content_waiting)).getText().toString().startsWith(c.getString(R.string.video_call_waiting)));
        TextView waiting = call.findViewById(R.id.tv_content_waiting);
        assertTrue(waiting.getText().toString(), waiting.getText().toString().startsWith(call.getString(R.string.video_call_waiting)));
        assertEquals("被叫", ((TextView) call.findViewById(R.id.tv_name)).getText().toString());
        // The invite's record on the server, found by the caller's ufid, carries the room id that
        // the acceptance push must name.
        JsonObject record = SignedInUser.store().find("videocalls", "createUfid", me.getUfid());
        String roomId = record.get("roomId").getAsString();

        // Operation "1" from the callee is the acceptance; idling runs what the receiver posted,
        // so the waiting view is hidden and the talk fragment is added.
        push(operation(roomId, callee, "1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(waiting.isShown());
        Fragment talk = call.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(String.valueOf(talk), talk instanceof P2PVideoCallFragment);

        // ll_quit belongs to the fragment's layout, so it is found through talk.getView() rather
        // than through the activity.
        talk.getView().findViewById(R.id.ll_quit).performClick();
        assertTrue(call.isFinishing());
    }

    /** 邀请的第一人不在服务器答回的房间成员里（如未注册的号码）：后面的被邀请人仍取得用户标识和头像 */
    @Test
    public void laterInviteeGetsItsIdAndAvatarWhenTheFirstIsNotInTheRoom() {
        // Two invitees, but only the second one's phone is in the server's room list; the
        // unmatched first must not stop the match for the second.
        UserParams unregistered = new UserParams();
        unregistered.setPhone("13800000001");
        UserParams friend = new UserParams();
        friend.setPhone("13800000002");
        UserParams inRoom = new UserParams();
        inRoom.setPhone("13800000002");
        inRoom.setUfid("ufid-2");
        inRoom.setIcon("http://127.0.0.1/icon-2.png");

        VideoCallHelper.syncUserPhoneAndKey(Arrays.asList(unregistered, friend), Collections.singletonList(inRoom));

        // Only the phone numbers agree between friend and inRoom, so the ufid and icon reach
        // friend through that match.
        assertEquals("ufid-2", friend.getUfid());
        assertEquals("http://127.0.0.1/icon-2.png", friend.getIcon());
    }

    /** Opens the contact's action sheet as ActivityUtil.goContactActivity does, taps video, and runs the call screen it starts. */
    static P2PVideoCallActivity dial(LoginResponse callee) throws Exception {
        // Default condition: the call either showed a toast or started closing, which covers both
        // refused and failed starts.
        return dial(callee, c -> ShadowToast.getTextOfLatestToast() != null || c.isFinishing());
    }

    /**
     * A check on the call screen that dial polls repeatedly; it must tolerate views that do not
     * exist yet.
     */
    interface Screen {
        boolean shows(P2PVideoCallActivity call);
    }

    static P2PVideoCallActivity dial(LoginResponse callee, Screen until) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("tel", callee.getPhone());
        bundle.putString("name", "被叫");
        bundle.putBoolean("isFromProtect", false);
        Intent open = new Intent().putExtras(bundle);
        BaseActivity.unCertEdit = "0";                      // 如 MainActivity 从替身的配置（20000030）取得
        SelectNoticeTypeActivity sheet = Robolectric.buildActivity(SelectNoticeTypeActivity.class, open).setup().get();
        // Asserting the video button visible first makes a hidden button fail here rather than as
        // a click that starts nothing.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.btn_take_video).getVisibility());
        sheet.findViewById(R.id.btn_take_video).performClick();
        // The call screen is built from the intent the tap started, after it passes through
        // Parcelled.copy.
        Intent next = Parcelled.copy(shadowOf(sheet).getNextStartedActivity());
        assertEquals(P2PVideoCallActivity.class.getName(), next.getComponent().getClassName());

        P2PVideoCallActivity call = Robolectric.buildActivity(P2PVideoCallActivity.class, next).setup().get();
        // waitFor idles the main looper between checks, so replies posted back to the main thread
        // actually run.
        waitFor(() -> until.shows(call));
        return call;
    }

    /** A JPush custom message as the push service hands it to the app: {"extra": json of JPushResponse}. */
    static void push(JsonObject msg) {
        // The message is serialized into the "extra" field of an outer JSON object, and that
        // string becomes the CustomMessage extra; nanoTime gives each message its own id.
        JsonObject extra = new JsonObject();
        extra.addProperty("extra", msg.toString());
        CustomMessage message = new CustomMessage();
        message.messageId = String.valueOf(System.nanoTime());
        message.extra = extra.toString();
        new PushMessageReceiver().onMessage(RuntimeEnvironment.getApplication(), message);
    }

    static JsonObject operation(String roomId, LoginResponse from, String op) {
        JsonObject body = new JsonObject();
        // sendtime is the current time in seconds, so the receiver treats the push as fresh;
        // roomUsers is sent as an empty array.
        body.addProperty("sendtime", String.valueOf(System.currentTimeMillis() / 1000));
        body.addProperty("fromUfid", from.getUfid());
        body.addProperty("fromPhone", from.getPhone());
        body.addProperty("operation", op);
        body.addProperty("roomId", roomId);
        body.add("roomUsers", new JsonArray());
        JsonObject msg = new JsonObject();
        msg.addProperty("msgtype", "operation");
        msg.add("msgbody", body);
        return msg;
    }

    public interface Cond {
        boolean met();
    }

    /**
     * Polls cond every 20 ms for up to ten seconds, idling the main looper before each sleep. It
     * does not fail on timeout, so the caller's own assertions report the failure. The final idle
     * runs anything posted around the last check.
     */
    public static void waitFor(Cond cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
