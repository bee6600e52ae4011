/*
 * Signs in, opens FeedbackActivity, types into its text box and presses send. It then checks the
 * toast, whether the screen finishes, and which rows the server stored in the "feedback" table
 * under the account's ufid. The refused case types only spaces and a newline, so it covers
 * whitespace-only text and not just an empty box.
 */
package com.drarano.noticeking.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.drarano.noticeking.R;
import com.drarano.noticeking.server.MineSession;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Feedback: submitted to the server, blank text refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackIsSubmittedAndTheScreenCloses() throws Exception {
        String ufid = MineSession.signIn("secret1").getUfid();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.activity_feedback_edit_text)).setText("通知列表加载慢");
        feedback.findViewById(R.id.activity_feedback_tv_send).performClick();
        // Sending goes through the server, so the test waits for the screen to finish before
        // reading the toast and the store.
        MineSession.await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        List<JsonObject> kept = MineSession.server().store().filter("feedback", o -> ufid.equals(o.get("ufid").getAsString()));
        // Exactly one row: a single press must store a single feedback entry.
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).toString().contains("通知列表加载慢"));
    }

    @Test
    public void blankFeedbackIsRefused() throws Exception {
        String ufid = MineSession.signIn("secret1").getUfid();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.activity_feedback_edit_text)).setText(" \n ");
        feedback.findViewById(R.id.activity_feedback_tv_send).performClick();
        assertEquals(feedback.getString(R.string.feedback_content_hint), ShadowToast.getTextOfLatestToast());
        // A refusal is checked three ways: the hint toast, the screen still open, and nothing
        // stored for this ufid.
        assertFalse(feedback.isFinishing());
        assertTrue(MineSession.server().store().filter("feedback", o -> ufid.equals(o.get("ufid").getAsString())).isEmpty());
    }
}
