/*
 * Checks StartLiveActivity opened for a meeting notice the user sent. With thirty minutes
 * recharged, a push address appears, the definition picker changes the shown definition, and
 * starting hands the address, definition and title to the push screen in a LaunchLiveInfo. Without
 * minutes there is no address and no launch. Leaving the picker by back keeps the definition. open
 * does the shared setup: it sends a meeting through AppClient, wraps the returned id and the title
 * in a Notice, grants camera and audio, and builds the screen with that notice as an extra.
 */
package com.drarano.noticeking.ui.activity.notice.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.SignedInUser;
import com.drarano.noticeking.ui.activity.notice.live.definition.DefinitionType;
import com.drarano.noticeking.ui.activity.notice.live.definition.LiveDefinitionSelectActivity;
import com.drarano.noticeking.ui.fragment.live.launchLive.LaunchLiveActivity;
import com.drarano.noticeking.ui.fragment.live.launchLive.LaunchLiveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A meeting's live from its sent notice: the push address, the definition chosen, the push screen. */
@RunWith(RobolectricTestRunner.class)
public class StartLiveActivityTest {

    /** The live screen as the sent notice's "live" entry opens it, for a meeting the user sent. */
    private static StartLiveActivity open(LoginResponse me) throws Exception {
        // Making acc equal to the phone means the meeting is sent under the same key the first
        // test recharges with setLiveMinutes(me.getPhone(), ...).
        me.setAcc(me.getPhone());
        Notice notice = new Notice();
        notice.setNoticeid(AppClient.meetingNotice(me, "季度会议", LoginFlow.newPhone()));
        notice.setTitle("季度会议");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The notice goes in under KEY_NOTICE_DRARANO, the same key the other notice screens in
        // these tests are given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartLiveActivity.class).putExtra("KEY_NOTICE_DRARANO", notice);
        return Robolectric.buildActivity(StartLiveActivity.class, intent).setup().get();
    }

    @Test
    public void theSenderPicksSuperDefinitionAndGoesLiveAtThePushAddress() throws Exception {
        LoginResponse me = SignedInUser.signIn("主持人");
        SignedInUser.setLiveMinutes(me.getPhone(), 30);           // 测试代码充值
        StartLiveActivity screen = open(me);
        TextView rtmp = screen.findViewById(R.id.tv_rtmp);
        assertTrue(LoginFlow.await(() -> rtmp.getText().toString().startsWith("rtmp://")));

        screen.findViewById(R.id.ll_definition).performClick();
        Intent pick = LoginFlow.nextScreenNow(screen);
        assertEquals(LiveDefinitionSelectActivity.class.getName(), pick.getComponent().getClassName());
        LiveDefinitionSelectActivity definitions = Robolectric.buildActivity(LiveDefinitionSelectActivity.class, pick).setup().get();
        definitions.findViewById(R.id.layout_super_articulation).performClick();
        // Once the picker is confirmed it must finish, and the main screen's label must already
        // read the prompt for TYPE_SUPER.
        definitions.findViewById(R.id.tv_right).performClick();
        assertTrue(definitions.isFinishing());
        assertEquals(DefinitionType.getStrPrompt(DefinitionType.TYPE_SUPER), ((TextView) screen.findViewById(R.id.tv_definition)).getText().toString());

        screen.findViewById(R.id.btn_start_live).performClick();
        Intent live = LoginFlow.nextScreen(screen);
        assertEquals(LaunchLiveActivity.class.getName(), live.getComponent().getClassName());
        // The push screen gets a LaunchLiveInfo under extra_launch_live_info. Its push url must
        // match the shown address exactly, and its definition and title must match the choice and
        // the notice.
        LaunchLiveInfo info = (LaunchLiveInfo) live.getSerializableExtra("extra_launch_live_info");
        assertEquals(rtmp.getText().toString(), info.getLivePushUrl());
        assertEquals(DefinitionType.TYPE_SUPER, info.getDefinitionType());
        assertEquals("季度会议", info.getTitle());
    }

    @Test
    public void withoutLiveMinutesThereIsNoPushAddressAndNoLive() throws Exception {
        StartLiveActivity screen = open(SignedInUser.signIn("主持人"));
        // Without minutes, the first toast is the unget_rtmp message and the address label stays
        // an empty string.
        LoginFlow.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.unget_rtmp), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_rtmp)).getText().toString());
        screen.findViewById(R.id.btn_start_live).performClick();
        // The start tap must raise a second toast, so the count goes above one, while starting no
        // activity.
        LoginFlow.await(() -> ShadowToast.shownToastCount() > 1);
        assertNull(LoginFlow.nextScreenNow(screen));
    }

    @Test
    public void leavingTheDefinitionScreenByBackKeepsTheDefinition() throws Exception {
        StartLiveActivity screen = open(SignedInUser.signIn("主持人"));
        String before = ((TextView) screen.findViewById(R.id.tv_definition)).getText().toString();
        LiveDefinitionSelectActivity definitions = Robolectric.buildActivity(LiveDefinitionSelectActivity.class,
                LiveDefinitionSelectActivity.newIntent(screen, DefinitionType.TYPE_STANDARD)).setup().get();
        definitions.findViewById(R.id.layout_height_articulation).performClick();
        definitions.findViewById(R.id.linear_back).performClick();
        assertTrue(definitions.isFinishing());
        assertEquals(before, ((TextView) screen.findViewById(R.id.tv_definition)).getText().toString());
    }
}
