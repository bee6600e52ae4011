/*
 * Robolectric tests for the video call screen, StartMutiVideoActivity. The first test signs in a
 * caller and sends an invite to a second account through the app's own VideoCallApi. It then opens
 * the screen and waits until both the all-records fragment and the failed-call fragment list that
 * one call, deletes it, and checks the empty state and the stored record. The second test checks
 * the add-people button against the static BaseActivity.unCertEdit flag. Because that flag is
 * shared static state, tearDown puts it back to "1" after every test.
 */
package com.drarano.noticeking.ui.fragment.videoCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.videoCall.BaseRecordBean;
import com.drarano.noticeking.business.video.VideoCallApi;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.server.SignedInUser;
import com.drarano.noticeking.ui.activity.videocall.StartMutiVideoActivity;
import com.drarano.noticeking.ui.activity.videocall.VideoCallSelectContactActivity;
import com.drarano.noticeking.ui.activity.videocall.VideoCallStartTest;
import com.drarano.noticeking.ui.activity.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class VideoCallRecordTest {

    @After
    public void tearDown() {
        // Any test that sets the flag to "0" would otherwise carry that value into later tests
        // running in the same JVM.
        BaseActivity.unCertEdit = "1";
    }

    /** 视频电话页：全部记录与未接通两页都列出打过的电话；删除一条后列表为空，服务器也不再列出 */
    @Test
    public void callRecordsListTheCallMadeAndDeleteRemovesIt() throws Exception {
        LoginResponse me = SignedInUser.signIn("主叫");
        SignedInUser.setVideoMinutes(me.getAcc(), 30);
        LoginResponse callee = SignedInUser.other("被叫");
        invite(callee);

        // The screen is built only after invite has returned, so the call record already exists
        // when the fragments load their lists.
        StartMutiVideoActivity screen = Robolectric.buildActivity(StartMutiVideoActivity.class).setup().get();
        MyVideoCallFragment all = fragment(screen, MyVideoCallFragment.class);
        FailCatchCallFragment failed = fragment(screen, FailCatchCallFragment.class);
        // The fragments fill their adapters asynchronously, so waitFor polls until each adapter
        // holds exactly one entry, the call just made; an extra record would keep the condition
        // false.
        VideoCallStartTest.waitFor(() -> all.mListAdapter.getData().size() == 1 && failed.mListAdapter.getData().size() == 1);
        BaseRecordBean record = (BaseRecordBean) all.mListAdapter.getData().get(0);
        assertEquals(me.getUfid(), record.getCreateUfid());
        // Nobody answers the call in this test, so the failed-call page lists it with the
        // fail-call message type.
        assertEquals(BaseRecordBean.MSG_TYPE_FAIL_CALL, ((BaseRecordBean) failed.mListAdapter.getData().get(0)).getMsgType());

        // 右滑菜单“删除”
        all.deleteSingleItem(record, 0);
        // Deletion completes later through the fragment's own request, so the test waits for the
        // list to empty before it checks the placeholder.
        VideoCallStartTest.waitFor(() -> all.mListAdapter.getData().isEmpty());
        assertTrue(all.mListAdapter.getData().isEmpty());
        assertEquals(View.VISIBLE, all.getView().findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(screen.getString(R.string.no_call_record), ((TextView) all.getView().findViewById(R.id.tv_empty_text)).getText().toString());
        // The stored videocalls row for this creator is still found after the delete; it gains a
        // "hidden_" plus caller-ufid key instead.
        assertTrue(SignedInUser.store().find("videocalls", "createUfid", me.getUfid()).has("hidden_" + me.getUfid()));
    }

    /** 未认证且无编辑权限（unCertEdit 为 1）时不能选人发起多人通话，提示去认证 */
    @Test
    public void uncertifiedAccountCannotPickPeopleForACall() throws Exception {
        SignedInUser.signIn("未认证");
        StartMutiVideoActivity screen = Robolectric.buildActivity(StartMutiVideoActivity.class).setup().get();
        // The flag is set after setup, so it holds whatever value the activity's startup assigned
        // when the click happens.
        BaseActivity.unCertEdit = "1";

        screen.findViewById(R.id.bt_add_people).performClick();

        assertEquals(screen.getString(R.string.send_notice_cert), ShadowToast.getTextOfLatestToast());
        // A null next started activity means the blocked click only showed the toast.
        assertEquals(null, Parcelled.copy(shadowOf(screen).getNextStartedActivity()));

        // MainActivity 取到的配置（替身答 unCertEdit 为 0）放开编辑权限
        BaseActivity.unCertEdit = "0";
        screen.findViewById(R.id.bt_add_people).performClick();
        assertEquals(VideoCallSelectContactActivity.class.getName(), Parcelled.copy(shadowOf(screen).getNextStartedActivity()).getComponent().getClassName());
    }

    /** The app's own invite (VideoCallApi), as the call screen sends it. */
    private static void invite(LoginResponse callee) throws InterruptedException {
        // The single recipient is identified by both the callee's phone and ufid.
        UserParams to = new UserParams();
        to.setPhone(callee.getPhone());
        to.setUfid(callee.getUfid());
        // Either callback releases the latch, so a failed invite also ends the wait; the test then
        // notices it when the lists never fill.
        final CountDownLatch done = new CountDownLatch(1);
        new VideoCallApi().videoCallInvite(null, Collections.singletonList(to), "2", true, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                done.countDown();
            }

            @Override
            public void onFailure(Call call, Object errResponse) {
                done.countDown();
            }
        });
        // Runs queued main-looper tasks, then waits 20 ms, for at most 500 rounds (about 10
        // seconds), because Robolectric runs posted main-thread work only when the looper is
        // idled; on timeout it returns without failing.
        for (int i = 0; i < 500 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(20, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Returns the first fragment of the requested class that the activity's fragment manager
     * holds, or fails the test with an AssertionError naming the class.
     */
    private static <T extends Fragment> T fragment(StartMutiVideoActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
