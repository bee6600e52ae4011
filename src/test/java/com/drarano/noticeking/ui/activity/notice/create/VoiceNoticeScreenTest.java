/*
 * Opens the voice notice screen as a signed-in user with native graphics and saves a picture of it
 * to target/screens/voice-notice.png. It checks that the send button and the receiver hint show
 * their string resources, not other text, and that the receiver control has been laid out with a
 * width above zero. Clicking that control must make the contact picker the next started screen.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.drarano.noticeking.AppStart;
import com.drarano.noticeking.R;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.SignedInUser;
import com.drarano.noticeking.ui.activity.contact.AddContactNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The voice notice screen shows its own words (it showed view-id names) and its receiver control opens the picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceNoticeScreenTest {

    @Test
    public void voiceNoticeShowsItsLabelsAndTheReceiverControlOpensThePicker() throws Exception {
        SignedInUser.signIn("发送人");
        CreateVoiceNoticeActivity voice = Robolectric.buildActivity(CreateVoiceNoticeActivity.class).setup().visible().get();
        // The condition is never true, so this wait cannot end early on success; its result is
        // ignored and it only lets time pass before the picture is taken.
        LoginFlow.await(() -> false);
        // Makes sure the output folder exists; the result is ignored because the folder may
        // already be there.
        new File("target/screens").mkdirs();
        AppStart.shoot(voice, new File("target/screens/voice-notice.png"));

        assertEquals(voice.getString(R.string.send), ((TextView) voice.findViewById(R.id.btn_send)).getText().toString());
        assertEquals(voice.getString(R.string.select_people_hint), ((TextView) voice.findViewById(R.id.create_notice_receiver2_layout_tv)).getText().toString());
        // A width above zero means the control was measured and laid out, not collapsed to
        // nothing.
        assertTrue(voice.findViewById(R.id.create_notice_receiver2_select_content).getWidth() > 0);

        voice.findViewById(R.id.create_notice_receiver2_select_content).performClick();
        // The picker must be the next activity the screen started, compared by its class name.
        assertEquals(AddContactNewActivity.class.getName(), LoginFlow.nextScreen(voice).getComponent().getClassName());
    }
}
